/*
 * Pairs a display label with a service station. toString returns ShowText, so anything that shows
 * the object as text shows that label, or null if it is unset.
 */
package cn.pelmeto.longyi.model;

public class NearSSBean {
    private String ShowText;

    private ServiceStationBean ss;

    public String getShowText() {
        return ShowText;
    }

    public void setShowText(String showText) {
        ShowText = showText;
    }

    public ServiceStationBean getSs() {
        return ss;
    }

    public void setSs(ServiceStationBean ss) {
        this.ss = ss;
    }

    @Override
    public String toString() {
        return this.ShowText;
    }
}
