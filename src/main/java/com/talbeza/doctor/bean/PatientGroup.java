/*
 * Describes one patient group belonging to a doctor, together with a local open flag that defaults
 * to false. setPatientGroup builds an instance from a PatientGroupSingle.
 */
package com.talbeza.doctor.bean;

import com.talbeza.doctor.db.user.User;
import com.talbeza.net.ArrayRequest;

public class PatientGroup extends ArrayRequest<PatientGroup> {

	private int id;
	private int doctorUID;
	private String groupName;
	private int isDefault;
	private String opetateDate;
	private User doctor;
	/**
	 * Not filled from any source data; only setOpen changes it.
	 */
	private boolean isOpen=false;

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

	/**
	 * Copies five fields from the single form; on the result, doctor stays null and isOpen stays
	 * false. The argument must be non-null.
	 */
	public static PatientGroup setPatientGroup(PatientGroupSingle single) {
		PatientGroup patientGroup = new PatientGroup();
		patientGroup.setId(single.getId());
		patientGroup.setDoctorUID(single.getDoctorUID());
		patientGroup.setGroupName(single.getGroupName());
		patientGroup.setIsDefault(single.getIsDefault());
		patientGroup.setOpetateDate(single.getOpetateDate());
		return patientGroup;

	}

}
