/*
 * Holds one vehicle's position and status snapshot, stored as strings except soc and Online, which
 * are ints. Only setSoc checks a value on write. Every other value is stored as given and cleaned
 * up when read. Coordinates read as "0" when missing; speed, mileage and oil ratio read as "--".
 * The literal text "null" in vehicle number and battery threshold reads as "". Because the fields
 * are package-private, reading a field directly can give a different result from calling its
 * getter.
 */
package cn.pelmeto.longyi.model;

public class GpsInfo {

	/**
	 * Kept within 100 or below by setSoc; any value above 100 is stored as 0.
	 */
	private int soc;

	/**
	 * Plain int with no normalisation, so it reads 0 until setOnline is called.
	 */
	private int Online;

	public int getOnline() {
		return Online;
	}

	public void setOnline(int online) {
		Online = online;
	}

	/**
	 * @return soc
	 */
	public int getSoc() {
		return soc;
	}

	/**
	 * @param soc
	 *            要设置的 soc
	 */
	public void setSoc(int soc) {
		// setSoc(150) stores 0 while setSoc(100) keeps 100; negative values are not checked and
		// are stored as given.
		if (soc > 100)
			soc = 0;
		this.soc = soc;
	}

	public String getVehicleNo() {
		// Only the literal text "null" becomes ""; a field that really is null is returned as
		// null.
		return "null".equals(VehicleNo) ? "" : VehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		VehicleNo = vehicleNo;
	}

	// 低电压阀值
	public String getLowBatteryThreshold() {
		// Same rule as getVehicleNo: the text "null" reads as "", and an actual null passes
		// through.
		return "null".equals(LowBatteryThreshold) ? "" : LowBatteryThreshold;
	}

	public void setLowBatteryThreshold(String lowBatteryThreshold) {
		this.LowBatteryThreshold = lowBatteryThreshold;
	}

	public String getVINCode() {
		return VINCode;
	}

	public void setVINCode(String vINCode) {
		VINCode = vINCode;
	}

	public String getAlarmType() {
		return AlarmType;
	}

	public void setAlarmType(String alarmType) {
		AlarmType = alarmType;
	}

	public String getVehicleID() {
		return VehicleID;
	}

	public void setVehicleID(String vehicleID) {
		VehicleID = vehicleID;
	}

	public String getGpsDateTime() {
		return GpsDateTime;
	}

	public void setGpsDateTime(String gpsDateTime) {
		GpsDateTime = gpsDateTime;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public String getLongitude() {

		// Null and empty both read as "0", so callers always get a number-shaped string;
		// getLatitude, getFactLon and getFactlat apply the same rule.
		if (this.Longitude == null) {
			return "0";
		} else if (this.Longitude.isEmpty()) {
			return "0";
		} else
			return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		if (this.Latitude == null) {
			return "0";
		} else if (this.Latitude.isEmpty()) {
			return "0";
		} else
			return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getFactLon() {
		if (this.FactLon == null) {
			return "0";
		} else if (this.FactLon.isEmpty()) {
			return "0";
		} else
			return FactLon;
	}

	public void setFactLon(String factLon) {
		FactLon = factLon;
	}

	public String getFactlat() {
		if (this.Factlat == null) {
			return "0";
		} else if (this.Factlat.isEmpty()) {
			return "0";
		} else
			return Factlat;
	}

	public void setFactlat(String factlat) {
		Factlat = factlat;
	}

	public String getSpeed() {
		// Null or empty speed reads as "--"; getMileage uses the same placeholder.
		if (this.Speed == null) {
			return "--";
		} else if (this.Speed.isEmpty()) {
			return "--";
		} else
			return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public String getMileage() {
		if (this.Mileage == null) {
			return "--";
		} else if (this.Mileage.isEmpty()) {
			return "--";
		} else
			return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getOilScalar() {
		return OilScalar;
	}

	public void setOilScalar(String oilScalar) {
		OilScalar = oilScalar;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getStorageTime() {
		return StorageTime;
	}

	public void setStorageTime(String storageTime) {
		StorageTime = storageTime;
	}

	public String getVehicleName() {
		// Pads the name with one space on each side; a null name yields " null ".
		return " " + VehicleName + " ";
	}

	public void setVehicleName(String vehicleName) {
		VehicleName = vehicleName;
	}

	public String getDeviceNo() {
		return DeviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		DeviceNo = deviceNo;
	}

	public String getEngineRev() {
		return EngineRev;
	}

	public void setEngineRev(String engineRev) {
		EngineRev = engineRev;
	}

	public String getOilRatio() {
		if (this.OilRatio == null) {
			return "--";
		} else if (this.OilRatio.isEmpty()) {
			return "--";
		} else
			try {
				// The stored text is parsed and rebuilt from the double, so "12.50" comes back as
				// "12.5"; a negative value such as "-1", or text that does not parse, gives "--".
				double ratio = Double.valueOf(this.OilRatio);
				if (ratio < 0)
					return "--";
				else
					return "" + ratio;
			} catch (Exception ex) {
				return "--";
			}
	}

	public void setOilRatio(String oilRatio) {
		this.OilRatio = oilRatio;
	}

	public String getAccState() {
		return AccState;
	}

	public void setAccState(String accState) {
		AccState = accState;
	}

	public String getLimitSpeed() {
		return LimitSpeed;
	}

	public void setLimitSpeed(String limitSpeed) {
		LimitSpeed = limitSpeed;
	}

	public String getAttribute() {
		return Attribute;
	}

	public void setAttribute(String attribute) {
		Attribute = attribute;
	}

	public String getInterval() {
		return Interval;
	}

	public void setInterval(String interval) {
		Interval = interval;
	}

	public String getManufactureID() {
		return ManufactureID;
	}

	public void setManufactureID(String manufactureID) {
		ManufactureID = manufactureID;
	}

	public String getVehicleModel() {
		return VehicleModel;
	}

	public void setVehicleModel(String vehicleModel) {
		VehicleModel = vehicleModel;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * Package-private fields: code in this package can read them directly and skip the defaults
	 * the getters apply.
	 */
	String VehicleID;
	String GpsDateTime;
	String Altitude;
	String Flag;
	String StorageTime;
	String Longitude;
	String Latitude;
	String Factlat;
	String FactLon;
	String Speed;
	String EngineRev;
	String OilRatio;
	String Position;
	String VehicleNo;
	String VehicleName;
	String AlarmType;
	String Mileage;
	String OilScalar;
	String DeviceNo;// 设备号
	String AccState;// 设备状态(ACC)
	String LimitSpeed;// 限制车速
	String Attribute;// 车属性
	String Interval;// 定位时间间隔
	String ManufactureID;// 厂商编号
	String VehicleModel;// 车型
	String CompName;// 单位名称
	String Address;// 单位地址
	String Phone;// 单位电话
	String LowBatteryThreshold;
	String VINCode;
}
