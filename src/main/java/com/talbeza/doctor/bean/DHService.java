/*
 * Plain data holder for one service offered by a doctor: a nested HealthProduct, a doctor id, a
 * patient cap, a score and an operate date kept as text. The accessors only get and set fields,
 * with no checks.
 */
package com.talbeza.doctor.bean;

public class DHService {
	private int id;
	/**
	 * Held by reference; the getter returns the same instance that was set.
	 */
	private HealthProduct healthServiceProduct;
	private int doctorUID;
	private int maxPatientNum;
	private int serviceScore;
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HealthProduct getHealthServiceProduct() {
		return healthServiceProduct;
	}

	public void setHealthServiceProduct(HealthProduct healthServiceProduct) {
		this.healthServiceProduct = healthServiceProduct;
	}

	public int getDoctorUID() {
		return doctorUID;
	}

	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}

	public int getMaxPatientNum() {
		return maxPatientNum;
	}

	public void setMaxPatientNum(int maxPatientNum) {
		this.maxPatientNum = maxPatientNum;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

}
