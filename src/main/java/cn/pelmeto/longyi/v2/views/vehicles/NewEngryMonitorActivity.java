/*
 * Shows the vehicle list from the local database, refreshes each vehicle's online flag from a web
 * service, and filters the list by the plate text in the search bar. Typing or submitting a search
 * calls loadData, which sends one request. Its callback passes the response and the search text to
 * hadleServiceResult. That method maps vehicle IDs to online states, rebuilds the shared data list
 * in place and tells the adapter to redraw. The adapter holds this same list object, so the list
 * has to be cleared and refilled rather than replaced.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.NewEngryAdapter;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.model.VehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新能源车辆界面
 */
public class NewEngryMonitorActivity extends AppCompatActivity {

    SearchBarView searchbar;
    ListView listView1;
    NewEngryAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; the shown code only clears and refills
     * it, never reassigns it.
     */
    List<VehicleInfo> data = new ArrayList<>();
    DBManager db;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_engry_monitor);
        ActionBar actionBar = getActionBar();
        if(actionBar != null)
            getActionBar().hide();
        if(getSupportActionBar() !=null)
            getSupportActionBar().hide();
        db = DBManager.Instance(this);
        progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
        MenuRole role = ((AppContext)getApplication()).getRootRole();
        searchbar = (SearchBarView) findViewById(R.id.searchbar);
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new request, so several callbacks can be pending, and
                // whichever finishes last decides what the list shows.
                loadData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onPrepareSearch(EditText editText) {

            }

            @Override
            public boolean onSearchEvent(EditText editText) {
                loadData(editText.getText().toString());
                return false;
            }

            @Override
            public void onCancel(EditText editText) {

            }
        });//关键字查询
        listView1 = (ListView) findViewById(R.id.listView1);
        adapter = new NewEngryAdapter(this,data,role);
        listView1.setAdapter(adapter);
        // First load uses an empty search text; the list stays empty until this request's callback
        // fills it.
        loadData("");
    }


    public void loadData(final String carNO){
        OperatorInfo o = db.GetLoginInfo();
        Map<String, String> params = new HashMap<String, String>();
        // The request parameters do not depend on carNO; the search text is applied only later, as
        // a filter on the local database query.
        String paras = "'',"+o.getOPT_ID() + ",1";
        params.put("projectnum", "29");// 接口名称
        params.put("paras", paras);// 参数
        WebServiceUtils_Java.callWebService("https://api.example/ZSLYDbWs.asmx",
                "GetJson", (HashMap<String, String>) params, new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        // carNO is captured by the closure, so the callback filters by the text
                        // that started this particular request.
                        hadleServiceResult(result,carNO);
                    }
                });
    }

    public void hadleServiceResult(String result,String carNo){
        String id;
        Integer status;
        Map<String,Integer> carStatusMap = new HashMap<>();
        // With a null or empty response the status map stays empty, but the list is still rebuilt
        // from the database, just without online updates.
        if(result == null ||TextUtils.isEmpty(result)){

        }else{
            try{
                JSONArray array = new JSONObject(result).getJSONArray("data");
                JSONObject infoJson = (JSONObject) array.get(0);
                // The loop runs rowCount times rather than table.length() times, so rowCount 3
                // reads table[0] to table[2]. Any exception ends parsing and keeps the IDs already
                // put into the map.
                Integer rowCount = infoJson.getInt("rowCount");
                array = infoJson.getJSONArray("table");
                for(int i=0;i<rowCount;i++){
                    JSONObject object = (JSONObject) array.get(i);
                    id = object.getString("VehicleID");
                    status = object.getInt("IsOnLine");
                    carStatusMap.put(id,status);
                }
            }catch (Exception e){}
        }
        data.clear();
        // Vehicles with no entry in the map keep whatever online value the database object already
        // has.
        for(VehicleInfo v : db.getVehicleInfo(carNo,"","","")){
            if(carStatusMap.containsKey(v.getV_ID()))
                v.setIsOnline(carStatusMap.get(v.getV_ID()));
            data.add(v);
        }
        adapter.notifyDataSetChanged();
    }

}
