/*
 * Builds one list row per record map, inflating a new maintentip_2_view_item view on every getView
 * call, so rows keep no state between calls. The status text, car number, reason, person and time
 * come straight from fixed map keys. The curType value, set through setCurType and read each time
 * a row is built, chooses which label and which date key fill the span field. A change of type
 * therefore shows only on rows built after the call.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.db.DBUtility;

import java.util.List;
import java.util.Map;

/**
 *
 * 功能：历史信息列表
 *
 */

public class MaintenHistoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Map<String, Object>> mList;
    private Context mContext;
    private Resources res;
    private DBUtility dbUtility;
    private MaintenHistoryAdapter self;
    /**
     * Only values 1 to 4 are handled in getView; any other value leaves the label and span text as
     * the layout defines them.
     */
    private  int curType =1;

    public MaintenHistoryAdapter( Context context, List<Map<String, Object>> mList) {
        this.mContext = context;
        mLayoutInflater =LayoutInflater.from(mContext);
        this.mList =mList;
        this.res =mContext.getResources();
        dbUtility =new DBUtility(mContext);
        self =this;
    }
    /**
     * Takes effect when getView next runs; rows already on screen keep their old label until they
     * are rebuilt.
     */
    public void setCurType(int type){
        curType =type;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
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
        // The position doubles as the id, so an id follows the slot and not the record when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Each map must hold non-null values under DealFlag, CarNO, DealReason, DealPeople and
        // DealTime, plus the date key that curType selects; otherwise the toString calls below
        // throw NullPointerException.
        final Map<String, Object> appl = (Map<String, Object>) this.getItem(position);
        View vi= mLayoutInflater.inflate(
                R.layout.maintentip_2_view_item, null);

        TextView qualificationSpan, labeltxt,status;
        qualificationSpan =(TextView)vi.findViewById(R.id.txt_QualificationSpan);
        labeltxt=(TextView)vi.findViewById(R.id.txt_labeltxt);
        status=(TextView)vi.findViewById(R.id.txt_Status);
        // For example, a DealFlag of "1" shows the ischeck string; a value outside "0" to "2"
        // leaves the status view with its layout text.
        switch (appl.get("DealFlag").toString()) {
            case "0":
                status.setText(res.getString(R.string.nocheck));
                break;
            case "1":
                status.setText(res.getString(R.string.ischeck));
                break;
            case "2":
                status.setText(res.getString(R.string.notcheck));
                break;
        }

        ((TextView)vi.findViewById(R.id.txt_carno)).setText(appl.get("CarNO").toString());
        ((TextView)vi.findViewById(R.id.txt_Suggest)).setText(appl.get("DealReason").toString());
        ((TextView)vi.findViewById(R.id.txt_OptName)).setText(appl.get("DealPeople").toString());
        ((TextView)vi.findViewById(R.id.txt_CheckTime)).setText(appl.get("DealTime").toString());
        switch (curType){
            case 1:
                labeltxt.setText(res.getString(R.string.congyezigeyouxiaoqi));
                qualificationSpan.setText(appl.get("QualificationSpan").toString());
                break;
            case 2:
                labeltxt.setText(res.getString(R.string.nianjianyouxiaoqi));
                qualificationSpan.setText(appl.get("NextCheckTime").toString());
                break;
            case 3:
                labeltxt.setText(res.getString(R.string.baoxianyouxiaoqi));
                qualificationSpan.setText(appl.get("NextInsureTime").toString());
                break;
            // Type 4 has no date field: the label is hidden with GONE, so it takes no space, and
            // the span is cleared.
            case 4:
                labeltxt.setText(res.getString(R.string.baoyang));
                labeltxt.setVisibility(View.GONE);
                qualificationSpan.setText("");
                break;
        }
        return vi;
    }
}
