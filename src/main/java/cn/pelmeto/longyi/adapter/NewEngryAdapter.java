/*
 * Lists vehicles as rows, each with icons that open the real-time, history, statistics and
 * electric screens, passing the vehicle's id and car number. The three-argument constructor walks
 * the role tree down to the longyi_newEngry node. getView hides the real-time, history and
 * statistics entries whose child keys that node lacks. The two-argument constructor leaves that
 * node null, so every entry stays shown. Rows for offline vehicles are greyed, and tapping their
 * real-time icon shows a dialog instead of opening the screen.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.apps.electric32960.Electric32960Activity;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.newEngry.RealTimeMonitorActivity;
import cn.pelmeto.longyi.newEngry.statistical_analysisActivity;
import cn.pelmeto.longyi.ui.HistoricalDataActivity;

import java.util.List;

public class NewEngryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<VehicleInfo> mList;
    private Context mContext;
    private Resources res;
    /**
     * Public and read at tap time, not at bind time; it is passed to MyDialog.Alert when an
     * offline vehicle's real-time icon is tapped.
     */
    public Boolean isActive =true;
    /**
     * childRole stays null when the two-argument constructor is used, and every role check in
     * getView is then skipped.
     */
    private MenuRole rootRole,childRole;
    public NewEngryAdapter(Context context, List<VehicleInfo> list) {
        super();
        this.mContext = context;
        mLayoutInflater =LayoutInflater.from(mContext);
        this.mList =list;
        this.res =mContext.getResources();
    }

    public NewEngryAdapter(Context context, List<VehicleInfo> list,MenuRole rootRole) {
        super();
        this.mContext = context;
        mLayoutInflater =LayoutInflater.from(mContext);
        this.mList =list;
        this.rootRole = rootRole;
        // rootRole must not be null and must hold longyi_guard (UserRoles puts longyi_newEngry
        // under it); the children of longyi_newEngry decide which entries show. If that key is
        // missing, childRole is null and all entries stay visible.
        this.childRole = this.rootRole.getChildren().get("longyi_guard");
        // The second lookup runs on the result of the first, so childRole ends up as the
        // longyi_newEngry node two levels below rootRole.
        this.childRole = this.childRole.getChildren().get("longyi_newEngry");
        this.res =mContext.getResources();
    }
    @Override
    public int getCount() {
        if (mList ==null)
            return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList ==null)
            return  null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi = mLayoutInflater.inflate(
                R.layout.fragment_newengrymonitor_item_view, null);
        // The holder is built fresh for each row and is not attached to the view; it only groups
        // the lookups for this call.
        ViewHolder holder = new ViewHolder();
        holder.appTitle            =(TextView) vi.findViewById(R.id.app_title);
        holder.appReal             =(ImageView) vi.findViewById(R.id.app_real);
        holder.appHistory          = (ImageView) vi.findViewById(R.id.app_history);
        holder.appStatistic        = (ImageView) vi.findViewById(R.id.app_statistic);
        holder.appElectric        = (ImageView) vi.findViewById(R.id.app_electric);
        holder.picturetype        =(ImageView) vi.findViewById(R.id.picturetype);

        holder.appHistoryWrap          = (LinearLayout) vi.findViewById(R.id.app_history_wrap);
        holder.appRealWrap             =(LinearLayout) vi.findViewById(R.id.app_real_wrap);
        holder.appStatisticWrap        = (LinearLayout) vi.findViewById(R.id.app_statistic_wrap);
        holder.appElectricWrap = (LinearLayout) vi.findViewById(R.id.app_electric_wrap);

        holder.itemtitle = (LinearLayout)vi.findViewById(R.id.item_title);
        holder.appRealTitle  =(TextView) vi.findViewById(R.id.app_real_title);
        // Each missing child key hides its whole wrap with GONE, so the remaining icons close up.
        // The electric wrap has no such check and is always shown.
        if (this.childRole != null) {
            if (!this.childRole.getChildren().containsKey("longyi_newEngry_Real")) {
                holder.appRealWrap.setVisibility(View.GONE);
            }
        }
        if (this.childRole != null) {
            if (!this.childRole.getChildren().containsKey("longyi_newEngry_History")) {
                holder.appHistoryWrap.setVisibility(View.GONE);
            }
        }
        if (this.childRole != null) {
            if (!this.childRole.getChildren().containsKey("longyi_newEngry_Statistic")) {
                holder.appStatisticWrap.setVisibility(View.GONE);
            }
        }

        final VehicleInfo appl = (VehicleInfo)this.getItem(position);
        // An exception at any step, such as a null online flag, stops binding here, and the row is
        // still returned with whatever was set before it.
        try{
            // equals(0) boxes the literal to Integer, so only an Integer zero counts as offline;
            // any other value takes the online branch, which sets the accon picture and the label
            // colour.
            if(appl.getIsOnline().equals(0)){//车辆离线
                holder.appRealTitle.setTextColor(res.getColor(R.color.vehicle_unonline));
                holder.itemtitle.setBackgroundResource(R.drawable.monitor_item_title_bg2);
                holder.appTitle.setBackgroundResource(R.color.vehicle_unonline);
                holder.picturetype.setBackgroundResource(R.drawable.grey);
            }else {
                holder.appRealTitle.setTextColor(res.getColor(R.color.Monitor_label_color));
                holder.picturetype.setBackgroundResource(R.drawable.accon);
            }
            holder.appTitle.setText(appl.getCarNo());
            holder.appReal.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The flag is read again at tap time from the same VehicleInfo object, so it
                    // reflects the object's value when tapped, not when drawn.
                    if(appl.getIsOnline().equals(0)){
                        new MyDialog().Alert(
                                res.getString(R.string.login_tips),
                                res.getString(R.string.reselect), mContext,isActive);
                    }else{
                        // The real-time, history and statistics screens all receive the same two
                        // extras, "vid" and "carNo".
                        Intent it=new Intent(NewEngryAdapter.this.mContext, RealTimeMonitorActivity.class);
                        it.putExtra("vid", appl.getV_ID());
                        it.putExtra("carNo", appl.getCarNo());
                        NewEngryAdapter.this.mContext.startActivity(it);
                    }
                }
            });
            holder.appHistory.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext, HistoricalDataActivity.class);
                    it.putExtra("vid", appl.getV_ID());
                    it.putExtra("carNo", appl.getCarNo());
                    mContext.startActivity(it);
                }
            });
            holder.appStatistic.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(NewEngryAdapter.this.mContext, statistical_analysisActivity.class);
                    it.putExtra("vid", appl.getV_ID());
                    it.putExtra("carNo", appl.getCarNo());
                    NewEngryAdapter.this.mContext.startActivity(it);
                }
            });

            holder.appElectric.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The electric screen is opened through its static show helper with the same
                    // id and car number, not through an intent built here.
                    Electric32960Activity.show(NewEngryAdapter.this.mContext,appl.getV_ID(), appl.getCarNo());
                }
            });

        }catch(Exception e){
        }
        return vi;
    }
    /**
     * The fields mirror the views looked up in getView: three icon and wrap pairs for the
     * role-checked entries, plus the electric pair, the title views and the state picture.
     */
    final class ViewHolder {
        public TextView appTitle;
        public LinearLayout appHistoryWrap;
        public ImageView appHistory;
        public LinearLayout itemtitle;
        public LinearLayout appRealWrap;
        public ImageView appReal;
        public TextView appRealTitle;
        public LinearLayout appStatisticWrap;
        public ImageView appStatistic;
        public LinearLayout appElectricWrap;
        public ImageView appElectric;
        public ImageView picturetype;
    }
}
