/*
 * Shows one point, passed in as Longitude and Latitude string extras, as a vehicle marker on the
 * app's shared map. initWidget binds the map to this screen's mapview, then draws right away and
 * again whenever the map reports ready. showVehicleInMap clears the map before each draw, so
 * repeated draws never stack markers.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.view.ViewGroup;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.widget.map.IMapOnReady;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;

/**
 * 显示单个点的地图界面
 */

public class MapActivity extends BaseActivity {
    KingLongMap kingLongMap;
    String Longitude = "";
    String Latitude = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_map;
    }

    @Override
    protected void initWidget() {
        Intent intent = getIntent();
        // Both extras must hold numeric text, because showVehicleInMap parses them with
        // Double.valueOf, which throws on null or non-numeric input.
        Longitude = intent.getExtras().getString("Longitude");
        Latitude = intent.getExtras().getString("Latitude");
        kingLongMap=((AppContext)getApplication()).getMap(this);
        kingLongMap.setContext(this);
        kingLongMap.setMapView((ViewGroup) findViewById(R.id.mapview));
        kingLongMap.setMapOnReady(new IMapOnReady() {
            @Override
            public void OnReady() {
                showVehicleInMap();
            }
        });
        showVehicleInMap();
    }

    private void showVehicleInMap() {
        kingLongMap.clear();
        LngLat baidu_latlon = kingLongMap.convert(new LngLat(Double.valueOf(Latitude),Double.valueOf(Longitude)),KingLongCoordType.GPS);//要先转换才显示得准

        KingLongMarker marker = new KingLongMarker();

        marker.setLng(baidu_latlon.getLng());
        marker.setLat(baidu_latlon.getLat());


        marker.setId("");
        // A converted value of exactly 0.0 on either axis returns before addOverlay, leaving the
        // just-cleared map empty.
        if (marker.getLng()==0.0 || marker.getLat()==0.0)
            return;
        marker.setIcon(R.drawable.icon_vehicle);
        marker.setTitle("");
        kingLongMap.addOverlay(marker);
    }
}
