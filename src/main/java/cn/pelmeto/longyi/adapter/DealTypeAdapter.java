/*
 * Lists deal types and highlights the one equal to the type set through setDealType. That row gets
 * a different background, text color and a visible check mark; the rest get the plain text color
 * and a hidden mark.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.DealTypeInfo;

import java.util.ArrayList;

public class DealTypeAdapter extends BaseAdapter {

	private int mResource;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private ArrayList<DealTypeInfo> mList;
	private String dType = "";
	Resources res;
	/**
	 * Only stores the type; the list shows the change when it next calls getView, for example
	 * after notifyDataSetChanged.
	 */
	public void setDealType( String type){
		dType = type;
	}
	public DealTypeAdapter(Context context,ArrayList<DealTypeInfo> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
		res = mContext.getResources();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated on every call, so rows start from the layout's default background.
		View view = mLayoutInflater.inflate(R.layout.dealtpye_item, null);
		DealTypeInfo typeItem = mList.get(position);
		holder = new ViewHolder();
		holder.deal_layout = (RelativeLayout) view.findViewById(R.id.deal_layout);
		holder.type_style = (TextView) view.findViewById(R.id.type_style);
		holder.type_style.setText(typeItem.getDeal_type());
		holder.checkbutton = (ImageView) view.findViewById(R.id.checkbutton);
		// typeItem and m are the same list entry, so the type compared here is the one shown in
		// the row.
		DealTypeInfo m = (DealTypeInfo) this.getItem(position);
		String type = m.getDeal_type();
		// Comparison is exact and case-sensitive through String.equals.
		if(!dType.equals(type)) {
			holder.type_style.setTextColor(res.getColor(R.color.dealtype1));
			holder.checkbutton.setVisibility(View.GONE);
		}else{
			holder.deal_layout.setBackgroundResource(R.color.dealtype2);
			holder.type_style.setTextColor(res.getColor(R.color.tab_background));
			holder.checkbutton.setVisibility(View.VISIBLE);
		}
		return view;
	}
	public class ViewHolder {
		public TextView type_style;
		public RelativeLayout deal_layout;
		public ImageView checkbutton;
	}

}
