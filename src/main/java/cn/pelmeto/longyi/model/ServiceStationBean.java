/*
 * Serializable record of a service station: code, full and short name, address, phone, coordinates
 * and a distance. Coordinates and distance are primitive doubles, so they read 0.0 until set
 * instead of null. NearDistance is only stored here and never computed, so whoever fills it
 * decides its unit and reference point.
 */
package cn.pelmeto.longyi.model;

import java.io.Serializable;

public class ServiceStationBean implements Serializable {
    /**
     * Kept fixed, so objects written before a field change still deserialize, with any new fields
     * taking their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String SStationCode;// 服务站编号
    private String SStationName;// 服务站名称
    private String ShortName;// 服务站简称
    private String SAddress;// 服务站地址
    private String ContactTel;// 联系电话
    private double Longitude;// 经度
    private double Latitude;// 纬度
    private double NearDistance;// 距离

    
    /**
     * Leaves every field at its default: strings null, doubles 0.0.
     */
    public ServiceStationBean () {
    }
    
    /**
     * Sets only the short name, the address and the distance. Code, full name, phone and
     * coordinates stay null or 0.0.
     */
    public ServiceStationBean (String shortName, String Address, double nDistance) {
        this.ShortName = shortName;
        this.SAddress = Address;
        this.NearDistance = nDistance;
    }
    
    /**
     * @return sStationCode
     */
    public String getSStationCode() {
        return SStationCode;
    }

    /**
     * @param sStationCode
     *            要设置的 sStationCode
     */
    public void setSStationCode(String sStationCode) {
        SStationCode = sStationCode;
    }

    /**
     * @return sStationName
     */
    public String getSStationName() {
        return SStationName;
    }

    /**
     * @param sStationName
     *            要设置的 sStationName
     */
    public void setSStationName(String sStationName) {
        SStationName = sStationName;
    }

    /**
     * @return sAddress
     */
    public String getSAddress() {
        return SAddress;
    }

    /**
     * @param sAddress
     *            要设置的 sAddress
     */
    public void setSAddress(String sAddress) {
        SAddress = sAddress;
    }

    /**
     * @return contactTel
     */
    public String getContactTel() {
        return ContactTel;
    }

    /**
     * @param contactTel
     *            要设置的 contactTel
     */
    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    /**
     * @return longitude
     */
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @param longitude
     *            要设置的 longitude
     */
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * @return latitude
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @param latitude
     *            要设置的 latitude
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * @return nearDistance
     */
    public double getNearDistance() {
        return NearDistance;
    }

    /**
     * @param nearDistance
     *            要设置的 nearDistance
     */
    public void setNearDistance(double nearDistance) {
        NearDistance = nearDistance;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

}
