/*
 * Shows a history query form for one vehicle: a date that defaults to today and a time range that
 * defaults to the whole day. Touching any of the three fields opens a date or time picker that
 * writes its result back into that field. The vehicle id and car number come from the constructor,
 * the arguments Bundle or changeView. The query button sends them, with the three field texts, as
 * Intent extras to VehicleExtInfoActivity.
 */
package cn.pelmeto.longyi.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.ui.VehicleExtInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VehicleExtInfoFragment extends HistoryFragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * These keep their empty defaults until the constructor, initBundle or changeView replaces
	 * them; a Bundle that lacks a key gives null.
	 */
	String _vid = "";
	String _carNo="";

	/**
	 * The vehicle id and car number also go into the arguments, so a fragment that the system
	 * recreates through the no-argument constructor gets them back in initBundle.
	 */
	@SuppressLint("ValidFragment")
	public VehicleExtInfoFragment(String vid,String carNo) {
		this._vid = vid;
		this._carNo=carNo;
		Bundle args = new Bundle();
		args.putString("vid", vid);
		args.putString("carNo", carNo);
		setArguments(args);
	}

	public VehicleExtInfoFragment() {
	}

	/**
	 * Only a non-null Bundle overwrites the fields; with no arguments the values already held stay
	 * as they are.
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
		return R.layout.fragment_history_vehicleextinfo;
	}

	@Override
	protected void initWidget(View root) {
		initViews(root);
	}

	@Override
	public void InitInfo(int index) {

	}

	/**
	 * Only the ids change; the date and times on screen stay, so the next query uses the new
	 * vehicle with the range already chosen.
	 */
	@Override
	public void changeView(String vid, String carNo) {
		this._vid = vid;
		this._carNo = carNo;
	}

	TextView txt_date;
	TextView txt_begintime;
	TextView txt_endtime;
	Button btn_query;
	private Calendar c = null;

	private void initViews(View root){
		txt_date = (TextView) root.findViewById(R.id.txt_date);
		txt_begintime = (TextView) root.findViewById(R.id.txt_begintime);
		txt_endtime = (TextView) root.findViewById(R.id.txt_endtime);
		
		// Both default times are HH:mm text, so the time pickers below can always split them on
		// ":".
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The fields are read at click time, so whatever the pickers last wrote is what the
		// activity receives.
		if (id == R.id.btn_query) {
			String date = txt_date.getText().toString();
			String begintime = txt_begintime.getText().toString();
			String endtime = txt_endtime.getText().toString();
			Intent i = new Intent(mContext, VehicleExtInfoActivity.class);
			i.putExtra("vid", _vid);
			i.putExtra("date", date);
			i.putExtra("beginTime", begintime);
			i.putExtra("endTime", endtime);
			i.putExtra("carNo", _carNo);
			this.startActivity(i);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
			// A dialog opens only on the press, not again for the move and release events of the
			// same tap.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int id = v.getId();
				if (id == R.id.txt_begintime) {
					// The text is always hours and minutes around one colon, so "23:59" seeds the
					// picker with 23 and 59.
					String[] sp = txt_begintime.getText().toString().split(":");
					new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// Values below 10 get a leading zero, so 7 and 5 become "07:05",
							// keeping the shape the split above needs.
							txt_begintime
									.setText(new StringBuilder().append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay).append(":")
											.append(minute > 9 ? minute : "0" + minute));
						}
					}, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), true).show();
				} else if (id == R.id.txt_date) {
					Date date = null;
					try {
						date = DateUtil.parse(txt_date.getText().toString(),"yyyy-MM-dd");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// If the parse throws, date stays null and the picker opens on the current day
					// instead.
					if (date == null) {
						date = new Date();
					}
					c = Calendar.getInstance();
					if (date != null) {
						c.setTime(date);
					}
					// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month
					// passes through unchanged.
					new DatePickerDialog(mContext, new DateSetListener(txt_date), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH)).show();
				} else if (id == R.id.txt_endtime) {
					String[] sp = txt_endtime.getText().toString().split(":");
					new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							txt_endtime.setText(new StringBuilder().append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay).append(":")
									.append(minute > 9 ? minute : "0" + minute));
						}
					}, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), true).show();
				}

			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
	}
}
