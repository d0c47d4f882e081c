/*
 * Shows a month-by-month list of vehicle fuel and mileage rows fetched from a web service, with
 * the month picked through a dialog or previous/next buttons. Each change to the month label's
 * text passes through one TextWatcher. That watcher rejects the current and later months by
 * restoring the starting month, and otherwise calls getOilData. getOilData sends the month's first
 * and last day, an operator id and a vehicle id to the service's GetJson method, and
 * hadleServiceResult refills the shared data list behind the adapter. The root view is built once
 * and reused; isActiveFragment, true between onResume and onPause, decides whether no-data toasts
 * appear.
 */
package cn.pelmeto.longyi.fragment;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.OilListAdapter;
import cn.pelmeto.longyi.base.MonthPickerDialog;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;

import java.io.UnsupportedEncodingException;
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

public class OilManagerFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "OPT_ID";
    private static final String ARG_PARAM3 = "IsNewEngine";
    TextView dateShow;
    private Calendar c = null;
    List<Map<String, Object>> data;
    OilListAdapter adapter;
    ListView listView1;
    ProgressBar progressBar;
    View rootView;
    DBManager db;
    Resources res;
    String time;
    public Boolean isActive = false;
    String vid = "";
    String OPT_ID = "";
    String IsNewEngine = "";
    /**
     * True only between onResume and onPause; hadleServiceResult checks it so the no-data toast
     * shows only while the fragment is in the foreground.
     */
    boolean isActiveFragment = false;

    /**
     * Values go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment. OPT_ID must parse as an integer when vid is non-empty, because getOilData passes
     * it to Integer.valueOf.
     */
    public static OilManagerFragment newInstance(String vid, String OPT_ID, String IsNewEngine) {
        OilManagerFragment fragment = new OilManagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, OPT_ID);
        args.putString(ARG_PARAM3, IsNewEngine);
        fragment.setArguments(args);
        return fragment;
    }

    public OilManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three fields stay empty. An empty vid makes getOilData use the
        // logged-in OPT_ID, and an IsNewEngine that is not "0" selects the four-column layout.
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            OPT_ID = getArguments().getString(ARG_PARAM2);
            IsNewEngine = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Built only on the first call; later calls return the same view with its listeners
            // and list contents intact.
            rootView = inflater.inflate(R.layout.fragment_oil_manager, null, false);
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

            db = DBManager.Instance(getActivity());
            dateShow = (TextView) rootView.findViewById(R.id.dateShow);

            res = getActivity().getResources();

            progressBar = (ProgressBar) rootView.findViewById(R.id.loginprogressBar1);
            Date now = new Date();
            // From the 1st, so that on the 29th-31st the month before a shorter one does not roll over.
            now.setDate(1);
            now.setMonth(now.getMonth() - 1);
            Calendar calendar = Calendar.getInstance();
            // The label starts on the previous month, the same month `now` holds for the first
            // fetch below.
            calendar.add(calendar.MONTH, -1);
            if (dateShow != null) {
                dateShow.setText(formatter.format(calendar.getTime()));
                dateShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh calendar on each click makes the picker open relative to today.
                        // It is handed MONTH - 1, so the picker starts on the previous month.
                        c = Calendar.getInstance();
                        // 实例化MonthPickerDialog对象
                        MonthPickerDialog datePickerDialog = new MonthPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                //设置TextView显示最终选择的时间
                                int mm = monthOfYear + 1;
                                if (dateShow != null) {
                                    // mm runs 1..12 and gets a leading zero below 10, e.g.
                                    // monthOfYear 2 gives "-03". This keeps the yyyy-MM form the
                                    // TextWatcher parses, and this setText fires that watcher.
                                    dateShow.setText(year + "-" + (mm > 9 ? mm : "0" + mm));
                                }
                            }
                        },
                                c.get(Calendar.YEAR), // 传入年份
                                c.get(Calendar.MONTH) - 1, // 传入月份
                                c.get(Calendar.DAY_OF_MONTH) // 传入天数
                        );
                        datePickerDialog.show();
                    }
                });
                // Holds the starting month; the watcher writes it back when a month that is too
                // late is chosen.
                time = dateShow.getText().toString();
                dateShow.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Date date = null;
                        try {
                            date = formatter.parse(String.valueOf(s));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date today = new Date(System.currentTimeMillis());//获取当前的系统时间。

                        // True for any later year, or for the same year when the month is the
                        // current one or later. E.g. with today at month index 4, index 4 and
                        // above are rejected and index 3 passes, so only past months are loaded.
                        Boolean day = date.getYear() > today.getYear() || date.getYear() == today.getYear() && date.getMonth() > (today.getMonth() - 1);
                        if (day) {
                            new MyDialog().Alert(res.getString(R.string.login_tips), res.getString(R.string.time_over), getActivity(), true);
                            // Restoring re-enters this watcher with `time`, so the restored month
                            // goes through the same check and fetch.
                            dateShow.setText(time);
                        } else {
                            //更新数据
                            getOilData(s.toString());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            ImageButton btnLft = (ImageButton) rootView.findViewById(R.id.btn_left);
            btnLft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends a day so the yyyy-MM label can be read as a full date. The month one
                    // earlier is written back to the label, and the TextWatcher then checks and
                    // fetches it.
                    final String date = dateShow.getText().toString() + "-01";
                    Date d = null;
                    try {
                        d = Utility.string2Date(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        calendar.add(calendar.MONTH, -1);

                        dateShow.setText(formatter.format(calendar.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageButton btnRit = (ImageButton) rootView.findViewById(R.id.btn_right);
            btnRit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the left button, but one month forward. Stepping into the current
                    // month is rejected by the watcher, and the label snaps back to the start
                    // month.
                    final String date = dateShow.getText().toString() + "-01";
                    Date d = null;
                    try {
                        d = Utility.string2Date(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        calendar.add(calendar.MONTH, 1);

                        dateShow.setText(formatter.format(calendar.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            listView1 = (ListView) rootView.findViewById(R.id.listView1);
            // The returned list is still empty here and becomes the `data` field.
            // hadleServiceResult later fills this same list object, which is how the adapter built
            // below receives the rows.
            data = getOilData(formatter.format(now));

            // "0" selects the six-column row layout. Any other value uses four columns without
            // "oilhundred" and "oil", though every row map still carries all six keys.
            if (IsNewEngine.equals("0")) {
                adapter = new OilListAdapter(getActivity(), data,
                        R.layout.oil_item_view, new String[]{"carno", "date",
                        "oilhundred", "totalmileage", "oil", "avgspeed"},
                        new int[]{R.id.txt_carno, R.id.txt_date,
                                R.id.txt_oilhundred, R.id.txt_totalmileage,
                                R.id.txt_oil, R.id.txt_avgspeed});
            } else {
                adapter = new OilListAdapter(getActivity(), data,
                        R.layout.oil_new_item_view, new String[]{"carno", "date",
                        "totalmileage", "avgspeed"},
                        new int[]{R.id.txt_carno, R.id.txt_date,
                                R.id.txt_totalmileage,
                                R.id.txt_avgspeed});
            }
            listView1.setAdapter(adapter);
        }
        // Detach the cached view from its previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    protected int getYear() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActiveFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActiveFragment = false;
    }

    /**
     * Starts the request for a yyyy-MM month and returns a new empty list at once. Rows arrive
     * later through hadleServiceResult into the `data` field, not into this return value. The
     * progress bar is shown here and hidden by the result handler.
     */
    private List<Map<String, Object>> getOilData(final String date) {
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        progressBar.setVisibility(View.VISIBLE);
        String webServiceUrl = "https://api.vendor.example/ZSLYDbWs.asmx";
        HashMap<String, String> params = new HashMap<String, String>();
        final String start = date + "-01";
        try {
            Date d = Utility.string2Date(start);
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // The first day plus one month minus one day gives the month's last day, e.g. a
            // February value ends on the 28th or 29th.
            calendar.add(calendar.MONTH, 1);
            calendar.add(calendar.DATE, -1);
            // Parameters are the operator id, the constant 1, the quoted first and last day, and
            // the quoted vehicle id. With no vid, the operator id comes from the stored login info
            // and the vehicle id is sent empty.
            String paras = (!vid.isEmpty()) ? String.format("%d,%d,'%s','%s','%s'", Integer.valueOf(OPT_ID), 1, start, formatter.format(calendar.getTime()), vid)
                    : String.format("%d,%d,'%s','%s','%s'", Integer.parseInt(db.GetLoginInfo().getOPT_ID()), 1, start, formatter.format(calendar.getTime()), "");
            String projectNum = "5";
            params.put("projectnum", projectNum);
            params.put("paras", paras);
            WebServiceUtils_Java.callWebService(webServiceUrl, "GetJson", params,
                    new WebServiceUtils_Java.WebServiceCallBack() {
                        public void callBack(String result) {
                            hadleServiceResult(result, date);
                        }
                    });

        } catch (Exception e) {
            // An exception while building the request is only printed, and the service is then not
            // called.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects {"data":[{"rowCount":n,"table":[...]}]}; each table entry read becomes a map under
     * the six adapter keys. The list is cleared first. An empty reply, a zero rowCount or a JSON
     * error leaves it empty, shows the no-data toast if the fragment is resumed, and hides the
     * progress bar.
     */
    private void hadleServiceResult(String result, final String date) {
        data.clear();

        if (TextUtils.isEmpty(result) || result == null) {
            if (isActiveFragment) {
                Toast toast = Toast.makeText(getActivity(),
                        res.getString(R.string.NoDataResult),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            progressBar.setVisibility(View.GONE);
        } else {
            try {
                //json解析
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject json1 = (JSONObject) jsonArray.get(0);
                Integer rowCount = json1.getInt("rowCount");
                JSONArray table = json1.getJSONArray("table");
                if (rowCount == 0) {
                    if (isActiveFragment) {
                        Toast toast = Toast.makeText(getActivity(),
                                res.getString(R.string.NoDataResult),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The loop is bounded by rowCount, not table.length(). A rowCount larger than
                    // the table makes table.get throw JSONException, which lands in the catch
                    // below, and the rows already added stay in the list.
                    for (int i = 0; i < rowCount; i++) {
                        JSONObject json2 = (JSONObject) table.get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("carno", json2.getString("CarNO"));
                        map.put("date", json2.getString("TheMonth"));
                        map.put("oilhundred", json2.getString("OilConsume"));
                        map.put("totalmileage", json2.getString("RunMileage"));
                        map.put("oil", json2.getString("PerOilConsume"));
                        map.put("avgspeed", json2.getString("AvgSpeed"));
                        data.add(map);
                    }
                }
                progressBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                if (isActiveFragment) {
                    Toast toast = Toast.makeText(getActivity(),
                            res.getString(R.string.NoDataResult),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        // Runs on every path, so the list redraws with the new rows or shows as empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据双字节截取字符串
     *
     * @param str
     * @param len
     * @return
     * @throws UnsupportedEncodingException
     */
    public String subStr(String str, int len)
            throws UnsupportedEncodingException {
        // A null input yields an empty string instead of an exception.
        if (null == str) {
            return "";
        }
        // Keeps the result within len bytes in GBK, where common Chinese characters take two bytes
        // and ASCII takes one. It first takes up to len characters, then drops one at a time until
        // the result fits. E.g. five Chinese characters with len 5 measure 10, 8, 6, then 4 bytes,
        // so two characters are returned.
        String result = str.substring(0, str.length() < len ? str.length() : len);
        int j = result.getBytes("GBK").length;
        int k = len;
        while (j > len) {
            k--;
            result = str.substring(0, k > str.length() ? str.length() : k);
            j = result.getBytes("GBK").length;
        }

        return result;
    }

    /**
     * 截取设定长度字符串
     *
     * @param str
     * @param len
     * @return
     */
    private String cutStr(String str, int len) {
        // Counts characters only, unlike subStr, which counts GBK bytes.
        if (str.length() > len) {
            String temp;
            temp = str.substring(0, len);
            return temp;
        } else {
            return str;
        }
    }
}
