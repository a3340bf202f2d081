/*
 * Holds one entry of a doctor's patient list: the relation record, the service list, unread counts
 * and the owning organization. getPatientBean flattens it into a PatientBean for display. Only
 * services whose date range contains the current system date are passed on.
 */
package com.talbeza.doctor.bean;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.doctor.main.more.Org;
import com.talbeza.net.ArrayRequest;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class Patient extends ArrayRequest<Patient> {

	private Dpr doctorPatientRelation;
	private List<DPService> doctorPatientServices;// 服务内容
	private int reportCount; // 未读报告数量
	private int msgCount; // 未读消息数量

	private Org organization;// 归属机构
	private DPService nowService;// 当前时间服务

	public Dpr getDoctorPatientRelation() {
		return doctorPatientRelation;
	}

	public void setDoctorPatientRelation(Dpr doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}

	public List<DPService> getDoctorPatientServices() {
		return doctorPatientServices;
	}

	public void setDoctorPatientServices(List<DPService> doctorPatientServices) {
		this.doctorPatientServices = doctorPatientServices;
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

	public DPService getNowService() {
		return nowService;
	}

	public void setNowService(DPService nowService) {
		this.nowService = nowService;
	}

	/**
	 * 返回一个用于显示的bean
	 */
	public PatientBean getPatientBean(String name) {
		// Requires non-null values for the relation, its patient, its patient group and the
		// service list; the organization may be null.
		PatientBean patientBean = new PatientBean();
		patientBean.setDprId(getDoctorPatientRelation().getId());
		patientBean.setPatientUid(getDoctorPatientRelation().getPatient().getId());
		// Unread counts on the new bean start at 0.
		patientBean.setMsgCount(0);
		patientBean.setReportCount(0);
		patientBean.setGroupId(getDoctorPatientRelation().getPatientGroup().getId());
		patientBean.setPatientName(getDoctorPatientRelation().getPatient().getShowName());
		patientBean.setPatientSex(getDoctorPatientRelation().getPatient().getSex());
		patientBean.setPatientBirthday(getDoctorPatientRelation().getPatient().getBrithday());
		// Without an organization, orgId stays 0 and orgShortname stays null.
		if (null != getOrganization()) {
			patientBean.setOrgId(getOrganization().getId());
			patientBean.setOrgShortname(getOrganization().getOrgNameshort());
		}
		// A fresh list holds only the matching services, so the patient's own list is left
		// unchanged. CalendarUtils.isBetween decides each entry from the service's start and end
		// dates and DoctorApplication.getCurSysDate().
		final List<DPService> services = new ArrayList<DPService>();
		for (DPService dpService : getDoctorPatientServices()) {
			if (CalendarUtils.isBetween(dpService.getServiceDateStart(), dpService.getServiceDateEnd(), DoctorApplication.getCurSysDate())) {
				services.add(dpService);
			}
		}
		patientBean.setNowServices(services);
		return patientBean;
	}

	/**
	 * @return organization 归属机构
	 */
	public Org getOrganization() {
		return organization;
	}

	/**
	 * @param organization
	 *            归属机构
	 */
	public void setOrganization(Org organization) {
		this.organization = organization;
	}

}
