/*
 * Baidu implementation of the map wrapper, driving a MapView and its BaiduMap. setMapView must run
 * before any other map call, since it is the only place that sets mMapView and mBaiduMap, and init
 * initializes the SDK. Markers added through addOverlay with a non-empty id are tracked by id in a
 * Hashtable, so re-adding the same id replaces the earlier marker. A single CoordinateConverter is
 * reused by convert, which resets its source type on each call.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;
import android.view.ViewGroup;

import cn.pelmeto.longyi.R;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.Dictionary;
import java.util.Hashtable;

public class BaiduWrap implements IMap {
    CoordinateConverter cc = new CoordinateConverter();
    Context mContext;
    /**
     * Markers keyed by KingLongMarker id; this class writes entries but never removes them, and
     * clear() empties the map without emptying this table.
     */
    Dictionary<String,Marker> list = new Hashtable<>();
    public BaiduWrap(Context context){
        mContext = context;
    }
    IMapOnReady mapOnReady;
    @Override
    public void setMapOnReady(IMapOnReady onReady) {
        mapOnReady = onReady;
    }
    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void addOverlay(KingLongMarker kingLongMarker) {
        addOverlay(kingLongMarker,true);
    }

    @Override
    public void addOverlay(KingLongMarker kingLongMarker, boolean isCenter) {
        // Checking the id before get keeps null away from Hashtable.get, which throws on a null
        // key; e.g. if id "a7" is already present, the old marker is removed first, so only one
        // marker per id stays on the map.
        if((kingLongMarker.getId()!=null&&!"".equals(kingLongMarker.getId()))&&list.get(kingLongMarker.getId())!=null){
            list.get(kingLongMarker.getId()).remove();
        }
        LatLng ll = new LatLng(kingLongMarker.getLat(),
                kingLongMarker.getLng());
        BitmapDescriptor em = BitmapDescriptorFactory.fromResource(kingLongMarker.getIcon());
        OverlayOptions ooA = new MarkerOptions().position(ll).icon(em).title(kingLongMarker.getTitle());
        // A MarkerOptions overlay comes back as a Marker, which this cast relies on.
        Marker marker= (Marker) mBaiduMap.addOverlay(ooA);
        // Markers with a null or empty id are drawn but not tracked, so adding them again stacks
        // duplicates on the map.
        if(kingLongMarker.getId()!=null&&!"".equals(kingLongMarker.getId())) {
            list.put(kingLongMarker.getId(), marker);//把标记放入list
        }
        if(isCenter)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));//定位中心
        // Extra info is attached after the marker is drawn; the click listener later reads it
        // back.
        if(kingLongMarker.getExtraInfo()!=null){
            marker.setExtraInfo(kingLongMarker.getExtraInfo());
        }
    }

    @Override
    public void addOverlay(OverlayOptions baiduOption) {
        mBaiduMap.addOverlay(baiduOption);
    }

    @Override
    public void init() {
        SDKInitializer.initialize(mContext.getApplicationContext());
        // convert sets the source type again on every call.
        cc.from(CoordinateConverter.CoordType.GPS);
    }

    @Override
    public void setMapView(ViewGroup mapView) {
        // The MapView is looked up inside the given ViewGroup by R.id.baiduview, so the layout
        // passed must contain that view.
        mMapView = (MapView) mapView.findViewById(R.id.baiduview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    MapView mMapView = null;
    BaiduMap mBaiduMap;
    @Override
    public void showZoomControls(boolean visiable) {
        mMapView.showZoomControls(visiable);
    }

    @Override
    public void clear() {
        mBaiduMap.clear();
    }

    @Override
    public LngLat convert(LngLat source, KingLongCoordType type) {
        // The wrapper enum is mapped to Baidu's CoordType by constant name; Enum.valueOf throws
        // IllegalArgumentException if no constant has that name.
        CoordinateConverter.CoordType from = CoordinateConverter.CoordType.valueOf(type.toString());
        LatLng sourceLatLng = new LatLng(source.getLat(),source.getLng());
        cc.from(from);
        cc.coord(sourceLatLng);
        // The output is in Baidu's coordinate system; e.g. a GPS point goes in, and the converted
        // LatLng's latitude and longitude come back as a new LngLat.
        LatLng desLatLng = cc.convert();
        return new LngLat(desLatLng.latitude,desLatLng.longitude);
    }

    @Override
    public float getZoom() {
        return mBaiduMap.getMapStatus().zoom;
    }

    @Override
    public void zoomIn() {
        MapStatusUpdateFactory.zoomIn();
        // Applied instantly with setMapStatus, unlike center, which animates.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    public void setMyLocationEnabled(boolean isOpen) {
        mBaiduMap.setMyLocationEnabled(isOpen);
    }

    @Override
    public void center(LngLat target) {
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(target.getLat(),target.getLng()));
        mBaiduMap.animateMapStatus(u2);
    }

    @Override
    public void setOnMarkerClickListener(final OnKingLongMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The listener receives a fresh marker that carries only the extra info set in
                // addOverlay, not the id, title or position.
                KingLongMarker km = new KingLongMarker();
                km.setExtraInfo(marker.getExtraInfo());
                // Returns the listener's answer, or false when no listener is set.
                if(listener!=null)
                    return listener.onMarkerClick(km);
                return false;
            }
        });
    }

    @Override
    public void showInfoWindow(KingLongInfoWindow infoWindow) {
        LngLat position = infoWindow.getLngLat();
        LatLng latLng = new LatLng(position.getLat(),position.getLng());
        // The InfoWindow shows the given view anchored at the position and shifted vertically by
        // the y offset.
        InfoWindow window = new InfoWindow(infoWindow.getLocation(), latLng,infoWindow.getYOffset());
        mBaiduMap.showInfoWindow(window);
    }

    @Override
    public void onDestroy() {
        // The location layer is turned off before the view is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void setMyLocationData(KingLongLocationData locationData) {
        // Only latitude and longitude are passed, so accuracy and direction stay at the builder
        // defaults.
        MyLocationData myLocationData = new MyLocationData.Builder()
                .latitude(locationData.latitude)
                .longitude(locationData.longitude)
                .build();
        mBaiduMap.setMyLocationData(myLocationData);
    }

    @Override
    public void setMapStatus(MapStatusUpdate mapStatus) {
        // Unlike zoomIn and zoomOut, the update is animated.
        mBaiduMap.animateMapStatus(mapStatus);
    }
}
