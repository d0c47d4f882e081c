/*
 * Lists handling-history records, each row showing time, type and comment text plus an image grid.
 * The grid's picture addresses come from the record's comma-separated upload field. The first
 * segment is skipped, and each remaining segment is prefixed with Utility.serverUrl applied to
 * requestURL.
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
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.model.HistoryInfo;
import cn.pelmeto.longyi.widget.GridViewPicture;

import java.util.ArrayList;
import java.util.List;

public class DealHisAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<HistoryInfo> mList;
    private static String requestURL="http://files.example:7216";
    /**
     * These fields and adapter are overwritten by each getView call, so they hold values of the
     * most recently built row only.
     */
    String dealtype2="";
    String time2="";
    String dealinfo2="";
    String picaddress2="";
    Resources res;
    HistoryItemAdapter adapter ;
    public DealHisAdapter(Context context,List<HistoryInfo> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows.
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

        // Every call inflates a new row and builds its own grid adapter; convertView is not used.
        View view = mLayoutInflater.inflate(R.layout.deal_history_item, null);
        HistoryInfo carManHis = mList.get(position);
        ViewHolder holder = new ViewHolder();

        holder.time = (TextView) view.findViewById(R.id.time);
        holder.dealtype1 = ( TextView) view.findViewById(R.id.dealtype1);
        holder.dealinfo = (TextView) view.findViewById(R.id.dealinfo);
        holder.recyclerView1 = (GridViewPicture) view.findViewById(R.id.recyclerView1);
        // The list is handed to the grid adapter before it is filled, and the notify call below
        // makes the grid show the added addresses.
        List<String> list = new ArrayList<String>();
        adapter = new HistoryItemAdapter(mContext,list);
        holder.recyclerView1.setAdapter(adapter);

        time2 = carManHis.getDealTime();
        dealtype2 =  carManHis.getDealType();
        holder.dealtype1.setText(dealtype2);
        dealinfo2 =  carManHis.getDealComment();
        holder.time.setText(time2);
        holder.dealinfo.setText(dealinfo2);
        picaddress2 = carManHis.getFileUpLoadAddress();

        // 跳过第一个分段，其余拼接为图片地址
        String[] str =picaddress2.split(",");
        for(int i=1;i<str.length;i++){
            String s =str[i];
            list.add(Utility.serverUrl(requestURL) + s);
        }
        adapter .notifyDataSetChanged();
        return view;
    }

    public class ViewHolder {
        public TextView dealtype1,dealinfo,time;
        public GridViewPicture recyclerView1;
    }

}
