/*
 * Holds one vehicle reading as seven display strings that the adapter copies straight into text
 * views. Nothing is parsed, converted or checked. Serializable lets instances be passed in Intents
 * or bundles.
 */
package cn.pelmeto.longyi.apps.electric32960.model;

import java.io.Serializable;

public class ElectricInfo implements Serializable {
    /**
     * The fields are package-private, so other classes in this package can set them without the
     * setters. Each is null until set, and the adapter shows null as empty text.
     */
    String GpsDateTime;
    String GpsState;
    String SOC;
    String Speed;
    String TotalElectric;
    String TotalMileage;
    String TotalVoltage;

    public String getGpsDateTime() {
        return GpsDateTime;
    }

    public void setGpsDateTime(String gpsDateTime) {
        GpsDateTime = gpsDateTime;
    }

    public String getGpsState() {
        return GpsState;
    }

    public void setGpsState(String gpsState) {
        GpsState = gpsState;
    }

    public String getSOC() {
        return SOC;
    }

    public void setSOC(String SOC) {
        this.SOC = SOC;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getTotalElectric() {
        return TotalElectric;
    }

    public void setTotalElectric(String totalElectric) {
        TotalElectric = totalElectric;
    }

    public String getTotalVoltage() {
        return TotalVoltage;
    }

    public void setTotalVoltage(String totalVoltage) {
        TotalVoltage = totalVoltage;
    }

    public String getTotalMileage() {
        return TotalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        TotalMileage = totalMileage;
    }
}
