/*
 * Binds ListModel items to single-line rows for the demo list, each row showing the model's title,
 * with the base adapter built in its ONLY_FOOTER mode.
 */
package cn.pelmeto.longyi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;

public class ListAdapter extends BaseRecyclerAdapter<ListModel> {
    public ListAdapter(Context context) {
        super(context, ONLY_FOOTER);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int itemType) {
        // Inflated against the parent without attaching, so the RecyclerView can size and add the
        // row itself.
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ListModel info, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        viewHolder.m_tv_title.setText(info.getTitle());
    }

    /**
     * Caches the title view so binding does not search the layout again.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView m_tv_title;

        public ListViewHolder(View itemView) {
            super(itemView);
            m_tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
