/*
 * Lists each vehicle's last GPS record from the local database with a text filter and
 * pull-to-refresh, and opens MonitorActivity for a tapped row. getData reads db.GetLastGpsInfo,
 * turns each record into a map keyed by the names the LasterAdapter binds, and keeps it when the
 * key is empty or found in the vehicle name or manufacture ID. loadData calls
 * dbUtility.getLastGpsInfo first and, on success, rebuilds the rows from the database; on error it
 * only ends the refresh. onCreate shows the stored records at once with getData("").
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.ui.MonitorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleMonitorActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener,View.OnClickListener{
    ProgressBar progressBar;
    DBManager db;
    RefreshableListView listView1;
    /**
     * Backing list shared with the adapter; getData clears and refills this same object so
     * notifyDataSetChanged picks up the change.
     */
    List<Map<String, Object>> data;
    LasterAdapter adapter;
    DBUtility dbUtility;
    SearchBarView searchbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_monitor);
        if (this.getActionBar() != null) {
            this.getActionBar().hide();
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        this.listView1 = (RefreshableListView) findViewById(R.id.listView1);
        dbUtility = new DBUtility(this);
        db = DBManager.Instance(this);
        progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
        data = new ArrayList<Map<String, Object>>();
        searchbar=(SearchBarView)findViewById(R.id.searchbar);
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadData(1, s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public boolean onSearchEvent(EditText ev) {

                loadData(1, ev.getText().toString());
                return false;
            }

            @Override
            public void onPrepareSearch(EditText ev) {

            }

            @Override
            public void onCancel(EditText ev) {
                loadData(1, "");

            }
        });

        // Keys and view IDs pair by position, so "title" goes to R.id.title and "vid" to R.id.vid;
        // "VehicleModel" is put into each map without a view and is read only on click.
        adapter = new LasterAdapter(this, data, R.layout.laster_item_view,
                new String[]{"title", "speed", "oil", "mileage", "gpsdate","position","vid"},
                new int[]{R.id.title, R.id.speed, R.id.oil, R.id.mileage, R.id.gpsdate,R.id.position,R.id.vid});
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(this);
        listView1.setMoreViewVisibility(View.GONE);
        this.listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("Refresh", "开始刷新");
                loadData(1, "");
            }

        });
        getData("");
    }

    /**
     * Every call rebuilds the whole list from the first row onward.
     */
    private void loadData(int page, final String key) {
        dbUtility
                .getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>() {
                    @Override
                    public void onSuccess(List<GpsInfo> c) {
                        // getData reads the records back from the database rather than taking them
                        // from the callback's list.
                        getData(key);
                    }

                    @Override
                    public void onError() {
                        Log.i("Refresh", "刷新完成-错误");
                        // On error the visible rows stay as they were; only the refresh indicator
                        // is ended.
                        listView1.onRefreshComplete();
                    }
                }, "");
    }

    private void getData(String key) {
        this.data.clear();
        System.out.println(key);
        List<GpsInfo> cs = db.GetLastGpsInfo();
        for (GpsInfo c : cs) {
            if (c!=null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", c.getVehicleName());

                map.put("speed", c.getSpeed());
                map.put("oil", c.getOilRatio());
                map.put("mileage", c.getMileage());

                map.put("gpsdate", c.getGpsDateTime());
                map.put("position", c.getPosition());

                map.put("vid",c.getVehicleID());
                map.put("VehicleModel",c.getVehicleModel());
                if(key.isEmpty()){
                    data.add(map);
                }else {
                    // Case-sensitive substring match on the vehicle name or the manufacture ID.
                    if(c.getVehicleName().contains(key) || c.getManufactureID().contains(key))
                        data.add(map);
                }

            }
        }
        adapter.notifyDataSetChanged();
        Log.i("Refresh", "刷新完成");
        listView1.onRefreshComplete();
    }

    @Override                           //OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Click positions run one ahead of data, so position 1 maps to data[0].
        Map<String, Object> item = data.get(position-1);
        String vid = item.get("vid").toString();
        // A row with an empty vehicle ID opens nothing.
        if(!vid.isEmpty()){
            Intent intent = new Intent(this, MonitorActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("vid", vid);
            // MonitorActivity receives vid, VehicleModel and title as string extras.
            intent.putExtra("VehicleModel",item.get("VehicleModel").toString());
            intent.putExtra("title",item.get("title").toString());
            startActivity(intent);
        }


    }

    @Override
    public void onClick(View v) {

    }

}
