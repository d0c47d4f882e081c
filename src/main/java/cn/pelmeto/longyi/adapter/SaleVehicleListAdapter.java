/*
 * Shows one row per vehicle map with car number, GPS time, model, owner, speed and position. It
 * greys the icon, plate and title when IsOnline is "0". Each row has three entry views that start
 * SaleMonitorActivity, SaleNewengryActivity or SaleManagerActivity with ids from the row's map.
 * The history entry is hidden when IsNewEngine is "0". A new row is inflated on every call, so the
 * offline styling never has to be undone for online rows.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.ui.SaleManagerActivity;
import cn.pelmeto.longyi.ui.SaleMonitorActivity;
import cn.pelmeto.longyi.ui.SaleNewengryActivity;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
public class SaleVehicleListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	List<Map<String, Object>> mList;
	private Context mContext;
	Resources res;

	public SaleVehicleListAdapter(Context c,
			List<Map<String, Object>> l) {
		mContext = c;
		mList = l;
		mLayoutInflater = LayoutInflater.from(mContext);
		res = mContext.getResources();

	}

	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	public Object getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.sale_vehicle_list_item, null);
		ViewHolder holder = new ViewHolder();

		holder.txtCarNo = (TextView) view.findViewById(R.id.txtCarNo);
		holder.txtGpsDateTime = (TextView) view.findViewById(R.id.txtGpsDateTime);
		holder.txtVehicleModel = (TextView) view.findViewById(R.id.txtVehicleModel);
		holder.txtOwnerInfo = (TextView) view.findViewById(R.id.txtOwnerInfo);
		holder.txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);
		holder.txtPosition = (TextView) view.findViewById(R.id.txtPosition);
		holder.picturetype1 = (ImageView) view.findViewById(R.id.picturetype1);
		holder.itemtitle = (LinearLayout) view.findViewById(R.id.item_title);
		holder.app_real_wrap = view.findViewById(R.id.app_real_wrap);
		holder.app_history_wrap  = view.findViewById(R.id.app_history_wrap);
		holder.app_statistic_wrap   = view.findViewById(R.id.app_statistic_wrap);
		Map<String, Object> m = mList.get(position);

		// A missing key throws inside this try and is swallowed. Binding stops at that point,
		// leaving later text at its layout default and later entry views without listeners.
		try {
			
			// Only the exact text "0" counts as offline, and any other value shows the online
			// icon.
			if (m.get("IsOnline").toString().equals("0")) {
				holder.picturetype1.setBackgroundResource(R.drawable.grey);
				holder.txtCarNo.setBackgroundResource(R.color.vehicle_unonline);
				holder.itemtitle.setBackgroundResource(R.drawable.monitor_item_title_bg2);
			} else {
			holder.picturetype1.setBackgroundResource(R.drawable.accon);
			}
			holder.txtCarNo.setText(m.get("CarNo").toString());
			holder.txtGpsDateTime.setText(m.get("GpsDateTime").toString());
			holder.txtVehicleModel.setText(m.get("VehicleModel").toString());
			holder.txtOwnerInfo.setText(m.get("OwnerInfo").toString());
			holder.txtSpeed.setText(m.get("Speed").toString());
			holder.txtPosition.setText(m.get("Position").toString());
			// These values are captured as finals, so each listener launches with this row's data.
			final String V_ID = m.get("V_ID").toString();
			final String CarNo = m.get("CarNo").toString();//车牌号
			final String IsOnline = m.get("IsOnline").toString();//是否在线
			final String CompanyID = m.get("CompanyID").toString();//公司id
			final String OPT_ID = m.get("OPT_ID").toString();
			final String IsNewEngine = m.get("IsNewEngine").toString();
			// Only the exact text "0" hides the history entry.
			if(IsNewEngine.equals("0")){
				holder.app_history_wrap.setVisibility(View.GONE);
			}else{
				holder.app_history_wrap.setVisibility(View.VISIBLE);
			}
			
			// The real-time monitor receives vid, OPT_ID and CarNo as extras.
			holder.app_real_wrap.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	
		            	Intent intent = new Intent(mContext,SaleMonitorActivity.class);
		            	Bundle bundle = new Bundle();
		            	intent.putExtra("vid", V_ID);
		            	intent.putExtra("OPT_ID", OPT_ID);
		            	intent.putExtra("CarNo", CarNo);
		            	mContext.startActivity(intent);
		            }
		        });

			// The history screen receives vid, CarNo and IsOnline.
			holder.app_history_wrap.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	Intent intent = new Intent(mContext,SaleNewengryActivity.class);
	            	Bundle bundle = new Bundle();
	            	intent.putExtra("vid", V_ID);
	            	intent.putExtra("CarNo", CarNo);
	            	intent.putExtra("IsOnline", IsOnline);
	            	mContext.startActivity(intent);
	            }
	        });
			
// The statistics screen receives vid, CarNo, CompanyID, OPT_ID and IsNewEngine.
holder.app_statistic_wrap.setOnClickListener(new View.OnClickListener() {
	            
	            public void onClick(View v) {
	            	
	            	Intent intent = new Intent(mContext,SaleManagerActivity.class);
	            	Bundle bundle = new Bundle();
	            	intent.putExtra("vid", V_ID);
	            	intent.putExtra("CarNo", CarNo);
	            	intent.putExtra("CompanyID", CompanyID);
	            	intent.putExtra("OPT_ID", OPT_ID);
	            	intent.putExtra("IsNewEngine", IsNewEngine);
	            	mContext.startActivity(intent);
	            }
	        });
			

		} catch (Exception ex) {
		}

		return view;
	}
	

	private final class ViewHolder {
		public TextView txtCarNo;
		public TextView txtGpsDateTime;
		public TextView txtVehicleModel;
		public TextView txtOwnerInfo;
		public TextView txtSpeed;
		public TextView txtPosition;
		
		public ImageView picturetype1;//小图标
		public LinearLayout itemtitle;
		public View app_real_wrap;//实时监控app入口
		public View app_history_wrap;//历史监控app入口
		public View app_statistic_wrap;//统计分析app入口
	}
}
