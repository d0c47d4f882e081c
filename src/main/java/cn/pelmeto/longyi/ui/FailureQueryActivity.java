/*
 * Shows a paged list of vehicle failure records and opens a map for a tapped record. onCreate
 * copies the query filters from the intent extras, then either renders a JSON response already
 * carried in the intent or requests page 1 from the web service. Pull-to-refresh resets curPage to
 * 1 and load-more raises it; both go through loadData to showListResult, which builds the quoted
 * parameter string and calls the service. The callback hands the response and its Type to
 * VehicleFailureRecResult, which replaces or appends rows in the shared data list, updates the
 * paging totals and signals the matching list completion. curPage, pageSize, totalPage and data
 * are shared by all of these paths.
 */
package cn.pelmeto.longyi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.ActionBarFragmentActivity;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名： FailureQueryActivity.java
 * 描述信息：故障查询
 */
public class FailureQueryActivity extends ActionBarFragmentActivity implements AdapterView.OnItemClickListener {
    private static final int LOAD_DATA_FINISH = 10;// 加载数据完毕标记
    private static final int REFRESH_DATA_FINISH = 11;// 刷新完毕标记

    /**
     * Failure type filter from the intent, sent as the eighth service parameter.
     */
    String failuetype;

    String failure_Code = "";

    ProgressBar progressBar;
    Resources res;
    RefreshableListView list_result;
    SimpleAdapter adapter;
    List<Map<String, Object>> data;

    private Calendar c = null;
    DBManager db;
    Context mContext;
    /**
     * Query filters copied from the intent extras; an empty OPT_ID makes showListResult use the
     * operator stored in the login info instead.
     */
    String begindate, enddate, CarNo, OPT_ID;

    // 总记录数
    int totalCount = 0;
    /**
     * Page count derived from totalCount and pageSize in VehicleFailureRecResult.
     */
    int totalPage = 0;
    int pageSize = 20;
    /**
     * One-based page number sent to the service; refresh sets it to 1 and load-more adds 1 before
     * each request.
     */
    int curPage = 1;

