/*
 * Serializable wrapper around a list of ServiceStationBean. The setter keeps the caller's list
 * reference, and the getter returns null until a list is set.
 */
package cn.pelmeto.longyi.model;

import java.io.Serializable;
import java.util.List;

public class ListServiceStationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ServiceStationBean> lstServiceStation;


    public List<ServiceStationBean> getLstServiceStation() {
        return lstServiceStation;
    }

    public void setLstServiceStation(List<ServiceStationBean> lstServiceStation) {
        this.lstServiceStation = lstServiceStation;
    }
}
