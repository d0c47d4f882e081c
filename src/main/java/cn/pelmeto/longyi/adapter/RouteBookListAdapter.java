/*
 * Lists the trips that can be booked at one station, one row per map with car number, reformatted
 * plan time, boarded, booked and total seat counts, and a button showing the seats still free. A
 * tap sends a comma-joined booking string to a web service through
 * WebServiceUtils_Java.callWebService. The callback shows the server's message in a MyDialog and
 * then calls loadData(1) on the owning RoutePointBookActivity to refresh the list. Station name
 * and id live in fields that the click handler reads at tap time, so the setters change the target
 * of later taps on rows already on screen.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.route.RoutePointBookActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义适配器
 */
public class RouteBookListAdapter extends BaseAdapter {

    /**
     * Operator name and id come from the constructor and go unchanged into every booking string.
     */
    String operatorName;

    String operatorID;
    String m_station_name;
    String m_station_id;
    private RoutePointBookActivity context;
    private LayoutInflater mLayoutInflater;
    List<Map<String, Object>> mList;
    Resources res;
    private Context mContext;

    public RouteBookListAdapter(RoutePointBookActivity c, List<Map<String, Object>> l, String s_name,
                                String s_id, String userid, String username) {
        mContext = c;
        context = c;
        mList = l;
        mLayoutInflater = LayoutInflater.from(mContext);
        res = mContext.getResources();
        operatorName = username;
        operatorID = userid;
        m_station_name = s_name;
        m_station_id = s_id;

    }

    /**
     * Takes effect on the next tap, even for rows already shown, because the click listener reads
     * the field rather than a copy.
     */
    public void set_station_name(String s) {
        m_station_name = s;
    }

    public void set_station_id(String s) {
        m_station_id = s;
    }

    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.route_book_item, null);
        ViewHolder holder = new ViewHolder();
        holder.txt_carNo = (TextView) view.findViewById(R.id.txt_carNo);
        holder.txt_planname = (TextView) view.findViewById(R.id.txt_planname);
        holder.txt_GetOnPeoples = (TextView) view.findViewById(R.id.txt_GetOnPeoples);
        holder.txt_BookPeoples = (TextView) view.findViewById(R.id.txt_BookPeoples);
        holder.txt_SeatsNum = (TextView) view.findViewById(R.id.txt_SeatsNum);

        holder.btn_book = (Button) view.findViewById(R.id.btn_book);
        Map<String, Object> m = mList.get(position);
        final String carNo = m.get("CarNo").toString();
        final String PlanTime = m.get("PlanTime").toString();
        // A plan time in year/month/day hour:minute:second form is shown as month-day hour:minute;
        // text that fails to parse is shown unchanged.
        String str = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(
                    "MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss");
            str = sdf1.format(sdf2.parse(PlanTime));
        } catch (ParseException e) {
            str = PlanTime;
        }
        String GetOnPeoples = m.get("GetOnPeoples").toString();

        final String BookPeoples = m.get("BookPeoples").toString();
        final String SeatsNum = m.get("SeatsNum").toString();

        final String RouteID = m.get("RouteID").toString();

        final String TaskID = m.get("TaskID").toString();
        final String v_ID = m.get("v_ID").toString();
        holder.txt_carNo.setText(carNo);
        holder.txt_planname.setText(str);
        holder.txt_GetOnPeoples.setText("已上车" + ":" + GetOnPeoples);
        holder.txt_BookPeoples.setText("已预定" + ":" + BookPeoples);
        holder.txt_SeatsNum.setText("总座位" + ":" + SeatsNum);
        // Seats still free equal SeatsNum minus BookPeoples, for example 45 seats with 12 booked
        // shows "可预订（33）". Both values must be integer text, or NumberFormatException leaves
        // getView.
        int ketingding = Integer.valueOf(SeatsNum).intValue() - Integer.valueOf(BookPeoples).intValue();
        holder.btn_book.setText("可预订（" + ketingding + "）");

        // Route, task, vehicle and plan time are captured from this row's map, while station id
        // and name are read from the fields when the button is pressed.
        holder.btn_book.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaveBook(m_station_id, m_station_name, RouteID, TaskID,
                        v_ID, PlanTime);

            }
        });
        return view;
    }

    /**
     * Builds the paras value as a positional comma list in the order route, station, task,
     * vehicle, operator id, operator name, plan time, station name. With route "R1", station "S2",
     * task "T3", vehicle "V4", operator "U5"/"Li", it becomes
     * "R1,S2,T3,V4,U5,Li,<plan>,<station>". A comma inside any value would shift the fields that
     * follow it.
     */
    private void SaveBook(String stationid, String stationname,
                          String routeid, String taskid, String vid,
                          String plan) {

        HashMap<String, String> parameters = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        sb.append(routeid);
        sb.append(",").append(stationid).append(",").append(taskid).append(",")
                .append(vid).append(",").append(operatorID).append(",")
                .append(operatorName).append(",").append(plan).append(",")
                .append(stationname);// 参数值

        String paras = sb.toString();
        // The fixed projectnum is sent with every booking, together with the joined paras.
        parameters.put("projectnum", "35");
        parameters.put("paras", paras);
        String address = "https://api.transit.example/DbWs.asmx";

        WebServiceUtils_Java.callWebService(address, "GetJson", parameters,
                new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        Log.i("BOOK", result);
                        // A null or empty reply ends here, with no dialog and no reload.
                        if (result == null || TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            // The reply must be a JSON object with a "msg" key. Otherwise a
                            // JSONException is caught below, and neither the dialog nor the reload
                            // happens.
                            JSONObject res = new JSONObject(result);

                            new MyDialog().Alert("提示", res.getString("msg"), mContext, true);
                            // Runs after the dialog is shown, so the refreshed list appears behind
                            // the message.
                            context.loadData(1);

                        } catch (Exception ex) {
                            // Failures are only printed to standard output, and the user sees
                            // nothing.
                            String temp = ex.getMessage();
                            System.out.println(temp);
                        }
                    }
                });

    }

    private final class ViewHolder {
        public TextView txt_carNo;
        public TextView txt_planname;
        public TextView txt_GetOnPeoples;
        public TextView txt_BookPeoples;
        public TextView txt_SeatsNum;


        public Button btn_book;
    }
}
