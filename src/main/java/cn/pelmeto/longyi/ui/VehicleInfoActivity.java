/*
 * Shows one vehicle's recorded readings over a time window in a pull-to-refresh list that loads
 * one page at a time. onCreate reads the vehicle id, date, start and end times and plate from the
 * Intent extras, binds eleven row keys to the item views and requests page 1. Refresh and load
 * gestures reset or advance curPage and request again through loadData. showListResult sends the
 * window, year, month, a field list and the page to the web service, and its callback hands the
 * JSON to CanDataResult. CanDataResult turns each returned row into display strings through the
 * get… converters and adds them to data, the list the adapter reads.
 */
package cn.pelmeto.longyi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.ActionBarFragmentActivity;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfoActivity extends ActionBarFragmentActivity {
	TextView txt_show_carno;
	TextView txt_show_time;

	String _vid = "";
	String _carNo = "";
	String date  = "";
	String beginTime = "";
	String endTime = "";

	public Context mContext;
	RefreshableListView list_result;
	ProgressBar progressBar;

	SimpleAdapter adapter = null;
	/**
	 * Each map is one list row. The adapter holds this same list, so rows added or cleared here
	 * appear after notifyDataSetChanged.
	 */
	List<Map<String, Object>> data;
	Resources res;

	int totalCount = 0;
	int totalPage = 0;
	int pageSize = 20;
	/**
	 * curPage counts from 1. showListResult sends it with pageSize, and CanDataResult derives
	 * totalPage from the server's total.
	 */
	int curPage = 1;

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Reused by each showListResult call to split the date into year and month.
	 */
	private Calendar c = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getExtras() must be non-null, so this screen needs an Intent carrying these extras; a
		// missing key leaves its field null.
		_vid = intent.getExtras().getString("vid");
		date = intent.getExtras().getString("date");
		beginTime = intent.getExtras().getString("beginTime");
		endTime = intent.getExtras().getString("endTime");
		_carNo = intent.getExtras().getString("carNo");

		// Chained assignment: this sets the inherited isActive to true and starts with a refresh.
		Boolean isRefresh = isActive = true;

		mContext = this;
		res = this.getResources();

		setContentView(R.layout.activity_history_vehicleinfo);
		setActionBarTitle(res.getString(R.string.vehicle_info));

		txt_show_carno = (TextView) findViewById(R.id.txt_show_carno);
		txt_show_time = (TextView) findViewById(R.id.txt_show_time);
		txt_show_carno.setText(_carNo);
		txt_show_time.setText(date+" " + beginTime + "至" + endTime);

		list_result = (RefreshableListView) this
				.findViewById(R.id.list_result);
		data = new ArrayList<Map<String, Object>>();
		// Keys and view ids pair by position: the n-th key fills the n-th view. Both arrays must
		// change together, and the keys must match those CanDataResult puts in each row map.
		String[] str = new String[] { "GpsDateTime", "SOC",
				"ChargeAndDischargeState", "Stall", "TotalVoltage",
				"TotalCurrent", "MotorVoltage", "MotorCurrent", "MotorSpeed",
				"MotorControllerTemperature", "BatteryPackAverageTemperature" };
		int[] id = new int[] { R.id.txt_GpsDateTime, R.id.txt_SOC,
				R.id.txt_ChargeAndDischargeState, R.id.txt_Stall,
				R.id.txt_TotalVoltage, R.id.txt_TotalCurrent,
				R.id.txt_MotorVoltage, R.id.txt_MotorCurrent,
				R.id.txt_MotorSpeed, R.id.txt_MotorControllerTemperature,
				R.id.txt_BatteryPackAverageTemperature };
		adapter = new SimpleAdapter(this, data, R.layout.fragment_history_vehicleinfo_item, str,
				id);
		list_result.setAdapter(adapter);
		
		// The load-more footer stays hidden until CanDataResult learns that another page exists.
		list_result.setMoreViewVisibility(View.GONE);

		list_result.setonRefreshListener(new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh starts over at page 1, and type 1 makes CanDataResult clear the old
				// rows first.
				curPage = 1;
				loadData(1);
			}
		});
		list_result.setonLoadListener(new RefreshableListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// curPage is advanced before the request so that showListResult sends the next
				// page; type 2 makes CanDataResult append to the rows.
				curPage += 1;
				loadData(2);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
		progressBar.setVisibility(View.VISIBLE);
		// The first request runs straight from onCreate with type 0 while the progress bar is
		// showing; CanDataResult hides the bar.
		showListResult(isRefresh, 0);
	}

	/**
	 * Runs showListResult on a new thread, passing is_refresh true for type 1 and false for any
	 * other type. The sleep comes after the call, so it only delays the end of the thread.
	 */
	private void loadData(final int type) {
		new Thread() {
			@Override
			public void run() {
				if (type == 1) {
					showListResult(true, type);
				} else {
					showListResult(false, type);
				}

				try {
					Thread.sleep(300L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * A refresh's answer replaces the rows (CanDataResult clears them on the UI thread). A load keeps
	 * them, so each page is appended.
	 */
	private void showListResult(Boolean is_refresh, final int type) {
		HashMap<String, String> map = new HashMap<String, String>();

		String paras = "";
		// These preset values are kept only if DateUtil.parse throws ParseException, because the
		// catch below is empty.
		String year = "2015";
		String month = "10";  //Calendar.MONTH从0开始计数
		
		try {
			Date previousDate = DateUtil.parse(date, "yyyy-MM-dd");
			c = Calendar.getInstance();
			// Only a non-null date sets the Calendar; otherwise year and month come from the
			// current time.
			if (date != null) {
				c.setTime(previousDate);
			}
			year = String.valueOf(c.get(Calendar.YEAR));
			// Calendar.MONTH counts from 0, hence the +1: January gives "1", with no zero padding.
			month = String.valueOf(c.get(Calendar.MONTH) +1);
		} catch (ParseException e) {
		}

		// Nine comma-separated fields: start and end timestamps, vehicle id, year, month, a
		// |-joined list of the same keys CanDataResult reads from each row, a fixed 1, the page
		// and the page size. A beginTime of 08:30 becomes the date followed by 08:30:00, and an
		// endTime of 09:45 becomes 09:45:59, so the whole end minute is included.
		paras = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s",
				date + " " + beginTime + ":00", date + " " + endTime + ":59",
				_vid, year, month,
				"32|34|35|38|44|54|56|91|93|100", "1", curPage, pageSize);
		map.put("projectnum", "18");
		map.put("paras", paras);

		// The callback passes the same type through, so CanDataResult knows which gesture to
		// finish.
		WebServiceUtils_Java.callWebService(
				"https://api.vendor.example/DataService.asmx", "GetJson", map,
				new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						CanDataResult(type, result);
					}
				}, mContext);
	}

	/**
	 * RefreshType follows loadData: 1 clears the rows and ends a refresh, 2 ends a load, and 0 (the
	 * first load) ends neither.
	 */
	private void CanDataResult(int RefreshType, String result) {
		progressBar.setVisibility(View.GONE);
		if (RefreshType == 1) {
			data.clear();
		}

		// A null or empty response shows an alert. The notify and the gesture completion below
		// still run, so a refresh ends on an empty list.
		if (result == null || result.isEmpty()) {
			new MyDialog().Alert(res.getString(R.string.login_tips),
					res.getString(R.string.NoDataResult), mContext, isActive);
		} else {
			try {
				JSONObject ob = new JSONObject(result);

				// getInt throws JSONException if total is missing, and the catch below only logs
				// it; rows already cleared stay cleared.
				int total = ob.getInt("total");// 从数据库结果集中获得结果数量
				if (total == 0) {
					// 没有查询到数据，则直接显示查询结果
					MyDialog dialog = new MyDialog();
					dialog.Alert(res.getString(R.string.login_tips),
							res.getString(R.string.NoDataResult), mContext,
							isActive);
				} else {
					totalCount = total;
					// Ceiling division: a total of 45 with pageSize 20 gives 45 % 20 = 5, so
					// totalPage = 2 + 1 = 3, while a total of 40 gives exactly 2.
					if (totalCount % pageSize == 0) {
						totalPage = totalCount / pageSize;
					} else {
						totalPage = totalCount / pageSize + 1;
					}
					
					//分页初始化
					if ((totalPage > 1) && (curPage < totalPage)) {
						list_result.setMoreViewVisibility(View.VISIBLE);
					} else {
						list_result.setMoreViewVisibility(View.GONE);
					}

					// Each row object is keyed by the field codes requested in paras. A missing
					// key throws JSONException, and any rows added before it remain in the list.
					JSONArray jArray = ob.getJSONArray("rows");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject temp = jArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("GpsDateTime", temp.getString("GpsDateTime"));//GPS时间
						map.put("Stall", getStall(temp.getString("44")));// 档位信息 0，无档位；1，前进档；2，后退档；255，档位无效
						map.put("TotalVoltage", getTotalVoltage(temp.getString("32")));
						map.put("TotalCurrent", getTotalCurrent(temp.getString("38")));//电流
						
						// SOC is shown as received, with no scaling; only an empty value becomes
						// "--".
						String str_soc = temp.getString("35");//soc
						if(str_soc.isEmpty())
						{
							str_soc = "--";
						}
						
						map.put("SOC", str_soc);
						map.put("MotorSpeed", getMotorSpeed(temp.getString("34")));//电机转速
						map.put("MotorControllerTemperature", getMotorControllerTemperature(temp.getString("91")));//电机控制器温度
						map.put("ChargeAndDischargeState",getChargeAndDischargeState(temp.getString("93")));// 充放电状态
						map.put("BatteryPackAverageTemperature",getBatteryPackAverageTemperature(temp.getString("100")));// 电池包平均温度
						map.put("MotorVoltage", getMotorVoltage(temp.getString("54")));//电机电压
						map.put("MotorCurrent", getMotorCurrent(temp.getString("56")));//电机电流
						data.add(map);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();

		if (RefreshType == 1)// 表示是刷新事件
		{
			list_result.onRefreshComplete();
		} else if (RefreshType == 2)// 表示是加载事件
		{
			list_result.onLoadComplete();
		}
	}
	
	/**
	 * Maps the gear code to a resource string. Any code other than 0, 1, 2 or 255 gives an empty
	 * string, and so does null, because equals is called on the literals.
	 */
	private String getStall(String str_stall) {
		// 判断档位  0，无档位；1，前进档；2，后退档；255，档位无效
		String stall = "";
		if("0".equals(str_stall)) {
			 stall = res.getString(R.string.vehicleinfo_neutral);
		}
		else if("1".equals(str_stall)) {
			 stall = res.getString(R.string.vehicleinfo_forward);
		}
		else if("2".equals(str_stall)) {
			 stall = res.getString(R.string.vehicleinfo_back);
		}
		else if("255".equals(str_stall)) {
			 stall = res.getString(R.string.vehicleinfo_invalid);
		}
		
		return stall;
	}

	/**
	 * Scales by 0.1 and formats with "#.0", so 3456 gives "345.6". The pattern drops a zero
	 * integer part, so a raw 5 gives ".5". Non-numeric text throws NumberFormatException from
	 * Double.valueOf.
	 */
	private String getTotalVoltage(String str_voltage) {
		// 总电压 测量值 * 0.1
		if(str_voltage.isEmpty()) {
			return "--";
		}
		double tempValue = Double.valueOf(str_voltage.trim());
		DecimalFormat df = new DecimalFormat("#.0");
		double result = tempValue * 0.1;
		return df.format(result);
	}

	/**
	 * The size of the raw value picks one of two scalings. Above 5000 the result is raw × 0.1 −
	 * 1000, so 12000 gives "200.0". Otherwise it is raw × 10 − 500, so 60 gives "100.0" through
	 * String.valueOf rather than the "#.0" pattern.
	 */
	private String getTotalCurrent(String str_current) {
		// 电流
		if(str_current.isEmpty()) {
			return "--";
		}
		
		String temp_current = str_current.trim();
		DecimalFormat df = new DecimalFormat("#.0");
		double tempValue = Double.valueOf(temp_current);
		// A raw 0 returns early; without this check the lower branch would give -500.0.
		if(tempValue == 0)
		{
			return "0";
		}

		if (tempValue > 5000d) {
			double result = (tempValue * 0.1) - 1000d;
			// A scaled result of exactly 0 (raw 10000 here, or raw 50 in the lower branch) is
			// shown as "0" rather than as a formatted zero.
			if (result == 0)
				return "0";
			return df.format(result);
		} else {
			double result = (tempValue * 10) - 500d;
			if (result == 0)
				return "0";
			return String.valueOf(result);
		}
	}
	
	/**
	 * Below 8000 the speed is (raw − 3000) × 0.5, so 5000 gives "1000.0". From 8000 up it is raw ×
	 * 0.5 − 3000, so 10000 gives "2000.0". A raw value under 3000 gives a negative speed.
	 */
	private String getMotorSpeed(String str_MotorSpeed) {
		// 电机转速
		if(str_MotorSpeed.isEmpty()) {
			return "--";
		}
		String temp_MotorSpeed = str_MotorSpeed.trim();
		
		DecimalFormat df = new DecimalFormat("#.0");
		
		double tempValue = Double.valueOf(temp_MotorSpeed);
		if (tempValue < 8000d) {
			double result = (tempValue - 3000d) * 0.5;
			return df.format(result);
		} else {
			double result = (tempValue * 0.5) - 3000d;
			return df.format(result);
		}
	}
	
	/**
	 * Subtracts 48 and formats as a whole number with "#", so raw 73 gives "25". DecimalFormat's
	 * default half-even rounding applies to fractions, so 72.5 gives "24".
	 */
	private String getMotorControllerTemperature(String str_MotorControllerTemperature) {
		// 电机控制器温度 测量值-48
		if(str_MotorControllerTemperature.isEmpty()) {
			return "--";
		}
		String temp = str_MotorControllerTemperature.trim();
		DecimalFormat df = new DecimalFormat("#");
		double tempValue = Double.valueOf(temp);
		return df.format(tempValue - 48);
	}
	
	/**
	 * Computes raw × 0.1 − 40, so raw 650 gives 65 − 40 = "25.0".
	 */
	private String getBatteryPackAverageTemperature(String str_BatteryPackAverageTemperature) {
		// 电池包平均温度 测量值 * 0.1 - 40
		if(str_BatteryPackAverageTemperature.isEmpty()) {
			return "--";
		}
		String temp = str_BatteryPackAverageTemperature.trim();
		DecimalFormat df = new DecimalFormat("#.0");
		double tempValue = Double.valueOf(temp);
		return df.format(tempValue*0.1 - 40);
	}
	
	/**
	 * Computes raw × 0.1 − 1000, so raw 13000 gives "300.0".
	 */
	private String getMotorVoltage(String str_MotorVoltage) {
		// 电机电压 测量值 * 0.1 - 1000
		if(str_MotorVoltage.isEmpty()) {
			return "--";
		}
		String temp = str_MotorVoltage.trim();
		DecimalFormat df = new DecimalFormat("#.0");
		double tempValue = Double.valueOf(temp);
		return df.format(tempValue*0.1 - 1000);
	}
	
	/**
	 * Uses the same formula as getMotorVoltage, so raw 10500 gives "50.0".
	 */
	private String getMotorCurrent(String str_MotorCurrent) {
		// 电机电流 测量值 * 0.1 - 1000
		if(str_MotorCurrent.isEmpty()) {
			return "--";
		}
		String temp = str_MotorCurrent.trim();
		DecimalFormat df = new DecimalFormat("#.0");
		double tempValue = Double.valueOf(temp);
		return df.format(tempValue*0.1 - 1000);
	}
	
	/**
	 * Only the low 4 bits count. Raw 35 is 0x23, and 0x23 & 0x0f = 3, which picks
	 * R.string.vehicleinfo_chargedconst_volt; states 5 to 15 give R.string.unknown.
	 * Integer.parseInt is called without trimming, so spaces or a decimal point throw
	 * NumberFormatException.
	 */
	private String getChargeAndDischargeState(String str_ChargeAndDischargeState) {
		// 显示充放电状态 取得后4 bit
		if(str_ChargeAndDischargeState.isEmpty()) {
			return "--";
		}
		String result = "";
		int temp = Integer.parseInt(str_ChargeAndDischargeState);
		int state = temp & 0x0f;
		if(state==0)
		{
			result = res.getString(R.string.vehicleinfo_uncharged);
	 	}
		else if(state==1)
		{
			result = res.getString(R.string.vehicleinfo_chargedpre);
		}
		else if(state==2)
		{
			result = res.getString(R.string.vehicleinfo_chargedconst_curr);
		}
		else if(state==3)
		{
			result = res.getString(R.string.vehicleinfo_chargedconst_volt);
		}
		else if(state==4)
		{
			result = res.getString(R.string.vehicleinfo_chargedend);
		}
		else
		{
			result = res.getString(R.string.unknown);
		}
		
		return result;
	}
	
	/**
	 * Overrides the base-class hook with an empty body, so vehicle selections are ignored on this
	 * screen.
	 */
	@Override
	public void onVehicleItemSelected(String vid, String item) {
	}
}
