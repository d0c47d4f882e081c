/*
 * Shows one vehicle's latest position on a map, along with the fix time, speed, fuel and mileage
 * text. changeView stores the vehicle id and asks DBUtility for the last GPS record. If that list
 * is non-empty, showVehicleInMap clears the map and calls GetLastGpsInfoFromService, whose
 * web-service callback hands the JSON to hadleVehicleData. That method places a marker, fills the
 * text views and centers the map. kingLongMap is assigned only in getLayoutId, so getLayoutId must
 * run before initWidget and before any data arrives.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.fragment.HistoryFragment;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.utils.StringUtil;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;
import cn.pelmeto.longyi.widget.map.MapType;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Satellite_Positioning extends HistoryFragment {

    TextView txt_position = null;
    TextView txt_gpsdate = null;
    TextView txt_speed = null;
    TextView txt_oil = null;
    TextView txt_mileage = null;
    DBUtility dbUtility;
    KingLongMap kingLongMap;
    Object vid;
    DBManager db;

    /**
     * The num argument is ignored; every call returns a new instance with no arguments bundle.
     */
    static Satellite_Positioning newInstance(int num) {
        Satellite_Positioning f = new Satellite_Positioning();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initWidget(View root) {
        // The DBUtility created here is the one changeView uses later, so changeView depends on
        // initWidget having run.
        dbUtility = new DBUtility(getActivity());
        txt_position = (TextView) root.findViewById(R.id.txt_position);
        txt_gpsdate = (TextView) root.findViewById(R.id.txt_gpsdate);
        txt_speed = (TextView) root.findViewById(R.id.txt_speed);
        txt_oil = (TextView) root.findViewById(R.id.txt_oil);
        txt_mileage = (TextView) root.findViewById(R.id.txt_mileage);
        db = DBManager.Instance(getActivity().getApplication());
        // This dereferences kingLongMap, which is null unless getLayoutId has already run.
        kingLongMap.setMapView((ViewGroup) root.findViewById(R.id.mapview));
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected int getLayoutId() {
        // Besides choosing the layout, this fetches the application's map object and binds it to
        // the activity. The Baidu map type selects activity_monitor_ev, and every other type falls
        // back to activity_monitor_google.
        kingLongMap = ((AppContext) getActivity().getApplication()).getMap(getActivity());
        kingLongMap.setContext(getActivity());
        if (kingLongMap.getMapType() == MapType.Baidu) {
            return R.layout.activity_monitor_ev;
        } else {
            return R.layout.activity_monitor_google;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the whole host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The request sends projectnum "25" plus the current vid as paras. Because vid is an Object,
     * String.valueOf turns an unset vid into the text "null" instead of throwing.
     */
    private void GetLastGpsInfoFromService() {
        HashMap<String, String> dic = new HashMap<String, String>();
        dic.put("projectnum", "25");


        dic.put("paras", String.valueOf(vid));
        System.out.println("获取最后信息");
        WebServiceUtils_Java.callWebService("https://api.fleet.example/DbWs.asmx",
                "GetJson", dic, new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        hadleVehicleData(result);
                    }
                });
    }


    private void hadleVehicleData(String jsonString) {
        System.out.println(jsonString);
        // A null or empty body, or the literal text "anyType{}", returns without touching the map
        // or the text views.
        if (jsonString == null
                || TextUtils.isEmpty(jsonString)
                || jsonString.equals("anyType{}"))
            return;
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray dataArray = jsonObj.getJSONArray("data");
            String Online;
            String Longitude_show;
            String Latitude_show;
            String GPSTime;
            String VehicleSpeed;
            String CarMile;
            String FuelBalance;

            // The loop bound is the constant 1, so only element 0 of "data" is read. If "data" is
            // empty, get(0) throws a JSONException, which is caught below.
            for (int i = 0; i < 1; i++) {

                JSONObject item = (JSONObject) dataArray.get(i);
                Online = item.getString("Online");
                // Each field is looked up by a numeric key through StringUtil.getValueFromMap, and
                // the variable names show which field each key feeds.
                Longitude_show = StringUtil.getValueFromMap(item, "501001");
                Latitude_show = StringUtil.getValueFromMap(item, "501002");
                GPSTime = StringUtil.getValueFromMap(item, "100000");
                VehicleSpeed = StringUtil.getValueFromMap(item, "501003");
                FuelBalance = StringUtil.getValueFromMap(item, "101005");
                CarMile = StringUtil.getValueFromMap(item, "501008");
                // Every display update sits inside this check. If either coordinate is empty, the
                // previous marker and texts stay on screen.
                if (!TextUtils.isEmpty(Longitude_show) && !TextUtils.isEmpty(Latitude_show)) {
                    kingLongMap.clear();
                    System.out.println("Longitude_show=" + Longitude_show);
                    System.out.println("Latitude_show=" + Latitude_show);
                    // The map converts the parsed point from KingLongCoordType.COMMON into its own
                    // coordinates, and both the marker and the centering use the converted point.
                    LngLat latLng = kingLongMap.convert(new LngLat(Double.valueOf(Latitude_show), Double.valueOf(Longitude_show)), KingLongCoordType.COMMON);
                    KingLongMarker marker = new KingLongMarker();
                    marker.setLat(latLng.getLat());
                    marker.setLng(latLng.getLng());
                    marker.setId(String.valueOf(vid));
                    marker.setIcon(R.drawable.icon_vehicle);
                    // The fix time is always overwritten. Speed, fuel and mileage keep their
                    // previous text when the new value is empty.
                    txt_gpsdate.setText(GPSTime);
                    if (!TextUtils.isEmpty(VehicleSpeed)) {
                        txt_speed.setText(VehicleSpeed);
                    }
                    if (!TextUtils.isEmpty(FuelBalance)) {
                        txt_oil.setText(FuelBalance);
                    }
                    if (!TextUtils.isEmpty(CarMile)) {
                        txt_mileage.setText(CarMile);
                    }
                    // The marker is added only after clear() has emptied the map, so at most one
                    // vehicle marker is shown.
                    kingLongMap.addOverlay(marker);
                    kingLongMap.center(latLng);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The VehicleId argument is not read; the request uses the vid field set by changeView.
     */
    private void showVehicleInMap(Object VehicleId) {
        kingLongMap.clear();
        System.out.println("卫星定位信息");
        GetLastGpsInfoFromService();
    }

    @Override
    public void InitInfo(int tag) {

    }

    @Override
    public void changeView(String Vehicleid
            , String VehicleNow) {
        // vid must be set before the lookup, because both the database query and the later web
        // request read it. VehicleNow is not used.
        vid = Vehicleid;
        dbUtility.getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>() {
            @Override
            public void onSuccess(List<GpsInfo> datas) {
                // An empty list, or an error, which is ignored, leaves the map as it was.
                if (datas.size() > 0) {
                    showVehicleInMap(datas.get(0).getVehicleID());
                }
            }

            @Override
            public void onError() {

            }
        }, vid.toString());
    }
}
