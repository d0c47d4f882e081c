/*
 * Facade that picks the Baidu or Google wrapper from MapTools.getMapType and forwards each map
 * call to it. init and setMapView must come before marker and camera calls, and onResume, onPause
 * and onDestroy follow the host's lifecycle. Alongside the wrapper it keeps a set of the
 * KingLongMarker objects added through it, which clear empties. ChangeMap swaps in a fresh
 * wrapper, which starts with no view, listeners or markers.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.HashSet;
import java.util.Set;

public class KingLongMap {
    IMap iMap;
    /**
     * Holds markers added through either KingLongMarker overload; overlays given as OverlayOptions
     * are not recorded.
     */
    Set<KingLongMarker> list;
    /**
     * 地图类型 Baidu、Google
     */
    MapType mMapType;

    public IMap getMap() {return iMap;}
    public MapType getMapType(){return mMapType;}
    Context mContext;

    public void setContext(Context context){
        // Only the wrapper gets the new context; mContext keeps the constructor's context, which
        // ChangeMap uses.
        iMap.setContext(context);
    }

    /**
     * 构造函数，初始化地图类型
     * @param context 上下文
     */
    public KingLongMap(Context context) {
        // getMapType returns only Baidu or Google, so one of the two branches always sets iMap.
        mMapType = MapTools.getMapType(context);
        list = new HashSet<>();
        mContext = context;
        if(mMapType == MapType.Baidu){
            iMap = new BaiduWrap(mContext);
        }else if(mMapType == MapType.Google){
            iMap = new GoogleWrap(mContext);
        }
    }

    /**
     * 地图切换
     */
    public void ChangeMap(){
        // Re-reads the setting, e.g. after it changed from "1" to "2", and builds a new wrapper;
        // only init is run, so setMapView, setMapOnReady and listeners must be set again on it.
        mMapType = MapTools.getMapType(mContext);
        if(mMapType == MapType.Baidu){
            iMap = new BaiduWrap(mContext);
        }else if(mMapType == MapType.Google){
            iMap = new GoogleWrap(mContext);
        }
        init();
    }

    /**
     * 初始化引擎，百度SDK设置坐标
     */
    public void init(){
        iMap.init();
    }

    /**
     * 设置地图
     * @param mapView 地图视图
     */
    public void setMapView(ViewGroup mapView){
        iMap.setMapView(mapView);
    }

    /**
     * 是否显示控制控件
     * @param visiable 缩放控件
     */
    public void showZoomControls(boolean visiable){
        iMap.showZoomControls(visiable);
    }

    /**
     * 清除覆盖层
     */
    public void clear(){
        iMap.clear();
        // Empties the local set as well as the map; on Baidu, the wrapper's id table is not
        // emptied by this.
        list.clear();
    }

    /**
     * 添加覆盖层
     * @param kingLongMarker 覆盖层KingLongMarker
     */
    public void addOverlay(KingLongMarker kingLongMarker) {
        // The marker is recorded before it is drawn, so the set holds it even when the wrapper
        // skips drawing, as GoogleWrap does before its map is ready.
        if(!list.contains(kingLongMarker))
            list.add(kingLongMarker);
        iMap.addOverlay(kingLongMarker);
    }

    /**
     * 添加覆盖层
     * @param kingLongMarker 覆盖层KingLongMarker
     * @param isCenter 是否移动至中心
     */
    public void addOverlay(KingLongMarker kingLongMarker, boolean isCenter) {
        if(!list.contains(kingLongMarker))
            list.add(kingLongMarker);
        iMap.addOverlay(kingLongMarker,isCenter);
    }

    /**
     * 添加覆盖层
     * @param baiduOption OverlayOptions
     */
    public void addOverlay(OverlayOptions baiduOption) {
        // Passed through untracked; GoogleWrap ignores it.
        iMap.addOverlay(baiduOption);
    }

    public float getZoom(){
        return iMap.getZoom();
    }

    public void zoomIn(){
        iMap.zoomIn();
    }

    public void zoomOut(){
        iMap.zoomOut();
    }

    /**
     * 启用定位图层
     * @param isOpen 是否启用
     */
    public void setMyLocationEnabled(boolean isOpen){
        iMap.setMyLocationEnabled(isOpen);
    }

    public void center(LngLat target){
        iMap.center(target);
    }

    public void setOnMarkerClickListener(OnKingLongMarkerClickListener listener){
        iMap.setOnMarkerClickListener(listener);
    }

    public void showInfoWindow(KingLongInfoWindow window){
        iMap.showInfoWindow(window);
    }

    public void onDestroy(){
        iMap.onDestroy();
    }

    public void onResume(){
        iMap.onResume();
    }

    public void onPause(){
        iMap.onPause();
    }

    public void setMyLocationData(KingLongLocationData locationData){
        iMap.setMyLocationData(locationData);
    }

    public LngLat convert(LngLat source,KingLongCoordType kingLongCoordType){
        // The result depends on the wrapper: Baidu converts the point, while Google returns the
        // source unchanged.
        return iMap.convert(source,kingLongCoordType);
    }

    public void setMapOnReady(IMapOnReady mapOnReady){
        iMap.setMapOnReady(mapOnReady);
    }

    public void setMapStatus(MapStatusUpdate mapStatus){
        iMap.setMapStatus(mapStatus);
    }
}
