/*
 * Shows a list of ProvinceInfo items as text rows. The caller supplies both the item layout and
 * the id of the TextView that receives each province name. Each getView call inflates a new view
 * and sets only that one text field.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.model.ProvinceInfo;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProvinceInfo> mList;
    private int mResource;
    private int mText;
    public ProvinceAdapter(Context context, int layoutId, int mTextViewResourceId, List<ProvinceInfo> items){
        mContext =context;
        mList =items;
        mResource =layoutId;
        mText =mTextViewResourceId;
    }
    @Override
    public int getCount() {
        // There is no null guard here; the list given to the constructor must be non-null or this
        // throws.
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
        View vi= LayoutInflater.from(mContext)
                .inflate(mResource,null);
        // If the given id is not in the layout, the row is returned as inflated, with no text set.
        if ( vi !=null) {
            TextView v = (TextView)vi.findViewById(mText);
            if ( v !=null){
                v.setText(mList.get(position).getProvince());
            }
        }
        return vi;
    }
}
