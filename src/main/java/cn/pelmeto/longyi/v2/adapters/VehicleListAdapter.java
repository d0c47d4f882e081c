/*
 * Supplies the default row view for VehicleInfo items to BaseGeneralRecyclerAdapter by inflating
 * item_list_vehicle_info with the inherited mContext.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.v2.base.adapter.BaseGeneralRecyclerAdapter;

public class VehicleListAdapter extends BaseGeneralRecyclerAdapter<VehicleInfo> {

    /**
     * callback and loadMore pass unchanged to the base class, which defines their meaning.
     */
    public VehicleListAdapter(BaseGeneralRecyclerAdapter.Callback callback, int loadMore) {
        super(callback, loadMore);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_vehicle_info, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final VehicleInfo item, int position) {
        ViewHolder vh = (ViewHolder) holder;

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
