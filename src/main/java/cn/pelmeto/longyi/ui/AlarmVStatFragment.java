/*
 * Lists each vehicle with its alarm count for one alarm type and month, and opens AlarmVDetail for
 * a tapped vehicle. initWidget reads the extras, builds the adapter over data and requests the
 * counts. The reply handler clears data, refills it from the reply and notifies the adapter. The
 * click listener copies the row's VehicleID, CarNO and count into the next screen's extras, along
 * with the time, type, count and OPT_ID this screen received, so the map keys written in the
 * handler must match the keys read there.
 */
package cn.pelmeto.longyi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.OilListAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.model.OperatorInfo;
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

/**
 * 报警统计页面
 */
public class AlarmVStatFragment extends BaseActivity {
	List<Map<String, Object>> data;
	ListView listView1;
	OilListAdapter adapter;
	ProgressBar progressBar;
	TitleBar lay_title_bar;

	/**
	 * Vehicle id from the extras; it is sent as the vehicle filter only when AppContext holds a
	 * positive OperatorID.
	 */
	String vid = "";
	/**
	 * Passed on unchanged to AlarmVDetail, which falls back to the stored login when it is empty.
	 */
	String OPT_ID = "";

	@Override
	protected void initWidget() {
		Bundle bundle = getIntent().getExtras();
		final String AlarmType = bundle.getString("AlarmType");
		final String AlarmCount = bundle.getString("AlarmCount");
		final int AlarmID = bundle.getInt("AlarmID");
		final String time = bundle.getString("time");
        vid = bundle.getString("vid");
		OPT_ID = bundle.getString("OPT_ID");

		progressBar =  (ProgressBar)findViewById(R.id.loginprogressBar1);

		lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
		lay_title_bar.setTitle(AlarmType);

		listView1 = (ListView) findViewById(R.id.listView1);
		// The returned list is always empty; rows reach data only through hadleAlarmVStatData,
		// which fills this same object.
		data = getAlarmVStatData(AlarmID, time);
		adapter = new OilListAdapter(this, data,
				R.layout.alarm_vstat_item_view, new String[] { "CarNO",
						"count" }, new int[] { R.id.TextView01, R.id.txt_carno });
		listView1.setAdapter(adapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = data.get(position);
				// The casts unbox the Integer values that the handler stored under VehicleID and
				// count; this local vid hides the String field of the same name.
				int vid = (int) map.get("VehicleID");
				String vno = (String) map.get("CarNO");
				int count = (int) map.get("count");
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AlarmVDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("time", time);
				bundle.putString("AlarmCount", AlarmCount);
				bundle.putInt("AlarmID", AlarmID);
				bundle.putInt("count", count);
				bundle.putString("AlarmType", AlarmType);
				bundle.putInt("VehicleID", vid);
				bundle.putString("CarNO", vno);
				bundle.putString("OPT_ID",OPT_ID);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	private List<Map<String, Object>> getAlarmVStatData(int AlarmID, String time) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		progressBar.setVisibility(View.VISIBLE);

		String starttime = time + "-01";
		try {

			Date date = Utility.string2Date(starttime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			// 结束日期为当月最后一天
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// The range starts on the month's first day and, after adding a month and taking away
			// a day, ends on its last day; for a 30-day month the end is the 30th.
			calendar.add(calendar.MONTH, 1);
			calendar.add(calendar.DATE, -1);

			int OperatorID = AppContext.get("OperatorID", 0);// 判断是否是销售登录
			OperatorInfo OPT = db.GetLoginInfo();
			String projectid;
			String paras;
			// The first form sends the AppContext OperatorID and the vid field as the vehicle
			// filter; the second sends the stored login's OPT_ID with an empty vehicle filter.
			// Both send the same alarm id and month range.
			if (OperatorID > 0) {
				projectid = "11";
				paras = String
						.format("%d,%d,%d,'%s','%s','%s',%d,'%s',%d,%d,%d,%d,%d",
								OperatorID, 1, AlarmID, starttime, dateFormat
										.format(calendar.getTime()), "", 2,
								vid, 1, 1, 10, 0, 0);

			} else {

				projectid = "11";
				paras = String
						.format("%d,%d,%d,'%s','%s','%s',%d,'%s',%d,%d,%d,%d,%d",
								Integer.parseInt(OPT.getOPT_ID()), 1, AlarmID,
								starttime, dateFormat.format(calendar.getTime()),
                                "", 2, "", 1, 1, 10, 0, 0);

			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("projectnum", projectid);
			params.put("paras", paras);
			WebServiceUtils_Java.callWebService("https://api.fleet.example/DbService.asmx",
					"GetJson", params,
					new WebServiceUtils_Java.WebServiceCallBack() {
						@Override
						public void callBack(String result) {
							hadleAlarmVStatData(result);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void hadleAlarmVStatData(String result) {
		progressBar.setVisibility(View.GONE);
		if (TextUtils.isEmpty(result) || result == null) {
			new MyDialog().Alert(res.getString(R.string.login_tips),
					res.getString(R.string.NoDataResult), mContext, isActive);

		} else {
			JSONArray jsonObjs0;
			int RowCounts = 0;
			try {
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
					// Old rows are dropped only once a non-zero count arrives, so a no-data reply
					// leaves the current rows on screen.
					data.clear();
					JSONObject objs = (JSONObject) jsonObjs0.get(1);
					JSONArray jsonObjs = objs.getJSONArray("table");
					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject obj = (JSONObject) jsonObjs.get(i);
						// Each row must have VehicleID, CarNO and AlarmCounts; a missing key
						// throws JSONException, and the catch then skips the notify.
						int vid = obj.getInt("VehicleID");
						String vno = obj.getString("CarNO");
						int count = obj.getInt("AlarmCounts");

						Map<String, Object> tmp = new HashMap<String, Object>();
						tmp.put("VehicleID", vid);
						tmp.put("CarNO", vno);
						tmp.put("count", count);
						data.add(tmp);
					}
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.alarm_vstat_view;
	}

}
