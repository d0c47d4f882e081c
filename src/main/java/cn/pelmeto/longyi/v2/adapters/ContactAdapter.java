/*
 * Shows contact entries in a RecyclerView, one row per ContactInfo with an operator name, an
 * office phone number and a button that opens the phone dialer with that number. The two overrides
 * give BaseGeneralRecyclerAdapter the holder and the binding for its default rows, and mContext is
 * inherited from that base class.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.v2.base.adapter.BaseGeneralRecyclerAdapter;
import cn.pelmeto.longyi.v2.bean.ContactInfo;

/**
 * <p>
 * func  :   联系人
 */

public class ContactAdapter extends BaseGeneralRecyclerAdapter<ContactInfo> {

    /**
     * callback and loadMore go unchanged to the base class, which defines what they mean.
     */
    public ContactAdapter(Callback callback, int loadMore) {
        super(callback, loadMore);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, parent supplies the layout params but the RecyclerView adds the
        // row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_contact_info, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final ContactInfo item, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.Tel.setText(item.getOfficeTel());
        vh.Title.setText(item.getOpeName());
        // A new listener replaces the old one on every bind, so a recycled row always dials the
        // number of the item it shows now.
        vh.imgbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getOfficeTel()));
                // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * ButterKnife.bind in the constructor fills the three public fields through
     * ContactAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        public TextView Title;

        @BindView(R.id.tel)
        public TextView Tel;

        @BindView(R.id.imgbtn)
        public ImageView imgbtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
