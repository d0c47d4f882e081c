/*
 * Holds an operator's account and company fields as strings, plus a position as boxed Float
 * values. longitude and latitude stay null until set, so unboxing them earlier throws
 * NullPointerException. The longitude accessors are spelled getlongitude and setlongitude, while
 * the latitude ones use a capital L.
 */
package cn.pelmeto.longyi.model;

public class OperatorInfo {

	String OPT_ID;
	String OPTName;
	String Qym;
	String OPTPSW;
	String CompanyID;
	String ComName;
	Float longitude;
	Float latitude;

	public String getOPT_ID() {
		return OPT_ID;
	}

	public void setOPT_ID(String oPT_ID) {
		OPT_ID = oPT_ID;
	}

	public String getOPTName() {
		return OPTName;
	}

	public void setOPTName(String oPTName) {
		OPTName = oPTName;
	}

	public String getQym() {
		return Qym;
	}

	public void setQym(String qym) {
		Qym = qym;
	}

	public String getOPTPSW() {
		return OPTPSW;
	}

	public void setOPTPSW(String oPTPSW) {
		OPTPSW = oPTPSW;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getComName() {
		return ComName;
	}

	public void setComName(String comName) {
		ComName = comName;
	}

	public Float getlongitude() {
		return longitude;
	}

	public void setlongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

}
