/*
 * Holds the latest live reading for a user: whether they are in bed, heartbeat and breath values,
 * and when it was written; the fields are unchecked and read null until set.
 */
package com.talbeza.doctor.archive.smws.bean;

@SuppressWarnings("serial")
public class SmwsCurrentSleepStatusDto {
	private Integer id;

	private String userId;

	/**
	 * An Integer flag rather than a boolean, so callers compare its value and must handle null.
	 */
	private Integer isInBed;

	private Integer heartbeat;

	private Integer breath;

	private String operateDate;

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

	public Integer getIsInBed() {
		return isInBed;
	}

	public void setIsInBed(Integer isInBed) {
		this.isInBed = isInBed;
	}

	public Integer getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(Integer heartbeat) {
		this.heartbeat = heartbeat;
	}

	public Integer getBreath() {
		return breath;
	}

	public void setBreath(Integer breath) {
		this.breath = breath;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
}
