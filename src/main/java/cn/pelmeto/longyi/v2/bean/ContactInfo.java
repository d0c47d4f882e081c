/*
 * A serializable pair of an operator name and an office telephone number, set through the
 * constructor and read through plain accessors.
 */
package cn.pelmeto.longyi.v2.bean;

import java.io.Serializable;

public class ContactInfo implements Serializable{
    public ContactInfo(String opeName, String officeTel) {
        setOpeName(opeName);
        setOfficeTel(officeTel);
    }

    /**
     * Both fields are package-private, so code in the same package can reach them without the
     * accessors.
     */
    String OpeName;
    String OfficeTel;
    public String getOpeName() {
        return OpeName;
    }

    public void setOpeName(String opeName) {
        OpeName = opeName;
    }

    public String getOfficeTel() {
        return OfficeTel;
    }

    public void setOfficeTel(String officeTel) {
        OfficeTel = officeTel;
    }
}
