package com.talbeza.doctor.main.score;

import com.talbeza.doctor.db.user.User;
import com.talbeza.net.ArrayRequest;

/**
 * 患者分组
 *
 */
public class PatientGroupTest extends ArrayRequest<PatientGroupTest> {

	private int id;
	private int doctorUID;
	private String groupName;
	private int isDefault;
	private String opetateDate;

	private User doctor;

	private boolean isOpen;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getDoctorUID() {
		return doctorUID;
	}

	/**
	 * @param uid
	 *            the doctorUID to set
	 */
	public void setDoctorUID(int uid) {
		this.doctorUID = uid;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param name
	 *            the groupName to set
	 */
	public void setGroupName(String name) {
		this.groupName = name;
	}

	/**
	 * @return the isDefault
	 */
	public int getIsDefault() {
		return isDefault;
	}

	/**
	 * @param default1
	 *            the isDefault to set
	 */
	public void setIsDefault(int default1) {
		this.isDefault = default1;
	}

	/**
	 * @return the opetateDate
	 */
	public String getOpetateDate() {
		return opetateDate;
	}

	/**
	 * @param opetateDate
	 *            the opetateDate to set
	 */
	public void setOpetateDate(String opetateDate) {
		this.opetateDate = opetateDate;
	}

	public User getDoctor() {
		return doctor;
	}

	public void setDoctor(User doctor) {
		this.doctor = doctor;
	}

	/**
	 * @return the isOpen
	 */
	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * @param isOpen
	 *            the isOpen to set
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
