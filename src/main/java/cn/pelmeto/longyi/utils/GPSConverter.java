/*
 * Shifts a GCJ-02 point into BD-09 by working in polar form about (0, 0). It nudges the radius by
 * a sine term and the angle by a cosine term, converts back, and adds fixed offsets.
 */
package cn.pelmeto.longyi.utils;

import cn.pelmeto.longyi.widget.map.LngLat;

/**
 * 坐标转换：火星坐标系(GCJ-02)转百度坐标系(BD-09)
 */
public class GPSConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02坐标转BD-09坐标
     * @param lng 经度
     * @param lat 纬度
     */
    public static LngLat gcj02_To_Bd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // Worked case: lng 0 and lat 0 give z = 0 and theta = 0.000003, so the result is built
        // from (0.006, 0.0065).
        return new LngLat(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
