/*
 * Shows a list of daily dashboard figures for one date, starting with yesterday, and reloads it
 * whenever the date text changes. Setup posts a message to the handler, which calls getData;
 * getData reads the local cache and, on a miss, asks the web service, whose reply is parsed,
 * cached and shown by hadleServiceResult. The arrow buttons and the date picker change the date
 * text, and the text watcher checks the new date before loading it. The shared data list backs the
 * adapter, so every refresh edits it in place and then notifies the adapter.
 */
package cn.pelmeto.longyi.fragment;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.DashBoardAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.DashBoardInfo;
import cn.pelmeto.longyi.model.OperatorInfo;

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

public class DashBoardBaseFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher {
    /**
     * Holds the yyyy-MM-dd pattern and is used both to write the date text and to parse it back.
     */
    SimpleDateFormat formatter;
    ListView listView1;
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    List<Map<String, Object>> data;
    DashBoardAdapter adapter;
    ProgressBar progressBar;
    /**
     * dialog ID
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * 当前时间
     */
    private Calendar c = null;
    TextView dateShow;
    ImageButton btn_left, btn_right;
    /**
     * Date text saved at the last click, used to restore the field when a new date is rejected.
     */
    String time;
    /**
     * Message 1 loads the figures for whatever date the field shows; the worker thread in
     * initWidget sends it so the first load runs here rather than during setup.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    getData(dateShow.getText().toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取当前控件对象
     */
    protected void initWidget(View view) {
        db = DBManager.Instance(getActivity());
        res = getActivity().getResources();
        formatter = new SimpleDateFormat("yyyy-MM-dd");

        dateShow = (TextView) view.findViewById(R.id.dateShow);
        progressBar = (ProgressBar) view.findViewById(R.id.loginprogressBar1);

        Date date = new Date();
        // Steps back 86400 seconds, so the field starts at yesterday's date.
        long msoptime = (date.getTime() / 1000) - 60 * 60 * 24;
        date.setTime(msoptime * 1000);

        if (null != dateShow) {
            dateShow.setText(formatter.format(date));
            dateShow.setOnClickListener(this);
            // Added after the initial setText, so setting the starting date does not itself
            // trigger a load.
            dateShow.addTextChangedListener(this);//日期发生变化时放置的监听事件
        }
        listView1 = (ListView) view.findViewById(R.id.listView1);
        data = new ArrayList<Map<String, Object>>();
        adapter = new DashBoardAdapter(getActivity(), data,
                R.layout.dashboard_item_view, new String[]{"title", "count", "unit"},
                new int[]{R.id.title, R.id.count, R.id.unit});
        listView1.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);
        btn_left = (ImageButton) view.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_right = (ImageButton) view.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fills the list from the cached record for this date; on a miss the list is first built from
     * null and the progress bar stays visible until the service callback replaces the rows and
     * hides it.
     */
    public void getData(CharSequence date) {
        progressBar.setVisibility(View.VISIBLE);
        DashBoardInfo info = db.GetDashBoardInfo(date.toString());
        OperatorInfo loginInfo = db.GetLoginInfo();
        if (info == null) {
            HashMap<String, String> hashmap = new HashMap<String, String>();
            // Builds the service argument from the operator ID, the quoted date and the quoted
            // values 1 and 0; an operator ID of 42 gives 42 followed by ',' and the date in
            // quotes.
            String para = String.format("%d,'%s','%d','%d'",
                    Integer.parseInt(loginInfo.getOPT_ID()), date.toString(), 1, 0);
            hashmap.put("projectnum", "3");
            hashmap.put("paras", para);

            WebServiceUtils_Java.callWebService("https://api.dashboard.example/ZSLYDbWs.asmx", "GetJson",
                    hashmap, new WebServiceUtils_Java.WebServiceCallBack() {

                        @Override
                        public void callBack(String result) {
                            // Runs when the service answers, with the same date as the request.
                            hadleServiceResult(result, date);
                        }
                    });
        }

        data.clear();
        List<Map<String, Object>> sub = this.showData(info);
        for (Map<String, Object> item : sub) {
            data.add(item);
        }

        adapter.notifyDataSetChanged();
        // 将查询日期传递给adapter显示
        this.adapter.setQueryTime(date.toString());
        if (info != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads data[0].table[0] from the reply, stores it under the query date so later calls for
     * that date come from the cache, then rebuilds the list.
     */
    private void hadleServiceResult(String result, CharSequence date) {
        JSONObject json_dashboard = null;
        DashBoardInfo dashboard = null;
        try {
            // 如果返回的结果不正确，则提示用户
            if (TextUtils.isEmpty(result) || result == null) {
                Toast mToast = Toast.makeText(getActivity(),
                        res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            } else {
                JSONObject json_result = new JSONObject(result);
                JSONArray jsonarray_data = json_result.getJSONArray("data");
                JSONObject json_data = (JSONObject) jsonarray_data.get(0);
                JSONArray jsonarray_table = json_data.getJSONArray("table");
                json_dashboard = (JSONObject) jsonarray_table.get(0);
                dashboard = new DashBoardInfo();
                dashboard.formatterFromJson(json_dashboard);
                dashboard.setQueryDate(date.toString());
                db.SaveDashBoardInfo(dashboard);
            }
        } catch (JSONException e) {
            // 解析失败时仍按现有结果刷新列表
        }

        List<Map<String, Object>> sub = this.showData(dashboard);
        data.clear();
        for (Map<String, Object> item : sub) {
            data.add(item);
        }
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    protected  int getLayoutId(){
        return R.layout.dashboard_activity_base;
    }

    /**
     * Returns an empty list here; being public and not final, it can be overridden to turn a
     * record into rows keyed title, count and unit, the keys the adapter maps to its views.
     */
    public List<Map<String, Object>> showData(DashBoardInfo info) {
        List<Map<String, Object>> sub_list = new ArrayList<Map<String, Object>>();

        return sub_list;
    }

    /**
     * 修改查询时间
     */
    private void ChangeCurDate(int type) {
        String source = this.dateShow.getText().toString();
        try {
            Date todo = Utility.string2Date(source);
            Calendar c = Calendar.getInstance();
            c.setTime(todo);
            c.add(Calendar.DAY_OF_MONTH, type);
            this.dateShow.setText(formatter.format(c.getTime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Accepts only dates before today: the parsed date is midnight, compared with this time
        // yesterday. Run at 10:00, yesterday's midnight comes earlier and loads, while today's
        // midnight is later and is rejected.
        Date last_date = null;
        try {
            last_date = formatter.parse(String.valueOf(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowDate = new Date(System.currentTimeMillis());
        nowDate.setDate(nowDate.getDate() - 1);//当前时间作为基准
        long result = last_date.getTime() - nowDate.getTime();
        if (result >= 0) {
            MyDialog dialog = new MyDialog();
            dialog.Alert(res.getString(R.string.login_tips), res.getString(R.string.time_over), getActivity(), true);//同步对话框显示
            // Restoring the saved text fires this method again with the old date, which passes the
            // check and reloads it.
            dateShow.setText(time);//复原查询时间
            return;
        }
        getData(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Saved before any change so a rejected date can be put back.
        time = dateShow.getText().toString();
        switch (v.getId()) {
            case R.id.dateShow:
                c = DateUtil.getCalendar(dateShow.getText().toString());
                new DatePickerDialog(getActivity(), new DateSetListener(dateShow),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_left:
                ChangeCurDate(-1);
                break;
            case R.id.btn_right:
                ChangeCurDate(1);
                break;
        }
    }

}
