/*
 * Binds a list of ServiceStationBean objects to list rows showing each station's short name,
 * address and distance. getView inflates list_station_item only when no recycled row is passed in,
 * then fills three text views from the bean at that position. A distance above 1000 is divided by
 * 1000, truncated and followed by the unit_mileage string; anything else is truncated as is and
 * followed by unit_mi.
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
import cn.pelmeto.longyi.model.ServiceStationBean;

import java.util.List;

public class StationListAdapter extends BaseAdapter
{
	Context mContext;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list contents.
	 */
	List<ServiceStationBean> mStationList;
	Resources mRes;

	public StationListAdapter(Context context,List<ServiceStationBean> stationList)
	{
		this.mContext=context;
		this.mStationList=stationList;
		mRes=context.getResources();
	}

	@Override
	public int getCount()
	{
		return mStationList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mStationList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_station_item, null);
		}
		// A new holder is built on every call and never attached to the row, so the three lookups
		// repeat for recycled rows too.
		StationListItemHolder holder=new StationListItemHolder();
		holder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
		holder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
		holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
		ServiceStationBean stationBean=mStationList.get(position);
		holder.tv_title.setText(stationBean.getShortName());
		holder.tv_address.setText(stationBean.getSAddress());
		double distance=stationBean.getNearDistance();
		// Example: 2500 shows "2" plus unit_mileage, while exactly 1000 falls through to the else
		// branch and shows "1000" plus unit_mi; 999.9 truncates to "999".
		if(distance>1000)
		{
			holder.tv_distance.setText(String.valueOf((int)(distance/1000))+mRes.getString(R.string.unit_mileage));
		}
		else
		{
			holder.tv_distance.setText(String.valueOf((int)(distance))+mRes.getString(R.string.unit_mi));
		}
		return convertView;
	}
	
	public class StationListItemHolder
	{
		public TextView tv_title;
		public TextView tv_distance;
		public TextView tv_address;
	}
}
