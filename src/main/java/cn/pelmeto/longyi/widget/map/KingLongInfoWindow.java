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

    public int getYOffset() {
        return _yOffset;
    }

    /**
     * BaiduWrap builds its InfoWindow from the view, the LngLat position and the y offset, in that
     * order.
     */
    public KingLongInfoWindow(View location, LngLat position,int yOffset){
        _location = location;
        _lngLat = position;
        _yOffset = yOffset;
    }
    View _location;
    LngLat _lngLat;
    int _yOffset;
    public void setLocation(View location){
        _location = location;
    }
    public View getLocation(){return _location;}
    public LngLat getLngLat(){return _lngLat;}
}
