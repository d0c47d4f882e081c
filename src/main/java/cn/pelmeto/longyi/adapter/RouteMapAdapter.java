/*
 * Extends SimpleAdapter so that the from/to binding fills each route_list row, then writes the
 * WayPointName into the title view over it. It keeps its own typed reference to the same data list
 * for count, item lookup and the title text. It reports a single view type and unstable ids.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
public class RouteMapAdapter extends SimpleAdapter {

    private int[] colors = {R.color.odd_color, R.color.even_color};
    private int[] text_colors = {R.color.odd_text_color, R.color.even_text_color};
    private List<Map<String, Object>> mList;
    Context current_context;
    public Boolean isActive = true;

    public RouteMapAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        // Unchecked cast through the raw List, so this is the very list handed to the superclass,
        // not a copy.
        mList = (List<Map<String, Object>>) (List) data;
        current_context = context;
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
        // The superclass inflates or reuses the row and binds the from/to columns before the title
        // is written.
        View cView = super.getView(position, convertView, parent);
        int i = position % colors.length;
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) cView.findViewById(R.id.title);
        Map<String, Object> m = mList.get(position);
        // A row without WayPointName throws NullPointerException here.
        String waypointname = m.get("WayPointName").toString();
        holder.title.setText(waypointname);// 名称
        return cView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns false even for a null or empty list, so an AdapterView never treats this adapter as
     * empty, for example to show its empty view.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public class ViewHolder {
        public TextView title;// 名称

    }
}
