/*
 * Carries a user's sleep-quality score together with a level string and its record and operate
 * dates, as plain getter/setter pairs with nullable boxed numbers. Unlike the period record it
 * extends no request base and defines no ordering, and nothing here checks that level agrees with
 * sleepQuilty.
 */
package com.talbeza.doctor.archive.smws.bean;

public class SmwsSleepLevelDto {
	private Integer id;

	private String userId;

	private Integer sleepQuilty;

	private String level;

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

	public Integer getSleepQuilty() {
		return sleepQuilty;
	}

	public void setSleepQuilty(Integer sleepQuilty) {
		this.sleepQuilty = sleepQuilty;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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
