/*
 * Shows a set of vehicles on a Baidu map and keeps their positions current. onCreate builds a
 * comma-joined id string (`vids`) and an id-to-name map, either from the "vehiclelist" extra or
 * from the latest GPS records in the local database. It then calls updateVehicleOnMap once and
 * schedules a timer task every 5000 ms that posts message 1 to the handler, which calls
 * updateVehicleOnMap again. Each update sends `vids` to the web service, and the callback
 * hadleVehicleData clears the map and redraws one icon plus name label per vehicle. onDestroy
 * cancels the timer.
 */
package cn.pelmeto.longyi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.utils.GPSConverter;
import cn.pelmeto.longyi.widget.TitleBar;
import cn.pelmeto.longyi.widget.map.LngLat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineParkActivity extends FragmentActivity {
    TitleBar lay_title_bar;
    Timer timer = new Timer();
    /**
     * Refresh interval in milliseconds, used both as the first delay and as the period of the
     * timer.
     */
    private int timeRefrush = 5000;
    /**
     * Set to false after the first drawn vehicle, so the camera is centred only once in the
     * activity's life.
     */
    boolean isFirst = true;
    DBManager db;
    String vehiclelist;
    String vids = "";
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * The timer runs its task on its own thread, so the task only posts a message and the map work
     * runs on the thread whose looper this handler was created with.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                updateVehicleOnMap();
            }

            super.handleMessage(msg);
        }
    };
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Maps a vehicle id to its display name; later duplicates of an id do not replace the first
     * name.
     */
    HashMap<String, String> vehicles_list = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_online_park);
        db = DBManager.Instance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vehiclelist = bundle.getString("vehiclelist");
        }

        // The list format is "id;name" pairs joined by commas, e.g. "12;Bus A,15;Bus B", which
        // gives vids "12,15" and the map {12→Bus A, 15→Bus B}.
        if (vehiclelist == null || vehiclelist.isEmpty()) {
            vehiclelist = "";
            for (GpsInfo v : db.GetLastGpsInfo()) {
                if (v == null) {
                    continue;
                }
                if (vehiclelist != "") {
                    vehiclelist += ",";
                }
                vehiclelist += v.getVehicleID().trim() + ";" + v.getVehicleName().trim();
            }
        }
        if (vehiclelist != "") {
            String[] vs = vehiclelist.split(",");
            vids = "";
            for (String v : vs) {
                if (v.isEmpty()) {
                    continue;
                }
                // The -1 limit keeps a trailing empty field, so "12;" still yields a second
                // element (an empty name).
                String[] vs2 = v.split(";", -1);
                if (vids != "") {
                    vids += ",";
                }
                // The id is appended before the duplicate check, so a repeated id appears twice in
                // vids.
                vids += vs2[0];
                if (!vehicles_list.containsKey(vs2[0])) {
                    vehicles_list.put(vs2[0], vs2[1]);
                }
            }
        }

        mMapView = (MapView) findViewById(R.id.baiduview);
        mBaiduMap = mMapView.getMap();
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle("网上车场");
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
            }
        });
        // Draws immediately; the timer's first run comes only after one full interval.
        updateVehicleOnMap();
        timer.schedule(task, timeRefrush, timeRefrush);
    }

    void showMarker(double longitude, double latitude, String vid, String vname) {
        // Positions are converted from GCJ-02 to BD-09 before plotting; the label goes at the same
        // point as the icon.
        LngLat pn2 = GPSConverter.gcj02_To_Bd09(longitude, latitude);
        LatLng pt = new LatLng(pn2.getLat(), pn2.getLng());

        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_bus1);
        MarkerOptions option = new MarkerOptions().position(pt).icon(bitmap1);

        mBaiduMap.addOverlay(option);

        TextOptions textOption = new TextOptions().text(vname).bgColor(0xFFFF4444).fontSize(24).fontColor(0xFFFFFFFF)
                .zIndex(300).position(pt);

        mBaiduMap.addOverlay(textOption);
    }

    /**
     * 更新车辆在地图上的位置
     */
    void updateVehicleOnMap() {
        String interName = "GetJson";
        String url = "https://ws.example/ZSLYDbWs.asmx";// 服务地址
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("projectnum", "25");
        data.put("paras", vids);
        WebServiceUtils_Java.callWebService(url, interName, data, new WebServiceUtils_Java.WebServiceCallBack() {
            public void callBack(String result) {
                hadleVehicleData(result);
            }
        });

    }

    /**
     * 处理车辆的实时数据并更新图标位置
     */
    private void hadleVehicleData(String data) {
        // Skips null or empty replies and the literal "anyType{}" reply, leaving the current
        // markers in place.
        if (data != null && !TextUtils.isEmpty(data) && !data.equals("anyType{}")) {
            try {
                System.out.println("更新");
                JSONObject obj = new JSONObject(data);
                JSONArray array = obj.getJSONArray("data");
                // Clearing comes after the "data" array is read, so a reply without it keeps the
                // old markers; clearing stops each refresh from stacking new markers on old ones.
                mBaiduMap.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject a = array.getJSONObject(i);
                    String vid = a.getString("VehicleID");
                    // The value is discarded, but a record without "Online" throws JSONException
                    // and ends the loop for all remaining records.
                    a.getString("Online");
                    // 501001 is the longitude and 501002 the latitude; a vehicle missing either one
                    // is not drawn.
                    String lon = getValueFromMap(a, "501001");
                    String lat = getValueFromMap(a, "501002");
                    if (!lat.isEmpty() && !lon.isEmpty()) {
                        // The name is null for a vehicle id not in vehicles_list.
                        showMarker(Float.valueOf(lon), Float.valueOf(lat), vid, vehicles_list.get(vid));
                        if (isFirst) {
                            isFirst = false;
                            LngLat pn2 = GPSConverter.gcj02_To_Bd09(Float.valueOf(lon), Float.valueOf(lat));
                            LatLng cenpt = new LatLng(pn2.getLat(), pn2.getLng());
                            MapStatusUpdate u3 = MapStatusUpdateFactory.newLatLng(cenpt);
                            mBaiduMap.animateMapStatus(u3);
                        }
                    }
                }

            } catch (JSONException e) {
                // Markers drawn before the failing record stay on the map.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text before the first comma of the key's value, e.g. "113.25,x" gives "113.25";
     * returns "" when the key is absent.
     */
    String getValueFromMap(JSONObject a, String key) throws JSONException {
        String value = "";
        if (a.has(key)) {
            value = a.getString(key);
            if (value != null) {
                String[] values = value.split(",");
                value = values[0];
            }
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's lifecycle calls to manage its rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops further scheduled refreshes once the activity is gone.
        timer.cancel();
    }
}
