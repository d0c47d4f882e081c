/*
 * Shows the logged-in operator's vehicles in a searchable list and refreshes their live status on
 * a timer. onResume posts the operator ID to /vehiclelastgps, rebuilds list and vids from the
 * array reply and caches each GpsInfo in vehicles_list by vehicle ID. getChargeData then sends
 * vids to the GetJson web-service method, and hadleVehicleData merges the returned time, SOC and
 * online values into the cached records and refills list with those matching searchKey. The
 * runnable repeats getChargeData every delayMillis until onDestroy removes it, and search bar
 * events only change searchKey before calling getChargeData again.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.v2.adapters.VehicleSetAdapter;
import cn.pelmeto.longyi.v2.api.LongYiApiClient;
import cn.pelmeto.longyi.v2.widget.KLSearchBarView;
import cn.pelmeto.longyi.widget.TitleBar;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListActivity extends AppCompatActivity{
    DBManager db;
    KLSearchBarView searchbar;
    RecyclerView recycler_list;
    List<GpsInfo> list;
    VehicleSetAdapter adapter;
    /**
     * GpsInfo records keyed by VehicleID; status updates are written into these same objects, so
     * list and this map hold shared instances.
     */
    HashMap<String,GpsInfo> vehicles_list =new HashMap<>();
    String searchKey="";
    /**
     * Comma-separated trimmed vehicle IDs from the last load, e.g. "12,15"; while blank,
     * getChargeData sends nothing.
     */
    String vids="";
    /**
     * Delay in milliseconds between polls, and also before the first poll after each resume.
     */
    long delayMillis=15000;
    Handler handler=new Handler();
    TitleBar lay_title_bar;
    OperatorInfo userInfo;
    /**
     * Re-posts itself at the end of every run, so one post in onResume keeps a poll going every
     * delayMillis until the callbacks are removed.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            VehicleListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChargeData();
                }
            });
            //每隔15秒执行一次
            handler.postDelayed(this, delayMillis);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_monitor);
        db = DBManager.Instance(VehicleListActivity.this);
        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        searchbar = (KLSearchBarView) findViewById(R.id.searchbar);
        lay_title_bar = (TitleBar)findViewById(R.id.lay_title_bar);
        // initList reads getOPT_ID from this object, so the stored login info must be present
        // before the activity resumes.
        userInfo = new OperatorInfo();
        userInfo = db.GetLoginInfo();
        lay_title_bar.setTitle("车辆列表");

        if (this.getActionBar() != null) {
            this.getActionBar().hide();
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change queries the service for all of vids; the search text only
                // filters the rows once the reply arrives.
                searchKey=s.toString();
                getChargeData();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public boolean onSearchEvent(EditText ev) {
                searchKey=ev.getText().toString();
                getChargeData();
                return false;
            }

            @Override
            public void onPrepareSearch(EditText ev) {

            }

            @Override
            public void onCancel(EditText ev) {
                // Clearing the key means the next reply shows every cached vehicle that the
                // service returns.
                searchKey="";
                getChargeData();

            }
        });
        // The adapter keeps this list; initList clears and refills the same object, and
        // hadleVehicleData passes it back through setList.
        list=new ArrayList<>();
        recycler_list.setLayoutManager(new LinearLayoutManager(this));
        adapter=new VehicleSetAdapter(list,this);
        recycler_list.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initList();
        // Removing pending posts first keeps a single polling chain when the activity resumes more
        // than once; otherwise each resume would add another 15-second chain.
        handler.removeCallbacks(runnable);
        // 每隔15 执行
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Posts {"OperatorID": id} to /vehiclelastgps. Only the JSONArray success overload builds
     * data; a JSONObject reply or a failure is just printed.
     */
    private void initList() {
        try {
            JSONObject valuesZSLY = new JSONObject();
            valuesZSLY.put("OperatorID", userInfo.getOPT_ID());
            LongYiApiClient.post(this, "/vehiclelastgps", new StringEntity(valuesZSLY.toString()), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    System.out.println("onSuccess1");
                    System.out.println(statusCode);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // The list and vids are replaced; vehicles_list keeps what earlier loads added.
                    list.clear();
                    vids = "";
                    // An entry missing any of the seven keys throws JSONException and is skipped,
                    // so it is neither listed nor cached nor added to vids.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject json = (JSONObject) response.get(i);
                            GpsInfo info = new GpsInfo();
                            info.setVehicleNo(json.getString("VehicleNo"));
                            info.setManufactureID(json.getString("ManufactureID"));
                            info.setPosition(json.getString("Position"));
                            info.setVehicleID(json.getString("VehicleID"));
                            info.setVINCode(json.getString("VINCode"));
                            info.setDeviceNo(json.getString("DeviceNo"));
                            info.setLowBatteryThreshold(json.getString("LowBatteryThreshold"));
                            list.add(info);
                            vehicles_list.put(info.getVehicleID(),info);
                            if(vids!="") vids+=",";
                            vids+=info.getVehicleID().trim();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Fetching status now fills the list without waiting for the first timer tick;
                    // notifyDataSetChanged shows the bare records meanwhile.
                    getChargeData();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    System.out.println("onFailure");
                    System.out.println(statusCode);
                    System.out.println(errorResponse);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getChargeData() {
        // Nothing to query until initList has stored at least one vehicle ID.
        if (StringUtils.isBlank(vids)) return;
        HashMap params = new HashMap<>();
        params.put("projectnum", "25");
        // The value is the vehicle IDs, a semicolon, then the two keys that hadleVehicleData reads
        // back, e.g. "12,15;100000,329611".
        params.put("paras", vids+";100000,329611");
        WebServiceUtils_Java.callWebService("https://api.vendor.example/ZSLYDbWs.asmx", "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleVehicleData(result);

            }

        });
    }

    /**
     * Returns early on a null, empty or "anyType{}" result. Otherwise it expects an object with a
     * "data" array and rebuilds list from entries whose VehicleID is cached and matches the
     * search; cached vehicles absent from the reply drop out of the list.
     */
    private void hadleVehicleData(String result) {
        System.out.println(result);
        if (result == null || TextUtils.isEmpty(result) || result.equals("anyType{}")) return;
        try {
            System.out.println("更新");
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonDatas = jsonObject.getJSONArray("data");
            list.clear();
            for (int j = 0; j < jsonDatas.length(); j++) {
                JSONObject data = jsonDatas.getJSONObject(j);
                String vid = data.getString("VehicleID");
                GpsInfo c = vehicles_list.get(vid);
                String GpsDateTime = getValueFromMap(data, "100000");
                if (c != null) {
                    // The match is a case-sensitive substring test on the vehicle number or the
                    // manufacture ID.
                    if (searchKey == "" || c.getVehicleNo().contains(searchKey) || c.getManufactureID().contains(searchKey)) {
                        // Empty values leave the field as it was, so a vehicle keeps its last
                        // known time, SOC or online state when a poll omits them.
                        if (GpsDateTime != null && !GpsDateTime.isEmpty())
                            c.setGpsDateTime(GpsDateTime);
                        String Soc = getValueFromMap(data, "329611");
                        // Integer.parseInt throws NumberFormatException on text such as "85.5",
                        // and only JSONException is caught below.
                        if (Soc != null && !Soc.isEmpty())
                            c.setSoc(Integer.parseInt(Soc));
                        String Online = getValueFromMap(data, "Online");
                        if (Online != null && !Online.isEmpty())
                            c.setOnline(Integer.parseInt(Online));
                        list.add(c);
                    }
                }
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when the key is absent, otherwise the text before the first comma, e.g. "85,1"
     * gives "85".
     */
    String getValueFromMap(JSONObject jsonObject, String name) throws JSONException {
        String result = "";
        if (jsonObject.has(name)) {
            result = jsonObject.getString(name);
            if (result != null) result = result.split(",")[0];
        }
        return result;
    }

}
