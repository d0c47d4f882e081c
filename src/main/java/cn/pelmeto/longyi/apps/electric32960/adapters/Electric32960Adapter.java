/*
 * Lists ElectricInfo records, one row per record. The list is kept by reference. Each getView call
 * inflates electric_32960_list_item, binds a new ElectricViewHolder through ButterKnife and copies
 * the seven string values into its text views. Any change the caller makes to the list shows up
 * only after the adapter is told to refresh.
 */
package cn.pelmeto.longyi.apps.electric32960.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.apps.electric32960.model.ElectricInfo;

import java.util.List;

public class  Electric32960Adapter extends BaseAdapter {
    private Context mContext;
    Resources res;
    /**
     * Held as passed, without a copy; may be null, which the count and item lookups treat as an
     * empty list.
     */
    private List<ElectricInfo> mList;
    private LayoutInflater mLayoutInflater;

    public Electric32960Adapter(Context context, List<ElectricInfo> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView is never asked for a row and can safely read
        // mList directly.
        if (mList == null) {
            return 0;

        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        } else {
            // An out-of-range position throws from List.get; it is not turned into null.
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. The null parent means
        // the row root's layout_* attributes are not applied.
        convertView= mLayoutInflater.inflate(R.layout.electric_32960_list_item,null);
        ElectricInfo info = mList.get(position);
        Electric32960Adapter.ElectricViewHolder holder = new Electric32960Adapter.ElectricViewHolder(convertView);
        // A null value is shown as empty text, because TextView treats a null CharSequence as "".
        holder.tv_GpsDateTime.setText(info.getGpsDateTime());
        holder.tv_GpsState.setText(info.getGpsState());
        holder.tv_SOC.setText(info.getSOC());
        holder.tv_Speed.setText(info.getSpeed());
        holder.tv_TotalElectric.setText(info.getTotalElectric());
        holder.tv_TotalVoltage.setText(info.getTotalVoltage());
        holder.tv_TotalMileage.setText(info.getTotalMileage());
        return convertView;
    }


    /**
     * Its fields are package-private so that the binding class can assign them. All seven are
     * filled inside the constructor.
     */
    public class ElectricViewHolder {
        TextView tv_GpsState;
        TextView tv_SOC;
        TextView tv_GpsDateTime;
        TextView tv_TotalMileage;
        TextView tv_Speed;
        TextView tv_TotalVoltage;
        TextView tv_TotalElectric;

        ElectricViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
