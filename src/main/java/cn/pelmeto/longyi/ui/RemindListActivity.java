/*
 * Lists vehicles due for one of four reminder types and shows a count for each type. initWidget
 * reads the "StrType" extra into curType, decides from the role tree whether the adapter shows its
 * process button, and calls loadData, which sets the title and asks DBUtility for maintenance
 * records with this activity as listener. onSuccess parses the RemindCounts string of the first
 * record to fill the four count labels and keeps only records whose vehicle id belongs to the
 * current type's group. Tapping a count label switches type and reloads.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.RemindAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RemindListActivity extends BaseActivity implements View.OnClickListener,OnLoadSuccessListener<MaintenanceInfo> {
	TitleBar lay_title_bar;
	DBUtility dbUtility;
	TextView txt_RD1Count,txt_RD2Count,txt_RD3Count,txt_RD4Count;
	ProgressBar loginprogressBar1;
	ListView listView1;
	RemindAdapter adapter;
	List<MaintenanceInfo> data;
	String RemindCounts="";
	/**
	 * Reminder type 1–4; type n uses the n-th comma group of RemindCounts, and other values get
	 * the default title and no group.
	 */
	int curType=1;
	/**
	 * Ids of the current type's group; replaced only when RemindCounts is non-empty, otherwise the
	 * previous ids keep filtering.
	 */
	List<String> containeList = new ArrayList<>();
	boolean isShowBtn = true;
	@Override
	protected int getContentView() {
		return R.layout.activity_remindlist;
	}

	@Override
	protected void initWidget() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String strType = bundle.getString("StrType");
				// A non-numeric value makes Integer.valueOf throw NumberFormatException.
				if((strType != null && !strType.isEmpty()) )
					curType=Integer.valueOf(strType);
			}
		}
		lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
		listView1 = (ListView) findViewById(R.id.listView1);
		loginprogressBar1 = (ProgressBar) findViewById(R.id.loginprogressBar1);
		dbUtility=new DBUtility(RemindListActivity.this);

		txt_RD1Count = (TextView)this.findViewById(R.id.txt_RD1Count);
		txt_RD2Count = (TextView)this.findViewById(R.id.txt_RD2Count);
		txt_RD3Count = (TextView)this.findViewById(R.id.txt_RD3Count);
		txt_RD4Count = (TextView)this.findViewById(R.id.txt_RD4Count);

		txt_RD1Count.setOnClickListener(this);
		txt_RD2Count.setOnClickListener(this);
		txt_RD3Count.setOnClickListener(this);
		txt_RD4Count.setOnClickListener(this);
		data=new ArrayList<>();
		// The process button stays shown unless "longyi_manager" (under "longyi_guard") exists and
		// lacks the button child; a missing root or node keeps it shown.
		MenuRole root = ((AppContext) getApplication()).getRootRole();
		if (root != null) {
			MenuRole guard = root.getChildren().get("longyi_guard");
			MenuRole longyi = guard == null ? null : guard.getChildren().get("longyi_manager");
			if (longyi != null)
				isShowBtn = longyi.getChildren().containsKey("longyi_manager_maintenance_process_btn");
		}
		adapter = new RemindAdapter(this,data,db,isShowBtn);
		listView1.setAdapter(adapter);
		loadData();
	}
	private void loadData(){
		switch (curType){
			case 1:lay_title_bar.setTitle(R.string.qualification_remind);break;
			case 2:lay_title_bar.setTitle(R.string.annual_remind);break;
			case 3:lay_title_bar.setTitle(R.string.insurance_remind);break;
			case 4:lay_title_bar.setTitle(R.string.maintenance_remind);break;
			default:
				lay_title_bar.setTitle(R.string.remind);break;
		}
		adapter.setCurType(curType);
		loginprogressBar1.setVisibility(View.VISIBLE);
		// Results come back through onSuccess or onError, each of which hides the progress bar.
		dbUtility.getMaintenanceData(RemindListActivity.this, "", "","");
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
			case R.id.txt_RD1Count:curType=1;break;
			case R.id.txt_RD2Count:curType=2;break;
			case R.id.txt_RD3Count:curType=3;break;
			case R.id.txt_RD4Count:curType=4;break;
			default:break;
		}
		adapter.setCurType(curType);
		loadData();
	}

	@Override
	public void onSuccess(List<MaintenanceInfo> result) {
		// With an empty result, RemindCounts keeps its value from the previous load.
		if(result.size()>0) {
			RemindCounts = result.get(0).getRemindCounts();
			if (!RemindCounts.isEmpty()) {
				// RemindCounts holds four comma groups "count_id_id…", e.g. "2_7_9,0,1_4,0"; fewer
				// than four groups throw ArrayIndexOutOfBoundsException.
				String[] counts = RemindCounts.split(",");
				int count1=counts[0].split("_").length;
				String num1=counts[0].split("_")[0];
				int count2=counts[1].split("_").length;
				String num2=counts[1].split("_")[0];
				int count3=counts[2].split("_").length;
				String num3=counts[2].split("_")[0];
				int count4=counts[3].split("_").length;
				String num4=counts[3].split("_")[0];
				// A group with ids shows only its leading count ("2_7_9" shows 2); a bare group
				// such as "0" is shown whole.
				if (count1 != 1)
					txt_RD1Count.setText(num1 + " " + res.getString(R.string.unit_car));
				else
					txt_RD1Count.setText(counts[0] + " " + res.getString(R.string.unit_car));
				if (count2 != 1)
					txt_RD2Count.setText(num2 + " " + res.getString(R.string.unit_car));
				else
					txt_RD2Count.setText(counts[1] + " " + res.getString(R.string.unit_car));
				if (count3 != 1)
					txt_RD3Count.setText(num3 + " " + res.getString(R.string.unit_car));
				else
					txt_RD3Count.setText(counts[2] + " " + res.getString(R.string.unit_car));
				if (count4 != 1)
					txt_RD4Count.setText(num4 + " " + res.getString(R.string.unit_car));
				else
					txt_RD4Count.setText(counts[3] + " " + res.getString(R.string.unit_car));

			}
		}
		// For "2_7_9,0,1_4,0" and type 1, the ids become [7, 9]; type 3 gives [4].
		switch (curType){
			case 1:
				if (!RemindCounts.isEmpty()) {
					containeList.clear();
					String[] counts = RemindCounts.split(",");
					int count1 = counts[0].split("_").length;
					String[] ids = counts[0].split("_");
					for (int idx = 0; idx < ids.length; idx++) {
						// Index 0 is the count, not an id.
						if (idx == 0)
							continue;
						containeList.add(ids[idx]);
					}
				}
				break;
			case 2:
				if (!RemindCounts.isEmpty()) {
					containeList.clear();
					String[] counts = RemindCounts.split(",");
					int count1 = counts[1].split("_").length;
					String[] ids = counts[1].split("_");
					for (int idx = 0; idx < ids.length; idx++) {
						if (idx == 0)
							continue;
						containeList.add(ids[idx]);
					}
				}
				break;
			case 3:
				if (!RemindCounts.isEmpty()) {
					containeList.clear();
					String[] counts = RemindCounts.split(",");
					int count1 = counts[2].split("_").length;
					String[] ids = counts[2].split("_");
					for (int idx = 0; idx < ids.length; idx++) {
						if (idx == 0)
							continue;
						containeList.add(ids[idx]);
					}
				}
				break;
			case 4:
				if (!RemindCounts.isEmpty()) {
					containeList.clear();
					String[] counts = RemindCounts.split(",");
					int count1 = counts[3].split("_").length;
					String[] ids = counts[3].split("_");
					for (int idx = 0; idx < ids.length; idx++) {
						if (idx == 0)
							continue;
						containeList.add(ids[idx]);
					}
				}
				break;

		}
		data.clear();
		// Records are kept only if their V_ID is in the current group, so an empty group empties
		// the list.
		for (MaintenanceInfo mi : result) {
			if(containeList.contains(mi.getV_ID()))
				data.add(mi);
		}
		adapter.notifyDataSetChanged();
		loginprogressBar1.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		// Leaves the list and counts as they were.
		loginprogressBar1.setVisibility(View.GONE);
	}
}
