/*
 * Lists task rows for one station of a route, fetched from a web service and shown in a
 * pull-to-refresh list. initWidget reads the route and station from the intent extras and the
 * operator from the stored login record, and wires refresh and load-more to loadData. It then
 * starts the first load and either fetches route waypoints or parses ones passed in. Each loadData
 * call sends project 34 with the route and station ids and hands the reply to handleRouteLoadData,
 * which rebuilds data from the first table of the reply and refreshes the adapter.
 */
package cn.pelmeto.longyi.route;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.RouteBookListAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutePointBookActivity extends BaseActivity {

	TitleBar lay_title_bar;
	ProgressBar progressBar;
	List<Map<String, Object>> data;
	RouteBookListAdapter adapter;
	TextView txt_station_name;

	RefreshableListView listView1;
	String routeName = "";
	String routeID = "";
	String routeResult = "";

	int page = 1;
	String station_name;
	String station_id;
	String OPT_ID;
	@Override
	protected void initWidget() {
		Intent intent = getIntent();
        routeID = intent.getExtras().getString("RouteID");
        routeResult = intent.getExtras().getString("RouteResult");
        routeName = intent.getExtras().getString("RouteName");
		station_name = intent.getExtras().getString("station_name");
		station_id = intent.getExtras().getString("station_id");

		// The new OperatorInfo is replaced at once by the stored login record, whose id and name
		// go to the adapter and the waypoint request.
		OperatorInfo op = new OperatorInfo();
		op = db.GetLoginInfo();

		lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
		lay_title_bar.setTitle(routeName);

		progressBar = (ProgressBar) this.findViewById(R.id.loginprogressBar1);

		listView1 = (RefreshableListView)findViewById(R.id.listView1);
		txt_station_name = (TextView)findViewById(R.id.txt_station_name);
		txt_station_name.setText(station_name);

		data = new ArrayList<Map<String, Object>>();
		OPT_ID = op.getOPT_ID();
		// The adapter is given the station and operator details along with data; the list reads
		// from data, so later changes to it need notifyDataSetChanged.
		adapter = new RouteBookListAdapter(this, data,station_name,station_id,OPT_ID, op.getOPTName());
		listView1.setAdapter(adapter);
		listView1.setMoreViewVisibility(View.GONE);
		// Pull-to-refresh calls loadData(1), which resets page to 1; load-more calls loadData(0),
		// which keeps it.
		listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				loadData(1);

			}
		});
		listView1.setonLoadListener(new RefreshableListView.OnLoadListener(){
			@Override
			public void onLoad() {
				loadData(0);
			}});

		// The list load is started before the waypoint step below.
		loadData(0);

		// A non-empty RouteResult extra is parsed directly, and no waypoint request is made.
		if(routeResult.isEmpty()){
			loadRouteWayPoint();
		} else {
			handleRouteWayPoint(routeResult);
		}

	}

	private void loadRouteWayPoint(){
		// 创建HashMap对象
		HashMap<String, String> rpc = new HashMap<String, String>();
		// Builds three comma-separated parameters with a literal pair of single quotes in the
		// middle slot; e.g. OPT_ID "7" and routeID "5" give "7,'',5".
		String paras = OPT_ID + ",''," + routeID;
		// 将属性添加到HashMap对象中
		rpc.put("projectnum", "33");
		rpc.put("paras", paras);
		WebServiceUtils_Java.callWebService("https://webservice.example/DbWs.asmx", "GetJson", rpc,
				new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						handleRouteWayPoint(result);
					}
				});
	}

	/**
	 * Null or empty replies are ignored. Otherwise the second element of the data array must hold
	 * a table array, and only after both reads succeed does the adapter get the station id and
	 * name; any exception is printed and skips that step.
	 */
	private void handleRouteWayPoint(String result){
		if (result == null || TextUtils.isEmpty(result)) {
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				JSONArray userlist = obj.getJSONArray("data");
				obj = userlist.getJSONObject(1);
				userlist = obj.getJSONArray("table");
				adapter.set_station_id(station_id);
				adapter.set_station_name(station_name);

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}
	public void loadData(int type) {

		if(type==1){
			page=1;
		}

		// The progress bar stays visible until handleRouteLoadData runs.
		progressBar.setVisibility(View.VISIBLE);
		// 创建HashMap对象
		HashMap<String, String> rpc = new HashMap<String, String>();
		// Two comma-separated parameters, e.g. routeID "5" and station_id "12" give "5,12".
		String paras = routeID  + ","+ station_id;
		// 将属性添加到HashMap对象中
		rpc.put("projectnum", "34");
		rpc.put("paras", paras);
		WebServiceUtils_Java.callWebService("https://webservice.example/DbWs.asmx", "GetJson", rpc,
				new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						handleRouteLoadData(result);
					}
				});
	}

	/**
	 * Every reply path ends the refresh animation; "anyType{}" ends it quietly, while a null or
	 * empty reply also shows the Nocar toast.
	 */
	private void handleRouteLoadData(String result) {
		progressBar.setVisibility(View.GONE);
		if (result == null || TextUtils.isEmpty(result) || result.equals("anyType{}")) {
			if ("anyType{}".equals(result)) {
				listView1.onRefreshComplete();
			} else if (TextUtils.isEmpty(result) || result == null) {
				listView1.onRefreshComplete();
				Toast toast = Toast.makeText(this,res.getString(R.string.Nocar), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			} else {
				listView1.onRefreshComplete();
			}
		} else {
			// The list is emptied before parsing, so refresh and load-more both replace the rows
			// rather than append them, and a reply that fails to parse leaves the list empty.
			data.clear();
			adapter.notifyDataSetChanged();
			listView1.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(result);
				JSONArray userlist = obj.getJSONArray("data");
				listView1.setMoreViewVisibility(View.GONE);

				// Rows come from the first element's table; rowCount, not the table length,
				// decides between the Nocar toast and filling rows.
				obj = userlist.getJSONObject(0);
				userlist = obj.getJSONArray("table");
				int rowCount = obj.getInt("rowCount");
				if(rowCount==0){
					Toast toast = Toast.makeText(mContext, res.getString(R.string.Nocar), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// 循环
					page++;
					for (int i = 0; i < userlist.length(); i++) {
						JSONObject map = userlist.getJSONObject(i);
						// A missing field makes getInt or getString throw, and the catch below
						// abandons the rest of the loop, so rows added before it stay in data but
						// notifyDataSetChanged is skipped.
						if (map != null) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("RouteID", map.getInt("RouteID"));
							item.put("RouteName", map.getString("RouteName"));
							item.put("PlanTime", map.getString("PlanTime"));
							item.put("TaskID", map.getInt("TaskID"));
							item.put("TaskState", map.getInt("TaskState"));

							item.put("v_ID", map.getInt("v_ID"));
							item.put("CarNo", map.getString("CarNo"));
							item.put("SeatsNum", map.getString("SeatsNum"));
							item.put("IsOnLine", map.getInt("IsOnLine"));
							item.put("TaskName", map.getString("TaskName"));
							item.put("BookPeoples", map.getInt("BookPeoples"));
							item.put("GetOnPeoples", map.getInt("GetOnPeoples"));
							data.add(item);

						}
					}

					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}


	@Override
	protected int getContentView() {
		return R.layout.activity_route_point_book;
	}


}
