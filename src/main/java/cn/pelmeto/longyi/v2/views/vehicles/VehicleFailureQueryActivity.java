/*
 * Query form for vehicle abnormalities: a begin and end date and time (defaulting to the last
 * seven days, 00:00 to 23:59), a plate number, and failure types chosen in a dialog fragment.
 * Pressing the query button copies the form into fields, and showListResult sends them as one
 * comma-separated parameter string to the web service. VehicleFailureRecResult then opens
 * FailureQueryActivity with the raw response and the criteria when the "rows" array is non-empty,
 * and shows a toast otherwise. The date watchers undo any date on or after the current moment, and
 * onSelectedComplete fills failure_Code, which is read only when the query runs.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.fragment.FailureTypeDialogFragment;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.ui.FailureQueryActivity;
import cn.pelmeto.longyi.utils.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆异常查询
 */
public class VehicleFailureQueryActivity extends AppCompatActivity implements View.OnClickListener,
		FailureTypeDialogFragment.FailureTypeSelectedListener{

	SimpleDateFormat formatter;

	Resources res;
	/**
	 * Starting dates shown when the screen opens; the date watchers restore these when they reject
	 * a newly picked date.
	 */
	String time1, time2;
	String begindate, enddate;
	String failuetype;

	TextView txt_begindate, txt_begintime, txt_enddate, txt_endtime;
	Button btn_query;
	TextView txt_failuetype;

	Context mContext;
	private Calendar c = null;
	DBManager db;
	FailureTypeDialogFragment editNameDialog = null;
	View layout_failuetype;
	String failure_Code = "";//所选择的异常类型id
	/**
	 * True between onResume and onPause; it is passed to MyDialog.Alert when the failure-type
	 * selection is empty.
	 */
	public Boolean isActive = false;

	String vid = "";
	EditText et_carNo;
	String IsNewEngine = "";
	/**
	 * begindate and enddate are still null when these initializers run, so BeginDate and EndDate
	 * stay null until the query button sets them.
	 */
	String BeginDate = begindate;
	String EndDate = enddate;
	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_failure_query);
		ActionBar actionBar = getActionBar();
		if(actionBar != null)
			getActionBar().hide();
		if(getSupportActionBar() !=null)
			getSupportActionBar().hide();
		mContext = this;
		res = getResources();
		txt_failuetype = (TextView) findViewById(R.id.txt_failuetype);
		layout_failuetype = findViewById(R.id.layout_failuetype);
		layout_failuetype.setOnClickListener(this);
		db = DBManager.Instance(this);
		editNameDialog = new FailureTypeDialogFragment(db, this);
		Date date = new Date();
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		txt_begindate = (TextView) findViewById(R.id.txt_begindate);
		txt_begintime = (TextView) findViewById(R.id.txt_begintime);
		txt_enddate = (TextView) findViewById(R.id.txt_enddate);
		txt_endtime = (TextView) findViewById(R.id.txt_endtime);
		txt_enddate.setText(formatter.format(date));
		// Date.setDate normalizes out-of-range days, so day 3 minus 7 gives day -4, which rolls
		// back into the previous month.
		date.setDate(date.getDate() - 7);
		txt_begindate.setText(formatter.format(date));
		txt_begintime.setText("00:00");
		txt_endtime.setText("23:59");
		time1 = txt_begindate.getText().toString();
		time2 = txt_enddate.getText().toString();
		txt_begindate.setOnClickListener(this);
		txt_enddate.setOnClickListener(this);
		txt_begintime.setOnClickListener(this);
		txt_endtime.setOnClickListener(this);

		//起始日期不能大于今天
		txt_begindate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Date currentSelectedDate = null;
				try {
					// The parsed date is midnight of the chosen day. Today's date is therefore
					// earlier than now and accepted, while tomorrow's is rejected.
					currentSelectedDate = formatter.parse(String.valueOf(s));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date today = new Date(System.currentTimeMillis());
				// The difference is zero or positive only when the chosen midnight is at or after
				// the current moment.
				if (currentSelectedDate.getTime() - today.getTime() >= 0) {// 选择当前日期之后的日期
					new MyDialog().Alert(res.getString(R.string.login_tips), res.getString(R.string.time_over),
							mContext,true);
					// Setting the text again re-triggers this watcher with time1, a past date,
					// which passes the check.
					txt_begindate.setText(time1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//结束日期不能大于今天
		txt_enddate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Date currentSelectedDate = null;
				try {
					currentSelectedDate = formatter.parse(String.valueOf(s));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date today = new Date(System.currentTimeMillis());
				if (currentSelectedDate.getTime() - today.getTime() >= 0) {// 选择当前日期之后的日期
					new MyDialog().Alert(res.getString(R.string.login_tips), res.getString(R.string.time_over),
							mContext,true);
					txt_enddate.setText(time2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		dialog = new ProgressDialog(mContext);
		et_carNo = (EditText) findViewById(R.id.et_carNo);
		// When vid is non-empty, the plate field shows CarNo and is made read-only by removing its
		// key listener.
		if(!vid.isEmpty())
		{
			et_carNo.setText(CarNo);
			et_carNo.setKeyListener(null);
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.layout_failuetype:
				// Recreates the fragment if it is null, so every tap shows a dialog under the same
				// tag.
				if (editNameDialog == null) {
					editNameDialog = new FailureTypeDialogFragment(db, this);
				}
				editNameDialog.show(getSupportFragmentManager(), "EditNameDialog");
				break;
			case R.id.txt_begindate:
				Date date = null;
				try {
					date = DateUtil.parse( txt_begindate.getText().toString()
							, "yyyy-MM-dd");
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// An unparseable field falls back to today, so the picker always opens on a valid
				// date.
				if(date==null)
					date = new Date();
				c = Calendar.getInstance();
				if(date != null)
					c.setTime(date);
				new DatePickerDialog(mContext, new DateSetListener(txt_begindate),
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.txt_begintime:
				// The text always has the form HH:mm from the defaults or the picker, so "00:00"
				// gives hour 0 and minute 0.
				String[] time = txt_begintime.getText().toString().split(":");
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Pads single digits, so hour 9 and minute 5 become "09:05".
						txt_begintime.setText((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":"
								+ (minute > 9 ? minute : "0" + minute));
					}
				}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
				break;
			case R.id.txt_enddate:
				Date date1 = null;
				try {
					date1 = DateUtil.parse( txt_enddate.getText().toString()
							, "yyyy-MM-dd");
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if(date1==null)
					date1 = new Date();
				c = Calendar.getInstance();
				if(date1 != null)
					c.setTime(date1);
				new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months are 0-based; adding 1 turns month 0 into "01".
						monthOfYear += 1;
						if (txt_enddate != null) {
							txt_enddate.setText(year
									+ "-"
									+ (monthOfYear > 9 ? monthOfYear : "0"
									+ monthOfYear)
									+ "-"
									+ (dayOfMonth > 9 ? dayOfMonth : "0"
									+ dayOfMonth));
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.txt_endtime:
				String[] time2 = txt_endtime.getText().toString().split(":");
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						txt_endtime.setText((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":"
								+ (minute > 9 ? minute : "0" + minute));
					}
				}, Integer.parseInt(time2[0]), Integer.parseInt(time2[1]), true).show();
				break;
			case R.id.btn_query:
				// Seconds are appended so the range covers whole minutes: the begin time gets
				// ":00" and the end time ":59", for example "yyyy-MM-dd 23:59:59".
				String b_Date = txt_begindate.getText().toString() + " "
						+ txt_begintime.getText().toString() + ":00";
				String e_Date = txt_enddate.getText().toString() + " "
						+ txt_endtime.getText().toString() + ":59";
				CarNo = et_carNo.getText().toString();
				BeginDate = b_Date;
				EndDate = e_Date;
				// The chosen failure codes are copied only here, so a selection made after the
				// last query takes effect on the next press.
				FailChildTypes = failure_Code;
				showListResult(0);
				break;
			default:
				break;
		}
	}

	String ManufactureID = "";//厂商代码
	String CarNo = "";//车牌号
	String DeviceNo = "";//终端编号
	String ComName = "";//公司名称
	String FailChildTypes = failuetype;//异常类型
	String QueryFlag = "1";//查询方式
	int pageSize = 20;//一次查询数目
	int curPage = 1;//所请求的页数
	String OPT_ID = "";
	ProgressDialog dialog;

	private void showListResult(final int type) {
		Map<String, String> params = new HashMap<String, String>();
		String opt_id = OPT_ID;
		// OPT_ID starts empty, so the operator ID normally comes from the stored login record.
		if(opt_id.isEmpty()) {
			OperatorInfo operator = db.GetLoginInfo();
			opt_id = operator.getOPT_ID();
		}
		if(CarNo == null) CarNo = "";
		// Eleven positional values joined by commas: the operator, the range, then the filters,
		// then curPage 1 and pageSize 20. An empty filter leaves an empty slot between two commas.
		String paras = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
				opt_id, BeginDate, EndDate, ManufactureID, CarNo, DeviceNo, ComName, FailChildTypes, QueryFlag, curPage, pageSize);
		Log.i("EROR",paras);
		params.put("projectnum", "21");// 接口名称
		params.put("paras", paras);// 参数
		// The progress dialog opens here and is closed at the start of VehicleFailureRecResult,
		// before any early return.
		dialog.showDialog();
		WebServiceUtils_Java.callWebService("https://api.example/ZSLYDbWs.asmx",
				"GetJson", (HashMap<String, String>) params, new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						VehicleFailureRecResult(type, result);
					}
				});
	}
	public void VehicleFailureRecResult(int type,String result) {
		dialog.cancelDialog();
		// A null, empty or "anyType{}" response is treated as no data and shows the same toast as
		// an empty "rows" array.
		if (result == null || result.isEmpty() || result.equals("anyType{}")) {
			Toast toast = Toast.makeText(mContext,
					res.getString(R.string.NoDataResult),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			if (jsonArray.length() > 0) {
				Intent intent = new Intent();
				// Passes the raw response string along with the criteria. The "OPT_ID" extra is
				// the field, which is still empty unless it was set elsewhere, not the ID resolved
				// from the login record.
				intent.putExtra("failuetype",failure_Code);
				intent.putExtra("begindate",BeginDate);
				intent.putExtra("enddate",EndDate);
				intent.putExtra("CarNO",CarNo);
				intent.putExtra("OPT_ID",OPT_ID);
				intent.putExtra("result",result);
				intent.setClass(mContext, FailureQueryActivity.class);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(mContext,
						res.getString(R.string.NoDataResult),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (JSONException e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	public void onSelectedComplete( List<FailureTypeDialogFragment.FailureTree> selectedGroups) {
		// An empty selection keeps the previous failure_Code and label, shows an alert and leaves
		// the dialog open.
		if(selectedGroups.size() > 0) {
			String labelText = "";
			failure_Code = "";
			for (FailureTypeDialogFragment.FailureTree group : selectedGroups) {
				// Separators go in only before the second and later items, so codes 3 and 7 give
				// "3|7" and their names are joined with a comma.
				if(!failure_Code.isEmpty())
					failure_Code += "|";
				if(!labelText.isEmpty())
					labelText += ",";
				failure_Code += group.get_FTypeCode();
				labelText += group.get_FtypeName();
			}
			txt_failuetype.setText(labelText);
			editNameDialog.dismiss();
		} else {
			new MyDialog().Alert(res.getString(R.string.login_tips),
					res.getString(R.string.PleaseSelectFailType),
					mContext,isActive);
		}
	}
}
