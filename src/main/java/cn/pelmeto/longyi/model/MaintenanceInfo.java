/*
 * Holds one vehicle's maintenance record: vehicle and driver details, check, maintenance and
 * insurance dates, and mileage and reminder settings. ParseFromJson fills the fields from a JSON
 * object key by key, and the getters and setters expose them afterwards. Dates and counts are kept
 * as raw strings exactly as received, with no parsing or validation. getCarNo pads the plate for
 * display. getRemindCounts and getCheckStatus turn null into "".
 */
package cn.pelmeto.longyi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceInfo {

	/**
	 * Read with getInt, so it is the only field that needs a numeric JSON value.
	 */
	int ID;

	/**
	 * Vehicle identity and seat count, copied from the JSON keys of the same names.
	 */
	String CarNo;
	String V_ID;
	String SeatsNum;

	/**
	 * Driver details and licence or qualification periods, kept as the received text.
	 */
	String DriverName;
	String DriverMobile;
	String DriverLicense;
	String DriverLicenseSpan;
	String Qualification;
	String QualificationSpan;
	String JoinDate;

	/**
	 * Check, maintenance and their next-due dates; nothing here computes the next date from the
	 * last one.
	 */
	String LastCheckTime;
	String BeginCheckTime;
	String BeginCheckTime_Quarter;
	String NextCheckTime_Quarter;
	String BeginCheckTime_Year;
	String NextCheckTime_Year;
	String NextCheckTime;
	String BYTime;
	String NextBYTime;
	String MaintainTime;
	String NextMaintainTime;

	/**
	 * Insurance dates, then mileage and interval reminder settings, all stored unparsed.
	 */
	String LastInsureTime;
	String BeginInsureTime;
	String NextInsureTime;
	String LastMileage;
	String IntervalMileage;
	String BYTipFlag;
	String LastDate;
	String IntervalMonths;
	String RemindDays;
	String Emileage;
	String RemindCounts;
	/**
	 * ParseFromJson does not read this key, so it changes only through setCheckStatus.
	 */
	String CheckStatus;

	/**
	 * Reads the keys in a fixed order and overwrites each field as it goes. Every key it lists
	 * must be present, because org.json's getInt and getString throw JSONException for a missing
	 * key.
	 */
	public void ParseFromJson(JSONObject jsonObj) {

		try {

			// If ID is missing or not numeric, the exception is thrown here, before any string
			// field is read.
			this.ID = jsonObj.getInt("ID");

			this.CarNo = jsonObj.getString("CarNo");
			this.V_ID = jsonObj.getString("V_ID");
			this.SeatsNum = jsonObj.getString("SeatsNum");

			this.DriverName = jsonObj.getString("DriverName");
			this.DriverMobile = jsonObj.getString("DriverMobile");
			this.DriverLicense = jsonObj.getString("DriverLicense");
			this.DriverLicenseSpan = jsonObj.getString("DriverLicenseSpan");
			this.Qualification = jsonObj.getString("Qualification");
			this.QualificationSpan = jsonObj.getString("QualificationSpan");
			this.JoinDate = jsonObj.getString("JoinDate");

			this.LastCheckTime = jsonObj.getString("LastCheckTime");
			this.BeginCheckTime = jsonObj.getString("BeginCheckTime");
			this.NextCheckTime = jsonObj.getString("NextCheckTime");
			this.BYTime = jsonObj.getString("BYTime");
			this.NextBYTime = jsonObj.getString("NextBYTime");
			this.MaintainTime = jsonObj.getString("MaintainTime");
			this.NextMaintainTime = jsonObj.getString("NextMaintainTime");

			this.LastInsureTime = jsonObj.getString("LastInsureTime");
			this.BeginInsureTime = jsonObj.getString("BeginInsureTime");
			this.NextInsureTime = jsonObj.getString("NextInsureTime");
			this.LastMileage = jsonObj.getString("LastMileage");
			this.IntervalMileage = jsonObj.getString("IntervalMileage");
			this.LastDate = jsonObj.getString("LastDate");
			this.IntervalMonths = jsonObj.getString("IntervalMonths");
			this.RemindDays = jsonObj.getString("RemindDays");
			this.Emileage = jsonObj.getString("Emileage");
			this.BYTipFlag = jsonObj.getString("BYTipFlag");
			this.BeginCheckTime_Year = jsonObj.getString("BeginCheckTime_Year");
			this.NextCheckTime_Year = jsonObj.getString("NextCheckTime_Year");

			this.BeginCheckTime_Quarter = jsonObj.getString("BeginCheckTime_Quarter");
			this.NextCheckTime_Quarter = jsonObj.getString("NextCheckTime_Quarter");
			this.RemindCounts = jsonObj.getString("RemindCounts");

		} catch (JSONException e) {
			// The exception is only printed and not rethrown. Fields assigned before the failing
			// key keep their new values and the rest keep what they held, so the caller cannot
			// tell a partial parse from a full one.
			e.printStackTrace();
		}

	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCarNo() {
		// Pads the plate with one space on each side; a null plate yields " null ".
		return " " + CarNo + " ";
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getV_ID() {
		return V_ID;
	}

	public void setV_ID(String v_ID) {
		V_ID = v_ID;
	}

	public String getSeatsNum() {
		return SeatsNum;
	}

	public void setSeatsNum(String seatsNum) {
		SeatsNum = seatsNum;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getDriverMobile() {
		return DriverMobile;
	}

	public void setDriverMobile(String driverMobile) {
		DriverMobile = driverMobile;
	}

	public String getDriverLicense() {
		return DriverLicense;
	}

	public void setDriverLicense(String driverLicense) {
		DriverLicense = driverLicense;
	}

	public String getDriverLicenseSpan() {
		return DriverLicenseSpan;
	}

	public void setDriverLicenseSpan(String driverLicenseSpan) {
		DriverLicenseSpan = driverLicenseSpan;
	}

	public String getQualification() {
		return Qualification;
	}

	public void setQualification(String qualification) {
		Qualification = qualification;
	}

	public String getQualificationSpan() {
		return QualificationSpan;
	}

	public void setQualificationSpan(String qualificationSpan) {
		QualificationSpan = qualificationSpan;
	}

	public String getJoinDate() {
		return JoinDate;
	}

	public void setJoinDate(String joinDate) {
		JoinDate = joinDate;
	}

	public String getLastCheckTime() {
		return LastCheckTime;
	}

	public void setLastCheckTime(String lastCheckTime) {
		LastCheckTime = lastCheckTime;
	}

	public String getBeginCheckTime() {
		return BeginCheckTime;
	}

	public void setBeginCheckTime(String beginCheckTime) {
		BeginCheckTime = beginCheckTime;
	}

	public String getNextCheckTime() {
		return NextCheckTime;
	}

	public void setNextCheckTime(String nextCheckTime) {
		NextCheckTime = nextCheckTime;
	}

	public String getBYTime() {
		return BYTime;
	}

	public void setBYTime(String bYTime) {
		BYTime = bYTime;
	}

	public String getNextBYTime() {
		return NextBYTime;
	}

	public void setNextBYTime(String nextBYTime) {
		NextBYTime = nextBYTime;
	}

	public String getMaintainTime() {
		return MaintainTime;
	}

	public void setMaintainTime(String maintainTime) {
		MaintainTime = maintainTime;
	}

	public String getNextMaintainTime() {
		return NextMaintainTime;
	}

	public void setNextMaintainTime(String nextMaintainTime) {
		NextMaintainTime = nextMaintainTime;
	}

	public String getLastInsureTime() {
		return LastInsureTime;
	}

	public void setLastInsureTime(String lastInsureTime) {
		LastInsureTime = lastInsureTime;
	}

	public String getBeginInsureTime() {
		return BeginInsureTime;
	}

	public void setBeginInsureTime(String beginInsureTime) {
		BeginInsureTime = beginInsureTime;
	}

	public String getNextInsureTime() {
		return NextInsureTime;
	}

	public void setNextInsureTime(String nextInsureTime) {
		NextInsureTime = nextInsureTime;
	}

	public String getLastMileage() {
		return LastMileage;
	}

	public void setLastMileage(String lastMileage) {
		LastMileage = lastMileage;
	}

	public String getIntervalMileage() {
		return IntervalMileage;
	}

	public void setIntervalMileage(String intervalMileage) {
		IntervalMileage = intervalMileage;
	}

	public String getLastDate() {
		return LastDate;
	}

	public void setLastDate(String lastDate) {
		LastDate = lastDate;
	}

	/**
	 * Reads the IntervalMonths field, even though the method name is singular; setIntervalMonth
	 * writes the same field.
	 */
	public String getIntervalMonth() {
		return IntervalMonths;
	}

	public void setIntervalMonth(String intervalMonths) {
		IntervalMonths = intervalMonths;
	}

	public String getRemindDays() {
		return RemindDays;
	}

	public void setRemindDays(String remindDays) {
		RemindDays = remindDays;
	}

	public String getEmileage() {
		return Emileage;
	}

	public void setEmileage(String emileage) {
		Emileage = emileage;
	}

	public String getBYTipFlag() {
		return BYTipFlag;
	}

	public void setBYTipFlag(String bYTipFlag) {
		BYTipFlag = bYTipFlag;
	}

	public String getBeginCheckTime_Year() {
		return BeginCheckTime_Year;
	}

	public void setBeginCheckTime_Year(String beginCheckTime_Year) {
		BeginCheckTime_Year = beginCheckTime_Year;
	}

	public String getNextCheckTime_Year() {
		return NextCheckTime_Year;
	}

	public void setNextCheckTime_Year(String nextCheckTime_Year) {
		NextCheckTime_Year = nextCheckTime_Year;
	}

	public String getBeginCheckTime_Quarter() {
		return BeginCheckTime_Quarter;
	}

	public void setBeginCheckTime_Quarter(String beginCheckTime_Quarter) {
		BeginCheckTime_Quarter = beginCheckTime_Quarter;
	}

	public String getNextCheckTime_Quarter() {
		return NextCheckTime_Quarter;
	}

	public void setNextCheckTime_Quarter(String nextCheckTime_Quarter) {
		NextCheckTime_Quarter = nextCheckTime_Quarter;
	}

	public String getRemindCounts() {
		// Null reads as "", so display code gets an empty string whether or not ParseFromJson has
		// run.
		return RemindCounts == null ? "" : RemindCounts;
	}

	public void setRemindCounts(String remindCounts) {
		RemindCounts = remindCounts;
	}

	public String getCheckStatus() {
		// Same null-to-"" rule as getRemindCounts.
		return CheckStatus == null ? "" : CheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		CheckStatus = checkStatus;
	}

}
