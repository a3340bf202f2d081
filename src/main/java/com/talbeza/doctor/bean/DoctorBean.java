/*
 * Holds a doctor's profile and moves it in three ways: through an Android Parcel, as string and
 * file maps for form requests, and as a field-by-field comparison with another profile to detect
 * edits. The Parcel path writes and reads 25 fields in one fixed order and leaves out id. The map
 * builders and the comparisons come in pairs: a full set and a shorter health set that drops the
 * hospital, office, title and extra paper fields.
 */
package com.talbeza.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbeza.net.ArrayRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DoctorBean extends ArrayRequest<DoctorBean> implements Parcelable {

	/**
	 * Not written to the Parcel, so a copy rebuilt through CREATOR has id 0.
	 */
	private int id;
	private int doctorUID;
	private String realName;
	/**
	 * The spelling brithday is also used in the accessors and as the map key "brithday".
	 */
	private String brithday;
	private int sex;
	private String province;
	private String city; // 对应的是市
	private String county;
	private String hospital; // 医院
	private String officeID;// 科室
	private int professionaltitleID; // 职称
	private String specialty; // 专业特长
	private String doctorPaperNO;// 执业证编号
	private String doctorPaperRA;// 发证机关
	private String doctorPaperRegNO;
	/**
	 * Local file paths that become File objects for upload; the matching URL fields only travel in
	 * the Parcel and in toString.
	 */
	private String headPhoto;
	private String doctorPhoto;
	private String professionalPhoto;
	private String headPhotoURL;
	private String doctorPhotoURL;
	private String professionalPhotoURL;
	/**
	 * Carried in the Parcel but left out of both form maps and both comparisons, like the other
	 * audit fields.
	 */
	private int auditStatus;
	private String auditSuggestion;
	private String auditDate;
	private String operateDate;
	private int docType;

	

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

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}
	
	

	/**
	 * Writes 25 values: five ints (doctorUID, sex, professionaltitleID, auditStatus, docType) and
	 * 20 strings. The order must match the reads in the Parcel constructor one for one. A field
	 * added here must be read at the same position there, or every later value shifts into the
	 * wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(doctorUID);
		dest.writeString(realName);
		dest.writeString(brithday);
		dest.writeInt(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(hospital);
		dest.writeString(officeID);
		dest.writeInt(professionaltitleID);
		dest.writeString(specialty);
		dest.writeString(doctorPaperNO);
		dest.writeString(doctorPaperRA);
		dest.writeString(doctorPaperRegNO);
		dest.writeString(headPhoto);
		dest.writeString(doctorPhoto);
		dest.writeString(professionalPhoto);
		dest.writeString(headPhotoURL);
		dest.writeString(doctorPhotoURL);
		dest.writeString(professionalPhotoURL);
		dest.writeInt(auditStatus);
		dest.writeString(auditSuggestion);
		dest.writeString(auditDate);
		dest.writeString(operateDate);
		dest.writeInt(docType);
	}
	
	/**
	 * Required by Parcelable; each bundled DoctorBean is rebuilt through the Parcel constructor.
	 */
	public static final Parcelable.Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
		
		@Override
		public DoctorBean[] newArray(int size) {
			return new DoctorBean[size];
		}
		
		@Override
		public DoctorBean createFromParcel(Parcel source) {
			return new DoctorBean(source);
		}
	};
	
	/**
	 * Reads in the exact order writeToParcel wrote. For example, the first int is doctorUID, and
	 * the next two strings are realName and then brithday.
	 */
	public DoctorBean(Parcel source){
		doctorUID = source.readInt();
		realName = source.readString();
		brithday = source.readString();
		sex = source.readInt();
		province = source.readString();
		city = source.readString();
		county = source.readString();
		hospital = source.readString();
		officeID = source.readString();
		professionaltitleID = source.readInt();
		specialty = source.readString();
		doctorPaperNO = source.readString();
		doctorPaperRA = source.readString();
		doctorPaperRegNO = source.readString();
		headPhoto = source.readString();
		doctorPhoto = source.readString();
		professionalPhoto = source.readString();
		headPhotoURL = source.readString();
		doctorPhotoURL = source.readString();
		professionalPhotoURL = source.readString();
		auditStatus = source.readInt();
		auditSuggestion = source.readString();
		auditDate = source.readString();
		operateDate = source.readString();
		docType = source.readInt();
	}

	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit no-argument
	 * constructor; ints start at 0 and strings at null.
	 */
	public DoctorBean() {

	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	public Map<String, String> createParmasMap() {
		Map<String, String> map = new HashMap<String, String>();
		// Ints become decimal text through string concatenation, so sex 1 gives "1". Unset strings
		// go in as null values, which HashMap accepts.
		map.put("doctorUID", "" + doctorUID);
		map.put("realName", realName);
		map.put("brithday", brithday);
		map.put("sex", "" + sex);
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("hospital", hospital);
		map.put("officeID", officeID);
		map.put("professionaltitleID", "" + professionaltitleID);
		map.put("specialty", specialty);
		map.put("doctorPaperNO", doctorPaperNO);
		map.put("doctorPaperRA", doctorPaperRA);
		map.put("doctorPaperRegNO", doctorPaperRegNO);
		map.put("docType", "" + docType);
		return map;
	}
	
	/**
	 * Builds ten of the fifteen keys of createParmasMap, leaving out hospital, officeID,
	 * professionaltitleID, doctorPaperRA and doctorPaperRegNO.
	 */
	public Map<String, String> createHealthParmasMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("doctorUID", "" + doctorUID);
		map.put("realName", realName);
		map.put("brithday", brithday);
		map.put("sex", "" + sex);
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("specialty", specialty);
		map.put("doctorPaperNO", doctorPaperNO);
		map.put("docType", "" + docType);
		return map;
	}
	
	public Map<String, File> createParmasFilesMap() {
		Map<String, File> map = new HashMap<String, File>();
		// new File throws NullPointerException on a null path, so all three photo paths must be
		// set. The files are not checked for existence.
		map.put("headPhoto", new File(headPhoto));
		map.put("doctorPhoto", new File(doctorPhoto));
		map.put("professionalPhoto", new File(professionalPhoto));
		return map;
	}
	
	public Map<String, File> createHealthParmasFilesMap() {
		Map<String, File> map = new HashMap<String, File>();
		// Only two paths are used here, so professionalPhoto may be null.
		map.put("headPhoto", new File(headPhoto));
		map.put("doctorPhoto", new File(doctorPhoto));
		return map;
	}

	/**
	 * Unlike the Parcel, this output includes id.
	 */
	@Override
	public String toString() {
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID
				+ ", realName=" + realName + ", brithday=" + brithday
				+ ", sex=" + sex + ", province=" + province + ", city=" + city
				+ ", county=" + county + ", hospital=" + hospital
				+ ", officeID=" + officeID + ", professionaltitleID="
				+ professionaltitleID + ", specialty=" + specialty
				+ ", doctorPaperNO=" + doctorPaperNO + ", doctorPaperRA="
				+ doctorPaperRA + ", doctorPaperRegNO=" + doctorPaperRegNO
				+ ", headPhoto=" + headPhoto + ", doctorPhoto=" + doctorPhoto
				+ ", professionalPhoto=" + professionalPhoto
				+ ", headPhotoURL=" + headPhotoURL + ", doctorPhotoURL="
				+ doctorPhotoURL + ", professionalPhotoURL="
				+ professionalPhotoURL + ", auditStatus=" + auditStatus
				+ ", auditSuggestion=" + auditSuggestion + ", auditDate="
				+ auditDate + ", operateDate=" + operateDate + ", docType="
				+ docType + "]";
	}
	
	/**
	 * 验证是否修改了信息
	 */
	public boolean isChange(DoctorBean doctor) {
		// True when any of 14 profile fields differ; TextUtils.equals treats two nulls as equal.
		// id, doctorUID, the photos and the audit fields are not compared, and doctor must not be
		// null.
		return docType != doctor.getDocType()||
		!TextUtils.equals(realName, doctor.getRealName())||
		!TextUtils.equals(brithday, doctor.getBrithday())||
		sex != doctor.getSex()||
		!TextUtils.equals(city, doctor.getCity())||
		!TextUtils.equals(province, doctor.getProvince())||
		!TextUtils.equals(county, doctor.getCounty())||
		!TextUtils.equals(hospital, doctor.getHospital())||
		!TextUtils.equals(officeID, doctor.getOfficeID())||
		professionaltitleID != doctor.getProfessionaltitleID()||
		!TextUtils.equals(specialty, doctor.getSpecialty())||
		!TextUtils.equals(doctorPaperNO, doctor.getDoctorPaperNO())||
		!TextUtils.equals(doctorPaperRA, doctor.getDoctorPaperRA())||
		!TextUtils.equals(doctorPaperRegNO, doctor.getDoctorPaperRegNO());
	}
	
	
	public boolean isChangeHealth(DoctorBean doctor) {
		// Same check over the nine fields the health form sends. A change only in hospital,
		// officeID, professionaltitleID, doctorPaperRA or doctorPaperRegNO returns false.
		return docType != doctor.getDocType()||
		!TextUtils.equals(realName, doctor.getRealName())||
		!TextUtils.equals(brithday, doctor.getBrithday())||
		sex != doctor.getSex()||
		!TextUtils.equals(city, doctor.getCity())||
		!TextUtils.equals(province, doctor.getProvince())||
		!TextUtils.equals(county, doctor.getCounty())||
		!TextUtils.equals(specialty, doctor.getSpecialty())||
		!TextUtils.equals(doctorPaperNO, doctor.getDoctorPaperNO());
	}

	

}
