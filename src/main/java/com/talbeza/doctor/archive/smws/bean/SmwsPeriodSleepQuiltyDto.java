/*
 * Holds one sleep-quality record for a user. The score is a nullable Integer, and the record,
 * operate and real-record dates are kept as strings. It extends ArrayRequest typed on itself and
 * implements Comparable, so a list of these records sorts newest first.
 */
package com.talbeza.doctor.archive.smws.bean;

import com.talbeza.net.ArrayRequest;

public class SmwsPeriodSleepQuiltyDto extends ArrayRequest<SmwsPeriodSleepQuiltyDto> implements Comparable<SmwsPeriodSleepQuiltyDto> {
	private Integer id;

	private String userId;

	private String recordDate;

	private Integer sleepQuilty;

	private String operateDate;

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

	public Integer getSleepQuilty() {
		return sleepQuilty;
	}

	public void setSleepQuilty(Integer sleepQuilty) {
		this.sleepQuilty = sleepQuilty;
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
	public int compareTo(SmwsPeriodSleepQuiltyDto another) {
		// Swaps the operands of String.compareTo, so later recordDate strings sort first. This
		// only follows the calendar while every date shares one fixed-width format, and a null
		// recordDate on either record throws NullPointerException.
		return another.getRecordDate().compareTo(this.getRecordDate());
	}

}
