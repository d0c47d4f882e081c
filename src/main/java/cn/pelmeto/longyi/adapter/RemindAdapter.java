/*
 * Shows maintenance reminders, one MaintenanceInfo per row in maintentip_1_view_item, with a
 * process button that isShowBtn can hide. Tapping the button opens MyDialog.process. On success,
 * the first result's Status and Content are saved through DBUtility with arguments picked by
 * curType. The item's check status is then updated in memory and notifyDataSetChanged redraws the
 * list. curType also picks which label and date getView shows, so setCurType should be called
 * before the list is drawn.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;

import java.util.List;
import java.util.Map;

public class RemindAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MaintenanceInfo> mList;
    private Context mContext;
    private DBManager mDB;
    private Resources res;
    private DBUtility dbUtility;
    /**
     * The anonymous listeners below use self because this inside them would refer to the listener,
     * not the adapter.
     */
    private RemindAdapter self;
    /**
     * Read both when a row is drawn and when a dialog succeeds, so a change between tap and
     * callback alters which record type is saved.
     */
    private  int curType =1;
    private boolean isShowBtn =true;
    public RemindAdapter(Context context, List<MaintenanceInfo> list, DBManager mDB, boolean isShowBtn) {
        this.mContext = context;
        mLayoutInflater =LayoutInflater.from(mContext);
        this.mList =list;
        this.mDB =mDB;
        this.res =mContext.getResources();
        dbUtility =new DBUtility(mContext);
        this.isShowBtn =isShowBtn;
        self =this;
    }
    public void setCurType(int type){
        curType =type;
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


        final MaintenanceInfo appl = (MaintenanceInfo)this.getItem(position);
        View vi= mLayoutInflater.inflate(
                R.layout.maintentip_1_view_item, null);

        TextView qualificationSpan, labeltxt,status;

        ((TextView)vi.findViewById(R.id.txt_drivername)).setText(appl.getDriverName());
        qualificationSpan =(TextView)vi.findViewById(R.id.txt_QualificationSpan);
        labeltxt=(TextView)vi.findViewById(R.id.txt_labeltxt);
        Button btn_process =(Button)vi.findViewById(R.id.btn_process);
        if ( isShowBtn ){
            btn_process.setVisibility(View.VISIBLE);
        } else {
            btn_process.setVisibility(View.GONE);
        }

        status =(TextView)vi.findViewById(R.id.txt_Status);
        // getCheckStatus must be non-null; an empty value shows the nocheck string, and any other
        // value is shown as stored.
        String checkStatus =appl.getCheckStatus().isEmpty()?res.getString(R.string.nocheck):appl.getCheckStatus();
        status.setText(checkStatus);
        btn_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MyDialog().process(res.getString(R.string.process), mContext, new OnLoadSuccessListener<Map<String, Object>>() {
                    @Override
                    public void onSuccess(List<Map<String, Object>> list) {
                        // A null or empty result saves nothing and leaves the row unchanged; only
                        // the first map is used if there are several.
                        if ( list !=null&&list.size() >0){
                            Map<String, Object> map = list.get(0);
                            String flag = map.get("Status").toString();
                            String content = map.get("Content").toString();

                            // curType 1 to 3 pass the codes "0", "1" and "2" with the
                            // qualification, next-check or next-insure date, and 4 passes "4" with
                            // an empty date. Any other type saves nothing, though the status below
                            // still changes.
                            switch (curType){
                                case 1:
                                    dbUtility.outofday_info_save_haddler(appl.getV_ID(), flag, content,"0","2",appl.getQualificationSpan());
                                    break;
                                case 2:
                                    dbUtility.outofday_info_save_haddler(appl.getV_ID(), flag, content,"1","2",appl.getNextCheckTime());
                                    break;
                                case 3:
                                    dbUtility.outofday_info_save_haddler(appl.getV_ID(), flag, content,"2","2",appl.getNextInsureTime());
                                    break;
                                case 4:
                                    dbUtility.outofday_info_save_haddler(appl.getV_ID(), flag, content,"4","2","");
                                    break;
                            }
                            // Flag "0" stores waitingcheck, not the nocheck text used for an empty
                            // status; a flag outside "0" to "2" leaves the status as it was.
                            switch (flag) {
                                case "0":
                                    appl.setCheckStatus(res.getString(R.string.waitingcheck));
                                    break;
                                case "1":
                                    appl.setCheckStatus(res.getString(R.string.ischeck));
                                    break;
                                case "2":
                                    appl.setCheckStatus(res.getString(R.string.notcheck));
                                    break;
                            }
                            // The redraw shows the new status because appl is the same object held
                            // in mList.
                            self.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        // Case 1 shares its branch with default, so any type outside 2 to 4 shows the
        // qualification date.
        switch (curType){
            case 1:
            default:
                labeltxt.setText(res.getString(R.string.congyezigeyouxiaoqi));
                qualificationSpan.setText(appl.getQualificationSpan());
                break;
            case 2:
                labeltxt.setText(res.getString(R.string.nianjianyouxiaoqi));
                qualificationSpan.setText(appl.getNextCheckTime());
                break;
            case 3:
                labeltxt.setText(res.getString(R.string.baoxianyouxiaoqi));
                qualificationSpan.setText(appl.getNextInsureTime());
                break;
            case 4:
                labeltxt.setText(res.getString(R.string.baoyang));
                String byTipTimeType = "";
                // getBYTipFlag must be non-null; a flag outside "1" to "3" leaves the span text
                // empty.
                switch (appl.getBYTipFlag()){
                    case "1":
                        byTipTimeType= res.getString(R.string.lichengtixing);//按里程提醒
                        break;
                    case "2":
                        byTipTimeType= res.getString(R.string.zhouqitixing);//按周期提醒
                        break;
                    case "3":
                        byTipTimeType= res.getString(R.string.lichengzhouqitixing);//里程周期提醒
                        break;
                }
                qualificationSpan.setText(byTipTimeType);
                break;
        }
        ((TextView)vi.findViewById(R.id.txt_carno)).setText(appl.getCarNo());

        return vi;
    }
}
