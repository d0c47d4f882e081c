/*
 * Shows a paged list of battery readings for one vehicle over a time window on one date, all read
 * from the launching intent's extras. onCreate fills the header, binds nine row keys to item
 * views, wires refresh and load-more, and requests the first page. showListResult builds an
 * unquoted comma-separated paras string and calls GetJson with projectnum 18. CanDataResult parses
 * the reply, recomputes the page count, converts raw voltage and temperature codes and appends
 * rows, then ends the refresh or load state. The listeners set curPage before each request, and
 * curPage is read both when building the request and for the footer check.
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

public class VehicleExtInfoActivity extends ActionBarFragmentActivity {

	/**
	 * Context passed to the adapter, the web call and the dialogs.
	 */
	public Context mContext;
	Resources res;
	ProgressBar progressBar;
	SimpleAdapter adapter;
	List<Map<String, Object>> data;// 定义一个数据
	RefreshableListView list_result;
	
	private static final int LOAD_DATA_FINISH = 10; // 加载数据完成
	private static final int REFRESH_DATA_FINISH = 11; // 刷新数据完成
	
	String _vid = ""; // 车辆ID
	String _carNo = ""; // 车牌号
	/**
	 * Expected in yyyy-MM-dd form; beginTime and endTime get :00 and :59 seconds appended in the
	 * request.
	 */
	String date = "";
	String beginTime = "";
	String endTime = "";
	
	int totalCount = 0;
	int totalPage = 0;
	int pageSize = 20;// 每页20条数据
	/**
	 * 1-based page sent with the request; the refresh listener resets it and the load listener
	 * increments it before each call.
	 */
	int curPage = 1;
	
	TextView txt_show_carno;
	TextView txt_show_time;
	
	private Calendar c = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		_vid = intent.getExtras().getString("vid");
		date = intent.getExtras().getString("date");
		beginTime = intent.getExtras().getString("beginTime");
		endTime = intent.getExtras().getString("endTime");
		_carNo = intent.getExtras().getString("carNo");
		
		// Passed to MyDialog.Alert together with the context.
		isActive = true;
		mContext = this;
		res = getResources();
		setContentView(R.layout.activity_history_vehicleinfo);
		setActionBarTitle(res.getString(R.string.energy_history_vehicleextinfo));
		
		txt_show_carno = (TextView) findViewById(R.id.txt_show_carno);
		txt_show_time = (TextView) findViewById(R.id.txt_show_time);
		
		txt_show_carno.setText(_carNo);
		txt_show_time.setText(date + " " + beginTime + res.getString(R.string.unit_zhi) + endTime);
		
		list_result = (RefreshableListView) findViewById(R.id.list_result);

		data = new ArrayList<Map<String, Object>>();
		// SimpleAdapter binds each key to the view id at the same index, so these keys must match
		// the ones CanDataResult puts into each map.
		adapter = new SimpleAdapter(mContext, data,
				R.layout.fragment_history_vehicleextinfo_item, new String[] {
						"GpsDateTime", "SingleBatteryMaxVoltage",
						"SingleBatteryMinVoltage", "LowestVoltageNumberSerial",
						"LowestVoltageNumber", "MaxTemperature",
						"MinTemperature", "ResidualEnergy",
						"BatteryInsulationResistance" }, new int[] {
						R.id.txt_GpsDateTime, R.id.txt_SingleBatteryMaxVoltage,
						R.id.txt_SingleBatteryMinVoltage,
						R.id.txt_LowestVoltageNumberSerial,
						R.id.txt_LowestVoltageNumber, R.id.txt_MaxTemperature,
						R.id.txt_MinTemperature, R.id.txt_ResidualEnergy,
						R.id.txt_BatteryInsulationResistance });
		list_result.setAdapter(adapter);
		list_result.setMoreViewVisibility(View.GONE);

		list_result.setonRefreshListener(new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resets to page 1; CanDataResult clears the old rows because the mode is 1.
				curPage = 1;
				loadData(1);
			}
		});
		list_result.setonLoadListener(new RefreshableListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Moves to the next page before the request is sent; mode 2 later ends the
				// load-more state.
				curPage++;
				loadData(2);
			}
		});
		
		// 加载数据
		progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
		progressBar.setVisibility(View.VISIBLE);
		// Mode 0 neither clears rows nor ends a refresh or load state.
		showListResult(true, 0);

	}

	@Override
	public void onVehicleItemSelected(String depId, String vehNo) {
		
	}
	
	/**
	 * showListResult runs on a new thread; the 300 ms sleep comes after the call returns, so it
	 * does not delay the request.
	 */
	private void loadData(int refreshOrLoad) {
		// 加载数据
		new Thread() {
			public void run() {
				if(refreshOrLoad == 1){
					showListResult(true, refreshOrLoad);
				}else{
					showListResult(false, refreshOrLoad);
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	  
	
	private void showListResult(Boolean is_clear, int refreshOrLoad)
	{
		// A refresh's rows are cleared in CanDataResult, on the UI thread.
		HashMap<String, String> params = new HashMap<String, String>();
			
		String paramKey = "projectnum";
		String paramValue = "18";
		
		String paramParas = "paras";		
		
		// Fallback year and month, sent only if parsing the date throws ParseException.
		int year = 2015;
		int month = 10;
		
	    Date date_ = null;
	    try
	    {
	    	date_ = DateUtil.parse(date, "yyyy-MM-dd"); 
	        //得到日历
	        c = Calendar.getInstance();
	        //把日期给日历
	        if(date != null)
	        {
	        	c.setTime(date_); 
	        }
	        //开始处理日期
	        year = c.get(Calendar.YEAR);
	        // Calendar months start at 0, so October reads 9 and is sent as 10.
	        month = c.get(Calendar.MONTH) + 1;
	    }catch(ParseException e)
		{
	    	
	    }
		
		// For example, date 2015-10-08 with begin 08:00 and end 09:30 gives 2015-10-08
		// 08:00:00,2015-10-08 09:30:59,<vid>,2015,10,95|118|119|96|97|98|122|104,1,<page>,20. The
		// eight pipe-separated codes are the keys each row is read by.
		String paramsValue = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s", date+" "+beginTime+":00", date + " " + endTime + ":59",
				_vid, year, month, "95|118|119|96|97|98|122|104", "1", curPage, pageSize);
		params.put(paramKey, paramValue);
		params.put(paramParas, paramsValue);
		
		WebServiceUtils_Java.callWebService("https://api.vendor.example/ZSLYDbWs.asmx",
				"GetJson", params,
				new WebServiceUtils_Java.WebServiceCallBack() {

					@Override
					public void callBack(String result) {
						
						// refreshOrLoad is captured per request, so each reply is handled in the
						// mode of the call that made it.
						CanDataResult(refreshOrLoad, result);
					}
				}, mContext);
	}
	
	
	/**
	 * In mode 1 the rows are cleared before the reply is checked, so an empty or failed refresh
	 * leaves an empty list.
	 */
	private void CanDataResult(int refreshOrLoad, String result) {
		progressBar.setVisibility(View.GONE);
		if(refreshOrLoad == 1)
		{
			data.clear();
		}
		// 服务器返回信息
		if (result != null && !result.isEmpty()) {

			JSONObject obj;
			try {
				obj = new JSONObject(result);
				
				int count = obj.getInt("total");  
				// A zero total shows the no-data dialog; the list is then shown empty.
				if(count == 0)
				{
					MyDialog md = new MyDialog();
					md.Alert(res.getString(R.string.login_tips), res.getString(R.string.NoDataResult), mContext, isActive);
				}
				
				totalCount = count;
				// Ceiling division: total 45 gives 2 + 1 = 3 pages, total 40 gives 2, and total 0
				// gives 0.
				if(totalCount % pageSize == 0)
				{
					totalPage = totalCount / pageSize;
				}else
				{
					totalPage = totalCount / pageSize + 1;
				}
				// With 3 pages the footer shows on pages 1 and 2 and hides on page 3.
				if (totalPage > 1 && curPage < totalPage) {
					list_result.setMoreViewVisibility(View.VISIBLE);
				} else {
					list_result.setMoreViewVisibility(View.GONE);
				}
				
				JSONArray ja = obj.getJSONArray("rows");
				for (int i = 0; i < ja.length(); i++) {

					JSONObject json = ja.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("GpsDateTime", json.getString("GpsDateTime"));
					// Minimum voltage goes through the same 0.001 scaling as maximum, and min
					// temperature through the same conversion as max.
					map.put("SingleBatteryMaxVoltage", getSingleBatteryMaxVoltage(json.getString("95")));//95
					map.put("SingleBatteryMinVoltage", getSingleBatteryMaxVoltage(json.getString("96")));//96
					map.put("LowestVoltageNumberSerial", json.getString("118"));//118
					map.put("LowestVoltageNumber", json.getString("119"));//119
					map.put("MaxTemperature", getMaxTemperature(json.getString("97")));//97
					map.put("MinTemperature", getMaxTemperature(json.getString("98")));//98
					map.put("ResidualEnergy", json.getString("122"));//122
					map.put("BatteryInsulationResistance", json.getString("104"));//104

					data.add(map);
				}

			} catch (JSONException e) {
				// Rows added before the failing one are kept; the notify and state-ending calls
				// below still run.
				e.printStackTrace();
			}
		} else {
			// A null or empty reply shows the no-data dialog; apart from a refresh's clear, the
			// rows stay as they were.
			MyDialog md = new MyDialog();
			md.Alert(res.getString(R.string.login_tips), res.getString(R.string.NoDataResult), mContext, isActive);
		}

		adapter.notifyDataSetChanged();

		// Mode 0, the first load, leaves both list states untouched.
		if(refreshOrLoad == 1)
		{
			list_result.onRefreshComplete();
		}else if(refreshOrLoad == 2)
		{
			list_result.onLoadComplete();
		}
	}
	
	//计算单体电池电压
	private String getSingleBatteryMaxVoltage(String v) {
		// An empty value passes through unchanged. Otherwise "3456" becomes 3.456, and "500"
		// becomes 0.5, which the #.000 pattern prints as .500.
		if(v.isEmpty()) return v;
		
		double _v = Double.valueOf(v.trim()) * 0.001;
		DecimalFormat df = new DecimalFormat("#.000");
		String r_v = df.format(_v);
		return r_v;
	}
	
	//计算温度，超出 0~55 范围时显示 "--"
	private String getMaxTemperature(String t) {
		if(t.isEmpty()) return t;
		
		// For example, "650" gives 65 - 40 = 25, printed as 25.000, while "300" gives -10 and
		// "1000" gives 60, and both print as --.
		double _t = Double.valueOf(t.trim()) * 0.1 - 40.0;
		DecimalFormat df = new DecimalFormat("#.000");
		if(_t >= 0 && _t <= 55){
			return df.format(_t);
		}else {
			return "--";
		}
	}
}
