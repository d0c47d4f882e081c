/*
 * Holds one vehicle's charging snapshot: identifiers copied from the local GPS record, plus charge
 * state, SOC, voltage, current, online flag and update time filled in from the web-service reply.
 * getStateStr turns the numeric state into a display label. The only value the setters change is
 * SOC, which is clamped.
 */
package cn.pelmeto.longyi.v2.bean;

public class ChargeMonitorBean {
    /**
     * 车辆编号 CarNo
     */
    private String carNo;
    /**
     * 终端编号 ManufactureID
     */
    private String manNo;
    /**
     * 充电状态 1.停车充电；2.行驶充电；3：未充电状态，4：充电完成 329605
     */
    private int state;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Filled from the reply's "Online" key. The capitalised field name is reached through
     * getOnline/setOnline.
     */
    private int Online;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * 车辆ID VehicleID
     */
    private String vid;
    /**
     * 设备编号
     */
    private String deviceNo;

    public int getOnline() {
        return Online;
    }

    public void setOnline(int online) {
        Online = online;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getManNo() {
        return manNo;
    }

    public void setManNo(String manNo) {
        this.manNo = manNo;
    }

    public int getState() {
        return state;
    }

    /**
     * Codes 1 to 4 map to the labels listed on the state field. Any other value, including the
     * default 0 before any reply has arrived, gives "未知".
     */
    public String getStateStr() {
        switch (state) {
            case 1:
                return "停车充电";
            case 2:
                return "行驶充电";
            case 3:
                return "未充电状态";
            case 4:
                return "充电完成";
            default:
                return "未知";
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSoc() {
        return soc;
    }

    public void setSoc(int soc) {
        // Values above 100 are stored as 0, so 150 becomes 0, while 100 and negative values pass
        // unchanged.
        if (soc > 100) {
            soc = 0;
        }
        this.soc = soc;
    }

    /**
     * 充电电池soc值  329611
     */
    private int soc;

    /**
     * Returned already scaled, since the caller multiplies the raw value by 0.1 before calling
     * setVoltage.
     */
    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    /**
     * 充电电池电压值    329609
     */
    private double voltage;

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    /**
     * 充电电池电流值  329610
     */
    private double current;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 更新时间    100000
     */
    private String updateTime;
}
