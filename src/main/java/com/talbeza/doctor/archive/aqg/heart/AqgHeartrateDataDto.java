package com.talbeza.doctor.archive.aqg.heart;

import com.talbeza.net.ArrayRequest;

public class AqgHeartrateDataDto extends ArrayRequest<AqgHeartrateDataDto> implements Comparable<AqgHeartrateDataDto>{

	private String _id;
	private String user_oid;
	private String device_oid;
	private String time_begin;
	private Integer heartrate;
	private String operateDate;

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
	public String getTime_begin() {
		return time_begin;
	}
	public void setTime_begin(String time_begin) {
		this.time_begin = time_begin;
	}
	public Integer getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(Integer heartrate) {
		this.heartrate = heartrate;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	@Override
	public int compareTo(AqgHeartrateDataDto another) {
		return another.getTime_begin().compareTo(getTime_begin());
	}

}
