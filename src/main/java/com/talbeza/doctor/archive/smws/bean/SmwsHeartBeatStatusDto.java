/*
 * Plain holder for one heart-rate status record: average, maximum and minimum beats, a user id
 * kept as text, and operate and record dates as strings. The numbers are Integer, so an absent
 * value stays null rather than 0; SmwsArchiveStatusFrg passes avgHeartbeat through def and shows
 * "--" in that case.
 */
package com.talbeza.doctor.archive.smws.bean;

public class SmwsHeartBeatStatusDto {
	private Integer id;

	private String userId;

	private Integer avgHeartbeat;

	private Integer maxHeartbeat;

	private Integer minHeartbeat;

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

	public Integer getAvgHeartbeat() {
		return avgHeartbeat;
	}

	public void setAvgHeartbeat(Integer avgHeartbeat) {
		this.avgHeartbeat = avgHeartbeat;
	}

	public Integer getMaxHeartbeat() {
		return maxHeartbeat;
	}

	public void setMaxHeartbeat(Integer maxHeartbeat) {
		this.maxHeartbeat = maxHeartbeat;
	}

	public Integer getMinHeartbeat() {
		return minHeartbeat;
	}

	public void setMinHeartbeat(Integer minHeartbeat) {
		this.minHeartbeat = minHeartbeat;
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
