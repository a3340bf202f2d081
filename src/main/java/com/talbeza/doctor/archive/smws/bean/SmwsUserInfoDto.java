/*
 * Holds a user's profile and summary readings: name, in-bed flag, heartbeat, breath, apnea time,
 * quality and alarm values, and who last wrote the record and when. It is a plain mutable bean
 * with no checks, and every field reads null until set.
 */
package com.talbeza.doctor.archive.smws.bean;

@SuppressWarnings("serial")
public class SmwsUserInfoDto {
	private Integer id;

	private String userId;

	private String userName;

	private Integer inBed;

	/**
	 * Heartbeat and breath are Strings here, while SmwsCurrentSleepStatusDto keeps fields of the
	 * same names as Integers, so copying between the two needs a conversion.
	 */
	private String heartbeat;

	private String breath;

	private String apneaTime;

	private String quality;

	/**
	 * An Integer code with no values defined in this class, so its meaning comes from whoever sets
	 * it, and it may be null.
	 */
	private Integer alarm;

	private Integer operateUid;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getInBed() {
		return inBed;
	}

	public void setInBed(Integer inBed) {
		this.inBed = inBed;
	}

	public String getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(String heartbeat) {
		this.heartbeat = heartbeat;
	}

	public String getBreath() {
		return breath;
	}

	public void setBreath(String breath) {
		this.breath = breath;
	}

	public String getApneaTime() {
		return apneaTime;
	}

	public void setApneaTime(String apneaTime) {
		this.apneaTime = apneaTime;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public Integer getAlarm() {
		return alarm;
	}

	public void setAlarm(Integer alarm) {
		this.alarm = alarm;
	}

	public Integer getOperateUid() {
		return operateUid;
	}

	public void setOperateUid(Integer operateUid) {
		this.operateUid = operateUid;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
}
