/*
 * Holds a fault type as a code, a name and a parent ID. The no-argument constructor leaves all
 * three null. The three-argument constructor assigns them in that order, so swapped arguments
 * silently mix the fields.
 */
package cn.pelmeto.longyi.model;

/**
 * 故障码
 */

public class FtypeInfo {

    String FTypeCode;
    String FtypeName;
    String ParentID;

    public FtypeInfo(){

    }
    public FtypeInfo(String typeCode,String name,String pid){
        this.FTypeCode=typeCode;
        this.FtypeName=name;
        this.ParentID=pid;
    }

    public String getFTypeCode() {
        return FTypeCode;
    }

    public void setFTypeCode(String FTypeCode) {
        this.FTypeCode = FTypeCode;
    }

    public String getFtypeName() {
        return FtypeName;
    }

    public void setFtypeName(String ftypeName) {
        this.FtypeName = ftypeName;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
    }
}
