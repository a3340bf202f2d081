/*
 * Holds one patient group entry for a doctor: its id, the doctor's UID and User, the group name,
 * an int default flag, an operate date string, and a local open or closed flag. It extends
 * ObjectRequest typed on itself.
 */
package com.talbeza.doctor.bean;

import com.talbeza.doctor.db.user.User;
import com.talbeza.net.ObjectRequest;

public class PatientGroupSingle extends ObjectRequest<PatientGroupSingle> {
	private int id;
	private int doctorUID;
	private String groupName;
	/**
	 * isDefault is an int, not a boolean, and the setter accepts any value.
	 */
	private int isDefault;

	private String opetateDate;
	/**
	 * The doctor User and doctorUID are set separately, so nothing here keeps them in agreement.
	 */
	private User doctor;
	
	//标记该条目关闭或打开
	private boolean isOpen = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoctorUID() {
		return doctorUID;
	}

	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getOpetateDate() {
		return opetateDate;
	}

	public void setOpetateDate(String opetateDate) {
		this.opetateDate = opetateDate;
	}

	public User getDoctor() {
		return doctor;
	}

	public void setDoctor(User doctor) {
		this.doctor = doctor;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
}
