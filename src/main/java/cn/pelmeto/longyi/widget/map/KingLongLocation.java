/*
 * Chooses a location provider from the saved map type and forwards the four location calls to it
 * unchanged. The same call order therefore applies: initialize, init, initLocation, then
 * releaseLocation.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;

public class KingLongLocation {

    /**
     * The map is used only for Google and must then be a GoogleWrap; for Baidu it is ignored.
     */
    public KingLongLocation(Context context,IMap map){
        mapType = MapTools.getMapType(context);
        if(mapType == MapType.Baidu){
            iLocation = new BaiduLocation(context);
        }else{
            iLocation = new GoogleLocation(context,map);
        }
    }

    /**
     * 地图类型 Baidu(百度)、Google
     */
    MapType mapType;
    ILocation iLocation;
    /**
     * 初始化百度SDK
     */
    public void initialize(){
        iLocation.initialize();
    }

    /**
     * 初始化定位SDK
     */
    public void init(){
        iLocation.init();
    }


    /**
     * 注册定位监听
     */
    public void initLocation(KingLongLocationListener listener){
        iLocation.initLocation(listener);
    }

    /**
     * 释放定位SDK
     */
    public void releaseLocation(){
        iLocation.releaseLocation();
    }

}
