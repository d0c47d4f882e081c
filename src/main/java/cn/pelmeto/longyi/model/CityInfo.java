/*
 * Holds a single city name string, exposed read-only through getCity_name.
 */
package cn.pelmeto.longyi.model;

/**
 * 城市
 */
public class CityInfo {

    String city_name;

    public String getCity_name() {
        return city_name;
    }
}
