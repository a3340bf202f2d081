/*
 * Holds one patient's review of the doctor: three float ratings, the text, the patient's name and
 * the comment date as text, read as list elements through ArrayRequest.
 */
package com.talbeza.doctor.main.patient;

import com.talbeza.net.ArrayRequest;

/**
 * 患者对医生服务的评价
 *
 */
public class ServiceComment extends ArrayRequest<ServiceComment> {

	private String patientName;
	private float recommendLevel;// 推荐程度
	private float medicalLevel;// 医疗水平
	private float serviceAttitude;// 服务态度
	private String content;
	/**
	 * Kept as the text from the response; no parsing is done here.
	 */
	private String commentDate;

	public String getPatientName() {
		return patientName;
	}

	public float getRecommendLevel() {
		return recommendLevel;
	}

	public float getMedicalLevel() {
		return medicalLevel;
	}

	public float getServiceAttitude() {
		return serviceAttitude;
	}

	public String getContent() {
		return content;
	}

	public String getCommentDate() {
		return commentDate;
	}

}
