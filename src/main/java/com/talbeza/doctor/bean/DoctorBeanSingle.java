/*
 * Holds one doctor's profile record and moves it between Android components as a Parcel; the
 * record includes three local photo paths alongside three URL fields and several audit fields. The
 * data leaves the class in three shapes. createParmasMap and createParmasFilesMap split it into
 * text form fields and File parts, createDoctorBean copies it into a DoctorBean, and isChange
 * compares its editable text and number fields against another instance. writeToParcel and the
 * Parcel constructor share one fixed field order, so the two must always be edited together.
 */
package com.talbeza.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbeza.net.ObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于医生信息详情
 */
public class DoctorBeanSingle extends ObjectRequest<DoctorBeanSingle> implements Parcelable {
	/**
	 * Carried through the parcel and into createDoctorBean, but left out of both parameter maps
	 * and of isChange.
	 */
	private int id;
	/**
	 * Sent as a decimal string by createParmasMap and compared by neither isChange nor
	 * createDoctorBean, which does not copy it.
	 */
	private int doctorUID;
	private String realName;
	private String brithday;
	/**
	 * Stored as an int; createParmasMap turns it into decimal text, so 1 is sent as "1".
	 */
	private int sex;
	private String province;
	private String city;
	private String county;
	private String hospital;
	private String officeID;// 科室
	private int professionaltitleID;
	private String specialty;// 专科特长
	private String doctorPaperNO;
	private String doctorPaperRA;
	private String doctorPaperRegNO;

	/**
	 * A local file path: createParmasFilesMap wraps it in a File, so it must be non-null when that
	 * map is built. It is neither compared by isChange nor copied by createDoctorBean.
	 */
	private String headPhoto;
	private String doctorPhoto;
	private String professionalPhoto;
	/**
	 * Unlike the three path fields, the three URL fields are copied by createDoctorBean and appear
	 * in neither parameter map.
	 */
	private String headPhotoURL;
	private String doctorPhotoURL;
	private String professionalPhotoURL;
	/**
	 * The audit fields travel only through the parcel and createDoctorBean; no parameter map or
	 * isChange check reads them.
	 */
	private int auditStatus;
	private String auditSuggestion;
	private String auditDate;
	private String operateDate;

	/**
	 * Every int field starts at 0 and every String at null until a setter runs.
	 */
	public DoctorBeanSingle() {

	}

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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getOfficeID() {
		return officeID;
	}

	public void setOfficeID(String officeID) {
		this.officeID = officeID;
	}

	public int getProfessionaltitleID() {
		return professionaltitleID;
	}

