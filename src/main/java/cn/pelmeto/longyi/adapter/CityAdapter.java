/*
 * Lists CityInfo entries in a caller-chosen row layout, writing each city name into a
 * caller-chosen text view id.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.model.CityInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private Context  mContext;
	private List<CityInfo> mList;
	private int mResource;
	private int mText;
	/**
	 * resource is the row layout id, and text is the id of the TextView inside it that receives
	 * the name.
	 */
	public CityAdapter(Context context,int resource, int text, List<CityInfo> list) {
		super();
		mContext = context;
		mList = list;
		mResource = resource;
		mText = text;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row from mResource; if the layout lacks the text id, the row is
	 * returned without a name.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			//使用布局填充器
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			if (convertView != null) {
				//获取布局中的文本控件
				TextView tv= (TextView) convertView.findViewById(mText);
				if(tv!=null){
					tv.setText(mList.get(position).getCity_name());
				}
			}
		return convertView;
	}

}
