/*
 * Shows dashboard rows through SimpleAdapter's key-to-view mapping, then makes each row's count
 * clickable. A click opens the vehicle list with a query type chosen by comparing the row's title
 * with three string resources. It also passes along the query time held by this adapter.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.ui.VehicleListActivity;

import java.util.List;
import java.util.Map;

public class DashBoardAdapter extends SimpleAdapter{

	Context mContext;
	Resources res;
	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime ) {
		this.queryTime = queryTime;
	}

	/**
	 * Read when the count is clicked, not when the row is built, so a later setQueryTime also
	 * applies to rows already on screen.
	 */
	private String queryTime;
	AnimationSet animationSet;
	public DashBoardAdapter(Context context, List<? extends Map<String, ?>> data,
							int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mContext = context;
		res = mContext.getResources();
		animationSet = new AnimationSet(true);
		AlphaAnimation aa=new AlphaAnimation(1,0);
		aa.setDuration(500);
		animationSet.addAnimation(aa);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call fills the row from the map data; the extra work below only touches the
		// count view.
		View v = super.getView(position, convertView, parent);

		TextView count = (TextView) v.findViewById(R.id.count);
		Map<String, Object> item = (Map<String, Object>) this.getItem(position);
		count.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		count.getPaint().setFakeBoldText(true);
		count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Titles map to QueryType 0, 1 and 2 in the order of the branches, and a title
				// matching none of the resources makes the click do nothing. Each row's data map
				// needs a title entry.
				String str = item.get("title").toString();
				if(str.equals(res.getString(R.string.TheNetNumberOfVehicles))){
					Intent intent = new Intent();
					intent.putExtra("QueryType","0");
					intent.putExtra("QueryTime",getQueryTime());
					intent.setClass(mContext,VehicleListActivity.class);
					mContext.startActivity(intent);
				}else if(str.equals(res.getString(R.string.OperatingVehicleNumber))){
					Intent intent = new Intent();
					intent.putExtra("QueryType","1");
					intent.putExtra("QueryTime",getQueryTime());
					intent.setClass(mContext,VehicleListActivity.class);
					mContext.startActivity(intent);
				}else if(str.equals(res.getString(R.string.WhenTheVehicleNumber))){
					Intent intent = new Intent();
					intent.putExtra("QueryType","2");
					intent.putExtra("QueryTime",getQueryTime());
					intent.setClass(mContext,VehicleListActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		return v;
	}

}
