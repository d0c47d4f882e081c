/*
 * Mutable vehicle record holding identifiers, plate, device number, manufacturer, engine number,
 * VIN and an online flag. All fields are package-private strings except IsOnline, which is an
 * Integer starting at 0 instead of null.
 */
package cn.pelmeto.longyi.model;

// 车辆信息
public class VehicleInfo {

	public Integer getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(Integer isOnline) {
		IsOnline = isOnline;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}

	public String getVINCode() {
		return VINCode;
	}

	public void setVINCode(String vINCode) {
		VINCode = vINCode;
	}

	public String getV_ID() {
		return V_ID;
	}

	public void setV_ID(String v_ID) {
		V_ID = v_ID;
	}

	public String getCarNo() {
		// Pads the plate with one space on each side; a null plate yields " null ".
		return " " + CarNo + " ";
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getManufactureID() {
		return ManufactureID;
	}

	public void setManufactureID(String manufactureID) {
		ManufactureID = manufactureID;
	}

	public String getDeviceNo() {
		return DeviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		DeviceNo = deviceNo;
	}

	String V_ID;
	String CarNo;
	String DeviceNo;
	String ManufactureID;
	String EngineNo;
	String VINCode;
	Integer IsOnline=0;

}
