/*
 * Shows one vehicle's alarm records for one alarm type and month as a list that supports
 * pull-to-refresh and load-more. initWidget reads the alarm, vehicle, month and operator from the
 * intent extras, builds the adapter over the shared data list and requests page 1. Each reply goes
 * to hadleAlarmVStatData, which appends rows to that same list and notifies the adapter. Refresh
 * empties the list and restarts at page 1, while load-more raises page and appends the next page,
 * so page is set before each request is built.
 */
package cn.pelmeto.longyi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.OilListAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmVDetail extends BaseActivity {

	/**
	 * Rows shown by the adapter, each a map keyed CarNo, GpsDateTime, Position and Speed; the
	 * reply handler appends to it and refresh empties it.
	 */
	List<Map<String, Object>> data;
	RefreshableListView listView1;
	OilListAdapter adapter;
	ProgressBar progressBar;
	TitleBar lay_title_bar;

	String CarNO;
	String OPT_ID="";
	/**
	 * Page number sent in each request: 1 at start and after a refresh, raised by one on each
	 * load-more.
	 */
	int page=1;

	@Override
	protected void initWidget() {
		Bundle bundle = getIntent().getExtras();
		String AlarmType = bundle.getString("AlarmType");
		CarNO=bundle.getString("CarNO");
		final int AlarmID = bundle.getInt("AlarmID");
		final int VehicleID=bundle.getInt("VehicleID");
		final String time=bundle.getString("time");

		OPT_ID=bundle.getString("OPT_ID");

		lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);

		lay_title_bar.setTitle(AlarmType + "-" + CarNO);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView1 = (RefreshableListView) findViewById(R.id.listView1);

		listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is emptied and the adapter told before the fetch, because the handler
				// appends rows rather than replacing them.
				data.clear();
				adapter.notifyDataSetChanged();
				page=1;
				getAlarmVDetailData(AlarmID,VehicleID,time);
			}
		});

		listView1.setonLoadListener(new RefreshableListView.OnLoadListener() {
			@Override
			public void onLoad() {
				page++;

				getAlarmVDetailData(AlarmID,VehicleID,time);
			}
		});

		// The returned list is always empty, since getAlarmVDetailData never adds to it; rows
		// reach data only through the handler, which adds to this same field.
		data = getAlarmVDetailData(AlarmID,VehicleID,time);
		adapter = new OilListAdapter(this, data,
				R.layout.alarm_item_view, new String[] { "CarNo",
				"GpsDateTime", "Position", "Speed" }, new int[] { R.id.title, R.id.gpsdate,
				R.id.txt_position,R.id.txt_Speed  });
		listView1.setAdapter(adapter);
	}

	private List<Map<String, Object>> getAlarmVDetailData(int AlarmID,int VehicleID,String time) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The bar is hidden again only in the reply handler.
		progressBar.setVisibility(View.VISIBLE);
		String projectid;
		String paras;
		// time is a year-month string; appending -01 gives the first day of that month, which is
		// sent as the range start.
		String starttime=time+"-01";
		try {

			Date date=Utility.string2Date(starttime);
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

			// 结束日期为当月最后一天
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Adding one month and then taking away one day gives that month's last day, so
			// Calendar ends the range on the 28th, 29th, 30th or 31st as the month requires.
			calendar.add(calendar.MONTH, 1);
			calendar.add(calendar.DATE, -1);

			// An empty OPT_ID extra falls back to the operator id of the stored login.
			if (OPT_ID.isEmpty()) {
				OPT_ID = db.GetLoginInfo().getOPT_ID();
			}
			projectid = "11";
			// Thirteen comma-separated values, with the text ones wrapped in single quotes; a
			// non-numeric OPT_ID makes parseInt throw, the catch below prints it, and no request
			// is sent.
			paras = String.format("%d,%d,%d,'%s','%s','%s',%d,'%s',%d,%d,%d,%d,%d",
					Integer.parseInt(OPT_ID),5,AlarmID,starttime,dateFormat.format(calendar.getTime()),"",2,VehicleID,0,page,10,0,0);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("projectnum", projectid);
			params.put("paras", paras);
			WebServiceUtils_Java.callWebService("https://api.fleet.example/DbService.asmx",
					"GetJson", params,
					new WebServiceUtils_Java.WebServiceCallBack() {
						@Override
						public void callBack(String result) {
							// Both completion calls run after every reply, whether a refresh or a
							// load-more started the request.
							hadleAlarmVStatData(result);
							listView1.onRefreshComplete();
							listView1.onLoadComplete();
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void hadleAlarmVStatData(String result) {
		progressBar.setVisibility(View.GONE);
		// TextUtils.isEmpty already returns true for null, so a missing or empty reply shows the
		// no-data dialog.
		if (TextUtils.isEmpty(result) || result == null) {
			new MyDialog().Alert(res.getString(R.string.login_tips),
					res.getString(R.string.NoDataResult), mContext, isActive);

		} else {
			JSONArray jsonObjs0;
			int RowCounts = 0;
			try {
				// The reply holds a data array: the first row of its first element's table carries
				// RowCounts, and its second element's table holds the alarm rows.
				jsonObjs0 = new JSONObject(result).getJSONArray("data");
				JSONObject objs0 = (JSONObject) jsonObjs0.get(0);
				JSONArray t0 = objs0.getJSONArray("table");
				RowCounts = ((JSONObject) t0.get(0)).getInt("RowCounts");
				if (RowCounts == 0) {
					new MyDialog()
							.Alert(res.getString(R.string.login_tips),
									res.getString(R.string.NoDataResult),
									mContext, isActive);
				} else {

					JSONObject objs = (JSONObject) jsonObjs0.get(1);
					JSONArray jsonObjs = objs.getJSONArray("table");
					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject obj = (JSONObject) jsonObjs.get(i);
						String vdate = obj.getString("GpsDateTime");
						String evenadd=obj.getString("Position");
						double speed = obj.getInt("Speed");

						Map<String, Object> tmp = new HashMap<String, Object>();
						tmp.put("CarNo", CarNO);
						tmp.put("GpsDateTime", vdate);
						tmp.put("Position", evenadd);
						tmp.put("Speed", speed);


						data.add(tmp);
					}
				}
				// This runs in both branches, so a zero count still redraws the list.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.alarm_vdetail_view;
	}

}
