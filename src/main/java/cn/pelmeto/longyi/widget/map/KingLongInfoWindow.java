package cn.pelmeto.longyi.widget.map;

import android.view.View;

public class KingLongInfoWindow {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String id;

    public int get_i() {
        return _i;
    }

    /**
     * BaiduWrap builds its InfoWindow from the view, the LngLat position and the integer, in that
     * order.
     */
    public KingLongInfoWindow(View location, LngLat position,int i){
        _location = location;
        _lngLat = position;
        _i = i;
    }
    View _location;
    LngLat _lngLat;
    int _i;
    public void setLocation(View location){
        _location = location;
    }
    public View getLocation(){return _location;}
    public LngLat getLngLat(){return _lngLat;}
}
