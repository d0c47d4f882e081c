/*
 * Binds fault records into the rows of a RecyclerView list, building on BaseRecyclerAdapter, which
 * calls onCreateDefaultViewHolder to inflate a row and onBindDefaultViewHolder to fill it. Each
 * bind copies the record's text fields into the holder's views. It shows a handled stamp only for
 * records marked as dealt with, and colours the car number and rank label by the numeric failure
 * rank. ListViewHolder looks up every child view once per inflated row, so binding only sets
 * values.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.FaultQueryInfo;
import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;

public class FaultQueryListAdapter extends BaseRecyclerAdapter<FaultQueryInfo> {
	    /**
	     * Reassigned from mContext on every bind, before any colour or drawable lookup.
	     */
	    Resources res;
	public FaultQueryListAdapter(Context context) {
        super(context, ONLY_FOOTER);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false takes the row's layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fault_query_list, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, FaultQueryInfo info, int i) {
    	ListViewHolder hold = (ListViewHolder) holder;
    	String manufactureID = info.getManufactureID();
        String carNo = info.getCarNo();
        String comName = info.getComName();
        String failureDesc = info.getFailureDesc();
        String failureRank = info.getFailureRank();
        String position = info.getPosition();
        String happenTime = info.getGpsDateTime();
        String failureReason = info.getFailureReason();
        String DealType = info.getDealType();
        String IsDeal = info.getIsDeal();
        res = mContext.getResources();
        // The stamp shows only when DealType is non-empty, is not the literal text "null", and
        // IsDeal is "1". Any other combination hides it, which also clears a stamp left on a
        // recycled row.
        if (DealType != null && !DealType.equals("") && !DealType.equals("null") && IsDeal.equals("1")){
        	hold.m_signet.setVisibility(View.VISIBLE);
        	// DealType "2" and "1" pick different stamp images. Any other value keeps the view
        	// visible with whichever drawable it last held.
        	if (DealType.equals("2")){
        		hold.m_signet.setImageDrawable(res.getDrawable(R.drawable.icon_fault_cl));
        	}if (DealType.equals("1")){
        		hold.m_signet.setImageDrawable(res.getDrawable(R.drawable.icon_fault_wxcl));
        	}
        }else{
        	hold.m_signet.setVisibility(View.GONE);
        }
        // The rank string must parse as an integer. Ranks 1 to 3 set a matching colour, card image
        // and label, while any other number leaves those views as they were.
        int rank = Integer.parseInt(failureRank);
        switch (rank) {
            case 1:
                hold.m_failureRank.setTextColor(res.getColor(R.color.rankcolor_one));
                hold.m_carNo.setTextColor(res.getColor(R.color.rankcolor_one));
                hold.m_rank_image.setImageDrawable(res.getDrawable(R.drawable.icon_card_one));
                hold.m_failureRank.setText("一级故障");
                break;
            case 2:
                hold.m_failureRank.setTextColor(res.getColor(R.color.rankcolor_two));
                hold.m_carNo.setTextColor(res.getColor(R.color.rankcolor_two));
                hold.m_rank_image.setImageDrawable(res.getDrawable(R.drawable.icon_card_two));
                hold.m_failureRank.setText("二级故障");
                break;
            case 3:
                hold.m_failureRank.setTextColor(res.getColor(R.color.rankcolor_three));
                hold.m_carNo.setTextColor(res.getColor(R.color.rankcolor_three));
                hold.m_rank_image.setImageDrawable(res.getDrawable(R.drawable.icon_card_three));
                hold.m_failureRank.setText("三级故障");
                break;
        }
        // These plain text fields are set on every bind, whatever the rank or stamp state.
        hold.m_car_num.setText(manufactureID);
        hold.m_carNo.setText(carNo);
        hold.m_company.setText(comName);
        hold.m_fault_name.setText(failureDesc);
        hold.m_position.setText(position);
        hold.m_happen_time.setText(happenTime);
        hold.m_fault_Reason.setText(failureReason);
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView m_carNo;//车牌
        TextView m_company;//单位
        TextView m_fault_name;//故障名称
        TextView m_failureRank;//故障等级
        TextView m_position;//位置
        TextView m_happen_time;//发生时间
        TextView m_car_num;
        ImageView m_rank_image;//等级的颜色图片
        TextView m_fault_Reason;//故障原因
        ImageView m_signet;//故障处理后的印章

        public ListViewHolder(View itemView) {
            super(itemView);
            m_carNo = (TextView) itemView.findViewById(R.id.carNo);
            m_company = (TextView) itemView.findViewById(R.id.company);
            m_fault_name = (TextView) itemView.findViewById(R.id.fault_name);
            m_failureRank = (TextView) itemView.findViewById(R.id.failureRank);
            m_position = (TextView) itemView.findViewById(R.id.position);
            m_happen_time = (TextView) itemView.findViewById(R.id.happen_time);
            m_car_num = (TextView) itemView.findViewById(R.id.car_num);
            m_rank_image = (ImageView) itemView.findViewById(R.id.rank_image);
            m_fault_Reason = (TextView) itemView.findViewById(R.id.fault_Reason);
            m_signet = (ImageView) itemView.findViewById(R.id.signet);


            //加粗
            m_carNo.getPaint().setFakeBoldText(true);
            m_failureRank.getPaint().setFakeBoldText(true);
        }
    }
}
