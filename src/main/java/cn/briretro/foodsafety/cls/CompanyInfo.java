/*
 * Mutable holder for a new unit's details, filled through setters and read back through getters,
 * with no checks or conversion in between.
 */
package cn.briretro.foodsafety.cls;

/* 新增单位的信息 */
public class CompanyInfo {
	/**
	 * Unset string fields stay null and the three counts stay 0, so code that reads before setting
	 * sees those values.
	 */
	private String name;
	private String address;
	/**
	 * Area and sub-area are kept as string ids, and nothing here checks that they match each
	 * other.
	 */
	private String areaId;
	private String subAreaId;
	private String process;
	private String tel;
	private String leader;
	private String leaderMobile;
	private String foodManager;
	private String foodManagerMobile;
	private String industry;
	/**
	 * epNum, hcNum and tcNum are plain ints with no range check, so negative values are stored as
	 * given.
	 */
	private int epNum;
	private int hcNum;
	private int tcNum;
	/**
	 * The founding date is an unformatted string; any format must be enforced by whoever sets it.
	 */
	private String foundDate;
	/**
	 * All certificates share this single string, and its inner layout is decided by the code that
	 * builds it.
	 */
	private String certs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSubAreaId() {
		return subAreaId;
	}

	public void setSubAreaId(String subAreaId) {
		this.subAreaId = subAreaId;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getLeaderMobile() {
		return leaderMobile;
	}

	public void setLeaderMobile(String leaderMobile) {
		this.leaderMobile = leaderMobile;
	}

	public String getFoodManager() {
		return foodManager;
	}

	public void setFoodManager(String foodManager) {
		this.foodManager = foodManager;
	}

	public String getFoodManagerMobile() {
		return foodManagerMobile;
	}

	public void setFoodManagerMobile(String foodManagerMobile) {
		this.foodManagerMobile = foodManagerMobile;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getEpNum() {
		return epNum;
	}

	public void setEpNum(int epNum) {
		this.epNum = epNum;
	}

	public int getHcNum() {
		return hcNum;
	}

	public void setHcNum(int hcNum) {
		this.hcNum = hcNum;
	}

	public int getTcNum() {
		return tcNum;
	}

	public void setTcNum(int tcNum) {
		this.tcNum = tcNum;
	}

	public String getFoundDate() {
		return foundDate;
	}

	public void setFoundDate(String foundDate) {
		this.foundDate = foundDate;
	}

	public String getCerts() {
		return certs;
	}

	public void setCerts(String certs) {
		this.certs = certs;
	}
}
