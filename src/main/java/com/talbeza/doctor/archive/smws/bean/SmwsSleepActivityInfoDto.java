/*
 * Holds one sleep-activity record for a user: go-to-sleep and wake-up times, out-of-bed count,
 * apnea time, dream, low and deep sleep durations with their percentages, plus a list of
 * per-status entries and a StatusMap of two arrays. The accessors store and return references
 * directly, so the list and arrays stay shared with whoever set them. Most durations and
 * percentages are Strings, so any numeric use needs parsing by the caller.
 */
package com.talbeza.doctor.archive.smws.bean;

import java.util.List;

public class SmwsSleepActivityInfoDto {
	private Integer id;

	private String userId;

	private String goSleepTime;
	
	private String wakeUpTime;
	
	/**
	 * A count held as a String, unlike noBreathNum, which is an Integer.
	 */
	private String outBedNum;
	
	private String apneaTime;
	
	private String dreamTime;
	
	private String lowSleepTime;
	
	private String deepSleepTime;
	
	private String sleepTime;
	
	/**
	 * The three percent fields are Strings set independently; nothing here checks that they add up
	 * or agree with the time fields.
	 */
	private String dreamPercent;
	
	private String lowSleepPercent;
	
	private String deepSleepPercent;

	private Integer operateUid;

	private String operateDate;

	private Integer noBreathNum;

	private String recordDate;
	
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getStatusDtos.
	 */
	private List<SmwsSleepStatusDto> statusDtos;

	private StatusMap statusMap;
	
	/**
	 * An inner, non-static class, so an instance must be created through an enclosing object, as
	 * in outer.new StatusMap(), and it keeps a reference to that object.
	 */
	public class StatusMap {

		/**
		 * Both arrays are stored as given, with no copy and no length check, so a caller pairing
		 * percents[i] with status[i] must keep the two arrays the same length itself.
		 */
		private double[] percents;

		private int[] status;

		public double[] getPercents() {
			return percents;
		}

		public void setPercents(double[] percents) {
			this.percents = percents;
		}

		public int[] getStatus() {
			return status;
		}

		public void setStatus(int[] status) {
			this.status = status;
		}
	}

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

	public String getGoSleepTime() {
		return goSleepTime;
	}

	public void setGoSleepTime(String goSleepTime) {
		this.goSleepTime = goSleepTime;
	}

	public String getWakeUpTime() {
		return wakeUpTime;
	}

	public void setWakeUpTime(String wakeUpTime) {
		this.wakeUpTime = wakeUpTime;
	}

	public String getOutBedNum() {
		return outBedNum;
	}

	public void setOutBedNum(String outBedNum) {
		this.outBedNum = outBedNum;
	}

	public String getApneaTime() {
		return apneaTime;
	}

	public void setApneaTime(String apneaTime) {
		this.apneaTime = apneaTime;
	}

	public String getDreamTime() {
		return dreamTime;
	}

	public void setDreamTime(String dreamTime) {
		this.dreamTime = dreamTime;
	}

	public String getLowSleepTime() {
		return lowSleepTime;
	}

	public void setLowSleepTime(String lowSleepTime) {
		this.lowSleepTime = lowSleepTime;
	}

	public String getDeepSleepTime() {
		return deepSleepTime;
	}

	public void setDeepSleepTime(String deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getDreamPercent() {
		return dreamPercent;
	}

	public void setDreamPercent(String dreamPercent) {
		this.dreamPercent = dreamPercent;
	}

	public String getLowSleepPercent() {
		return lowSleepPercent;
	}

	public void setLowSleepPercent(String lowSleepPercent) {
		this.lowSleepPercent = lowSleepPercent;
	}

	public String getDeepSleepPercent() {
		return deepSleepPercent;
	}

	public void setDeepSleepPercent(String deepSleepPercent) {
		this.deepSleepPercent = deepSleepPercent;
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

	public Integer getNoBreathNum() {
		return noBreathNum;
	}

	public void setNoBreathNum(Integer noBreathNum) {
		this.noBreathNum = noBreathNum;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public List<SmwsSleepStatusDto> getStatusDtos() {
		return statusDtos;
	}

	public void setStatusDtos(List<SmwsSleepStatusDto> statusDtos) {
		this.statusDtos = statusDtos;
	}

	public StatusMap getStatusMap() {
		return statusMap;
	}

	public void setStatusMap(StatusMap statusMap) {
		this.statusMap = statusMap;
	}
	
}
