/*
 * Lists the vehicles that match a query type and time passed in the Intent, showing plate,
 * manufactureID and position for each. initWidget reads the extras, picks the title from the query
 * type, binds the adapter to the data list and starts the request. The web-service callback hands
 * the JSON to handdleData, which replaces the rows.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListActivity extends BaseActivity {

	ListView listview;
	ProgressBar progressBar;
	TitleBar titleBar;

	List<Map<String, Object>> data;
	LasterAdapter adapter;

	String queryType = "0";
	String queryTime = "";

	@Override
	protected void initWidget() {
		listview = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
		titleBar = (TitleBar) findViewById(R.id.lay_title_bar);

		Intent intent = getIntent();
		// Both extras must be present. queryType is compared with equals and later parsed as an
		// int, so a null or non-numeric value throws.
		queryType = intent.getExtras().getString("QueryType");
		queryTime = intent.getExtras().getString("QueryTime");

		// "0" and "1" each have their own title, and any other value falls back to the third.
		if (queryType.equals("0")) {
			titleBar.setTitle(R.string.TheNetNumberOfVehicles);
		} else if (queryType.equals("1")) {
			titleBar.setTitle(R.string.OperatingVehicleNumber);
		} else {
			titleBar.setTitle(R.string.WhenTheVehicleNumber);
		}

		data = new ArrayList<Map<String, Object>>();

		// Only these three keys reach the adapter; the other values stored in each row map are not
		// bound to views here.
		adapter = new LasterAdapter(this, data, R.layout.vehicle_item_view,
				new String[] { "CarNo", "manufactureID", "Position" }
				, new int[] { R.id.txt_carno, R.id.txt_manufactureID,
						R.id.txt_position });

		listview.setAdapter(adapter);

		loadData();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_vehiclelist;
	}

	private void loadData() {
		String paras = "";

		// The fields are the operator id from the stored login, the query time in single quotes, a
		// fixed 1 and the query type as an integer. For example, type "2" and time T give
		// "<id>,'T',1,2".
		paras = String.format("%s,'%s',%d,%d", db.GetLoginInfo().getOPT_ID(),
				queryTime, 1, Integer.valueOf(queryType));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("projectnum", "26");
		map.put("paras", paras);

		WebServiceUtils_Java.callWebService(
				"https://api.vendor.example/DataService.asmx",
				"GetJson", map, new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						handdleData(result);
					}
				});
	}

	private void handdleData(String result) {
		progressBar.setVisibility(View.GONE);

		// A null or empty response shows an alert only when the inherited dialog exists, and the
		// list keeps its old rows.
		if (TextUtils.isEmpty(result) || result == null) {
			if (dialog != null) {
				dialog.Alert(res.getString(R.string.login_tips),
						res.getString(R.string.NoDataResult), mContext,
						isActive);
			}
		} else {
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jsonArray = object.getJSONArray("data");
				// Rows are read from data[0].table. An empty data array throws JSONException,
				// which is caught and logged.
				JSONObject ele = (JSONObject) jsonArray.get(0);

				JSONArray table = ele.getJSONArray("table");

				if (table.length() == 0) {
					// 没有查询到数据，则直接显示查询结果
					dialog.Alert(res.getString(R.string.login_tips),
							res.getString(R.string.NoDataResult), mContext,
							isActive);
				} else {
					// Old rows are cleared only when new ones have arrived, so an empty table
					// leaves the previous list showing.
					data.clear();

					for (int i = 0; i < table.length(); i++) {
						JSONObject tempJson = (JSONObject) table.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("V_ID", tempJson.getString("V_ID"));
						// The server's CarNO is stored under CarNo, the key the adapter reads.
						map.put("CarNo", tempJson.getString("CarNO"));
						map.put("manufactureID",
								tempJson.getString("manufactureID"));
						map.put("FactLon", tempJson.getString("FactLon"));
						map.put("FactLat", tempJson.getString("FactLat"));
						map.put("Position", tempJson.getString("Position"));
						data.add(map);
					}
				}

				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
