/*
 * Mutable position passed between callers and the map wrappers; the constructor takes latitude
 * first, then longitude, despite the class name.
 */
package cn.pelmeto.longyi.widget.map;

/**
 * 地理位置类
 */
public class LngLat {
    public LngLat(double lat,double lng){
        setLat(lat);
        setLng(lng);
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    private double Lat;
    private double Lng;
}
