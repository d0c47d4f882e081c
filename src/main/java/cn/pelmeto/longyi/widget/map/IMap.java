/*
 * Map operations shared by the Baidu and Google wrappers, which KingLongMap forwards to. Two
 * methods take Baidu SDK types, OverlayOptions and MapStatusUpdate, so every implementation
 * depends on the Baidu SDK, even where those calls do nothing.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;

public interface IMap {
    /**
     * 核心
     */
    void setMapOnReady(IMapOnReady onReady);
    void setContext(Context context);
    void addOverlay(KingLongMarker kingLongMarker);
    void addOverlay(KingLongMarker kingLongMarker, boolean isCenter);
    void addOverlay(OverlayOptions baiduOption);
    /**
     * Returns the point in the map's own coordinate system: Baidu converts it, while Google
     * returns it as given.
     */
    LngLat convert(LngLat source, KingLongCoordType type);
    float getZoom();
    void init();
    void setMapView(ViewGroup mapView);
    void showZoomControls(boolean visiable);
    void clear();
    void zoomIn();
    void zoomOut();
    void setMyLocationEnabled(boolean isOpen);
    void center(LngLat target);
    void setMyLocationData(KingLongLocationData locationData);
    void setOnMarkerClickListener(OnKingLongMarkerClickListener listener);
    void showInfoWindow(KingLongInfoWindow window);
    void setMapStatus(MapStatusUpdate mapStatus);
    void onDestroy();
    void onResume();
    void onPause();
}
