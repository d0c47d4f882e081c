/*
 * Shows one data item's original and converted values for one vehicle over a time window, in a
 * pull-to-refresh list that loads one page at a time. onCreate reads the vehicle, date, times,
 * data item and plate from the Intent, binds three row keys to the item views and requests page 1.
 * A refresh resets curPage and a load advances it, both through loadData. showListResult sends the
 * query to the web service, and the callback passes the JSON and the request type to
 * CanDataResult. CanDataResult clears the rows on a refresh, appends the page's rows and sets the
 * load-more footer.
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
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleSingleInfoActivity extends ActionBarFragmentActivity {

	TextView txt_show_carno;
	TextView txt_show_time;

	String _vid = "";
	String _carNo = "";
	String date = "";
	String beginTime = "";
	String endTime = "";
	/**
	 * Identifies the single data item being queried; it is sent unchanged as the fourth request
	 * field.
	 */
	String cur_DataItem = "";

	public Context mContext;
	RefreshableListView list_result;
	ProgressBar progressBar;

	SimpleAdapter adapter = null;
	List<Map<String, Object>> data;
	Resources res;

	int totalCount = 0;
	int totalPage = 0;
	int pageSize = 20;
	int curPage = 1;

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private Calendar c = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		_vid = intent.getExtras().getString("vid");
		date = intent.getExtras().getString("date");
		beginTime = intent.getExtras().getString("beginTime");
		endTime = intent.getExtras().getString("endTime");
		// Every extra comes from getExtras(), which must be non-null; a missing key leaves its
		// field null.
		cur_DataItem = intent.getExtras().getString("dataItem");
		_carNo = intent.getExtras().getString("carNo");

		// Chained assignment: this sets the inherited isActive and starts with a refresh.
		Boolean isRefresh = isActive = true;

		mContext = this;
		res = this.getResources();

		setContentView(R.layout.activity_history_vehicleinfo);
		setActionBarTitle(res.getString(R.string.single_info));

		txt_show_carno = (TextView) findViewById(R.id.txt_show_carno);
		txt_show_time = (TextView) findViewById(R.id.txt_show_time);
		txt_show_carno.setText(_carNo);
		txt_show_time.setText(date + " " + beginTime
				+ res.getString(R.string.unit_zhi) + endTime);

		list_result = (RefreshableListView) this
				.findViewById(R.id.list_result);
		data = new ArrayList<Map<String, Object>>();
		// Keys and view ids pair by position, and CanDataResult must put these same three keys
		// into each row.
		String[] str = new String[] { "GpsDateTime", "OriginalValue",
				"ConversionValue" };
		int[] id = new int[] { R.id.txt_GpsDateTime, R.id.txt_OriginalValue,
				R.id.txt_ConversionValue };
		adapter = new SimpleAdapter(mContext, data,
				R.layout.fragment_history_singleinfo_item, str, id);
		list_result.setAdapter(adapter);

		list_result.setMoreViewVisibility(View.GONE);

		list_result.setonRefreshListener(new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, and type 1 makes CanDataResult clear the old rows.
				curPage = 1;
				loadData(1);
			}
		});
		list_result.setonLoadListener(new RefreshableListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// curPage is advanced before the request, so the next page is fetched and appended
				// under type 2.
				curPage += 1;
				loadData(2);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
		progressBar.setVisibility(View.VISIBLE);
		// The first request uses type 0: rows are appended and neither gesture is completed.
		showListResult(isRefresh, 0);
	}

	/**
	 * Runs showListResult on a new thread, mapping type 1 to is_refresh true and any other type to
	 * false.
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
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showListResult(final Boolean is_refresh, final int type) {
		// The progress bar is hidden and a refresh's rows cleared in the callback, on the UI thread.
		HashMap<String, String> map = new HashMap<String, String>();

		// Thirteen comma-separated fields: vehicle id, the start and end timestamps with :00 and
		// :59 appended to the times, the data item, two empty fields, five fixed values, then the
		// page and the page size. A beginTime of 08:30 becomes the date followed by 08:30:00.
		String paras = String.format(
				"%s,%s,%s,%s,,,%s,%s,%s,%s,%s,%s,%s", _vid, date + " "
						+ beginTime + ":00", date + " " + endTime + ":59",
				cur_DataItem, "2", "0", "1", "-1", "0", curPage, pageSize);
		map.put("projectnum", "19");
		map.put("paras", paras);

		WebServiceUtils_Java.callWebService(
				"https://api.vendor.example/DataService.asmx", "GetJson", map,
				new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						CanDataResult(type, result);
					}
				}, mContext);
	}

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

				// A missing total or rows key throws JSONException, which is only logged; rows
				// already cleared stay cleared.
				int total = ob.getInt("total");// 从数据库结果集中获得结果数量
				if (total == 0) {
					// 没有查询到数据，则直接显示查询结果
					MyDialog dialog = new MyDialog();
					dialog.Alert(res.getString(R.string.login_tips),
							res.getString(R.string.NoDataResult), mContext,
							isActive);
				} else {
					totalCount = total;
					// Ceiling division: a total of 45 with pageSize 20 gives 2 + 1 = 3 pages.
					if (totalCount % pageSize == 0) {
						totalPage = totalCount / pageSize;
					} else {
						totalPage = totalCount / pageSize + 1;
					}

					// 分页初始化
					if (curPage == totalPage) {
						list_result.setMoreViewVisibility(View.GONE);
					} else {
						list_result.setMoreViewVisibility(View.VISIBLE);
					}

					JSONArray jArray = ob.getJSONArray("rows");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject temp = jArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("GpsDateTime", temp.getString("GpsDateTime"));
						// Values are shown as the server sends them, FirstValue as the original
						// and FactValue as the converted value, with no scaling here.
						map.put("OriginalValue", temp.getString("FirstValue"));
						map.put("ConversionValue", temp.getString("FactValue"));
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
	 * Overrides the base-class hook with an empty body, so vehicle selections are ignored on this
	 * screen.
	 */
	@Override
	public void onVehicleItemSelected(String vid, String item) {
	}
}
