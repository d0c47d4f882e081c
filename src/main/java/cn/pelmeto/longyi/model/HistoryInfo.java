/*
 * Holds one handling record: its time, type, upload address and comment, all as strings.
 * DealComment starts as "", so getDealComment returns "" until set, while the other getters return
 * null.
 */
package cn.pelmeto.longyi.model;

public class HistoryInfo {
	
	String DealTime;
	String DealType;
	String FileUpLoadAddress;
	String DealComment="";
	public String getDealTime() {
		return DealTime;
	}
	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}
	public String getDealType() {
		return DealType;
	}
	public void setDealType(String dealType) {
		DealType = dealType;
	}
	public String getFileUpLoadAddress() {
		return FileUpLoadAddress;
	}
	public void setFileUpLoadAddress(String fileUpLoadAddress) {
		FileUpLoadAddress = fileUpLoadAddress;
	}
	public String getDealComment() {
		return DealComment;
	}
	public void setDealComment(String dealComment) {
		DealComment = dealComment;
	}

}
