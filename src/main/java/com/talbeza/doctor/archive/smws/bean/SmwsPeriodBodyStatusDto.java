/*
 * Holds one per-period record of a user's average heartbeat, average breath and apnea time, and
 * extends ArrayRequest typed on itself. Being Comparable, a list of these can be sorted by record
 * date so that the newest comes first.
 */
package com.talbeza.doctor.archive.smws.bean;

import com.talbeza.net.ArrayRequest;

public class SmwsPeriodBodyStatusDto extends ArrayRequest<SmwsPeriodBodyStatusDto> implements Comparable<SmwsPeriodBodyStatusDto> {
	private Integer id;

	private String userId;

	private String recordDate;

	private Integer avgHeartbert;

	private Integer avgBreath;

	private Integer apneaTime;

	private String operateDate;

	/**
	 * Kept separate from recordDate, and compareTo reads only recordDate, so this value plays no
	 * part in ordering.
	 */
	private String realrecordDate;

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

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public Integer getAvgHeartbert() {
		return avgHeartbert;
	}

	public void setAvgHeartbert(Integer avgHeartbert) {
		this.avgHeartbert = avgHeartbert;
	}

	public Integer getAvgBreath() {
		return avgBreath;
	}

	public void setAvgBreath(Integer avgBreath) {
		this.avgBreath = avgBreath;
	}

	public Integer getApneaTime() {
		return apneaTime;
	}

	public void setApneaTime(Integer apneaTime) {
		this.apneaTime = apneaTime;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getRealrecordDate() {
		return realrecordDate;
	}

	public void setRealrecordDate(String realrecordDate) {
		this.realrecordDate = realrecordDate;
	}

	// Newest record date first
	@Override
	public int compareTo(SmwsPeriodBodyStatusDto another) {
		// Swapping the operands reverses plain String ordering: with this date "a" and the other
		// "b", "b".compareTo("a") is positive, so this sorts after the other; the order is
		// lexicographic, and a null recordDate on either side throws NullPointerException.
		return another.getRecordDate().compareTo(this.getRecordDate());
	}

}
