/*
 * Lists fault query results as one detailed card per fault: every row inflates the fault detail
 * layout and copies thirteen fields of a FaultQueryInfo into its text views. Rows are built fresh
 * on each call. The holder only names the views while they are filled and is not stored on the
 * row.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.FaultQueryInfo;

import java.util.List;

public class FaultQueryAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<FaultQueryInfo> mList;
	Resources res;

	public FaultQueryAdapter(Context context,List<FaultQueryInfo> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
		res = mContext.getResources();
	}

	@Override
	public int getCount() {
		// A null list counts as empty and getItem then yields null, so no row is requested.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.activity_fault_detail, null);
		FaultQueryInfo faultQry = mList.get(position);
		ViewHolder holder = new ViewHolder();

		holder.tv_ManufactureID = (TextView) view.findViewById(R.id.tv_ManufactureID);
		holder.tv_ManufactureID.setText(faultQry.getManufactureID());

		holder.tv_CarNo = (TextView) view.findViewById(R.id.tv_CarNo);
		holder.tv_CarNo.setText(faultQry.getCarNo());

		holder.tv_Company = (TextView) view.findViewById(R.id.tv_Company);
		holder.tv_Company.setText(faultQry.getComName());

		// The fault code shown is the record's SPN code.
		holder.tv_Fault_code = (TextView) view.findViewById(R.id.tv_Fault_code);
		holder.tv_Fault_code.setText(faultQry.getSPNCode());

		// Happen time is the record's GPS timestamp.
		holder.tv_Happen_time = (TextView) view.findViewById(R.id.tv_Happen_time);
		holder.tv_Happen_time.setText(faultQry.getGpsDateTime());

		holder.tv_speed = (TextView) view.findViewById(R.id.tv_speed);
		holder.tv_speed.setText(faultQry.getSpeed());

		// Level is taken from the record's failure rank.
		holder.tv_Fault_level = (TextView) view.findViewById(R.id.tv_Fault_level);
		holder.tv_Fault_level.setText(faultQry.getFailureRank());

		// tv_position receives where the failure happened, while tv_CurPosition below receives the
		// last known position.
		holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
		holder.tv_position.setText(faultQry.getFailurePosition());

		holder.tv_CurPosition = (TextView) view.findViewById(R.id.tv_CurPosition);
		holder.tv_CurPosition.setText(faultQry.getLastPosition());

		holder.tv_Fault_Reason = (TextView) view.findViewById(R.id.tv_Fault_Reason);
		holder.tv_Fault_Reason.setText(faultQry.getFailureReason());

		// The suggestion field shows the record's handling method from getDealWay.
		holder.tv_Fault_suggest = (TextView) view.findViewById(R.id.tv_Fault_suggest);
		holder.tv_Fault_suggest.setText(faultQry.getDealWay());

		holder.tv_ComLinkName = (TextView) view.findViewById(R.id.tv_ComLinkName);
		holder.tv_ComLinkName.setText(faultQry.getComLinkName());

		holder.tv_COmPhone = (TextView) view.findViewById(R.id.tv_COmPhone);
		holder.tv_COmPhone.setText(faultQry.getCOmPhone());
		return view;
	}


	public class ViewHolder {
		public TextView tv_COmPhone,tv_CurPosition,tv_Fault_suggest,tv_Fault_Reason,
				tv_position,tv_ComLinkName,tv_speed,tv_Fault_level,tv_Fault_appearance,
				tv_Fault_name,tv_Fault_principle,tv_Fault_code,tv_Happen_time,
				tv_ManufactureID,tv_CarNo,tv_Company;
	}

}
