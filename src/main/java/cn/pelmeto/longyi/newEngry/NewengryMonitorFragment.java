/*
 * Lists vehicles from the local database and marks each with an online status fetched from a web
 * service. onCreateView inflates and wires the view once, reusing the cached rootView on later
 * calls. Searches and the first load go through loadData, whose callback hadleServiceResult builds
 * a VehicleID-to-IsOnLine map, rebuilds the shared data list from the database filtered by the car
 * number, and notifies the adapter. The car number is used only in the local query, not in the
 * request.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆列表界面
 */
public class NewengryMonitorFragment extends Fragment implements View.OnKeyListener {

    View rootView;
    SearchBarView searchbar;
    ProgressBar progressBar;
    DBManager db;
    ListView listView1;
    /**
     * The adapter holds this same list, so it is changed in place with clear and add instead of
     * being replaced.
     */
    List<VehicleInfo> data = new ArrayList<>();
    NewEngryAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only while rootView is null, so the listener, adapter and first load happen
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newengrymonitor,
                    null);
            db = DBManager.Instance(this.getActivity());
            progressBar = (ProgressBar) rootView.findViewById(R.id.loginprogressBar1);
            MenuRole role = ((AppContext) (getActivity().getApplication())).getRootRole();
            searchbar = (SearchBarView) rootView.findViewById(R.id.searchbar);
            searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onPrepareSearch(EditText textView) {
                }

                @Override
                public boolean onSearchEvent(EditText textView) {
                    // The typed text becomes the car number filter for the local query once the
                    // request returns.
                    loadData(textView.getText().toString());
                    return false;
                }

                @Override
                public void onCancel(EditText textView) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            listView1 = (ListView) rootView.findViewById(R.id.listView1);
            adapter = new NewEngryAdapter(getActivity(), data, role);
            listView1.setAdapter(adapter);
            // The first load passes an empty car number down the same path a search takes.
            loadData("");
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void loadData(final String carNO) {
        OperatorInfo oper = db.GetLoginInfo();
        HashMap<String, String> params = new HashMap<>();
        // With an operator ID of 42 the string is '',42,1: a quoted empty value, the operator ID
        // and a literal 1.
        String paras = "'" + "" + "'," + oper.getOPT_ID() + "," + 1;
        params.put("projectnum", "29");
        params.put("paras", paras);
        String url = "https://service.example/ZSLYDbWs.asmx";
        WebServiceUtils_Java.callWebService(url, "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleServiceResult(result, carNO);
            }
        });
    }

    public void hadleServiceResult(String result, String carNo) {
        HashMap<String, Integer> map = new HashMap<>();

        // On a null or empty result the map stays empty and the list is still rebuilt from the
        // database, with no statuses applied.
        if (result != null && !TextUtils.isEmpty(result)) {
            JSONObject detail_main = null;
            try {
                detail_main = new JSONObject(result);
                JSONObject json_table = (JSONObject) (detail_main
                        .getJSONArray("data").get(0));
                Integer rowCount = json_table.getInt("rowCount");
                JSONArray table1 = json_table.getJSONArray("table");
                // The loop trusts rowCount rather than the table length; if the table is shorter,
                // get throws, the catch below swallows it, and entries read before that stay in
                // the map.
                for (int i = 0; i < rowCount; i++) {
                    JSONObject jsvehicle = (JSONObject) table1.get(i);
                    String id = jsvehicle.getString("VehicleID");
                    Integer status = jsvehicle.getInt("IsOnLine");
                    map.put(id, status);
                }
            } catch (Exception e) {
            }

        }
        data.clear();
        // Only the first filter argument is used here; the other three are passed blank.
        List<VehicleInfo> list = db.getVehicleInfo(carNo, "", "", "");
        for (VehicleInfo vehicle : list) {
            // Vehicles missing from the map keep the online value they came with from the
            // database.
            if (map.containsKey(vehicle.getV_ID())) {
                vehicle.setIsOnline(map.get(vehicle.getV_ID()));
            }
            this.data.add(vehicle);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
