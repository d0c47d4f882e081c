/*
 * Carries one reading as four strings: an ID, a GPS timestamp, a first value and the live value in
 * FactValue. All four start null, and the getters and setters store and return them with no
 * fallback or checking.
 */
package cn.pelmeto.longyi.model;

public class CanBaseInfo {

    private String FactValue;//实时值
    private String ID;
    private String GpsDateTime;
    private String FirstValue;



    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getGpsDateTime() {
        return GpsDateTime;
    }

    public void setGpsDateTime(String gpsDateTime) {
        this.GpsDateTime = gpsDateTime;
    }

    public String getFirstValue() {
        return FirstValue;
    }

    public void setFirstValue(String firstValue) {
        this.FirstValue = firstValue;
    }

    public String getFactValue() {
        return FactValue;
    }

    public void setFactValue(String factValue) {
        this.FactValue = factValue;
    }
}