    /**
     * True only between onResume and onPause; passed to every MyDialog.Alert call in this class.
     */
    public Boolean isActive = false;

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_failurequery);
        db = DBManager.Instance(this);
        Intent intent = getIntent();
        // getExtras() must not be null here, so the launching intent has to carry these extras.
        failuetype = intent.getExtras().getString("failuetype");
        begindate = intent.getExtras().getString("begindate");
        enddate = intent.getExtras().getString("enddate");
        CarNo = intent.getExtras().getString("CarNO");
        OPT_ID = intent.getExtras().getString("OPT_ID");

        res = getResources();
        mContext = this;

        initViews();

        // A non-empty result is a response the caller already fetched, so it is parsed without a
        // new request.
        String result = intent.getExtras().getString("result");
        if (!result.isEmpty()) {
            // Type 0 is neither 1 nor 2, so neither onRefreshComplete nor onLoadComplete is
            // signalled for this first render.
            VehicleFailureRecResult(0, result);
        } else {
            // Type 1 makes the response replace data and signal onRefreshComplete.
            showListResult(true, 1);
        }

        setActionBarTitle(res.getString(R.string.tab_newengry_failure));
        setTopMenuButtonVisibility(View.INVISIBLE);

    }

    /**
     * Type 1 refreshes and Type 2 loads more; the request is started from a new thread, which then
     * sleeps 300 ms.
     */
    private void loadData(final int Type) {
        try {
            new Thread() {
                public void run() {
                    if (Type == 1) {
                        showListResult(true, Type);
                    } else {
                        showListResult(false, Type);

                    }

                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }

    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);

        list_result = (RefreshableListView) findViewById(R.id.list_result);
        // 新建List
        data = new ArrayList<Map<String, Object>>();

        // 新建一个适配器
        adapter = new SimpleAdapter(this, data, R.layout.activity_failurequery_item,
                new String[]{"GpsDateTime", "CarNO", "FailureDesc", "CFTypeCode", "Position"}, new int[]{
                R.id.txt_GpsDateTime, R.id.txt_CarNO, R.id.txt_FailureDesc, R.id.txt_CFTypeCode, R.id.txt_Position});

        list_result.setAdapter(adapter);
        list_result.setOnItemClickListener(this);

        // Hidden until a response shows that a later page exists.
        list_result.setMoreViewVisibility(View.GONE);

        // 实现下拉刷新的回调 刷新按钮
        list_result.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
            public void onRefresh() {
                // Back to the first page so the response replaces the current rows.
                curPage = 1;
                // 刷新
                loadData(1);
            }
        });

        // 加载更多的回调
        list_result.setonLoadListener(new RefreshableListView.OnLoadListener() {
            public void onLoad() {

                // Advanced before the request so the service returns the next page, whose rows are
                // appended (Type 2).
                curPage = curPage + 1;
                loadData(2);
            }
        });

        // Stays visible until VehicleFailureRecResult hides it when a response arrives.
        progressBar.setVisibility(View.VISIBLE);

    }

    private void showListResult(Boolean newdata, final int Type) {

        HashMap<String, String> params = new HashMap<>();

        String operatorID = "";

        // Falls back to the operator stored in the local login info when no OPT_ID was passed.
        if (OPT_ID.isEmpty()) {
            operatorID = db.GetLoginInfo().getOPT_ID();
        } else {
            operatorID = OPT_ID;
        }

        String Start = begindate;
        String End = enddate;
        String CarFac = "";
        String Deviceid = CarNo;
        String Vin = "";
        // 是否历史
        String ishistory = "";
        String failureType = failuetype;
        String CreateFlag = "1";
        String curpage = String.valueOf(curPage);
        String pagesize = String.valueOf(this.pageSize);

        // Eleven single-quoted values in a fixed order; quoteValue doubles any embedded quote, so
        // O'Neil is sent as 'O''Neil' and stays inside its quotes.
        String paras = String.format("'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s'", quoteValue(operatorID),
                quoteValue(Start), quoteValue(End), quoteValue(CarFac), quoteValue(Deviceid), quoteValue(Vin),
                quoteValue(ishistory), quoteValue(failureType), quoteValue(CreateFlag), quoteValue(curpage),
                quoteValue(pagesize));
        Log.i("EROR", paras);

        params.put("projectnum", "21");
        params.put("paras", paras);

        // The callback forwards Type so the response is applied as a refresh, a load-more or
        // neither.
        WebServiceUtils_Java.callWebService("https://api.fleet.example/ZSLYDbWs.asmx", "GetJson", params,
                new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                VehicleFailureRecResult(Type, result);
            }

        }, this);

    }

    /**
     * Null becomes an empty string, so every parameter slot is filled.
     */
    private static String quoteValue(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Clears the list before parsing unless the response is a load-more (Type 2), whose rows are
     * appended. An empty result or a total of 0 shows a dialog; the adapter is still notified and
     * the completion signalled.
     */
    public void VehicleFailureRecResult(int Type, String result) {
        if (Type != 2)
            data.clear();
        progressBar.setVisibility(View.GONE);
        try {
            if (result != null && !result.isEmpty()) {
                JSONObject  obj = new JSONObject(result);

                int total = obj.getInt("total");

                // A total of 0 only shows the dialog; parsing still continues and reads the rows
                // array.
                if (total == 0) {
                    new MyDialog().Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.NoDataResult), mContext,isActive);

                }

                totalCount = total;

                // Ceiling division: 45 records at 20 per page gives 45 % 20 = 5, so 45 / 20 + 1 =
                // 3 pages; 40 records give exactly 2.
                totalPage = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;

                // With 3 pages the more view shows on pages 1 and 2 and is hidden on page 3.
                if (totalPage > 1 && curPage < totalPage) {
                    list_result.setMoreViewVisibility(View.VISIBLE);
                } else
                    list_result.setMoreViewVisibility(View.GONE);

                // Each row needs all nine keys; a missing key throws JSONException, which is
                // caught below and keeps only the rows added before it.
                JSONArray rows = obj.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject stu = rows.getJSONObject(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("GpsDateTime", stu.getString("GpsDateTime"));
                    item.put("CarNO", stu.getString("CarNO"));
                    item.put("FailureDesc", stu.getString("FailureDesc"));
                    item.put("CFTypeCode", stu.getString("CFTypeCode"));
                    item.put("Position", stu.getString("Position"));
                    // Not bound by the adapter but kept for onItemClick to pass to the map.
                    item.put("Longitude", stu.getString("Longitude"));
                    item.put("Latitude", stu.getString("Latitude"));
                    item.put("FactLon", stu.getString("FactLon"));
                    item.put("FactLat", stu.getString("FactLat"));

                    data.add(item);

                }

            } else {
                new MyDialog().Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.NoDataResult), mContext,isActive);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called even after a parse failure or an empty response, so a cleared list is redrawn.
        adapter.notifyDataSetChanged();

        if (Type == 1) {
            list_result.onRefreshComplete();
        } else if (Type == 2) {
            list_result.onLoadComplete();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted to index into data.
        Map<String, Object> item = data.get(position - list_result.getHeaderViewsCount());

        String Longitude = item.get("Longitude").toString();
        String Latitude = item.get("Latitude").toString();

        String FactLat = item.get("FactLat").toString();
        String FactLon = item.get("FactLon").toString();

        Intent intent = new Intent();
        // Fact coordinates win when non-empty; otherwise the raw Longitude and Latitude are sent.
        Longitude = !FactLon.isEmpty() ? FactLon : Longitude;
        Latitude = !FactLat.isEmpty() ? FactLat : Latitude;
        intent.putExtra("Longitude", Longitude);
        intent.putExtra("Latitude", Latitude);
        intent.setClass(mContext, MapActivity.class);
        startActivity(intent);

    }

    @Override
    public void onVehicleItemSelected(String vid, String carNo) {

    }

}
