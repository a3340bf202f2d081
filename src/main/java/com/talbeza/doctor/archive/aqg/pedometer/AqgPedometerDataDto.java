/*
 * One pedometer record as the network layer delivers it, with string ids and timestamps and
 * nullable integer counts. Its natural order is time_begin descending, so Collections.sort puts
 * the largest time string first.
 */
package com.talbeza.doctor.archive.aqg.pedometer;

import com.talbeza.net.ArrayRequest;

public class AqgPedometerDataDto extends ArrayRequest<AqgPedometerDataDto> implements Comparable<AqgPedometerDataDto>{

	private String _id;
	private String user_oid;
	private String device_oid;
	private String created_at;
	private String time_begin;
	/**
	 * The step count that the chart and the detail list show; both treat null as 0.
	 */
	private Integer value;
	private Integer difference;
	private Integer calorie;
	private String operateDate;
	private String realtime;
	private Integer step_objective;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getUser_oid() {
		return user_oid;
	}
	public void setUser_oid(String user_oid) {
		this.user_oid = user_oid;
	}
	public String getDevice_oid() {
		return device_oid;
	}
	public void setDevice_oid(String device_oid) {
		this.device_oid = device_oid;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getTime_begin() {
		return time_begin;
	}
	public void setTime_begin(String time_begin) {
		this.time_begin = time_begin;
	}
	public Integer getValue() {
		return value;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
	public Integer getDifference() {
		return difference;
	}
	public void setDifference(Integer difference) {
		this.difference = difference;
	}
	public Integer getCalorie() {
		return calorie;
	}
	public void setCalorie(Integer calorie) {
		this.calorie = calorie;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	public String getRealtime() {
		return realtime;
	}
	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}
	public Integer getStep_objective() {
		return step_objective;
	}
	public void setStep_objective(Integer step_objective) {
		this.step_objective = step_objective;
	}

	@Override
	public int compareTo(AqgPedometerDataDto another) {
		// Arguments are swapped to get descending order. The comparison is plain text, so it
		// follows time only when every time_begin shares one zero-padded layout ("9" sorts after
		// "10" as text). A null time_begin on either record throws NullPointerException during
		// sorting.
		return another.getTime_begin().compareTo(getTime_begin());
	}

}
