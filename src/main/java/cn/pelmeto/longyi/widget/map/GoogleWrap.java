/*
 * Google Maps implementation of the map wrapper, built around a MapFragment whose map arrives
 * asynchronously. setMapView requests the map; until MyMapReadyCallback stores it in mGoogleMap,
 * most calls return without effect. The location-layer flag and the own-location marker are
 * recorded meanwhile and applied once the map is ready. Markers are always centred at defaultZoom,
 * coordinates are passed through unconverted, and the Baidu-typed and lifecycle methods have empty
 * bodies.
 */
package cn.pelmeto.longyi.widget.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelmeto.longyi.R;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleWrap implements IMap{
    GoogleMap mGoogleMap;
    /**
     * Zoom level applied when the map becomes ready and on every center call.
     */
    int defaultZoom = 14;
    MapFragment mapFragment;
    View mapView;
    Context mContext;
    IMapOnReady mapOnReady;
    public GoogleWrap(Context context){
        mContext = context;
    }
    @Override
    public void setMapOnReady(IMapOnReady onReady) {
        mapOnReady = onReady;
    }
    public GoogleMap getGoogleMap(){
        return mGoogleMap;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void addOverlay(KingLongMarker kingLongMarker) {
        if(mGoogleMap == null)
            return;
        LatLng sydney = new LatLng(kingLongMarker.getLat(), kingLongMarker.getLng());
        MarkerOptions markerOptions = new MarkerOptions().title(kingLongMarker.getTitle())
                .icon(BitmapDescriptorFactory.fromResource(kingLongMarker
                .getIcon())).position(sydney);
        // The snippet is set only when it is non-null and non-empty.
        if(kingLongMarker.getSnippet()!=null&&!"".equals(kingLongMarker.getSnippet()))
            markerOptions.snippet(kingLongMarker.getSnippet());
        mGoogleMap.addMarker(markerOptions);
        LngLat target = new LngLat(kingLongMarker.getLat(),kingLongMarker.getLng());
        // Every marker moves the camera to itself, so the isCenter overload behaves the same
        // whatever flag it gets.
        center(target);
    }

    @Override
    public void addOverlay(KingLongMarker kingLongMarker, boolean isCenter) {
        addOverlay(kingLongMarker);
    }

    @Override
    public void addOverlay(OverlayOptions baiduOption) {

    }

    @Override
    public LngLat convert(LngLat source, KingLongCoordType type) {
        // Returns the same object unchanged for either coordinate type.
        return source;
    }

    @Override
    public float getZoom() {
        return 10;
    }

    @Override
    public void init() {
    }

    @Override
    public void setMapView(ViewGroup mapView) {
        MyMapReadyCallback mapReadyCallback = new MyMapReadyCallback();
        // mContext must be an Activity whose fragment manager holds a MapFragment with id
        // R.id.googleview; the ViewGroup argument is not used.
        mapFragment = (MapFragment)((Activity)mContext).getFragmentManager().findFragmentById(R.id.googleview);
        mapFragment.getMapAsync(mapReadyCallback);// 调用这个方法才会调用MyMapReadyCallback回调函数。
    }

    @Override
    public void showZoomControls(boolean visiable) {
        if(mGoogleMap == null)
            return;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(visiable);
    }

    @Override
    public void clear() {
        if(mGoogleMap == null)
            return;
        mGoogleMap.clear();
        // clear() removes the own-location marker too, so it is added back from the stored
        // options.
        if(position!=null){
            mGoogleMap.addMarker(position);
        }
    }

    @Override
    public void zoomIn() {
        if(mGoogleMap == null)
            return;
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        if(mGoogleMap == null)
            return;
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    boolean isOpenLocation = false;
    @Override
    public void setMyLocationEnabled(boolean isOpen) {
        // The flag is stored first so onMapReady can apply it if the map is not ready yet.
        isOpenLocation = isOpen;
        if(mGoogleMap == null)
            return;
        mGoogleMap.setMyLocationEnabled(isOpen);
    }

    @Override
    public void center(LngLat target) {
        if(mGoogleMap == null)
            return;
        // Jumps without animation and resets the zoom to defaultZoom, 14.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(target.getLat(), target.getLng()), defaultZoom));
    }

    MarkerOptions position = null;
    @Override
    public void setMyLocationData(KingLongLocationData locationData) {
        // Only the first call creates the marker; later positions are ignored because position is
        // no longer null.
        if(position == null){
            LatLng sydney = new LatLng(locationData.latitude, locationData.longitude);
            position =new MarkerOptions().position(sydney);
            // If the map is not ready yet, onMapReady adds the stored marker instead.
            if(mGoogleMap != null)
                mGoogleMap.addMarker(position);
        }

    }

    @Override
    public void setMapStatus(MapStatusUpdate mapStatus) {

    }

    @Override
    public void setOnMarkerClickListener(OnKingLongMarkerClickListener listener) {

    }

    @Override
    public void showInfoWindow(KingLongInfoWindow window) {

    }

    /**
     * Being an inner class, the callback writes mGoogleMap and reads the outer flag, marker and
     * mapOnReady directly.
     */
    class MyMapReadyCallback implements OnMapReadyCallback {
        /**
         * Stores the map, applies defaultZoom, the location layer and the own-location marker set
         * before it was ready, then notifies mapOnReady. Set the callback before the map becomes
         * ready.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // 把 map ready 的 地图 付值给 全局变量 map
            mGoogleMap = googleMap;
            // 设置 放大比例
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
            if(isOpenLocation)
                mGoogleMap.setMyLocationEnabled(true);
            if(position!=null)
                mGoogleMap.addMarker(position);
            if(mapOnReady!=null)
                mapOnReady.OnReady();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
