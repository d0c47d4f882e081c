/*
 * Extends SimpleAdapter so that each row's imgbtn opens the phone dialer with the number shown in
 * that row. The base class binds the map data first, and the number is then read back from the
 * bound tel text.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;
import java.util.Map;

public class TelAdapter extends SimpleAdapter
{
	Context mContext;
	public TelAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.mContext=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view = super.getView(position, convertView, parent);
		TextView tel = (TextView) view.findViewById(R.id.tel);
		// Read only after super.getView has bound this position, so a recycled row yields the
		// current item's number, not the old one.
		final String telstr = (String) tel.getText();
		view.findViewById(R.id.imgbtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telstr));
				// Needed when mContext is not an Activity, since starting an activity from another
				// kind of context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
