/*
 * Mutable holder for one certificate, reachable under two sets of accessor names over the same
 * three text fields plus a flag.
 */
package cn.briretro.foodsafety.widget;

/**
 * 一项证照：name|code|value|是否上墙，即证照编号、发证日期和到期日期（CertDialog 以 certId、startDate、endDate 称呼）
 */
public class CertItem {
	private String name;
	private String code;
	private String value;
	/**
	 * Stays false until setOnWall is called.
	 */
	private boolean onWall;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isOnWall() {
		return onWall;
	}

	public void setOnWall(boolean onWall) {
		this.onWall = onWall;
	}

	/**
	 * The aliases share storage: setCertId followed by getName returns the same value, and the
	 * same holds for the two dates.
	 */
	public String getCertId() {
		return name;
	}

	public void setCertId(String certId) {
		name = certId;
	}

	public String getStartDate() {
		return code;
	}

	public void setStartDate(String startDate) {
		code = startDate;
	}

	public String getEndDate() {
		return value;
	}

	public void setEndDate(String endDate) {
		value = endDate;
	}
}
