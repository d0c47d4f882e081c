/*
 * Shows a paged list of vehicles that match search criteria passed in the launching intent's
 * extras. initWidget wires the list's pull-to-refresh and load-more listeners and reads the
 * criteria. It then either renders a result string already supplied in the extras or fetches the
 * first page. loadData packs 23 single-quoted positional values into one paras string and calls
 * the GetJson web method with projectnum 31. Its callback hands the JSON to handleSaleLoadData,
 * which sets the title to the total, toggles the load-more footer, advances page and appends one
 * map per row to the data list the adapter reads.
 */
package cn.pelmeto.longyi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.SaleVehicleListAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleVehicleListActivity extends BaseActivity {

	/**
	 * Pull-to-refresh reloads from page 1; load-more appends the next page.
	 */
	RefreshableListView listView1;
	ProgressBar progressBar;
	SaleVehicleListAdapter adapter;
	List<Map<String, Object>> data;// 定义一个数据
	//车牌号
	String VehicleNo = "";
	//设备型号
	String DeviceNo = "";
	//查询类别
	String QueryFlag = "";
	//所属客户
	String Customer = "";
	//所属业务员
	String BusinessMan = "";
	//车主手机号码
	String Mobile = "";
	//所属车型
	String VehicleType = "";
	//查询值
	String QueryValue = "";
	// 是否合资
	String IsNewEngine = "";
	// 视频功能
	String VideoFlag = "";
	// 在线状态
	String IsOnline = "";
	// 行驶状态
	String LastSpeed = "";
	//页面标题
	TitleBar lay_title_bar;
	//角色
	String RoleId;
	//片区
	String BussAreaIDs;
	//东经位置一
	String lon1 = "-1";
	//北纬位置一
	String lat1 = "-1";
	//东经位置二
	String  lon2 = "-1";
	//北纬位置二
	String lat2 = "-1";
	
	/**
	 * 1-based number of the next page to request; handleSaleLoadData increments it after each
	 * parsed response.
	 */
	int page = 1;
	int pageSize = 20;
	/**
	 * Total row count reported by the most recent response, used for the load-more check.
	 */
	int total = 0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_sale_vehicle_list;
	}

	@Override
	protected void initWidget() {
		
		db = DBManager.Instance(this);
		lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
		progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
		listView1 = (RefreshableListView) findViewById(R.id.listView1);
		
		// The adapter keeps this same list, so later add and clear calls show up after
		// notifyDataSetChanged.
		data = new ArrayList<Map<String, Object>>();
		adapter = new SaleVehicleListAdapter(SaleVehicleListActivity.this, data);
		listView1.setAdapter(adapter);
		// Stays hidden until a response reports rows beyond the pages already received.
		listView1.setMoreViewVisibility(View.GONE);
		
		listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Mode 1 resets page to 1 and empties the list before requesting.
				loadData(1);

			}
		});
		listView1.setonLoadListener(new RefreshableListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Any mode other than 1 keeps the current rows and page, so the response is
				// appended.
				loadData(0);
			}
		});
		// 搜索条件
		Bundle bundle = this.getIntent().getExtras();
		// A key missing from the extras yields null, which escapeQuotes keeps and String.format
		// writes as the text null.
		QueryFlag = bundle.getString("QueryFlag");
		Customer = bundle.getString("Customer");
		BusinessMan = bundle.getString("BusinessMan");
		Mobile = bundle.getString("Mobile");
		VehicleType = bundle.getString("VehicleType");
		QueryValue = bundle.getString("QueryValue");
		// 是否合资
		IsNewEngine = bundle.getString("IsNewEngine");
		// 视频功能
		VideoFlag = bundle.getString("VideoFlag");
		// 在线状态
		IsOnline = bundle.getString("IsOnline");
		// 行驶状态
		LastSpeed = bundle.getString("LastSpeed");
		String result = bundle.getString("result");
		
		// RoleID falls back to 0 and is sent as its decimal text; BussAreaIDs falls back to empty.
		RoleId = String.valueOf(AppContext.get("RoleID", 0));
		BussAreaIDs = AppContext.get("BussAreaIDs", "");
		
		// A preloaded result is treated as page 1, so the first load-more after it asks for page
		// 2.
		if (!TextUtils.isEmpty(result)) {// 首次进入，显示查询出来的数据
			// handleSaleLoadData advances the page itself
			handleSaleLoadData(result); 
		} else {
			// 加载数据
			loadData(0);
		}
		
	}

	private void loadData(int refreshOrLoad) {
		if (refreshOrLoad == 1) {
			page = 1;
			data.clear();
			// Notifying here empties the visible list at once, while the request is still in
			// flight.
			adapter.notifyDataSetChanged();
		}
		progressBar.setVisibility(View.VISIBLE);

		
		HashMap<String, String> params = new HashMap<String, String>();
		String paramKey = "projectnum";
		String paramValue = "31";
		
		String paramParas = "paras";
		// Slot positions are fixed: page and pageSize are the 4th and 5th values, the 16th is
		// empty, and the 17th and 18th are 1. For example, page 2 gives ...,'2','20',... in those
		// slots.
		String paramsValue = String.format("'%s','%s','%s','%s','%s','%s','%s','%s','%s'," +
				"'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s'",
				escapeQuotes(VehicleNo),escapeQuotes(DeviceNo),escapeQuotes(QueryFlag),String.valueOf(page),String.valueOf(pageSize),
				escapeQuotes(Customer),escapeQuotes(BusinessMan),escapeQuotes(RoleId),escapeQuotes(BussAreaIDs),escapeQuotes(lon1),escapeQuotes(lat1),
				escapeQuotes(lon2),escapeQuotes(lat2),escapeQuotes(Mobile),escapeQuotes(VehicleType),"","1","1",escapeQuotes(QueryValue),
				escapeQuotes(IsNewEngine),escapeQuotes(VideoFlag),escapeQuotes(IsOnline),escapeQuotes(LastSpeed));
		params.put(paramKey, paramValue);
		params.put(paramParas, paramsValue);
		
		// The same handler serves first load, refresh and load-more; only loadData's reset step
		// tells them apart.
		WebServiceUtils_Java.callWebService("https://api.vendor.example/ZSLYDbWs.asmx",
				"GetJson", params,
				new WebServiceUtils_Java.WebServiceCallBack() {

					@Override
					public void callBack(String result) {
						handleSaleLoadData(result);
					}
				});
	}

	/**
	 * Doubling each single quote, for example a'b becoming a''b, keeps a value inside its own
	 * quoted slot in paras.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void handleSaleLoadData(String result) {

		// A null or empty result only ends the refresh state: rows stay unchanged and page does
		// not advance.
		progressBar.setVisibility(View.GONE);
		// 服务器返回信息
		if (result != null && !TextUtils.isEmpty(result)) {
			listView1.onRefreshComplete();
			JSONObject json;
			try {
				json = new JSONObject(result);
				total = json.getInt("total");
				lay_title_bar.setTitle("共查到 "+String.valueOf(total)+" 辆车");
				JSONArray ja = json.getJSONArray("rows");
				
				// Uses the page just received, before the increment. With total 45 and pageSize
				// 20, page 1 gives 20 < 45 and shows the footer, and page 3 gives 60 >= 45 and
				// hides it.
				if(page * pageSize < total){
					listView1.setMoreViewVisibility(View.VISIBLE);
				}else{
					listView1.setMoreViewVisibility(View.GONE);
				}
				// Advances even when rows is empty, as long as total and rows parsed.
				page++;
				for (int i = 0; i < ja.length(); i++) {
					json = ja.getJSONObject(i);
					if (json != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Each row must carry every key below with a matching type, or getInt or
						// getString throws.
						map.put("ID", json.getInt("ID"));
						map.put("V_ID", json.getInt("V_ID"));
						map.put("CarNo", json.getString("CarNo"));
						map.put("DeviceNo", json.getString("DeviceNo"));
						map.put("ManufactureID", json.getString("ManufactureID"));
						map.put("OwnerInfo", json.getString("OwnerInfo"));
						map.put("Principal", json.getString("Principal"));
						map.put("VehicleModel", json.getString("VehicleModel"));
						map.put("OilType", json.getString("OilType"));
						map.put("OilTypeID", json.getInt("OilTypeID"));
						map.put("GpsDateTime", json.getString("GpsDateTime"));
						map.put("Position", json.getString("Position"));
						map.put("Speed", json.getString("Speed"));
						map.put("RunMileage", json.getString("RunMileage"));
						map.put("Direction", json.getString("Direction"));
						map.put("OilScalar", json.getString("OilScalar"));
						map.put("EngineRev", json.getString("EngineRev"));
						map.put("OilRatio", json.getString("OilRatio"));
						map.put("AccState", json.getString("AccState"));
						map.put("LimitSpeed", json.getString("LimitSpeed"));
						map.put("Mobile", json.getString("Mobile"));
						map.put("VINCode", json.getString("VINCode"));
						map.put("IsOnline", json.getString("IsOnline"));
						map.put("CompanyID", json.getString("CompanyID"));
						map.put("OPT_ID", json.getString("OPT_ID"));
						map.put("IsNewEngine", json.getInt("IsNewEngine"));
						
						data.add(map);
					}
				}
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				// On a parse failure, rows added before it stay in data, but the adapter is not
				// notified, and page may already have advanced.
				System.out.println(e.getMessage());
			}

		} else {
			listView1.onRefreshComplete();
		}

	}

}