	public void setProfessionaltitleID(int professionaltitleID) {
		this.professionaltitleID = professionaltitleID;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getDoctorPaperNO() {
		return doctorPaperNO;
	}

	public void setDoctorPaperNO(String doctorPaperNO) {
		this.doctorPaperNO = doctorPaperNO;
	}

	public String getDoctorPaperRA() {
		return doctorPaperRA;
	}

	public void setDoctorPaperRA(String doctorPaperRA) {
		this.doctorPaperRA = doctorPaperRA;
	}

	public String getDoctorPaperRegNO() {
		return doctorPaperRegNO;
	}

	public void setDoctorPaperRegNO(String doctorPaperRegNO) {
		this.doctorPaperRegNO = doctorPaperRegNO;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getDoctorPhoto() {
		return doctorPhoto;
	}

	public void setDoctorPhoto(String doctorPhoto) {
		this.doctorPhoto = doctorPhoto;
	}

	public String getProfessionalPhoto() {
		return professionalPhoto;
	}

	public void setProfessionalPhoto(String professionalPhoto) {
		this.professionalPhoto = professionalPhoto;
	}

	public String getHeadPhotoURL() {
		return headPhotoURL;
	}

	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}

	public String getDoctorPhotoURL() {
		return doctorPhotoURL;
	}

	public void setDoctorPhotoURL(String doctorPhotoURL) {
		this.doctorPhotoURL = doctorPhotoURL;
	}

	public String getProfessionalPhotoURL() {
		return professionalPhotoURL;
	}

	public void setProfessionalPhotoURL(String professionalPhotoURL) {
		this.professionalPhotoURL = professionalPhotoURL;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditSuggestion() {
		return auditSuggestion;
	}

	public void setAuditSuggestion(String auditSuggestion) {
		this.auditSuggestion = auditSuggestion;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	/**
	 * Returns 0 because the parcel carries only ints and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 25 values in a fixed order, ints with writeInt and strings with writeString, which
	 * accepts null. The Parcel constructor reads them back in exactly this order. Adding, removing
	 * or reordering a line here without the same change there shifts every later value into the
	 * wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
		dest.writeInt(this.doctorUID);
		dest.writeString(this.realName);
		dest.writeString(this.brithday);
		dest.writeInt(this.sex);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.county);
		dest.writeString(this.hospital);
		dest.writeString(this.officeID);
		dest.writeInt(this.professionaltitleID);
		dest.writeString(this.specialty);
		dest.writeString(this.doctorPaperNO);
		dest.writeString(this.doctorPaperRA);
		dest.writeString(this.doctorPaperRegNO);
		dest.writeString(this.headPhoto);
		dest.writeString(this.doctorPhoto);
		dest.writeString(this.professionalPhoto);
		dest.writeString(this.headPhotoURL);
		dest.writeString(this.doctorPhotoURL);
		dest.writeString(this.professionalPhotoURL);
		dest.writeInt(this.auditStatus);
		dest.writeString(this.auditSuggestion);
		dest.writeString(this.auditDate);
		dest.writeString(this.operateDate);

	}

	/**
	 * Rebuilds an instance from the values writeToParcel wrote, reading them in the same order; a
	 * string written as null reads back as null.
	 */
	public DoctorBeanSingle(Parcel in) {

		this.id = in.readInt();
		this.doctorUID = in.readInt();
		this.realName = in.readString();
		this.brithday = in.readString();
		this.sex = in.readInt();
		this.province = in.readString();
		this.city = in.readString();
		this.county = in.readString();
		this.hospital = in.readString();
		this.officeID = in.readString();
		this.professionaltitleID = in.readInt();
		this.specialty = in.readString();
		this.doctorPaperNO = in.readString();
		this.doctorPaperRA = in.readString();
		this.doctorPaperRegNO = in.readString();
		this.headPhoto = in.readString();
		this.doctorPhoto = in.readString();
		this.professionalPhoto = in.readString();
		this.headPhotoURL = in.readString();
		this.doctorPhotoURL = in.readString();
		this.professionalPhotoURL = in.readString();
		this.auditStatus = in.readInt();
		this.auditSuggestion = in.readString();
		this.auditDate = in.readString();
		this.operateDate = in.readString();

	}

	/**
	 * Android uses this creator to rebuild instances from a parcel. createFromParcel delegates to
	 * the Parcel constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<DoctorBeanSingle> CREATOR = new Parcelable.Creator<DoctorBeanSingle>() {
		public DoctorBeanSingle[] newArray(int size) {
			return new DoctorBeanSingle[size];
		}

		public DoctorBeanSingle createFromParcel(Parcel in) {
			return new DoctorBeanSingle(in);
		}
	};

	/**
	 * @return map 封装的参数
	 */
	public Map<String, String> createParmasMap() {
		// Builds 14 form fields keyed by the field names. Int fields become decimal strings
		// through concatenation, while String fields go in as they are, so a null String becomes a
		// null map value. id, the photo paths, the URLs and the audit fields are not sent here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("doctorUID", doctorUID + "");
		map.put("realName", realName);
		map.put("brithday", brithday);
		map.put("sex", sex + "");
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("hospital", hospital);
		map.put("officeID", officeID);
		map.put("professionaltitleID", professionaltitleID + "");
		map.put("specialty", specialty);
		map.put("doctorPaperNO", doctorPaperNO);
		map.put("doctorPaperRA", doctorPaperRA);
		map.put("doctorPaperRegNO", doctorPaperRegNO);
		return map;
	}

	/**
	 * @return Map 封装的参数
	 */
	public Map<String, File> createParmasFilesMap() {
		// Pairs each of the three photo paths with a File under the field's own name. new File
		// throws NullPointerException on a null path, so all three paths must be set first. The
		// files need not exist, since constructing a File does not touch the disk.
		Map<String, File> map = new HashMap<String, File>();
		map.put("headPhoto", new File(headPhoto));
		map.put("doctorPhoto", new File(doctorPhoto));
		map.put("professionalPhoto", new File(professionalPhoto));
		return map;
	}

	@Override
	public String toString() {
		// Lists every field, including the photo paths and URLs, in declaration order.
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID + ", realName=" + realName + ", brithday=" + brithday + ", sex=" + sex + ", province=" + province + ", city=" + city + ", county=" + county
				+ ", hospital=" + hospital + ", officeID=" + officeID + ", professionaltitleID=" + professionaltitleID + ", specialty=" + specialty + ", doctorPaperNO=" + doctorPaperNO + ", doctorPaperRA="
				+ doctorPaperRA + ", doctorPaperRegNO=" + doctorPaperRegNO + ", headPhoto=" + headPhoto + ", doctorPhoto=" + doctorPhoto + ", professionalPhoto=" + professionalPhoto + ", headPhotoURL="
				+ headPhotoURL + ", doctorPhotoURL=" + doctorPhotoURL + ", professionalPhotoURL=" + professionalPhotoURL + ", auditStatus=" + auditStatus + ", auditSuggestion=" + auditSuggestion + ", auditDate="
				+ auditDate + ", operateDate=" + operateDate + "]";
	}

	/**
	 * 比较两次数据是否有变化
	 */
	public boolean isChange(DoctorBeanSingle doctorBean) {
		// Returns true as soon as any of 13 profile fields differs: eleven strings compared with
		// TextUtils.equals, which treats two nulls as equal, plus sex and professionaltitleID
		// compared as ints. For example, two beans that differ only in headPhoto give false,
		// because photos, URLs, id, doctorUID and audit fields are not compared. The argument must
		// be non-null.
		if (!TextUtils.equals(this.realName, doctorBean.getRealName()) || !TextUtils.equals(this.brithday, doctorBean.getBrithday()) || this.sex != doctorBean.getSex()
				|| !TextUtils.equals(this.city, doctorBean.getCity()) || !TextUtils.equals(this.province, doctorBean.getProvince()) || !TextUtils.equals(this.county, doctorBean.getCounty()) || !TextUtils.equals(this.hospital, doctorBean.getHospital())
				|| !TextUtils.equals(this.officeID, doctorBean.getOfficeID()) || this.professionaltitleID != doctorBean.getProfessionaltitleID() || !TextUtils.equals(this.specialty, doctorBean.getSpecialty())
				|| !TextUtils.equals(this.doctorPaperNO, doctorBean.getDoctorPaperNO()) || !TextUtils.equals(this.doctorPaperRA, doctorBean.getDoctorPaperRA()) || !TextUtils.equals(this.doctorPaperRegNO, doctorBean.getDoctorPaperRegNO())) {
			return true;
		}
		return false;
	}

	/**
	 * 創建原始的對象
	 */
	public DoctorBean createDoctorBean() {
		// Copies 21 fields into a new DoctorBean; doctorUID and the three local photo paths are
		// not set on it.
		DoctorBean doctorBean = new DoctorBean();
		doctorBean.setId(this.id);
		doctorBean.setRealName(this.realName);
		doctorBean.setBrithday(this.brithday);
		doctorBean.setSex(this.sex);
		doctorBean.setProvince(this.province);
		doctorBean.setCity(this.city);
		doctorBean.setCounty(this.county);
		doctorBean.setHospital(this.hospital);
		doctorBean.setOfficeID(this.officeID);
		doctorBean.setProfessionaltitleID(this.professionaltitleID);
		doctorBean.setSpecialty(this.specialty);
		doctorBean.setDoctorPaperNO(this.doctorPaperNO);
		doctorBean.setDoctorPaperRA(this.doctorPaperRA);
		doctorBean.setDoctorPaperRegNO(this.doctorPaperRegNO);
		doctorBean.setHeadPhotoURL(this.headPhotoURL);
		doctorBean.setDoctorPhotoURL(this.doctorPhotoURL);
		doctorBean.setProfessionalPhotoURL(this.professionalPhotoURL);
		doctorBean.setAuditStatus(this.auditStatus);
		doctorBean.setAuditDate(this.auditDate);
		doctorBean.setAuditSuggestion(this.auditSuggestion);
		doctorBean.setOperateDate(this.operateDate);
		return doctorBean;
	}

}
