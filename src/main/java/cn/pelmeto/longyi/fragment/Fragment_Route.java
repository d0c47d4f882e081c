/*
 * Shows a list of routes matching a search keyword, loaded from a remote web service. Each load
 * reads the logged-in operator ID from the local database and sends it with the escaped keyword to
 * the GetJson method. The callback, handleRoutenameLoadData, then replaces the list rows with the
 * returned table. The first display, search, cancel, pull-to-refresh and load-more all go through
 * loadData. Tapping a row opens RouteDetailedActivity with the operator ID, route name and route
 * ID.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.RouteAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.ui.RouteDetailedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线查询
 */
public class Fragment_Route extends BaseFragment {
    SearchBarView searchbar;

    RefreshableListView listView1;
    ProgressBar progressBar;

    /**
     * Operator ID from the latest loadData; the row click listener passes it on, so it stays empty
     * until a load has run.
     */
    String OPT_ID = "";
    String Route_Name = "";

    int page = 1;
    /**
     * Keyword sent with each load: set by a search event and reset to "" on cancel.
     */
    String keywords = "";
    private int timeRefrush = 1000 * 15;// 15秒
    Timer timer = new Timer();
    String RoleId;

    /**
     * Any message reloads the list in refresh mode. The timer task only posts here, so loadData
     * runs on the handler's thread rather than the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            loadData(1);
        }
    };
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.route;
    }

    List<Map<String, Object>> data;
    RouteAdapter adapter;
    DBManager db;

    @Override
    protected void initWidget(View root) {

        db = DBManager.Instance(this.getActivity());
        progressBar = (ProgressBar) root.findViewById(
                R.id.loginprogressBar1);
        AppContext appContext = (AppContext) getActivity().getApplication();

        appContext.getRootRole();
        searchbar = (SearchBarView) root.findViewById(R.id.searchbar);
        searchbar.setHitText("请输入要查询的线路名称");
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void onPrepareSearch(EditText queryText) {


            }

            @Override
            public boolean onSearchEvent(EditText queryText) {
                // Stores the typed text and reloads with mode 0; returns false.
                keywords = queryText.getText().toString();
                loadData(0);
                return false;
            }

            @Override
            public void onCancel(EditText queryText) {

                // Clearing the keyword makes the next request send an empty search term.
                keywords = "";
                loadData(0);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        data = new ArrayList<Map<String, Object>>();

        adapter = new RouteAdapter(mContext, data);
        listView1 = (RefreshableListView) root.findViewById(R.id.listView1);
        listView1.setAdapter(adapter);
        listView1.setHeaderDividersEnabled(true);
        listView1.setFooterDividersEnabled(true);

        listView1.setMoreViewVisibility(View.GONE);

        // Pull-to-refresh uses mode 1, which resets page to 1; load-more uses mode 0.
        listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        listView1.setonLoadListener(new RefreshableListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(0);
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Click positions are one ahead of data indices, so position 1 reads data.get(0).
                // This relies on exactly one row coming before the data rows.
                Map<String, Object> map = data.get(position - 1);

                String Route_Name = (String) map.get("RouteName");
                String RouteID = (String) map.get("RouteID");

                Intent intent = new Intent();
                intent.setClass(mContext, RouteDetailedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("OPT_ID", OPT_ID);
                bundle.putString("Route_Name", Route_Name);
                bundle.putString("RouteID", RouteID);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Initial load, with the keyword still empty.
        this.loadData(0);

    }

    private void loadData(int mode) {
        if (mode == 1) {
            page = 1;
        }
        // The login info is read again on every call, so OPT_ID follows the current operator.
        OperatorInfo operatorInfo = new OperatorInfo();
        operatorInfo = db.GetLoginInfo();
        OPT_ID = operatorInfo.getOPT_ID();

        // With operator ID 12 and keyword O'Hare, paras becomes '12','O''Hare',0.
        HashMap<String, String> callParas = new HashMap<String, String>();
        // 关键字中的单引号转义，避免破坏参数串
        String paras = String.format("'%s','%s',%s", OPT_ID, keywords.replace("'", "''"), 0);
        callParas.put("projectnum", "33");
        callParas.put("paras", paras);
        String url = "https://api.transit.example/ZSLYDbWs.asmx";
        WebServiceUtils_Java.callWebService(url, "GetJson", callParas,
                new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        handleRoutenameLoadData(result);
                    }
                });

    }

    /**
     * The progress bar is hidden whatever the response. Only a non-empty response other than
     * "anyType{}" changes the list; every branch ends the refresh animation.
     */
    private void handleRoutenameLoadData(String json) {
        progressBar.setVisibility(View.GONE);
        if (json != null && !TextUtils.isEmpty(json)
                && !json.equals("anyType{}")) {
            listView1.onRefreshComplete();

            try {
                JSONObject jsonObject = new JSONObject(json);
                // The expected shape is data[0], holding rowCount and a table array of route rows.
                JSONArray array = jsonObject.getJSONArray("data");

                JSONObject informationjson = (JSONObject) array.get(0);

                String count = informationjson.getInt("rowCount") + "";

                // A zero rowCount shows a toast only while the fragment is active. The table is
                // still applied afterwards, so the list is emptied.
                if (Integer.valueOf(count).intValue() == 0 && isActive) {
                    Toast toast = Toast.makeText(mContext,
                            res.getString(R.string.NoDataResult),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                array = informationjson.getJSONArray("table");
                // Rows are replaced, not appended, on every valid response.
                data.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = (JSONObject) array.get(i);
                    String RouteID = jsonObj.getString("RouteID");

                    String RouteName = jsonObj.getString("RouteName");

                    String UpcomingSite = jsonObj.getString("UpcomingSite");

                    String PassedSite = jsonObj.getString("PassedSite");

                    String CarNos = jsonObj.getString("CarNos");

                    Map<String, Object> map = new HashMap<String, Object>();

                    map.put("RouteID", RouteID);
                    map.put("RouteName", RouteName);
                    map.put("PassedSite", PassedSite);
                    map.put("UpcomingSite", UpcomingSite);
                    map.put("CarNos", CarNos);

                    data.add(map);

                }
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {

                // On malformed JSON the stack trace is printed; data keeps whatever was cleared or
                // added before the failure, and the adapter is not notified.
                e.printStackTrace();
            }

        } else if ("anyType{}".equals(json)) {

            // This branch and the next only stop the refresh animation and leave the list
            // unchanged.
            listView1.onRefreshComplete();

        } else if (!(TextUtils.isEmpty(json)) && json != null) {

            listView1.onRefreshComplete();
        } else {
            // A null or empty response also shows the no-data toast while the fragment is active.
            listView1.onRefreshComplete();

            if (isActive) {
                Toast toast = Toast.makeText(getActivity(),
                        res.getString(R.string.NoDataResult),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
