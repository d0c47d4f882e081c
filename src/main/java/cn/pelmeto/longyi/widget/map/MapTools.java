/*
 * Static helpers that choose the map provider from a saved setting or the device language, and
 * that compute the great-circle distance between two points in kilometres with the haversine
 * formula.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;

import cn.pelmeto.longyi.AppContext;

public class MapTools {
    /**
     * Earth radius in kilometres, so distances come out in kilometres.
     */
    static double EARTH_RADIUS=6378.137;
    static double PI=3.1415926;
    static double radian(double d){
        return d*PI/180;
    }

    public static boolean isChinese(Context context){
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // True for any language code ending in "zh", e.g. "zh".
        if(language.endsWith("zh")) {
            return true;
        }
        else{
            return false;
        }
    }

    public static MapType getMapType(Context context){
        // A value of "1" forces Baidu and "2" forces Google; any other value, including "0" or
        // empty, falls back to the device language, e.g. Chinese gives Baidu.
        String mapType = AppContext.get("key_map_type","0");
        if(!mapType.isEmpty()){
            if(mapType.equals("1"))
                return MapType.Baidu;
            else if(mapType.equals("2"))
                return MapType.Google;
            else
                return isChinese(context)? MapType.Baidu : MapType.Google;
        }else {
            return isChinese(context)? MapType.Baidu : MapType.Google;
        }
    }


    /**
     * 计算距离
     *
     * @param lat_a
     *            纬度A
     * @param lng_a
     *            经度A
     * @param lat_b
     *            纬度B
     * @param lng_b
     *            经度B
     * @return 距离(千米)
     */
    public static double get_distance(double lat_a, double lng_a, double lat_b,
                                      double lng_b) {
        double radLat1 = radian(lat_a);
        double radLat2 = radian(lat_b);
        double a = radLat1 - radLat2;
        double b = radian(lng_a) - radian(lng_b);
        // Haversine formula: s is the central angle in radians between the two points.
        double s = 2 * Math.asin(Math
                .sqrt(Math.pow(Math.sin(a / 2), 2)
                        + Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, e.g. 1.234567 km becomes 12345.67, rounds to 12346, and returns
        // 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
}
