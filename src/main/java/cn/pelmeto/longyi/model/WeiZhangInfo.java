/*
 * Plain record of one violation entry: date, area, handled status and act, all kept as strings and
 * exposed through read-only getters.
 */
package cn.pelmeto.longyi.model;

/**
 * 违章记录
 */
public class WeiZhangInfo {

    String date;
    String area;
    String handled;
    String act;

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getHandled() {
        return handled;
    }

    public String getAct() {
        return act;
    }
}
