/*
 * Lists vehicles in a RecyclerView, one row per GpsInfo. Each row shows the vehicle number, SOC,
 * VIN, manufacture and terminal numbers, online state and update time, and has two tap areas. One
 * tap area opens RealTimeMonitorActivity and the other opens VehicleSetActivity, both for that
 * row's vehicle. The list is held by reference, and setList replaces it without notifying the
 * RecyclerView, so the caller has to trigger a refresh.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.newEngry.RealTimeMonitorActivity;
import cn.pelmeto.longyi.v2.views.vehicles.VehicleSetActivity;

import java.text.DecimalFormat;
import java.util.List;

public class VehicleSetAdapter extends RecyclerView.Adapter<VehicleSetAdapter.ViewHolder> {
    List<GpsInfo> mList;
    Context mContext;
    DecimalFormat df = new DecimalFormat("#####.00");
    boolean isActive = true;

    /**
     * The context must be able to start activities, because the click handlers call startActivity
     * on it without FLAG_ACTIVITY_NEW_TASK.
     */
    public VehicleSetAdapter(List<GpsInfo> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_newengrymonitor_item_view_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so that the click listeners below can capture the bean.
        final GpsInfo bean = mList.get(position);
        // A null entry returns before anything is set, so a recycled row keeps the text and click
        // handlers of the item it showed before.
        if(bean==null)return;
        holder.tv_CarNo.setText(bean.getVehicleNo());

        // An online value of exactly 1 gives mainColor and any other value secondTextColor; the
        // same test picks the online icon and the 在线/离线 label below.
        holder.tv_CarNo.setTextColor(mContext.getResources().getColor(bean.getOnline()==1?R.color.mainColor:R.color.secondTextColor));
        // For example, soc 65 is shown as "SOC：65%".
        holder.tv_SOC.setText("SOC："+String.valueOf(bean.getSoc())+"%");
        holder.tv_VIN.setText("VIN："+bean.getVINCode());
        holder.tv_Manufacture.setText("生产编号："+bean.getManufactureID());
        holder.tv_DeviceNo.setText("终端编号："+bean.getDeviceNo());
        // 是否在线
        holder.iv_online.setImageResource(bean.getOnline() == 1 ? R.mipmap.icon_card_online : R.mipmap.icon_card_off_line);
        holder.tv_online.setText(bean.getOnline() == 1 ? "在线" : "离线");
        // The GPS time is appended as is, with no formatting here.
        holder.tv_time.setText("更新时间："+bean.getGpsDateTime());

        // Both screens get the same extras: the vehicle id and the number shown in the title.
        holder.lay_realtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces this listener, so a tap always uses the bean from the row's
                // latest bind.
                Intent intent = new Intent(mContext, RealTimeMonitorActivity.class);
                // The keys vid and carNo are what the started activity receives; renaming a key
                // here means it is no longer found under the old name.
                intent.putExtra("vid",bean.getVehicleID());
                intent.putExtra("carNo",bean.getVehicleNo());
                mContext.startActivity(intent);
            }
        });
        holder.lay_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VehicleSetActivity.class);
                intent.putExtra("vid",bean.getVehicleID());
                intent.putExtra("carNo",bean.getVehicleNo());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or from setList makes this throw.
        return mList.size();
    }

    public void setList(List<GpsInfo> mList) {
        this.mList = mList;
    }

    /**
     * Field names match the view ids, and the binding class in this package assigns them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_CarNo)
        TextView tv_CarNo;

        @BindView(R.id.tv_SOC)
        TextView tv_SOC;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_online)
        TextView tv_online;

        @BindView(R.id.tv_VIN)
        TextView tv_VIN;

        @BindView(R.id.tv_Manufacture)
        TextView tv_Manufacture;

        @BindView(R.id.tv_DeviceNo)
        TextView tv_DeviceNo;

        @BindView(R.id.iv_online)
        ImageView iv_online;

        @BindView(R.id.lay_realtime)
        View lay_realtime;

        @BindView(R.id.lay_edit)
        View lay_edit;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
