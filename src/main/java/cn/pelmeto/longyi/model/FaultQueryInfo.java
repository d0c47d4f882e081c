/*
 * Holds one fault record for a vehicle as 26 string fields plus an Integer IsOnline, each with a
 * plain getter and setter that store and return the value unchanged. The no-argument constructor
 * sets twelve of the string fields to "" and IsOnline to 0. It leaves the other fourteen strings,
 * such as CarNo, FailureRecID and Position, null. Callers that concatenate or compare fields must
 * expect both "" and null, depending on which field they read and whether a setter has run.
 */
package cn.pelmeto.longyi.model;

public class FaultQueryInfo {
    /**
     * IsOnline starts at 0 from the constructor, but setIsOnline accepts null, and unboxing a null
     * getIsOnline() into an int throws NullPointerException.
     */
    Integer IsOnline;
    /**
     * FailureRecID, DealType, FileUpLoadAddress, IsDeal and Speed are not set by the constructor
     * and stay null until their setters run.
     */
    String FailureRecID;
    String DealType;
    String FileUpLoadAddress;
    String IsDeal;
    String Speed;
    String EngineRev;
    /**
     * FailureRank, Fault_name, Fault_parent, FMICode, Partinfo, ManufactureID, CarNo, ComName and
     * Position also start null.
     */
    String FailureRank;
    String LastPosition;
    String FailurePosition;
    String Fault_name;
    String FailureReason;
    String DealWay;
    String DealComment;
    String Fault_parent;
    String FMICode;
    String Partinfo;
    /**
     * SPNCode starts as "" while FMICode starts null, so on an unset object the two codes read as
     * "" and null respectively.
     */
    String SPNCode;
    String ManufactureID;
    String CarNo;
    String ComName;
    String FailureDesc;
    /**
     * Position starts null while LastPosition and FailurePosition start as "", so the three
     * position fields differ on an unset object.
     */
    String Position;
    String GpsDateTime;
    String DeviceNo;
    String ComLinkName;
    String COmPhone;

    /**
     * Only the twelve fields assigned here default to "". Setters can later put null back into any
     * of them.
     */
    public FaultQueryInfo() {
        this.EngineRev = "";
        this.LastPosition = "";
        this.SPNCode = "";
        this.FailurePosition = "";
        this.GpsDateTime = "";
        this.FailureDesc = "";
        this.FailureReason = "";
        this.DealWay = "";
        this.DealComment = "";
        this.DeviceNo = "";
        this.ComLinkName = "";
        this.COmPhone = "";
        // IsOnline is boxed, so this stores Integer.valueOf(0) rather than leaving the field null.
        IsOnline=0;
    }

    public Integer getIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(Integer isOnline) {
        IsOnline = isOnline;
    }

    public String getFailureRecID() {
        return FailureRecID;
    }

    public void setFailureRecID(String failureRecID) {
        this.FailureRecID = failureRecID;
    }

    public String getDealType() {
        return DealType;
    }

    public void setDealType(String dealType) {
        this.DealType = dealType;
    }

    public String getFileUpLoadAddress() {
        return FileUpLoadAddress;
    }

    public void setFileUpLoadAddress(String fileUpLoadAddress) {
        this.FileUpLoadAddress = fileUpLoadAddress;
    }

    public String getIsDeal() {
        return IsDeal;
    }

    /**
     * IsDeal is a string, not an Integer like IsOnline, so its value is whatever text the caller
     * stores.
     */
    public void setIsDeal(String isDeal) {
        this.IsDeal = isDeal;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        this.Speed = speed;
    }

    public String getEngineRev() {
        return EngineRev;
    }

    public void setEngineRev(String engineRev) {
        this.EngineRev = engineRev;
    }

    public String getFailureRank() {
        return FailureRank;
    }

    public void setFailureRank(String failureRank) {
        this.FailureRank = failureRank;
    }

    public String getLastPosition() {
        return LastPosition;
    }

    public void setLastPosition(String lastPosition) {
        this.LastPosition = lastPosition;
    }

    public String getFailurePosition() {
        return FailurePosition;
    }

    public void setFailurePosition(String failurePosition) {
        this.FailurePosition = failurePosition;
    }

    public String getFault_name() {
        return Fault_name;
    }

    public void setFault_name(String fault_name) {
        this.Fault_name = fault_name;
    }

    public String getFailureReason() {
        return FailureReason;
    }

    public void setFailureReason(String failureReason) {
        this.FailureReason = failureReason;
    }

    public String getDealWay() {
        return DealWay;
    }

    public void setDealWay(String dealWay) {
        this.DealWay = dealWay;
    }

    public String getDealComment() {
        return DealComment;
    }

    public void setDealComment(String dealComment) {
        this.DealComment = dealComment;
    }

    public String getFault_parent() {
        return Fault_parent;
    }

    public void setFault_parent(String fault_parent) {
        this.Fault_parent = fault_parent;
    }

    public String getFMICode() {
        return FMICode;
    }

    public void setFMICode(String fMICode) {
        this.FMICode = fMICode;
    }

    public String getPartinfo() {
        return Partinfo;
    }

    public void setPartinfo(String partinfo) {
        this.Partinfo = partinfo;
    }

    public String getSPNCode() {
        return SPNCode;
    }

    public void setSPNCode(String sPNCode) {
        this.SPNCode = sPNCode;
    }

    public String getManufactureID() {
        return ManufactureID;
    }

    public void setManufactureID(String manufactureID) {
        this.ManufactureID = manufactureID;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        this.CarNo = carNo;
    }

    public String getComName() {
        return ComName;
    }

    public void setComName(String comName) {
        this.ComName = comName;
    }

    public String getFailureDesc() {
        return FailureDesc;
    }

    public void setFailureDesc(String failureDesc) {
        this.FailureDesc = failureDesc;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getGpsDateTime() {
        return GpsDateTime;
    }

    public void setGpsDateTime(String gpsDateTime) {
        this.GpsDateTime = gpsDateTime;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.DeviceNo = deviceNo;
    }

    public String getComLinkName() {
        return ComLinkName;
    }

    public void setComLinkName(String comLinkName) {
        this.ComLinkName = comLinkName;
    }

    /**
     * The getter and setter follow the field's spelling COmPhone, so code that looks up this
     * property by name must use the same casing.
     */
    public String getCOmPhone() {
        return COmPhone;
    }

    public void setCOmPhone(String cOmPhone) {
        this.COmPhone = cOmPhone;
    }
}
