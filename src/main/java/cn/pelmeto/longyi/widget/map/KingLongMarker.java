package cn.pelmeto.longyi.widget.map;

import android.os.Bundle;

/**
 * A marker the app puts on a KingLongMap. BaiduWrap and GoogleWrap turn it into the provider's own
 * marker; the id lets BaiduWrap replace an earlier marker with the same id.
 */
public class KingLongMarker {
    private String id;
    private double Lat;
    private double Lng;
    /**
     * Drawable resource id of the icon.
     */
    private int icon;
    private String title;
    private String snippet;
    private Bundle extraInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
