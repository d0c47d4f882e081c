/*
 * Holds one reminder row as strings and builds its display text. get_RemindContent joins the car
 * number, the reminder type and the time into a fixed sentence. get_IsReadStr turns the read flag
 * into a label.
 */
package cn.pelmeto.longyi.model;

public class RemindInfo {
	// Fields
	private String _CarNo;
	private String _DriverName;
	private String _ReTime;
	private String _RemindType;
	private String _IsRead;

	// Property accessors
	public String get_CarNo() {
		return _CarNo;
	}

	public void set_CarNo(String _CarNo) {
		this._CarNo = _CarNo;
	}

	public String get_DriverName() {
		return _DriverName;
	}

	public void set_DriverName(String _DriverName) {
		this._DriverName = _DriverName;
	}

	public String get_ReTime() {
		return _ReTime;
	}

	public void set_ReTime(String _ReTime) {
		this._ReTime = _ReTime;
	}

	public String get_RemindType() {
		return _RemindType;
	}

	public void set_RemindType(String _RemindType) {
		this._RemindType = _RemindType;
	}

	public String get_IsRead() {
		return _IsRead;
	}

	public String get_IsReadStr() {
		// Only "1" gives "已阅"; any other value gives "未阅". _IsRead must be set first, since equals
		// is called on it.
		return this._IsRead.equals("1") ? "已阅" : "未阅";
	}

	public void set_IsRead(String _IsRead) {
		this._IsRead = _IsRead;
	}

	public String get_RemindContent() {
		// 离车辆<车牌>的<提醒类型>时间<日期>不足一周，请注意处理
		String remindContent = "离车辆" + this.get_CarNo() + "的";
		// Type "2" for car " A1 " gives 离车辆 A1 的保养时间 followed by the time and the closing phrase.
		// A type outside "1" to "4" adds nothing between 的 and the closing phrase. A null type
		// makes the switch throw NullPointerException.
		switch (this.get_RemindType()) {
		case "1": {
			remindContent += "从业资格证时间" + this.get_ReTime();
			break;
		}
		case "2": {
			remindContent += "保养时间" + this.get_ReTime();
			break;
		}
		case "3": {
			remindContent += "年检时间" + this.get_ReTime();
			break;
		}
		case "4": {
			remindContent += "保险时间" + this.get_ReTime();
			break;
		}
		}

		remindContent += "不足一周，请注意处理";
		return remindContent;
	}
}
