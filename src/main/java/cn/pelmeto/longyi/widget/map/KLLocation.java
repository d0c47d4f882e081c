package cn.pelmeto.longyi.widget.map;

/**
 * One location fix, from BaiduLocation or the system LocationManager.
 */
public class KLLocation {
    private double latitude;
    private double longitude;
    /**
     * Accuracy radius and direction as the location source reports them.
     */
    private float radius;
    private float direction;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
