/*
 * Holds one breathing summary record for a user: apnea, no-breath and low-breath counts, snoring
 * time and average breath, with the dates it was recorded and last written. It is a plain mutable
 * bean with no logic, and since every field is a wrapper or a String, each reads null until set.
 */
package com.talbeza.doctor.archive.smws.bean;

public class SmwsBreathStatusDto {
	private Integer id;

	private String userId;

	private Integer apneaNum;

	private Integer noBreathNum;

	private Integer lowBreathNum;

	/**
	 * Snoring time is a String rather than a number, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	private String snoringTime;

	private Integer avgBreath;

	private String operateDate;

	private String recordDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getApneaNum() {
		return apneaNum;
	}

	public void setApneaNum(Integer apneaNum) {
		this.apneaNum = apneaNum;
	}

	public Integer getNoBreathNum() {
		return noBreathNum;
	}

	public void setNoBreathNum(Integer noBreathNum) {
		this.noBreathNum = noBreathNum;
	}

	public Integer getLowBreathNum() {
		return lowBreathNum;
	}

	public void setLowBreathNum(Integer lowBreathNum) {
		this.lowBreathNum = lowBreathNum;
	}

	public String getSnoringTime() {
		return snoringTime;
	}

	public void setSnoringTime(String snoringTime) {
		this.snoringTime = snoringTime;
	}

	public Integer getAvgBreath() {
		return avgBreath;
	}

	public void setAvgBreath(Integer avgBreath) {
		this.avgBreath = avgBreath;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
}
