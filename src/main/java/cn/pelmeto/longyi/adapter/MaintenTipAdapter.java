/*
 * Shows pending maintenance items, one MaintenanceInfo per row, in a layout chosen by the type
 * string given to the constructor. The types "1" to "4" map to the maintentip_1 to maintentip_4
 * item layouts, and any other string maps to remind_item_view. Binding then sets each text field
 * only when the chosen layout contains the matching view. This lets one binding path serve all
 * five layouts.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.MaintenanceInfo;

import java.util.List;

/**
 *
 * 功能：待处理
 *
 */
public class MaintenTipAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MaintenanceInfo> mList;
    private Context mContext;
    /**
     * Fixed at construction and read on every getView call; it must be non-null, because a switch
     * on a null String throws NullPointerException.
     */
    private String mType;
    private DBManager mDB;

    public MaintenTipAdapter(Context context, List<MaintenanceInfo> list, DBManager mDB, String type) {
        this.mContext = context;
        mLayoutInflater =LayoutInflater.from(mContext);
        this.mList =list;
        this.mType =type;
        this.mDB =mDB;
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
        View vi=null;

        // A new view is inflated on each call, so every row gets the layout of the current type.
        switch (this.mType){
            case "1":
                vi = mLayoutInflater.inflate(
                        R.layout.maintentip_1_view_item, null);
                break;
            case "2":
                vi = mLayoutInflater.inflate(
                        R.layout.maintentip_2_view_item, null);
                break;
            case "3":
                vi = mLayoutInflater.inflate(
                        R.layout.maintentip_3_view_item, null);
                break;
            case "4":
                vi = mLayoutInflater.inflate(
                        R.layout.maintentip_4_view_item, null);
                break;
            default:
                vi = mLayoutInflater.inflate(
                        R.layout.remind_item_view, null);
                break;

        }

        MaintenanceInfo appl = (MaintenanceInfo)this.getItem(position);

        // Layouts differ in which views they contain. For example, txt_mileage is filled with the
        // last mileage only if the inflated layout defines it, and it is skipped silently
        // otherwise.
        View v= vi.findViewById(R.id.txt_carno);
        if ( v !=null)
            ((TextView)v).setText(appl.getCarNo());

        v=vi.findViewById(R.id.txt_drivername);
        if ( v !=null)
            ((TextView)v).setText(appl.getDriverName());

        v=vi.findViewById(R.id.txt_QualificationSpan);
        if ( v !=null)
            ((TextView)v).setText(appl.getQualificationSpan());

        v=vi.findViewById(R.id.txt_NextCheckTime_Year);
        if ( v !=null)
            ((TextView)v).setText(appl.getNextCheckTime_Year());

        v=vi.findViewById(R.id.txt_mileage);
        if ( v !=null)
            ((TextView)v).setText(appl.getLastMileage());

        return vi;
    }
}
