/*
 * Shows a monthly count per alarm type, either for the logged-in operator or for one vehicle, and
 * opens a detail screen for a tapped type. initWidget sets the month text to the previous month
 * and then attaches one text watcher. After that, each change to the text, whether from the month
 * picker, the previous/next buttons or a revert, goes through the watcher. The watcher rejects the
 * current or a later month and otherwise calls getAlarmStatData. That method posts a web-service
 * request whose callback, hadleAlarmStatData, clears and refills the list the adapter was built on
 * and then refreshes it. Whether vid is empty selects both the query owner and which detail screen
 * opens.
 */
package cn.pelmeto.longyi.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.OilListAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.MonthPickerDialog;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.ui.AlarmVDetail;
import cn.pelmeto.longyi.ui.AlarmVStatFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends BaseFragment {

    /**
     * Argument keys; initBundle reads the same keys back, so newInstance and initBundle must stay
     * in step.
     */
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "OPT_ID";
    private static final String ARG_PARAM3 = "CarNo";
    View rootView;
    ListView listView1;
    OilListAdapter adapter;
    /**
     * Rows with keys AlarmType, AlarmCount and AlarmID; the adapter holds this same list, so each
     * response refills it in place rather than replacing it.
     */
    List<Map<String, Object>> data;
    TextView dateShow;
    /**
     * Month text captured before the watcher is attached; the watcher restores it whenever a
     * rejected month is entered, so a rejection returns to the starting month, not to the last
     * accepted one.
     */
    String time;
    ProgressBar progressBar;
    private Calendar c = null;

    /**
     * An empty vid means operator-wide statistics; a non-empty one must parse as an int, since the
     * query and the vehicle detail path convert it with Integer.parseInt and Integer.valueOf.
     */
    String vid = "";
    String OPT_ID = "";
    String CarNo = "";

    /**
     * isActive starts false and is later handed to dialog.Alert when a response reports no data.
     */
    public AlarmFragment() {
        // Required empty public constructor
        isActive = false;
    }

    public static AlarmFragment newInstance(String vid, String OPT_ID, String CarNo) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, OPT_ID);
        args.putString(ARG_PARAM3, CarNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Reads getArguments() rather than the bundle parameter, so only values set through
        // newInstance are seen; without arguments the three fields keep their empty defaults.
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            OPT_ID = getArguments().getString(ARG_PARAM2);
            CarNo = getArguments().getString(ARG_PARAM3);

        }

    }

    @Override
    protected void initWidget(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.loginprogressBar1);
        // yyyy-MM is the one format shared by the text, the buttons and the watcher's parse, so
        // all month text must keep it.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        dateShow = (TextView) root.findViewById(R.id.dateShow);
        Date d1 = new Date();
        // Same month as the default text set below. The first query uses d1 directly, because the
        // text watcher is only attached after that text is set. It starts from the 1st, so that on
        // the 29th-31st the month before a shorter one does not roll over.
        d1.setDate(1);
        d1.setMonth(d1.getMonth() - 1);
        // 默认显示上一个月
        Calendar cl = Calendar.getInstance();
        // Calendar.add carries across the year boundary, so in January this yields December of the
        // year before.
        cl.add(Calendar.MONTH, -1);
        if (dateShow != null) {
            dateShow.setText(formatter.format(cl.getTime()));
            dateShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    c = Calendar.getInstance();


                    // The picker opens one month before today; only the chosen year and month are
                    // used, and the day is ignored.
                    new MonthPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are 0-based; adding 1 and padding gives two
                            // digits, e.g. 2 becomes 3 and is written as 03, matching yyyy-MM.
                            monthOfYear = monthOfYear + 1;
                            if (dateShow != null) {
                                dateShow.setText(new StringBuilder().append(year).append("-").append((monthOfYear > 9) ? monthOfYear : ("0" + monthOfYear)).toString());
                            }
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, c.get(Calendar.DAY_OF_MONTH)

                    ).show();
                }
            });

            time = dateShow.getText().toString();
            dateShow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Date date = null;
                    try {
                        date = formatter.parse(String.valueOf(s));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date currentTime = new Date(System.currentTimeMillis());
                    // True for the current month and any later one, because months are 0-based. In
                    // June (5) the limit is 4, so May passes while June and later are blocked. In
                    // January the limit is -1, so every month of the current year is blocked.
                    boolean breakFlag = (date.getYear() > currentTime.getYear() || (date.getYear() == currentTime.getYear() && date.getMonth() > currentTime.getMonth() - 1)) ? true : false;

                    if (breakFlag) {
                        dialog.Alert(res.getString(R.string.login_tips), res.getString(R.string.time_over), getActivity(), true);
                        // Setting the saved text fires this watcher again; that earlier month
                        // passes the check, so the list is reloaded for it.
                        dateShow.setText(time);
                        return;
                    }

                    // The returned list is discarded; results reach the data field through the
                    // web-service callback.
                    getAlarmStatData(s.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        ImageButton btnLeft = (ImageButton) root.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查询前一月
                String date = dateShow.getText().toString() + "-01";
                try {
                    Date d = Utility.string2Date(date);
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(d);
                    // Stepping from the 1st never skips a month; from January it moves to December
                    // of the year before.
                    cl.add(Calendar.MONTH, -1);

                    dateShow.setText(formatter.format(cl.getTime()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageButton btnRight = (ImageButton) root.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查询下一月
                String date = dateShow.getText().toString() + "-01";
                try {
                    Date d = Utility.string2Date(date);
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(d);
                    // Moving into the current month is caught by the watcher and reverted.
                    cl.add(Calendar.MONTH, 1);

                    dateShow.setText(formatter.format(cl.getTime()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView1 = (ListView) root.findViewById(R.id.listView1);
        // The initial query for the previous month; the empty list it returns becomes the
        // adapter's backing list and is filled later by the callback.
        data = getAlarmStatData(formatter.format(d1));

        // Only AlarmType and AlarmCount are bound to views; AlarmID stays in the row for the click
        // handler.
        adapter = new OilListAdapter(getActivity(), data, R.layout.alarm_stat_view, new String[]{"AlarmType", "AlarmCount"}, new int[]{R.id.TextView03, R.id.txt_carno});

        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> d = data.get(position);
                int AlarmID = (Integer) d.get("AlarmID");
                String AlarmType = (String) d.get("AlarmType");
                String AlarmCount = (String) d.get("AlarmCount");
                // Rows whose count is the text "0" open nothing; AlarmCount holds the response
                // string, so the comparison is on text.
                if (AlarmCount.equals("0")) return;
                Intent intent = new Intent();
                Bundle bl = new Bundle();
                // Operator mode opens AlarmVStatFragment with OPT_ID. Vehicle mode opens
                // AlarmVDetail and also passes the count and VehicleID as ints plus the plate
                // number, so AlarmCount and vid must be numeric on that path.
                if (vid.isEmpty()) {
                    //用户
                    intent.setClass(getActivity(), AlarmVStatFragment.class);
                    bl.putString("time", dateShow.getText().toString());
                    bl.putString("AlarmCount",AlarmCount);
                    bl.putInt("AlarmID", AlarmID);
                    bl.putString("AlarmType", AlarmType);
                    bl.putString("vid", vid);
                    bl.putString("OPT_ID", OPT_ID);
                } else {
                    //车辆
                    intent.setClass(getActivity(), AlarmVDetail.class);
                    bl.putString("time", dateShow.getText().toString());
                    bl.putString("AlarmCount",AlarmCount);
                    bl.putInt("AlarmID", AlarmID);
                    bl.putInt("count", Integer.valueOf(AlarmCount));
                    bl.putString("AlarmType", AlarmType);
                    bl.putInt("VehicleID", Integer.valueOf(vid));
                    bl.putString("CarNO",CarNo);
                    bl.putString("OPT_ID", OPT_ID);
                }
                intent.putExtras(bl);
                startActivity(intent);
            }
        });
    }

    /**
     * 按照月统计报警信息
     */
    private List<Map<String, Object>> getAlarmStatData(String date) {
        List<Map<String, Object>> data = new ArrayList<>();
        // Hidden only in hadleAlarmStatData; if an exception is caught below before the request is
        // made, the bar stays visible.
        progressBar.setVisibility(View.VISIBLE);
        // Keeps the yyyy-MM text before -01 is appended, so the callback receives the month rather
        // than the full date.
        final String time = date;
        try {
            date += "-01";
            Date d = Utility.string2Date(date);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            Calendar cl = Calendar.getInstance();
            cl.setTime(d);
            // The next month's 1st minus one day gives the last day of this month, e.g. 28 or 29
            // for February, so the range covers the whole month.
            cl.add(Calendar.MONTH, 1);
            cl.add(Calendar.DAY_OF_MONTH, -1);

            // Parameters go as one comma-separated string: the owner id (the login OPT_ID with 3,
            // or vid with 2), then the quoted first and last day, then a fixed quoted list.
            String para = vid.isEmpty() ? String.format("%d,%d,'%s','%s','%s'", Integer.parseInt(db.GetLoginInfo().getOPT_ID()), 3, date, formatter.format(cl.getTime()), "0,1,2,5,7") : String.format("%d,%d,'%s','%s','%s'", Integer.parseInt(vid), 2, date, formatter.format(cl.getTime()), "0,1,2,5,7");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("projectnum", "10");
            params.put("paras", para);

            // The result string is handed to hadleAlarmStatData together with the month text.
            WebServiceUtils_Java.callWebService("https://api.fleetdata.example/ZSLYDbWs.asmx", "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
                @Override
                public void callBack(String result) {
                    hadleAlarmStatData(result, time);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * 处理报警统计信息
     */
    private void hadleAlarmStatData(String result, String date) {
        // Hidden first, so it clears on every path, including empty and unparsable responses.
        progressBar.setVisibility(View.GONE);
        // An empty result only shows an alert and returns, so the rows of the previous query stay
        // listed.
        if (TextUtils.isEmpty(result) || result == null) {
            dialog.Alert(res.getString(R.string.login_tips), res.getString(R.string.NoDataResult), mContext, isActive);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // The expected shape is an object whose data array's first element holds a table array
            // of rows with AlarmID, AlarmName and AlarmCount. A missing key throws a
            // JSONException, which is only printed, and notifyDataSetChanged is then skipped.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject d = (JSONObject) jsonArray.get(0);
            JSONArray table = d.getJSONArray("table");
            if (table.length() == 0) {
                // The month has no rows, so the previous month's are not left listed under it.
                data.clear();
                dialog.Alert(res.getString(R.string.login_tips), res.getString(R.string.NoDataResult), mContext, isActive);
            } else {
                data.clear();
                for (int i = 0; i < table.length(); i++) {
                    d = (JSONObject) table.get(i);
                    int AlarmID = d.getInt("AlarmID");
                    String AlarmType = d.getString("AlarmName");
                    String AlarmCount = d.getString("AlarmCount");
                    Map<String, Object> temp = new HashMap<>();
                    // Names are localized here, and the click handler passes this localized text
                    // on as AlarmType.
                    temp.put("AlarmType", getAlarmTypeByLan(AlarmType));
                    temp.put("AlarmCount", AlarmCount);
                    temp.put("AlarmID", AlarmID);
                    data.add(temp);
                }
            }

            // Needed because the adapter's list was changed in place rather than replaced.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the five alarm names the service sends to localized strings in two steps, first name to
     * index, then index to resource; any other name is returned as received.
     */
    private String getAlarmTypeByLan(String alarmType) {
        int flag=-1;
        switch (alarmType) {
            case "紧急报警":
                flag=0;
                break;
            case "超速报警":
                flag=1;
                break;
            case "疲劳驾驶":
                flag=2;
                break;
            case "GNSS 天线未接或被剪断":
                flag=3;
                break;
            case "电瓶欠压":
                flag=4;
                break;
        }
        switch (flag){
            case 0:
                alarmType = res.getString(R.string.alarm_JJBJ);
                break;
            case 1:
                alarmType = res.getString(R.string.alarm_CSBJ);
                break;
            case 2:
                alarmType = res.getString(R.string.alarm_PLJS);
                break;
            case 3:
                alarmType = res.getString(R.string.alarm_GNSS);
                break;

            case 4:
                alarmType = res.getString(R.string.alarm_DPQY);
                break;
        }
        return alarmType;
    }

    private List<Map<String, Object>> getAlarmVStatData(String alarmtype) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> temp = new HashMap<>();

        return data;
    }

    private List<Map<String, Object>> getAlarmVDetailData(String alarmtype, String date) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> temp = new HashMap<>();

        return data;
    }

    private void hadleServiceResult(String result) {
        if (TextUtils.isEmpty(result) || result == null) {
            Toast toast = Toast.makeText(getActivity(), res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject d = (JSONObject) jsonArray.get(0);
            Integer count = d.getInt("rowCount");
            JSONArray table = d.getJSONArray("table");
            data.clear();
            for (int i = 0; i < count; i++) {
                d = (JSONObject) table.get(i);
                String carno = d.getString("CarNO");
                Map<String, Object> temp = new HashMap<>();
                temp.put("carno", carno);
                temp.put("GpsDateTime", d.getString("GpsDateTime"));
                temp.put("Speed", d.getString("Speed"));
                temp.put("Position", d.getString("Position"));
                data.add(temp);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
