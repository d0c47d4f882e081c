/*
 * Shows the charging status of every vehicle stored in the local database. initList builds one
 * bean per last-known GPS record, indexes the beans by vehicle ID and joins the IDs into vids.
 * getChargeData sends vids plus a fixed list of field codes to a web service, and hadleVehicleData
 * parses the JSON reply, updates the beans, applies the search text and refreshes the adapter. A
 * refresh runs once at creation, every 15 seconds through the handler, and on each search-bar
 * change. The list field is shared with the adapter and rebuilt on each reply.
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
import cn.pelmeto.longyi.v2.adapters.VehicleChargeMonitorAdapter;
import cn.pelmeto.longyi.v2.bean.ChargeMonitorBean;
import cn.pelmeto.longyi.v2.widget.KLSearchBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeMonitorActivity extends AppCompatActivity {
    RecyclerView recycler_list;
    KLSearchBarView searchbar;
    DBManager db;
    /**
     * Maps vehicle ID to its bean. The same bean objects are placed in list, so values from a
     * reply persist across refreshes and a vehicle that is filtered out keeps its last values.
     */
    HashMap<String, ChargeMonitorBean> vehicles_list = new HashMap<>();
    String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_monitor);
        db = DBManager.Instance(this);

        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        searchbar = (KLSearchBarView) findViewById(R.id.searchbar);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Every text change, search action and cancel sends a new request rather than filtering
        // the current rows locally.
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
                getChargeData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public boolean onSearchEvent(EditText editText) {
                searchKey = editText.getText().toString();
                getChargeData();
                return false;
            }

            @Override
            public void onCancel(EditText editText) {
                searchKey = "";
                getChargeData();
            }

            @Override
            public void onPrepareSearch(EditText editText) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initList();
    }

    VehicleChargeMonitorAdapter adapter;
    List<ChargeMonitorBean> list;

    private void initList() {
        list = new ArrayList<>();
        recycler_list.setLayoutManager(new LinearLayoutManager(this));
        List<GpsInfo> vehicle_list = db.GetLastGpsInfo();

        for (GpsInfo vehicle : vehicle_list) {
            // Null records from the database are skipped.
            if (vehicle == null) {
                continue;
            }
            ChargeMonitorBean bean = new ChargeMonitorBean();
            bean.setCarNo(vehicle.getVehicleName());
            bean.setManNo(vehicle.getManufactureID());
            bean.setDeviceNo(vehicle.getDeviceNo());
            bean.setUpdateTime("");
            bean.setVid(vehicle.getVehicleID());
            list.add(bean);
            // With a duplicate vehicle ID, both beans appear in the list at first, but the map
            // keeps only the later one. After the first reply, only that bean can be shown, while
            // the ID appears twice in vids.
            vehicles_list.put(vehicle.getVehicleID(), bean);
            // vids is built as a comma-separated list of trimmed IDs, for example "12,34,56".
            if (vids != "") {
                vids += ",";
            }
            vids = vids + vehicle.getVehicleID().trim();

        }
        adapter = new VehicleChargeMonitorAdapter(list, this);
        recycler_list.setAdapter(adapter);

        // The first fetch runs at once, and the timer starts the repeating refresh 15 seconds
        // later.
        getChargeData();
        handler.postDelayed(runnable, delayMillis);    //开启定时器
    }

    long delayMillis = 15 * 1000; //设置定时的时间
    Handler handler = new Handler();
    /**
     * The Handler is created while the activity is constructed on the main thread, so run()
     * already executes there. The runnable reposts itself after each run and keeps repeating until
     * onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChargeData();
                }
            });
            handler.postDelayed(this, delayMillis);
        }
    };


    @Override
    protected void onDestroy() {
        // The runnable is removed before destruction so it stops reposting itself and querying for
        // a destroyed screen.
        handler.removeCallbacks(runnable); //停止定时器
        super.onDestroy();
    }

    String vids = "";

    private void getChargeData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("projectnum", "25");
        // IDs and field codes are joined by a semicolon, for example "12,34;100000,...". 100000,
        // 329611, 329610, 329609 and 329605 are the codes read back below.
        String paras = vids + ";100000,101003,101005,101004,101002,329611,329610,329609,329605";
        params.put("paras", paras);
        WebServiceUtils_Java.callWebService("https://api.vendor.example/ZSLYDbWs.asmx", "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleVehicleData(result);
            }
        });
    }

    private void hadleVehicleData(String result) {
        System.out.println(result);
        // A null, empty or "anyType{}" reply leaves the current list and adapter untouched.
        if (result == null || TextUtils.isEmpty(result) || result.equals("anyType{}")) {
            return;
        }
        try {
            System.out.println("更新");
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = json.getJSONArray("data");
            // The list is cleared before parsing. Vehicles absent from the reply, IDs not in the
            // map and rows not matching the search all drop out of the display.
            list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String vid = item.getString("VehicleID");
                ChargeMonitorBean info = vehicles_list.get(vid);
                if (info == null) {
                    continue;
                }
                String value = getValueFromMap(item, "100000");

                // The search is a case-sensitive substring match on either the car number or the
                // terminal number.
                if (searchKey != "" && !info.getCarNo().contains(searchKey) && !info.getManNo().contains(searchKey)) {
                    continue;
                }
                if (value != null && value != "") {
                    info.setUpdateTime(value);
                }
                value = getValueFromMap(item, "329610");
                if (value != null && !"".equals(value)) {
                    // The raw current is scaled by 0.1 and offset by -1000, so a raw 10250 gives
                    // 25.0 and a raw 9800 gives -20.0.
                    info.setCurrent((Double.parseDouble(value) * 0.1 - 1000));
                }

                value = getValueFromMap(item, "329609");
                if (value != null && !"".equals(value)) {
                    // The raw voltage is scaled by 0.1, so a raw 3850 gives 385.0.
                    info.setVoltage((Double.parseDouble(value) * 0.1));
                }
                value = getValueFromMap(item, "329611");
                if (value != null && !"".equals(value)) {
                    // setSoc clamps parsed values above 100 to 0.
                    info.setSoc(Integer.parseInt(value));
                }
                value = getValueFromMap(item, "329605");
                if (value != null && !"".equals(value)) {
                    info.setState(Integer.parseInt(value));
                }
                value = getValueFromMap(item, "Online");
                if (value != null && !"".equals(value)) {
                    info.setOnline(Integer.parseInt(value));
                }
                list.add(info);
            }

            adapter.setList(list);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when the key is absent. Otherwise it returns the part before the first comma, so
     * "1025,abc" gives "1025" and "1025" stays "1025".
     */
    String getValueFromMap(JSONObject head, String key) throws JSONException {
        String value = "";

        if (head.has(key)) {
            value = head.getString(key);
            if (value != null) {
                value = value.split(",")[0];
            }
        }
        return value;
    }
}
