/*
 * Lists the charging status of vehicles in a RecyclerView. Each row shows a car number, a second
 * number labelled 车号, a state text and icon, the state of charge, voltage, current and update
 * time, all read from a ChargeMonitorBean at that position. The caller supplies the list and the
 * context. setList swaps the list reference without notifying the RecyclerView, so the caller has
 * to trigger a refresh afterwards.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.v2.bean.ChargeMonitorBean;

import java.text.DecimalFormat;
import java.util.List;

public class VehicleChargeMonitorAdapter extends RecyclerView.Adapter<VehicleChargeMonitorAdapter.ViewHolder> {
    List<ChargeMonitorBean> mList;
    Context mContext;
    /**
     * Prints exactly two decimals with no grouping and an optional integer part: 3.5 becomes
     * "3.50" and 0.25 becomes ".25".
     */
    DecimalFormat df = new DecimalFormat("#####.00");


    /**
     * The list is kept by reference and not copied; a null list makes getItemCount throw.
     */
    public VehicleChargeMonitorAdapter(List<ChargeMonitorBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_charge_monitor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChargeMonitorBean chargeMonitorBean = mList.get(position);
        // trim() drops surrounding spaces from the car number; a null car number throws here.
        holder.tv_title.setText(chargeMonitorBean.getCarNo().trim());
        holder.tv_subtitle.setText("车号："+chargeMonitorBean.getManNo());
        holder.tv_state.setText(chargeMonitorBean.getStateStr());
        // A state of exactly 1 gives the charging colour and the first icon; any other value gets
        // secondTextColor and the second icon.
        holder.tv_state.setTextColor(mContext.getResources().getColor(chargeMonitorBean.getState()==1?R.color.charging:R.color.secondTextColor));
        holder.iv_state.setImageResource(chargeMonitorBean.getState()==1?R.mipmap.icon_card_csjs3:R.mipmap.icon_card_csjs4);
        // An online value of 1 colours the car number mainColor, and anything else
        // secondTextColor.
        holder.tv_title.setTextColor(mContext.getResources().getColor(chargeMonitorBean.getOnline()==1?R.color.mainColor:R.color.secondTextColor));
        // The icon shows only when state and online are both 1. A vehicle with state 1 and online
        // 0 hides it, even though its image was set above.
        holder.iv_state.setVisibility(chargeMonitorBean.getState()==1&&chargeMonitorBean.getOnline()==1?View.VISIBLE:View.GONE);
        // soc is printed as is with a percent sign, so 80 shows as "80%".
        holder.tv_soc.setText(String.valueOf(chargeMonitorBean.getSoc())+"%");
        holder.tv_voltage.setText(df.format(chargeMonitorBean.getVoltage()));
        holder.tv_current.setText(df.format(chargeMonitorBean.getCurrent()));
        // The update time is shown through String.valueOf with no date formatting.
        holder.tv_time.setText(String.valueOf(chargeMonitorBean.getUpdateTime()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<ChargeMonitorBean> mList) {
        this.mList = mList;
    }

    /**
     * The fields are package-private so that the binding class in this package can assign them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;

        @BindView(R.id.tv_state)
        TextView tv_state;

        @BindView(R.id.iv_state)
        ImageView iv_state;

        @BindView(R.id.tv_soc)
        TextView tv_soc;

        @BindView(R.id.tv_voltage)
        TextView tv_voltage;

        @BindView(R.id.tv_current)
        TextView tv_current;

        @BindView(R.id.tv_time)
        TextView tv_time;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
