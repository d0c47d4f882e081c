package cn.pelmeto.longyi.widget.map;

/**
 * Own-location data for KingLongMap.setMyLocationData. The wrappers read only latitude and
 * longitude.
 */
public class KingLongLocationData {
    public double latitude;
    public double longitude;
    private float radius;
    private float direction;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
