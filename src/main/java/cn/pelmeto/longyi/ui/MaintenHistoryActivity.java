/*
 * Shows the handling records of one vehicle over a date range, filtered by one of four record
 * types that the user picks by tapping four count labels. initWidget wires the views, sets the
 * range to the last 30 days ending today, reads CarNo and CompanyID from the intent extras and
 * loads the first page. loadData clears the list shared with the adapter, queries
 * DBUtility.AffairsDealList with the type and range, and fills that list from the JSON reply.
 * Touching a date label opens a date picker that rewrites the label. onClick changes the type and
 * reloads.
 */
package cn.pelmeto.longyi.ui;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.MaintenHistoryAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.widget.TitleBar;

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

//维修详单列表
public class MaintenHistoryActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    DBUtility dbUtility;
    TitleBar lay_title_bar;
    ListView listView1;
    TextView txt_RD1Count;
    TextView txt_RD2Count;
    TextView txt_RD3Count;
    TextView txt_RD4Count;
    private TextView txt_begindate, txt_enddate;
    ProgressBar loginprogressBar1;
    /**
     * The same list instance is handed to the adapter, so loadData fills it in place and calls
     * notifyDataSetChanged instead of replacing it.
     */
    List<Map<String, Object>> data;//数据
    MaintenHistoryAdapter adapter;
    /**
     * Sent as a string to AffairsDealList and passed to adapter.setCurType; it also decides which
     * extra column each row copies.
     */
    int curType = 1;//类型 1 年审 2 年检 3 年保 4 保养
    SimpleDateFormat formatter;
    /**
     * Reused by both date pickers; it is reset from the label text each time a picker opens.
     */
    private Calendar c = null;
    String CarNo = "";
    String CompanyID = "";

    @Override
    protected void initWidget() {

        lay_title_bar=(TitleBar)findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(R.string.qualification);
        txt_RD1Count = (TextView) findViewById(R.id.txt_RD1Count);
        txt_RD2Count = (TextView) findViewById(R.id.txt_RD2Count);
        txt_RD3Count = (TextView) findViewById(R.id.txt_RD3Count);
        txt_RD4Count = (TextView) findViewById(R.id.txt_RD4Count);
        txt_begindate = (TextView) findViewById(R.id.txt_begindate_static);
        txt_enddate = (TextView) findViewById(R.id.txt_enddate_static);
        // Both labels use yyyy-MM-dd; onTouch parses them back with the same pattern.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String str = formatter.format(date);
        txt_enddate.setText(str);
        // Date.setDate is lenient, so going back 30 days from day 10 gives day -20, which rolls
        // into the previous month.
        date.setDate(date.getDate() - 30);
        str = formatter.format(date);
        txt_begindate.setText(str);
        txt_begindate.setOnTouchListener(this);
        txt_enddate.setOnTouchListener(this);
        txt_RD1Count.setOnClickListener(this);
        txt_RD2Count.setOnClickListener(this);
        txt_RD3Count.setOnClickListener(this);
        txt_RD4Count.setOnClickListener(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        loginprogressBar1 = (ProgressBar) findViewById(R.id.loginprogressBar1);
        dbUtility = new DBUtility(this);
        data = new ArrayList<>();
        adapter = new MaintenHistoryAdapter(mContext, data);
        listView1.setAdapter(adapter);

        // Both extras are read once here; getExtras must be non-null, and the two values are
        // reused by every later load.
        CarNo = this.getIntent().getExtras().getString("CarNo");
        CompanyID = this.getIntent().getExtras().getString("CompanyID");
        loadData();
    }

    /**
     * Clears the shared list and refreshes the adapter before the query, so the old rows disappear
     * even if the query fails.
     */
    private void loadData() {
        loginprogressBar1.setVisibility(View.VISIBLE);
        data.clear();
        adapter.notifyDataSetChanged();
        try {

            // The begin date gets 00:00:00 and the end date 23:59:59, so both end days are fully
            // inside the range.
            String beginDate = txt_begindate.getText().toString()+" 00:00:00";
            String endDate = txt_enddate.getText().toString()+" 23:59:59";
            // The type goes out as a string, for example "3", and CompanyID is passed as the last
            // argument after the listener.
            dbUtility.AffairsDealList(CarNo,String.valueOf(curType), beginDate, endDate, new OnLoadSuccessListener<String>() {
                @Override
                public void onError() {
                    loginprogressBar1.setVisibility(View.GONE);
                    Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public void onSuccess(List<String> strings) {

                    // An empty result list is treated like onError: the bar is hidden and a
                    // no-data toast is shown.
                    if (strings.size() > 0) {
                        String str = strings.get(0);
                        if (str != null && !TextUtils.isEmpty(str)) {
                            try {
                                JSONObject json = new JSONObject(str);
                                JSONArray arrayObj = json.getJSONArray("data");
                                // Only data[0] is used; its rowCount decides between the no-data
                                // toast and filling the rows.
                                JSONObject data_1 = (JSONObject) arrayObj.get(0);
                                Integer rowCount = data_1.getInt("rowCount");
                                if (rowCount == 0) {
                                    Toast toast = Toast.makeText(mContext,
                                            res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    loginprogressBar1.setVisibility(View.GONE);
                                } else {
                                    JSONArray table = data_1.getJSONArray("table");
                                    // Each reply row becomes a map whose keys match the JSON
                                    // names, including the spelling CarNO.
                                    for (int i = 0; i < rowCount; i++) {
                                        JSONObject tag = (JSONObject) table.get(i);
                                        Map<String, Object> item = new HashMap<>();
                                        item.put("CarNO", tag.get("CarNO"));
                                        // Types 1 to 3 each copy one extra column; type 4 falls to
                                        // the default branch and copies only the common fields.
                                        switch (curType) {
                                            case 1:
                                                item.put("QualificationSpan", tag.get("QualificationSpan"));
                                                break;
                                            case 2:
                                                item.put("NextCheckTime", tag.get("NextCheckTime"));
                                                break;
                                            case 3:
                                                item.put("NextInsureTime", tag.get("NextInsureTime"));
                                                break;
                                            default:
                                        }
                                        // These deal fields are copied for every type.
                                        item.put("DealFlag", tag.get("DealFlag"));
                                        item.put("DealReason", tag.get("DealReason"));
                                        item.put("DealPeople", tag.get("DealPeople"));
                                        item.put("DealTime", tag.get("DealTime"));
                                        data.add(item);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                loginprogressBar1.setVisibility(View.GONE);
                             } catch (JSONException e) {
                                loginprogressBar1.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    } else {
                        loginprogressBar1.setVisibility(View.GONE);
                        Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            },CompanyID);

        } catch (Exception e) {
            // Reached only if the query call itself throws; the bar is hidden and the list stays
            // cleared.
            loginprogressBar1.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_RD1Count://年审
                lay_title_bar.setTitle(R.string.qualification1);
                curType = 1;
                break;
            case R.id.txt_RD2Count://年检
                lay_title_bar.setTitle(R.string.inspection);
                curType = 2;
                break;
            case R.id.txt_RD3Count://年保
                lay_title_bar.setTitle(R.string.insurance1);
                curType = 3;
                break;
            case R.id.txt_RD4Count://保养
                lay_title_bar.setTitle(R.string.maintenance1);
                curType = 4;
                break;
        }
        adapter.setCurType(curType);
        loadData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a picker, so one touch opens one dialog instead of one per move
        // or up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Date date = null;
            switch (v.getId()) {
                case R.id.txt_begindate_static:
                    try {
                        // A label that cannot be parsed leaves date null, and the next lines fall
                        // back to today.
                        date = DateUtil.parse(txt_begindate.getText().toString(), "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date == null)
                        date = new Date();
                    c = Calendar.getInstance();
                    if (date != null)
                        c.setTime(date);
                    // The begin label uses the shared DateSetListener bound to that label, while
                    // the end label uses the inline listener below.
                    new DatePickerDialog(MaintenHistoryActivity.this, new DateSetListener(txt_begindate), c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.txt_enddate_static:
                    try {
                        date = DateUtil.parse(txt_enddate.getText().toString(), "yyyy-MM-dd");
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    if (date == null)
                        date = new Date();
                    c = Calendar.getInstance();
                    if (date != null)
                        c.setTime(date);
                    new DatePickerDialog(MaintenHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            int month = monthOfYear + 1;// monthOfYear 取值0-11
                            if (txt_enddate != null) {
                                // Month and day are zero-padded to two digits: month 3 and day 7
                                // become 03 and 07.
                                String newText = (new StringBuilder()).append(year).append("-")
                                        .append(month > 9 ? month : "0" + month).append("-").append(dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth).toString();
                                txt_enddate.setText(newText);
                            }
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

                    break;
            }
        }
        // Returning false leaves the touch event unconsumed, so the view's own handling still
        // runs.
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_maintenhistory;
    }
}
