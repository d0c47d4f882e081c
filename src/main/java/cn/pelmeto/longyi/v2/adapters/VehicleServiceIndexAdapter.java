/*
 * Shows one row per string in the list. All rows share one public click listener, and each row's
 * position is stored as the tag on lay_content so the listener can tell which row was tapped.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;

/**
 * 车辆应用菜单：每项一个名称，点击区域lay_content的tag为其位置
 */
public class VehicleServiceIndexAdapter extends RecyclerView.Adapter<VehicleServiceIndexAdapter.ViewHolder> {
    private List<String> list;
    /**
     * Read at bind time. Rows bound before it is set keep a null listener until they are bound
     * again.
     */
    public View.OnClickListener onClickListener;

    public VehicleServiceIndexAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_service_index, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_menu_name.setText(list.get(position));
        // The tag is the bind-time position as a boxed Integer. It goes stale if the list changes
        // without a rebind.
        holder.lay_content.setTag(position);
        holder.lay_content.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two views looked up once per inflated row, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View lay_content;
        TextView tv_menu_name;

        ViewHolder(View itemView) {
            super(itemView);
            lay_content = itemView.findViewById(R.id.lay_content);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
