/*
 * Draws a route's waypoints as a numbered strip: the first row is marked 起, the last 终, and the
 * rest show their PointNO. A car icon appears when _IOInfo holds a record for the station id, and
 * its picture depends on whether that record's V_ID is a key of _IOInfo1. When _IOInfo2 lists more
 * than one record for the station, a count is shown. The row whose station id equals m_station_id
 * is drawn in lemon yellow. Views are reused through a ViewHolder tag, so each branch sets
 * visibility and colours again. The three data sets must be set before rows are drawn; otherwise
 * the null access is swallowed and the row stays partly filled.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
public class RouteDetailedAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Map<String, Object>> mList;
    /**
     * Keyed by station id, and each record holds the V_ID of a car at that station.
     */
    HashMap<String, Map<String, Object>> _IOInfo;
    /**
     * Only its keys are used, as vehicle ids that select the yellow icon.
     */
    HashMap<String, Map<String, Object>> _IOInfo1;
    /**
     * Flat list of records with a StationID, counted per station to get the number of cars.
     */
    List<Map<String, Object>> _IOInfo2;
    private Context mContext;
    public Boolean isActive = true;
    Resources res;

    public RouteDetailedAdapter(Context c, List<Map<String, Object>> l) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = l;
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
        ViewHolder holder = null;
        // A new view is inflated only when none is recycled, and its holder travels with it as the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.route_list_item,
                    null);
            holder.station = (TextView) convertView.findViewById(R.id.station);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.list_num = (TextView) convertView.findViewById(R.id.list_num);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> m = mList.get(position);
        // Any exception in this block, such as a missing key or an unset data set, is swallowed,
        // so the row keeps whatever was set before the failure.
        try {
            String waypointname = m.get("WayPointName").toString();
            final String stationid = m.get("WayPointID").toString();
            // The count is hidden first and shown again below only when more than one car is at
            // the station.
            holder.number.setVisibility(View.GONE);
            String PointNo = m.get("PointNO").toString();
            // For a one-item list, position 0 is both first and last, and this branch wins, so it
            // shows 起.
            if (position == 0) {
                holder.list_num.setText("起");
                holder.list_num.setBackgroundResource(R.drawable.num_1);
            } else if (position == (mList.size() - 1)) {
                holder.list_num.setText("终");
                holder.list_num.setBackgroundResource(R.drawable.num_2);
            } else {
                holder.list_num.setText(PointNo);
            }
            holder.station.setText(waypointname);// 名称

            if (_IOInfo.containsKey(stationid)) {// 站点有车时，显示车辆

                holder.image.setVisibility(View.VISIBLE);

                final String carid = _IOInfo.get(stationid).get("V_ID")
                        .toString();
                if (_IOInfo1.containsKey(carid)) {

                    holder.image.setBackgroundResource(R.drawable.yellow);
                } else {

                    holder.image.setBackgroundResource(R.drawable.accon);

                }

                // Counts the records for this station, for example three entries with StationID
                // "S5" show "3辆", while a single entry keeps the count hidden.
                int j = 0;
                for (int i = 0; i < _IOInfo2.size(); i++) {
                    String stationid1 = _IOInfo2.get(i).get("StationID")
                            .toString();
                    if (stationid.equals(stationid1)) {
                        j = j + 1;// 站点总的车辆个数

                    }
                }
                if (j > 1) {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.number.setText(j + "辆");
                } else {
                    holder.number.setVisibility(View.GONE);

                }

            } else {

                holder.image.setVisibility(View.GONE);
            }
            // With the default "-1", no row is highlighted unless a station id is literally "-1".
            if (m_station_id.equals(stationid)) {
                holder.station.setTextColor(mContext.getResources().getColor(
                        R.color.lemonyellow));
                holder.list_num.setTextColor(mContext.getResources().getColor(
                        R.color.lemonyellow));
                Log.i("m_station_id", m_station_id+";"+stationid+";"+convertView.isSelected());

            } else {
                holder.station
                        .setTextColor(mContext.getResources().getColor(
                                R.color.light_blue));
                holder.list_num.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            }

        } catch (Exception ex) {
        }

        return convertView;
    }

    /**
     * Only stores the reference, and rows pick it up the next time getView runs.
     */
    public void set_IOInfo(HashMap<String, Map<String, Object>> data) {
        this._IOInfo = data;
    }

    public void set_IOInfo1(HashMap<String, Map<String, Object>> data) {
        this._IOInfo1 = data;
    }

    public void set_IOInfo2(List<Map<String, Object>> data) {
        this._IOInfo2 = data;
    }

    /**
     * Id of the station to highlight, set through setdata.
     */
    private String m_station_id = "-1";

    public void setdata(String s) {
        this.m_station_id = s;
    }

    public class ViewHolder {
        public TextView station;// 名称
        public TextView number;// 数量
        public ImageView image;
        public TextView list_num;// 序号

    }

}
