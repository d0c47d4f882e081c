/*
 * Shows a fault-record search screen. The user sets filters for fault rank, handled or unhandled
 * state, company name, car number and a begin/end time window. Results come one page at a time
 * from a web service into a RecyclerView that supports pull-to-refresh and load-more. Control
 * flows onCreateView → onRefreshing/onClick/onLoadMore → loadData → requestServerData, and the
 * asynchronous reply goes to handleFaultData. handleFaultData reads a total count, sets up paging
 * and appends the rows to the adapter. Filter choices are first kept as pending values and only
 * become the applied request values when the query button is pressed. The one exception is the
 * handled-state radio, which applies and reloads at once.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FaultQueryListAdapter;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.FaultQueryInfo;
import cn.pelmeto.longyi.timePicker.CustomDatePicker;
import cn.pelmeto.longyi.timePicker.DateFormatUtils;
import cn.pelmeto.longyi.utils.ProgressDialog;
import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;
import cn.pelmeto.longyi.widget.RecyclerRefreshLayout;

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

/**
 * Button and date-label taps arrive through onClick and row taps through onItemClick(int, long).
 * Pull-to-refresh and load-more arrive through the RecyclerRefreshLayout callbacks.
 */
public class FaultQueryFragment extends Fragment implements RecyclerRefreshLayout.SuperRefreshLayoutListener, AdapterView.OnItemClickListener, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    //适配器，用来绑定数据
    FaultQueryListAdapter mAdapter;
    //数据集
    List<Map<String, Object>> data;

    //上下文
    Context mContext;
    /**
     * Created by dilog() in onCreateView. It is shown for first-page requests and cancelled as
     * soon as any response arrives.
     */
    ProgressDialog dialog;
    /**
     * Read once from AppContext, with 0 as the default. It is the first value in every request.
     */
    int OperatorID;
    private CustomDatePicker mBeginTime, mEndTime;
    RecyclerView mRecyclerView;
    DBManager db;
    //显示到UI的控件
    RadioButton hasnot_deal, has_deal, fault_all, fault_three, fault_two, fault_one;
    RadioGroup troubleshooting, deal_type1;
    Button btn_query1;
    EditText car_nums, customer_name;
    TextView txt_begindate1, txt_enddate1;
    ImageButton most_button, most_button1;
    RecyclerRefreshLayout mRefreshLayout;
    LinearLayout linearlayout2, hasdealtotal;
    //总共条目数和页数
    int totalCnt = 0, totalPage = 0;
    //请求页数和每页数量
    int pageNo = 1, pageSize = 10;
    private Calendar c = null;
    /**
     * BeginTime and Endtime are the applied time bounds: minute-precision text plus ":" plus the
     * raw second. The second is not zero-padded, so second 7 gives ":7" rather than ":07".
     * CompanyName and QueryData change only when the query button is pressed.
     */
    String BeginTime = "", Endtime = "", CompanyName = "", QueryData = "";
    /**
     * FailureRank is the applied rank filter and defaults to "3". DealType is set per tapped row.
     * OpeName holds whatever the last parsed row carried.
     */
    String DealType = "", FailureRank = "3", OpeName;
    //状态  未处理为2（默认） 已处理为1
    int IsDeal = 2;
    /**
     * The pending rank and handled-state values are written by the radio listeners. The query
     * button copies them into FailureRank and IsDeal.
     */
    String FailureRankvalue = "3";
    int IsDealValue = 2;
    SimpleDateFormat formatter;
    /**
     * Captured once in onCreateView and reused for every begin and end string built afterwards.
     */
    int second;
    String FailureRecID = "";
    Toast toast;

    Resources res;
    /**
     * Drives whether linearlayout2 is visible. The query button and both expand buttons each flip
     * it.
     */
    boolean check = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView, because the dialog, adapter, pickers and toasts there are
        // all built from it.
        mContext = getActivity();
        res = mContext.getResources();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fault_query, null);
        db = DBManager.Instance(getActivity());
        OperatorID = AppContext.get("OperatorID", 0);
        // The dialog must exist before onRefreshing at the end of onCreateView, because that
        // request calls showDialog on it.
        dilog();
        customer_name = (EditText) view1.findViewById(R.id.customer_name);
        car_nums = (EditText) view1.findViewById(R.id.car_nums);
        troubleshooting = (RadioGroup) view1.findViewById(R.id.troubleshooting);
        fault_all = (RadioButton) view1.findViewById(R.id.fault_all);
        fault_three = (RadioButton) view1.findViewById(R.id.fault_three);
        fault_two = (RadioButton) view1.findViewById(R.id.fault_two);
        fault_one = (RadioButton) view1.findViewById(R.id.fault_one);
        // Only records the pending rank ("0" means all ranks). No request goes out until the query
        // button is pressed.
        troubleshooting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //检索条件中故障等级

                if (fault_all.getId() == checkedId) {
                    FailureRankvalue = "0";

                } else if (fault_three.getId() == checkedId) {
                    FailureRankvalue = "3";

                } else if (fault_two.getId() == checkedId) {
                    FailureRankvalue = "2";

                } else if (fault_one.getId() == checkedId) {
                    FailureRankvalue = "1";

                }

            }

        });

        deal_type1 = (RadioGroup) view1.findViewById(R.id.deal_type1);
        hasnot_deal = (RadioButton) view1.findViewById(R.id.hasnot_deal);
        has_deal = (RadioButton) view1.findViewById(R.id.has_deal);
        // Unlike the rank group, this applies at once: it sets both the pending and applied state
        // and reloads page one. The other filters keep their last applied values.
        deal_type1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //检索条件中是否处理

                if (hasnot_deal.getId() == checkedId) {
                    IsDealValue = 2;
                    IsDeal = IsDealValue;
                    loadData(0);

                } else if (has_deal.getId() == checkedId) {
                    IsDealValue = 1;
                    IsDeal = IsDealValue;
                    loadData(0);

                }
            }
        });


        most_button = (ImageButton) view1.findViewById(R.id.most_button);
        most_button.setOnClickListener(this);
        most_button1 = (ImageButton) view1.findViewById(R.id.most_button1);
        most_button1.setOnClickListener(this);
        linearlayout2 = (LinearLayout) view1.findViewById(R.id.linearlayout2);
        hasdealtotal = (LinearLayout) view1.findViewById(R.id.hasdealtotal);
        //初始化开始结束时间
        Date current_time = new Date();
        // Gives minute precision; the second is appended separately as text.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Only the seconds field is read, and that value is the same in any whole-hour time zone.
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        second = t.second;
        Endtime = formatter.format(current_time) + ":" + String.valueOf(second);
        txt_begindate1 = (TextView) view1.findViewById(R.id.txt_begindate1);
        txt_enddate1 = (TextView) view1.findViewById(R.id.txt_enddate1);
        txt_enddate1.setText(formatter.format(current_time));
        // The Date API used here is lenient, so going back one day from day 1 rolls into the last
        // day of the previous month.
        current_time.setDate(current_time.getDate() - 1);
        // The default window is therefore the 24 hours ending now, with both ends sharing the same
        // second.
        BeginTime = formatter.format(current_time) + ":" + String.valueOf(second);
        txt_begindate1.setText(formatter.format(current_time));
        txt_begindate1.setOnClickListener(this);
        // The pickers are built after the date labels are found, because their callbacks write
        // into those labels.
        initTimerPicker();

        txt_enddate1.setOnClickListener(this);
        initTimerPicker1();


        //查询按钮
        btn_query1 = (Button) view1.findViewById(R.id.btn_query1);
        btn_query1.setOnClickListener(this);
        //初始化数据集
        data = new ArrayList<>();
        //初始化RecyclerRefreshLayout
        mRefreshLayout = (RecyclerRefreshLayout) view1.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view1.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FaultQueryListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        //刷新
        mRefreshLayout.setColorSchemeResources(R.color.refresh_1);
        // Sends the first request. The adapter and refresh listener must already be set by this
        // point.
        onRefreshing();
        return view1;
    }


    private void initTimerPicker() {
        // The picker's upper bound is the moment it is built. Its lower bound is the fixed literal
        // passed below.
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);

        mBeginTime = new CustomDatePicker(mContext,
                new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        // Only updates the label. BeginTime itself changes when the query button
                        // is pressed.
                        txt_begindate1.setText(DateFormatUtils.long2Str(timestamp, true));
                    }


                }, "2017-10-17 18:00", endTime);


        mBeginTime.setCancelable(true);
        // 显示时和分
        mBeginTime.setCanShowPreciseTime(true);
        // 允许循环滚动
        mBeginTime.setScrollLoop(true);
        // 允许滚动动画
        mBeginTime.setCanShowAnim(true);

    }

    private void initTimerPicker1() {
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);

        mEndTime = new CustomDatePicker(mContext,
                new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {

                        txt_enddate1.setText(DateFormatUtils.long2Str(timestamp, true));

                    }
                }, "2017-10-17 18:00", endTime);


        mEndTime.setCancelable(true);
        // 显示时和分
        mEndTime.setCanShowPreciseTime(true);
        // 允许循环滚动
        mEndTime.setScrollLoop(true);
        // 允许滚动动画
        mEndTime.setCanShowAnim(true);


    }

    //加载数据
    private void loadData(int status) {
        // Status codes: 0 means a new query (filter change or query button), 1 means
        // pull-to-refresh and 2 means load-more. Codes 0 and 1 restart at page 1 and re-enable
        // load-more. Code 2 keeps the pageNo that onLoadMore already incremented.
        if (status == 0 || status == 1) {
            // 新的查询从第一页开始
            pageNo = 1;
            mRefreshLayout.setCanLoadMore(true);
            requestServerData(true, status);

        } else {
            requestServerData(false, status);

        }
    }

    //设置数据适配器
    void requestServerData(Boolean Load_Flag, final int status) {
        // The blocking dialog only covers first-page loads; load-more cancels it instead.
        if (status == 0 || status == 1) {
            dialog.showDialog();

        } else {
            dialog.cancelDialog();

        }

        // First-page loads empty the list so the reply fills a blank adapter. Load-more appends to
        // the rows already there.
        if (Load_Flag) {
            mAdapter.clear();

        }
        //更新数据集
        mAdapter.notifyDataSetChanged();

        HashMap<String, String> properties = new HashMap<String, String>();

        // The service reads nine positional values: operator, handled state, begin, end, company,
        // car text, page number, page size and rank. For example, operator 5, state 2 and page 1
        // start the string as '5','2',... Reordering the values changes their meaning.
        String paras = String.format("'%s','%s','%s','%s','%s','%s','%s','%s','%s'", OperatorID, IsDeal, escapeQuotes(BeginTime), escapeQuotes(Endtime), escapeQuotes(CompanyName), escapeQuotes(QueryData), String.valueOf(pageNo), String.valueOf(pageSize), escapeQuotes(FailureRank));
        System.out.println(paras);
        properties.put("projectnum", "36");
        properties.put("paras", paras);
        // The call is asynchronous. The reply goes to handleFaultData together with the status
        // that started the request.
        WebServiceUtils_Java.callWebService("https://api.service.example/DbWs.asmx", "GetJson", properties, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                handleFaultData(status, result);
            }
        });
    }

    //单引号按字符串字面量规则转义
    private static String escapeQuotes(String value) {
        // Doubles single quotes so a value cannot close its quoted slot early: O'Brien becomes
        // O''Brien. A null input stays null, and String.format prints it as "null".
        return value == null ? null : value.replace("'", "''");
    }

    //解析并保存数据
    void handleFaultData(int status, String str) {
        Log.i("FA", str);
        // The dialog is cancelled before the validity checks, so an empty reply does not leave it
        // on screen.
        dialog.cancelDialog();
        // Empty replies return here, leaving the counts, paging and adapter as they were.
        if (str == null || TextUtils.isEmpty(str) || str.equals("anyType{}")) {
            return;
        }
        try {
            // The reply is expected to hold a "ds" array whose first element carries TotalCount,
            // plus a "ds1" array of rows.
            JSONObject jo = new JSONObject(str);
            JSONArray jao = jo.getJSONArray("ds");
            int totalCount = jao.getJSONObject(0).getInt("TotalCount");
            // A zero total shows the no-data toast and sets the current state's count label to 0.
            // It then returns before any paging state is touched.
            if (totalCount == 0) {
                showNodata();
                if (IsDeal == 2) {
                    hasnot_deal.setText("未处理（0）");
                } else if (IsDeal == 1) {
                    has_deal.setText("已处理（0）");
                }

                return;
            } else {
                //totalCnt是总条目数
                totalCnt = totalCount;
                if (IsDeal == 2) {
                    hasnot_deal.setText("未处理（" + totalCnt + "）");
                } else if (IsDeal == 1) {
                    has_deal.setText("已处理（" + totalCnt + "）");
                }

                // This is ceiling division. For 25 rows, 25 % 10 = 5, so 25 / 10 + 1 gives 3
                // pages; 20 rows give exactly 2.
                if (totalCnt % pageSize == 0) {
                    //totalPage刚好整除，则表示总页数
                    totalPage = totalCnt / pageSize;
                } else {
                    //totalPage有余数则总页数加1
                    totalPage = totalCnt / pageSize + 1;
                }

            }
            // More pages remain while pageNo is below totalPage. With 3 pages and pageNo 3,
            // load-more is switched off until loadData(0) or loadData(1) turns it back on.
            if (totalPage > 1 && pageNo < totalPage) {
                mAdapter.setState(BaseRecyclerAdapter.STATE_LOAD_MORE, true);
                mRefreshLayout.onComplete();
            } else {
                mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
                mRefreshLayout.setCanLoadMore(false);
                mRefreshLayout.onComplete();
            }


            // getString throws if a row lacks a key. That stops the loop, and the rows added
            // before it stay in the adapter.
            JSONArray ja = jo.getJSONArray("ds1");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject object = ja.getJSONObject(i);
                FaultQueryInfo info = new FaultQueryInfo();
                info.setCarNo(object.getString("CarNo"));
                info.setGpsDateTime(object.getString("GpsDateTime"));
                info.setManufactureID(object.getString("ManufactureID"));
                info.setComName(object.getString("ComName"));
                info.setFailureRecID(object.getString("FailureRecID"));
                info.setFailureDesc(object.getString("FailureDesc"));
                info.setFailureRank(object.getString("FailureRank"));
                info.setFailureReason(object.getString("FailureReason"));
                // An empty value or the literal text "null" is shown as the "未定位" placeholder.
                if (object.getString("Position").equals("") || object.getString("Position").equals("null")) {
                    info.setPosition("未定位");
                } else {
                    info.setPosition(object.getString("Position"));
                }

                info.setDealType(object.getString("DealType"));
                info.setIsDeal(object.getString("IsDeal"));
                // This is overwritten on every row, so it keeps the last row's value from the
                // latest reply. Every row tap sends that same value.
                OpeName = object.getString("OpeName");

                mAdapter.addItem(info);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        //更新数据集
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query1:
                // Commits every pending filter as the applied one, then builds the time window
                // from the two labels.
                IsDeal = IsDealValue;
                CompanyName = customer_name.getText().toString();
                QueryData = car_nums.getText().toString();
                FailureRank = FailureRankvalue;
                String pickedBegin = txt_begindate1.getText().toString();
                String pickedEnd = txt_enddate1.getText().toString();
                // For these fixed-width date texts, string order matches time order. The test
                // passes only when begin is strictly earlier than end; equal or reversed times
                // show the time_over toast instead.
                int i = pickedBegin.compareTo(pickedEnd);
                if (i <= 0 && i != 0) {
                    // The same captured second is appended to both bounds.
                    BeginTime = pickedBegin + ":" + String.valueOf(second);
                    Endtime = pickedEnd + ":" + String.valueOf(second);
                    check = !check;
                    linearlayout2.setVisibility(check ? View.VISIBLE : View.GONE);
                    most_button.setVisibility(View.VISIBLE);
                    most_button1.setVisibility(View.GONE);
                    hasdealtotal.setVisibility(View.VISIBLE);
                    loadData(0);
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    final View view1 = inflater.inflate(R.layout.my_toast, null);
                    Toast alert = new Toast(mContext);
                    alert.setView(view1);
                    TextView TextViewInfo = (TextView) view1.findViewById(R.id.TextViewInfo);
                    TextViewInfo.setText(R.string.time_over);
                    alert.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    alert.show();

                }
                break;
            case R.id.txt_begindate1:
                // Each picker opens at the time currently shown in its label.
                String date = txt_begindate1.getText().toString();
                mBeginTime.show(date);
                break;
            case R.id.txt_enddate1:
                String Enddate = txt_enddate1.getText().toString();
                mEndTime.show(Enddate);
                break;
            // Flips check. The filter panel then follows check, the buttons swap, and the
            // handled-count row is hidden while the panel is open.
            case R.id.most_button:
                check = !check;
                linearlayout2.setVisibility(check ? View.VISIBLE : View.GONE);
                most_button.setVisibility(View.GONE);
                most_button1.setVisibility(View.VISIBLE);
                hasdealtotal.setVisibility(check ? View.GONE : View.VISIBLE);

                break;
            // Flips check as well, but always hides the panel and shows the count row, whatever
            // check now holds.
            case R.id.most_button1:
                check = !check;
                linearlayout2.setVisibility(View.GONE);
                most_button.setVisibility(View.VISIBLE);
                most_button1.setVisibility(View.GONE);
                hasdealtotal.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Builds a "正在加载" toast into the toast field without showing it.
     */
    private void initDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.my_toast, null);
        toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(15000);
        TextView TextViewInfo = (TextView) view.findViewById(R.id.TextViewInfo);
        TextViewInfo.setText("正在加载");
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);

    }

    private void dilog() {
        dialog = new ProgressDialog(mContext);
    }

    //显示无数据时的Toast
    private void showNodata() {
        // Shown when the reply reports a total of zero.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.my_toast, null);
        Toast alert = new Toast(mContext);
        alert.setView(view);
        TextView TextViewInfo = (TextView) view.findViewById(R.id.TextViewInfo);
        alert.setDuration(1000);
        TextViewInfo.setText(res.getString(R.string.NoDataResult));
        alert.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        alert.show();
    }

    //下拉刷新接口
    @Override
    public void onRefreshing() {
        // Resets the list and paging, then loads page one with status 1. onComplete runs at once
        // because the request is asynchronous; handleFaultData calls it again when data arrives.
        mAdapter.clear();
        mRefreshLayout.setCanLoadMore(true);
        pageNo = 1;
        loadData(1);
        mRefreshLayout.onComplete();
    }

    //加载更多接口
    @Override
    public void onLoadMore() {
        // Advances the page before requesting it. Status 2 appends the new rows and leaves the
        // existing ones in place.
        pageNo++;
        //刷新
        loadData(2);
        mRefreshLayout.onComplete();
    }

    //点击条目接口
    @Override
    public void onItemClick(int position, long id) {
        // These values come from the tapped row, not from the current filters.
        FailureRecID = mAdapter.getItem(position).getFailureRecID();
        DealType = mAdapter.getItem(position).getDealType();
        // The row's own rank. The FailureRank filter that later refreshes and load-mores send stays
        // as chosen.
        String FailureRank = mAdapter.getItem(position).getFailureRank();
        // The same four values are added both as direct extras and through the Bundle under the
        // same keys. putExtras merges them, so the activity sees one value per key.
        Intent intent = new Intent();
        intent.putExtra("FailureRecID", FailureRecID);
        intent.putExtra("DealType", DealType);
        intent.putExtra("FailureRank", FailureRank);
        intent.putExtra("OpeName", OpeName);
        intent.setClass(mContext, FaultDetailActivity.class);
        Bundle bd = new Bundle();
        bd.putString("FailureRecID", FailureRecID);
        bd.putString("DealType", DealType);
        bd.putString("FailureRank", FailureRank);
        bd.putString("OpeName", OpeName);
        intent.putExtras(bd);
        startActivity(intent);

    }

    /**
     * Left empty: row taps on the RecyclerView arrive through onItemClick(int, long) above.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

}
