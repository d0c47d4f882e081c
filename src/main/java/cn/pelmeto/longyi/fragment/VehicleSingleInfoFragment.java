/*
 * Shows a history query form for a single data item of one vehicle. A spinner lists readable item
 * labels, and each choice is turned into the code at the same position in a parallel array. Date
 * and time fields start at today and 00:00 to 23:59 and open picker dialogs on touch. The query
 * button passes the vehicle id, car number, date, times and selected code to
 * VehicleSingleInfoActivity. The handlers use this class's own mContext field, which is set in
 * InitViews, so dialogs and the Intent depend on the view setup having run first.
 */
package cn.pelmeto.longyi.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.ui.VehicleSingleInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VehicleSingleInfoFragment extends HistoryFragment
		implements AdapterView.OnItemSelectedListener, View.OnTouchListener, View.OnClickListener {

	/**
	 * Filled by the constructor, initBundle or changeView; a Bundle that lacks a key leaves null
	 * here.
	 */
	String _vid = "";
	String _carNo="";
	/**
	 * Labels shown in the spinner; position i pairs with mItems_index[i], so both arrays have the
	 * same length.
	 */
	String[] mItems;
	Spinner list_datatype;

	/**
	 * The vehicle id and car number also go into the arguments, so a fragment that the system
	 * recreates through the no-argument constructor gets them back in initBundle.
	 */
	@SuppressLint("ValidFragment")
	public VehicleSingleInfoFragment(String vid,String carNo) {
		this._vid = vid;
		this._carNo=carNo;
		Bundle args = new Bundle();
		args.putString("vid", vid);
		args.putString("carNo", carNo);
		setArguments(args);
	}

	public VehicleSingleInfoFragment() {
	}

	/**
	 * With a null Bundle the fields keep whatever the constructor or defaults set.
	 */
	@Override
	protected void initBundle(Bundle bundle) {
		if (bundle != null) {
			this._vid = bundle.getString("vid");
			this._carNo = bundle.getString("carNo");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_history_singleinfo;
	}

	@Override
	protected void initWidget(View root) {
		// The labels must be built before InitViews, because the spinner adapter there takes this
		// array; their order must match mItems_index entry by entry.
		mItems = new String[] { res.getString(R.string.stalls), getResources().getString(R.string.powerstatus),res.getString(R.string.totalvoltage),res.getString(R.string.totalcurrent),"SOC", getResources().getString(R.string.battery_pack),
				res.getString(R.string.motor_controller_temperature), res.getString(R.string.motor_voltage),res.getString(R.string.motor_current),getResources().getString(R.string.motor_speed), 
				getResources().getString(R.string.highest_singlebattery_voltage), getResources().getString(R.string.low_voltagebattery_No), getResources().getString(R.string.low_voltage_singlebattery_No),
				getResources().getString(R.string.minimum_singlecell_voltage), res.getString(R.string.max_temperature), res.getString(R.string.lowest_temperature), res.getString(R.string.surplus_energy),
				getResources().getString(R.string.battery_inresistance) };
		this.InitViews(root);
	}

	@Override
	public void InitInfo(int index) {
		
	}

	/**
	 * Only the ids are replaced; the spinner choice and the date and time range stay as they were.
	 */
	@Override
	public void changeView(String vid, String carNo) {
		this._vid = vid;
		this._carNo = carNo;
	}

	private void InitViews(View root) {
		list_datatype = (Spinner) root.findViewById(R.id.list_datatype);
		// This class's own mContext field is set here; the pickers in onTouch and the Intent in
		// onClick read it.
		mContext = this.getActivity();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item_default, mItems);
		list_datatype.setAdapter(adapter);
		list_datatype.setOnItemSelectedListener(this);

		txt_date = (TextView) root.findViewById(R.id.txt_date);
		txt_begintime = (TextView) root.findViewById(R.id.txt_begintime);
		txt_endtime = (TextView) root.findViewById(R.id.txt_endtime);
		// The default times are HH:mm text, which the time pickers later split on ":".
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(now);
		txt_date.setText(date);
		txt_begintime.setText("00:00");
		txt_endtime.setText("23:59");

		txt_date.setOnTouchListener(this);
		txt_begintime.setOnTouchListener(this);
		txt_endtime.setOnTouchListener(this);

		btn_query = (Button) root.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
	}

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;

	Context mContext;
	TextView txt_date, txt_begintime, txt_endtime;
	Button btn_query;
	private Calendar c = null;

	/**
	 * Holds "" until the spinner reports a selection; that value is what goes out as the dataItem
	 * extra.
	 */
	String cur_DataItem = "";

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is used only as an index into the code array, so label i always sends code
		// i.
		cur_DataItem = mItems_index[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Codes are sent as they stand; reordering one array without the other would send the wrong
	 * item.
	 */
	String[] mItems_index = { "44","93", "32", "38", "35", "100", "91", "54", "56", "34", "95", "118", "119", "96", "97",
			"98", "122", "104" };

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press opens a picker; the rest of the gesture is ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int id = v.getId();
			if (id == R.id.txt_begintime) {
				// The field holds "HH:mm", so sp[0] and sp[1] become the picker's starting hour
				// and minute, e.g. "23:59" gives 23 and 59.
				String[] sp = txt_begintime.getText().toString().split(":");
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Single digits get a leading zero, so 8 and 0 become "08:00" and the next
						// split still works.
						txt_begintime.setText(new StringBuilder().append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay)
								.append(":").append(minute > 9 ? minute : "0" + minute));
					}
				}, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), true).show();
			} else if (id == R.id.txt_date) {
				// DateUtil.getCalendar turns the field text into the calendar that seeds the
				// picker; its zero-based MONTH matches DatePickerDialog.
				c = DateUtil.getCalendar(txt_date.getText().toString());
				new DatePickerDialog(mContext, new DateSetListener(txt_date), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			} else if (id == R.id.txt_endtime) {
				String[] sp = txt_endtime.getText().toString().split(":");
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						txt_endtime.setText(new StringBuilder().append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay)
								.append(":").append(minute > 9 ? minute : "0" + minute));
					}
				}, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), true).show();
			}

		}
		// The event is never consumed, so the view's normal touch handling continues.
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Field texts and the code are read at click time, so the last picker and spinner choices
		// are what get sent.
		if (id == R.id.btn_query) {
			String date = txt_date.getText().toString();
			String begintime = txt_begintime.getText().toString();
			String endtime = txt_endtime.getText().toString();
			Intent i = new Intent(mContext, VehicleSingleInfoActivity.class);
			i.putExtra("vid", _vid);
			i.putExtra("date", date);
			i.putExtra("beginTime", begintime);
			i.putExtra("endTime", endtime);
			i.putExtra("dataItem", cur_DataItem);
			i.putExtra("carNo", _carNo);
			this.startActivity(i);
		}

	}
}
