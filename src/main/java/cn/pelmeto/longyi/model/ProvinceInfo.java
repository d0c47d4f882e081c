/*
 * Holds a single province name string, exposed read-only through getProvince.
 */
package cn.pelmeto.longyi.model;

/**
 * 省份
 */
public class ProvinceInfo {

    String province;

    public String getProvince() {
        return province;
    }
}
