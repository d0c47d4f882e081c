/*
 * Mutable latitude and longitude pair; the constructor takes latitude first and sets both values
 * through the setters.
 */
package cn.pelmeto.longyi.widget.map;

public class KingLongLatLng {
    private double Lat;
    private double Lng;
    public KingLongLatLng(double lat,double lng){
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
}
