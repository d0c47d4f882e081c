/*
 * Shows one route on a map: its stations as markers and a side list, the route line, and live
 * vehicle positions. initWidget parses the route payload carried in the intent extras into shared
 * state: the station list data, the vehicle table key_valu with its bookings in key_valu1, and the
 * points list. It then draws the station markers and polyline from that state, so parsing has to
 * finish first. A Timer ticks every timeRefrush milliseconds and hands off through handler to
 * getData, which queries the web service for each vehicle and redraws its marker and label.
 * Lifecycle callbacks forward to the map and the App Indexing client, and onDestroy stops the
 * polling.
 */
package cn.pelmeto.longyi.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.RouteMapAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.base.lyinterface.MapCallbacks;
import cn.pelmeto.longyi.widget.TitleBar;
import cn.pelmeto.longyi.widget.map.KLLocation;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongInfoWindow;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;
import cn.pelmeto.longyi.widget.map.OnKingLongMarkerClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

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
 * Of the listener methods, only onClick has a body, serving the title bar's more icon; the map
 * status callbacks are empty.
 */
public class RouteMapActivity extends BaseActivity  implements
        View.OnClickListener,BaiduMap.OnMapStatusChangeListener {
    KingLongMap kingLongMap;
    TitleBar lay_title_bar;
    /**
     * Filled from the "Route_Name" extra and used only as the title bar text.
     */
    String Route_Name = "";
    String RouteID = "";
    String WayPointName = "";
    // 侧滑菜单
    SlidingMenu menu;
    List<Map<String, Object>> data;
    RouteMapAdapter adapter;
    ListView list_station;
    View rootView;

    String PointNO = "-1";
    ArrayList<Map> lststation = null;

    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Serves as both the first delay and the repeat period, so the first vehicle refresh comes
     * 5000 ms after loadData and then one every 5000 ms.
     */
    private int timeRefrush = 5000; //毫秒

    private MapCallbacks mapCallbacks;
    /**
     * Booking rows from table 4 of the payload, keyed by VehicleID; in the code here only key
     * presence is checked, which switches a vehicle's icon to yellow.
     */
    HashMap<String, Map<String, Object>> key_valu1 = new HashMap<String, Map<String, Object>>();

    @Override
    protected void initWidget() {
        // The map wrapper comes from AppContext and is bound to this activity before any view or
        // overlay is attached to it.
        kingLongMap = ((AppContext) getApplication()).getMap(this);
        kingLongMap.setContext(this);

        // getExtras() is dereferenced directly, so this screen needs extras carrying Route_Name,
        // RouteID and result.
        Route_Name = this.getIntent().getExtras().getString("Route_Name");
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(Route_Name);
        lay_title_bar.setMoreIconOnClickListener(this);
        lay_title_bar.showMoreIcon(true);


        // Right-hand sliding menu over the content area; its layout holds the station list that
        // mirrors the station markers.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);

        /**
         * SLIDING_CONTENT ： 滑动菜单作为一个部分滑动。SLIDING_WINDOW ： 滑动菜单作为整个窗口进行滑动。
         ***/
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        menu.setMenu(R.layout.route_map_list);
        View layout = this.menu.getMenu();
        data = new ArrayList<Map<String, Object>>();
        list_station = (ListView) layout.findViewById(R.id.list_station);
        // The adapter shares the data list that handleMapLoadData fills later, binding each
        // station's WayPointName to the row title.
        adapter = new RouteMapAdapter(this, data, R.layout.list_ss_view,
                new String[] { "WayPointName" }, new int[] { R.id.title });

        list_station.setAdapter(adapter);
        list_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggling first closes the menu, so the map is visible when it is re-centred on
                // the tapped station.
                menu.toggle();
                if (position < parent.getCount()) {
                    Map<String, Object> map = (Map<String, Object>) parent
                            .getItemAtPosition(position);
                    // These fields are reloaded from the extras on every tap; the label itself
                    // uses the tapped row's own name.
                    RouteID = getIntent().getExtras().getString("RouteID");
                    WayPointName = getIntent().getExtras().getString("WayPointName");
                    String WayPointNames = String.valueOf(map.get("WayPointName"));
                    // The coordinates were stored as Double, so toString followed by
                    // Double.valueOf returns the same values.
                    double longitude = Double.valueOf(map.get("Longitude").toString());
                    double latitude = Double.valueOf(map.get("Latitude").toString());
                    if (map != null) {
                KingLongCoordType type = KingLongCoordType.COMMON;
                LngLat lngLat = new LngLat(latitude,longitude);
                // Stored coordinates are converted from COMMON type, the same way as the station
                // markers, so the label lands on the station's marker.
                LngLat cLngLat= kingLongMap.convert(lngLat,type);
                kingLongMap.center(cLngLat);
                TextView textView = new TextView(getApplicationContext());
                textView.setBackgroundResource(R.drawable.select_color);
                textView.setText(WayPointNames);
                textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                KingLongInfoWindow infoWindow = new KingLongInfoWindow(textView, cLngLat, 15);
                kingLongMap.showInfoWindow(infoWindow);
                    }
                }
            }
        });

        ViewGroup mapView = (ViewGroup) findViewById(R.id.mapview);
        kingLongMap.setMapView(mapView);
        kingLongMap.showZoomControls(false);

        // Shared by station and vehicle markers: both store WayPointName, Longitude and Latitude
        // as strings in their extra info, so tapping a vehicle shows its CarNo.
        kingLongMap.setOnMarkerClickListener(new OnKingLongMarkerClickListener() {
            @Override
            public boolean onMarkerClick(KingLongMarker marker) {
                String WayPointNames = (String)marker.getExtraInfo().get("WayPointName");
                TextView textView = new TextView(getApplicationContext());
                textView.setBackgroundResource(R.drawable.select_color);
                textView.setText(WayPointNames);
                textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                double longitude = Double.valueOf(marker.getExtraInfo().get("Longitude").toString());
                double latitude = Double.valueOf(marker.getExtraInfo().get("Latitude").toString());
                KingLongCoordType type = KingLongCoordType.COMMON;
                LngLat lngLat = new LngLat(latitude,longitude);
                LngLat cLngLat= kingLongMap.convert(lngLat,type);
                KingLongInfoWindow infoWindow = new KingLongInfoWindow(textView, cLngLat, 15);
                kingLongMap.showInfoWindow(infoWindow);

                // Returning true reports the click as handled by this listener.
                return true;
            }
        });
        // Must run before intSSMaker and drawMyRoute, since it fills data and points synchronously
        // from the payload; it also starts the polling timer.
        loadData();

        client2 = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();
        intSSMaker(data);
        // A line needs at least two points, so a route with zero or one point draws none.
        if (points != null && points.size() > 1) {


            drawMyRoute(points);
        }
        // Zoom 16 is applied last, after all overlays are added.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build());
        kingLongMap.setMapStatus(mapStatusUpdate);
    }

    private void loadData() {
        // Clearing first stops stations from being listed twice if this runs again.
        data.clear();
        Bundle bundle = getIntent().getExtras();
        RouteID = bundle.getString("RouteID");
        String result = bundle.getString("result");
        handleMapLoadData(result);
        // Runs until onDestroy cancels the timer; a cancelled java.util.Timer throws
        // IllegalStateException on schedule, so this cannot run after onDestroy.
        timer.schedule(task, timeRefrush, timeRefrush);
    }
    /**
     * Vehicles from table 2 of the payload, keyed by V_ID, each map holding V_ID and CarNo;
     * getData polls every entry here.
     */
    HashMap<String, Map<String, Object>> key_valu = new HashMap<String, Map<String, Object>>();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage, and
     * therefore getData, runs on the UI thread rather than on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                getData();


            }
            super.handleMessage(msg);

        }
    };

    /**
     * Runs on the Timer's background thread and only posts what == 1, keeping all map work off
     * that thread.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }
    };


    /**
     * Sends one request per vehicle per tick, e.g. three vehicles at 5000 ms make three calls
     * every 5 s; V_ID is final so each callback knows which vehicle its result belongs to.
     */
    private void getData() {
        for (Map.Entry<String, Map<String, Object>> entry : key_valu
                .entrySet()) {
            final String V_ID = entry.getValue().get("V_ID").toString();
            HashMap<String, String> mapvid = new HashMap<String, String>();
            mapvid.put("projectnum", "25");
            mapvid.put("paras", V_ID);
            String access_url = "https://service.example/ZSLYDbWs.asmx";
            String method_name = "GetJson";

            WebServiceUtils_Java.callWebService(access_url, method_name, mapvid,
                    new WebServiceUtils_Java.WebServiceCallBack() {
                        @Override
                        public void callBack(String result) {
                            hadleVehicleData(result, V_ID);
                        }
                    });
        }
    }

    /**
     * Turns one vehicle's status response into a marker and a name label at its current position.
     */
    private void hadleVehicleData(String result, String V_ID) {
        JSONObject jsonObject = null;
        // A null or empty response, or the literal "anyType{}", is ignored.
        if (result != null && !TextUtils.isEmpty(result)
                && !result.equals("anyType{}")) {
            try {
                jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("data");
                // Only the first element of the data array is read.
                JSONObject object = (JSONObject) array.get(0);
                String status = object.getString("Online");
                // A vehicle whose Online value is anything but "1" gets no marker or label from
                // this response.
                if (status.equals("1")) {
                    String longitude = object.getString("501001");
                    String lat = object.getString("501002");
                    // Each coordinate field can hold comma-separated values; only the text before
                    // the first comma is kept, e.g. "118.1,118.2" becomes "118.1".
                    longitude = longitude.split(",")[0];
                    lat = lat.split(",")[0];
                    System.out.println("V_ID=" + V_ID);
                    String CarNo = key_valu.get(V_ID).get("CarNo").toString();
                    // 图标
                    KingLongMarker marker = new KingLongMarker();
                    // Ids depend on V_ID alone, so every poll yields the same marker id and the
                    // same info window id for a given vehicle.
                    marker.setId("vehicle_"+V_ID);
                    // 经纬度
                    KingLongCoordType type = KingLongCoordType.COMMON;
                    // Text that isn't numeric makes Double.valueOf throw NumberFormatException,
                    // which the JSONException handler below does not catch.
                    LngLat lngLat = new LngLat(Double.valueOf(lat), Double.valueOf(longitude));
                    LngLat cLngLat = kingLongMap.convert(lngLat, type);
                    if (key_valu1.containsKey(V_ID)) {
                        marker.setIcon(R.drawable.yellow);
                    } else {
                        marker.setIcon(R.drawable.accon);
                    }
                    marker.setLng(cLngLat.getLng());
                    marker.setLat(cLngLat.getLat());
                    marker.setTitle(CarNo);
                    Bundle bundle = new Bundle();
                    // The plate goes under the WayPointName key so the shared marker click
                    // listener shows it as the label.
                    bundle.putString("WayPointName", CarNo);
                    bundle.putString("Longitude", longitude);
                    bundle.putString("Latitude", lat);
                    marker.setExtraInfo(bundle);
                    kingLongMap.addOverlay(marker,false);
                    TextView textView = new TextView(getApplicationContext());
                    textView.setBackgroundResource(R.drawable.select_color);
                    textView.setText(CarNo);
                    textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    KingLongInfoWindow infoWindow = new KingLongInfoWindow(textView, cLngLat, 15);
                    infoWindow.setId("info_" + V_ID);
                    kingLongMap.showInfoWindow(infoWindow);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    String result1;

    private void handleMapLoadData(String result) {
        // Keeps the raw payload; the parse below reads entries 1 to 4 of its data array, each
        // holding a table array.
        this.result1 = result;
        JSONObject object;
        try {
            object = new JSONObject(result);
            JSONArray array = null;
            array = object.getJSONArray("data");

            // Table 1 lists the stations in route order; that order later decides which marker
            // gets the start and end icons.
            JSONObject jsonObject = (JSONObject) array.get(1);
            JSONArray jsonArray = jsonObject.getJSONArray("table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1 = (JSONObject) jsonArray.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // These locals shadow the PointNO and WayPointName fields, so the fields keep
                // their values.
                String WayPointID = null;
                String PointNO = null;
                String WayPointName = null;
                String PointType = null;
                Double Longitude = null;
                Double Latitude = null;
                Double LeftLon = null;
                Double LeftLat = null;
                Double RightLon = null;
                Double RightLat = null;
                WayPointID = object1.getString("WayPointID");
                PointNO = object1.getString("PointNO");
                WayPointName = object1.getString("WayPointName");
                PointType = object1.getString("PointType");
                Longitude = object1.getDouble("Longitude");
                Latitude = object1.getDouble("Latitude");
                LeftLon = object1.getDouble("LeftLon");
                LeftLat = object1.getDouble("LeftLat");
                RightLon = object1.getDouble("RightLon");
                RightLat = object1.getDouble("RightLat");
                map.put("WayPointID", WayPointID);
                map.put("PointNO", PointNO);
                map.put("WayPointName", WayPointName);
                map.put("PointType", PointType);
                map.put("Longitude", Longitude);
                map.put("Latitude", Latitude);
                map.put("LeftLon", LeftLon);
                map.put("LeftLat", LeftLat);
                map.put("RightLon", RightLon);
                map.put("RightLat", RightLat);

                data.add(map);
            }
            // The station list is refreshed once, after all rows are added.
            adapter.notifyDataSetChanged();
            JSONObject jsonObject2 = (JSONObject) array.get(2);
            JSONArray jsonArray2 = jsonObject2.getJSONArray("table");
            // A V_ID that appears twice keeps only its last row in key_valu.
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject object2 = (JSONObject) jsonArray2.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                String V_ID = object2.getString("V_ID");
                String CarNo = object2.getString("CarNo");
                map.put("V_ID", V_ID);
                map.put("CarNo", CarNo);
                key_valu.put(V_ID, map);
                System.out.println(key_valu);
            }
            // points is replaced before table 3 is read, so if parsing stops inside that table,
            // only the points read so far are kept.
            points = new ArrayList<LatLng>();
            JSONObject jsonObject3 = (JSONObject) array.get(3);
            JSONArray jsonArray3 = jsonObject3.getJSONArray("table");
            for (int i = 0; i < jsonArray3.length(); i++) {
                JSONObject object2 = (JSONObject) jsonArray3.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                String PointNO = object2.getString("PointNO");
                Double Longitude = object2.getDouble("Longitude");
                Double Latitude = object2.getDouble("Latitude");
                map.put("PointNO", PointNO);
                map.put("Longitude", Longitude);
                map.put("Latitude", Latitude);
                KingLongCoordType type = KingLongCoordType.COMMON;
                LngLat lngLat = new LngLat(Latitude, Longitude);
                LngLat cLngLat = kingLongMap.convert(lngLat, type);
                // The converted coordinates are stored as a map-library LatLng, latitude first,
                // ready for the polyline.
                LatLng latLng = new LatLng(cLngLat.getLat(), cLngLat.getLng());
                points.add(latLng);


            }
            // Table 4 holds bookings; the RouteID and WayPointID locals shadow fields, and a
            // vehicle with several bookings keeps only its last row.
            JSONObject jsonObject4 = (JSONObject) array.get(4);
            JSONArray jsonArray4 = jsonObject4.getJSONArray("table");
            String BookID = null;
            String RouteID = null;
            String WayPointID = null;
            String VehicleID = null;
            String BookTime = null;
            String OperatorID = null;
            String DispatchID = null;
            String TaskID = null;
            for (int i = 0; i < jsonArray4.length(); i++) {
                JSONObject object2 = (JSONObject) jsonArray4.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                BookID = object2.getString("BookID");
                RouteID = object2.getString("RouteID");
                WayPointID = object2.getString("WayPointID");
                VehicleID = object2.getString("VehicleID");
                BookTime = object2.getString("BookTime");
                OperatorID = object2.getString("OperatorID");
                DispatchID = object2.getString("DispatchID");
                TaskID = object2.getString("TaskID");
                map.put("BookID", BookID);
                map.put("RouteID", RouteID);
                map.put("WayPointID", WayPointID);
                map.put("VehicleID", VehicleID);
                map.put("BookTime", BookTime);
                map.put("OperatorID", OperatorID);
                map.put("DispatchID", DispatchID);
                map.put("TaskID", TaskID);
                key_valu1.put(VehicleID, map);
            }

        } catch (JSONException e) {
            // A JSONException stops parsing where it occurs: tables already read stay filled and
            // later ones stay empty. For example, a data array with three entries keeps stations
            // and vehicles but draws no route and marks no vehicle as booked.
            e.printStackTrace();
        }

    }

    /**
     * 在地图上标出路线
     */
    private void drawMyRoute(List<LatLng> points) {
        // A single arrow texture, which textureIndexs refers to by index 0; the line is drawn
        // opaque green, 12 wide.
        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        customTextureList
                .add(BitmapDescriptorFactory.fromResource(R.drawable.icon_arrow_right_12));
        List<Integer> textureIndexs = new ArrayList<Integer>();
        textureIndexs.add(0);

        PolylineOptions polylineOptions = new PolylineOptions()
                .color(0xFF08AA38).width(12).points(points)
                .textureIndex(textureIndexs).customTextureList(customTextureList);

        kingLongMap.addOverlay(polylineOptions);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling stops once the screen is gone.
        timer.cancel();

        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        kingLongMap.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        kingLongMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

// 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        kingLongMap.onPause();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the callbacks only when the activity implements MapCallbacks; otherwise
        // mapCallbacks stays null.
        if (!(activity instanceof MapCallbacks)) {
            return;
        }

        mapCallbacks = (MapCallbacks) activity;
    }

    /**
     * Adds one marker per station in list order, choosing the icon by position: three stations get
     * start, weizhi, end, and a lone station gets start because the first test wins.
     */
    private void intSSMaker(List<Map<String, Object>> data_map) {
        String Longitude = null;
        String Latitude = null;
        int num = 0;
        for (Map<String, Object> map1 : data_map) {
            Latitude = map1.get("Latitude").toString();
            Longitude = map1.get("Longitude").toString();
            KingLongCoordType type = KingLongCoordType.COMMON;
            LngLat lngLat = new LngLat(Double.valueOf(Latitude), Double.valueOf(Longitude));
            LngLat cLngLat = kingLongMap.convert(lngLat, type);
            // 图标
            KingLongMarker marker = new KingLongMarker();
            // Station ids use the station_ prefix with WayPointID, separate from the vehicle_ ids.
            marker.setId("station_"+map1.get("WayPointID").toString());
            if (num == 0){
                marker.setIcon(R.drawable.start);
            }else if (num == data_map.size()-1){
                marker.setIcon(R.drawable.end);
            }else {
                marker.setIcon(R.drawable.weizhi);
            }
            // 经纬度
            marker.setLng(cLngLat.getLng());
            marker.setLat(cLngLat.getLat());
            marker.setTitle(map1.get("WayPointName").toString());

            // Every value is stored as a string; the click listener parses Longitude and Latitude
            // back with Double.valueOf, and PointNO comes along too.
            Bundle bundle = new Bundle();
            bundle.putString("WayPointName", map1.get("WayPointName").toString());
            bundle.putString("Longitude", map1.get("Longitude").toString());
            bundle.putString("Latitude", map1.get("Latitude").toString());
            bundle.putString("PointNO", map1.get("PointNO").toString());
            marker.setExtraInfo(bundle);
            kingLongMap.addOverlay(marker);

           num ++;
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.route_map;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's more icon is registered with this listener, and it opens or closes
        // the station menu.
        switch (v.getId()) {
            case R.id.iv_more:
                menu.toggle();

                break;

        }
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    /**
     * App Indexing API clients.
     */
    private GoogleApiClient client;
    /**
     * Built in initWidget, then connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client2;

    /**
     * Describes this screen as a completed view action; onStart and onStop each build their own
     * copy.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("RouteMap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * Route points in converted map coordinates, replaced by handleMapLoadData and drawn by
     * drawMyRoute.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    Boolean isFirstLoc = true;

    private KLLocation lastLocation = null;
    String Latitude_show;
    String Longitude_show;
    @Override
    public void onStart() {
        super.onStart();
        // The client connects before the indexing view starts.
        client2.connect();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view is ended before the client disconnects, the reverse of onStart.
        AppIndex.AppIndexApi.end(client2, getIndexApiAction());
        client2.disconnect();
    }
}
