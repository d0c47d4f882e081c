/*
 * Shows the handling history of one failure record, named by the FailureRecID extra. initWidget
 * binds the adapter to list and calls requestServerData once. The reply goes to handleFaultData,
 * which splits each record's packed DealInfo and FileUpLoadAddress text into HistoryInfo items,
 * appends them to list, and shows either the list or the tip layout.
 */
package cn.pelmeto.longyi.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.DealHisAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.model.HistoryInfo;
import cn.pelmeto.longyi.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealHistoryActivity extends BaseActivity{

	/**
	 * DealHisAdapter is built over this same list, so items appended by handleFaultData appear
	 * once the adapter is notified.
	 */
	List<HistoryInfo> list=new ArrayList<HistoryInfo>() ;
	DealHisAdapter adapter;
	ListView listView1;
	ProgressDialog dialog;
	JSONArray vehicle_list;
	int result_size;
	String FailureRecID;
	RelativeLayout tip_layout;
	LinearLayout list_layout;
	Context mContext;


	@Override
	protected void initWidget() {
		FailureRecID = getIntent().getExtras().getString("FailureRecID");
		listView1 = (ListView) findViewById(R.id.historyListView);
		tip_layout = (RelativeLayout) findViewById(R.id.tip_layout);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		adapter = new DealHisAdapter(this, list);
		listView1.setAdapter(adapter);
		dialog = new ProgressDialog(this);
		requestServerData();

	}


	@Override
	protected int getContentView() {
		return R.layout.deal_history;
	}


	@SuppressWarnings("unchecked")
	void requestServerData() {
		dialog.showDialog();
		String projectid;

		projectid = "37";
		// The only parameter is the record id, sent without quotes.
		String paras = String
				.format("%s", FailureRecID);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("projectnum", projectid);
		params.put("paras", paras);
		WebServiceUtils_Java.callWebService("https://api.fleet.example/DbService.asmx",
				"GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						handleFaultData(result);
					}

				});
	}

	void handleFaultData(String result){
		Log.i("FA",result);
		dialog.cancelDialog();
		// An empty reply or the text anyType{} leaves the screen as it is, with neither layout
		// changed.
		if (!result.isEmpty() && !result.equals("anyType{}")&&result!=null && !result.isEmpty()) {
			JSONObject traffic;

			try {
				traffic = new JSONObject(result);
				// 转换成json数组处理
				vehicle_list = traffic.getJSONArray("ds");
				result_size = vehicle_list.length();
				int size = 0;
				for (int i = 0; i < result_size; i++) {
					// 遍历JSONArray
					JSONObject p = vehicle_list.getJSONObject(i);
					String dealinfo_get = p.getString("DealInfo");
					// Records whose DealInfo is empty or the text null add nothing.
					if (dealinfo_get.equals("") || dealinfo_get.equals("null")) {
						continue;
					} else {
						if (dealinfo_get != null) {
							String[] detal_info = p.getString("DealInfo").split(
									";");
							String[] fault_picture = p
									.getString("FileUpLoadAddress")
									.split(";");
							size += detal_info.length;
							for (int j = 0; j < detal_info.length; j++) {
								String deal = detal_info[j];
								// Each entry loses its first character and is then split on # into
								// at most three parts, time, type and comment, so a comment may
								// itself contain #; xT1#A#ok gives time T1, type A and comment ok.
								deal = deal.subSequence(1, deal.length())
										.toString();
								String[] detal_info_split = deal.split("#", 3);
								HistoryInfo item = new HistoryInfo();
								item.setDealTime(detal_info_split[0]);
								item.setDealType(detal_info_split[1]);
								item.setDealComment(detal_info_split[2]);
								String str = "";
								for (int k = 0; k < fault_picture.length; k++) {
									// Each upload piece has the form time,address; pieces whose
									// time matches the entry add a comma and their address, so
									// T1,p.jpg for entry T1 yields ,p.jpg.
									String[] fp_split = fault_picture[k]
											.split(",");

									if (detal_info_split[0]
											.equals(fp_split[0])&&fp_split[1]!=null) {
										str += ",";
										str += fp_split[1];
									}
								}
								item.setFileUpLoadAddress(str);
								list.add(item);
							}
						}
					}
				}
				// size counts entries across all records, so the tip layout shows only when no
				// entry was found.
				if (size == 0) {
					tip_layout.setVisibility(View.VISIBLE);
					list_layout.setVisibility(View.GONE);
				} else if (size > 0) {
					tip_layout.setVisibility(View.GONE);
					list_layout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
