/*
 * Describes one sleep-state span for a user: a status code with start and end times held as
 * strings, exposed through plain getters and setters with no validation.
 */
package com.talbeza.doctor.archive.smws.bean;

public class SmwsSleepStatusDto {
	private Integer id;

	private String userId;

	/** 1 离床, 2 清醒, 3 浅睡, 4 深睡 */
	private Integer status;

	/**
	 * Times stay raw strings; nothing here checks that endTime follows startTime.
	 */
	private String startTime;

	private String endTime;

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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
