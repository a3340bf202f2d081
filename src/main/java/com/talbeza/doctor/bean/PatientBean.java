/*
 * Plain value holder used to show one patient on another screen. Patient.getPatientBean fills it
 * from the relation, patient, group and organization data. It has no behaviour beyond getters and
 * setters.
 */
package com.talbeza.doctor.bean;

import java.util.List;

/**
 * 发送另一个界面显示的是一个bean
 */
public class PatientBean {
	private int dprId;
	private int patientUid;//用户id
	private int groupId;
	private String patientName;
	private int patientSex;
	private String patientBirthday;
	private int reportCount;
	private int msgCount;
	/**
	 * Stays 0 when the source patient has no organization; orgShortname is then null.
	 */
	private int orgId;
	private String orgShortname;
	private List<DPService> nowServices;// 当前时间服务
	
	public int getDprId() {
		return dprId;
	}
	public void setDprId(int dprId) {
		this.dprId = dprId;
	}
	
	/**
	 * Returns the date-filtered list that getPatientBean builds, not the patient's full service
	 * list.
	 */
	public List<DPService> getNowServices() {
		return nowServices;
	}
	public void setNowServices(List<DPService> nowServices) {
		this.nowServices = nowServices;
	}
	public int getReportCount() {
		return reportCount;
	}
	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	/**
	 * Filled from the relation's patient id, not from the relation id stored in dprId.
	 */
	public int getPatientUid() {
		return patientUid;
	}
	public void setPatientUid(int patientUid) {
		this.patientUid = patientUid;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getPatientBirthday() {
		return patientBirthday;
	}
	public void setPatientBirthday(String patientBirthday) {
		this.patientBirthday = patientBirthday;
	}
	public int getPatientSex() {
		return patientSex;
	}
	public void setPatientSex(int patientSex) {
		this.patientSex = patientSex;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public String getOrgShortname() {
		return orgShortname;
	}
	public void setOrgShortname(String orgShortname) {
		this.orgShortname = orgShortname;
	}
	
}
