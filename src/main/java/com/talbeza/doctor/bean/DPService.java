/*
 * Plain data holder that ties a Dpr relation to a DHService, with start, end, extend and operate
 * dates stored as raw strings. The accessors only read and write fields; nothing parses the dates
 * or checks that the end comes after the start.
 */
package com.talbeza.doctor.bean;

import com.talbeza.doctor.db.dpr.Dpr;

public class DPService  {

	private int id;
	private Dpr doctorPatientRelation;
	/**
	 * Held by reference, so changes made to the returned DHService also change what this object
	 * holds.
	 */
	private DHService doctorHealthService;
	private String serviceDateStart;
	private String serviceDateEnd;
	private String serviceDateExtend;
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Dpr getDoctorPatientRelation() {
		return doctorPatientRelation;
	}

	public void setDoctorPatientRelation(Dpr doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}

	public DHService getDoctorHealthService() {
		return doctorHealthService;
	}

	public void setDoctorHealthService(DHService doctorHealthService) {
		this.doctorHealthService = doctorHealthService;
	}

	public String getServiceDateStart() {
		return serviceDateStart;
	}

	public void setServiceDateStart(String serviceDateStart) {
		this.serviceDateStart = serviceDateStart;
	}

	public String getServiceDateEnd() {
		return serviceDateEnd;
	}

	public void setServiceDateEnd(String serviceDateEnd) {
		this.serviceDateEnd = serviceDateEnd;
	}

	public String getServiceDateExtend() {
		return serviceDateExtend;
	}

	public void setServiceDateExtend(String serviceDateExtend) {
		this.serviceDateExtend = serviceDateExtend;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

}
