/*
 * Carries one health report with the same seven fields as HealthReport but without a cache link,
 * and parcels them for passing between Android components. HealthReport.convertHealthReport copies
 * it into the list-capable form.
 */
package com.talbeza.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.net.ObjectRequest;

public class HealthReportSingle extends ObjectRequest<HealthReportSingle> implements Parcelable {

	private int id;
	private int dprid;
	private String conclusion;
	private String suggestion;
	private String reportYearMonth;
	private String reportDate;
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDprid() {
		return dprid;
	}

	public void setDprid(int dprid) {
		this.dprid = dprid;
	}

	public String getConclusion() {
		return conclusion;
	}

	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getReportYearMonth() {
		return reportYearMonth;
	}

	public void setReportYearMonth(String reportYearMonth) {
		this.reportYearMonth = reportYearMonth;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes seven values: id and dprid as ints, then five strings. Because cacheUrlId is absent,
	 * this layout does not match HealthReport's, so the two creators cannot read each other's
	 * parcels.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.dprid);
		dest.writeString(this.conclusion);
		dest.writeString(this.suggestion);
		dest.writeString(this.reportYearMonth);
		dest.writeString(this.reportDate);
		dest.writeString(this.operateDate);
	}

	/**
	 * This is the only declared constructor, so Java gives the class no no-argument constructor.
	 * Fields are read in the order writeToParcel writes them.
	 */
	public HealthReportSingle(Parcel in) {
		this.id = in.readInt();
		this.dprid = in.readInt();
		this.conclusion = in.readString();
		this.suggestion = in.readString();
		this.reportYearMonth = in.readString();
		this.reportDate = in.readString();
		this.operateDate = in.readString();
	}

	/**
	 * Android calls this creator to rebuild instances; newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<HealthReportSingle> CREATOR = new Parcelable.Creator<HealthReportSingle>() {
		public HealthReportSingle[] newArray(int size) {
			return new HealthReportSingle[size];
		}

		public HealthReportSingle createFromParcel(Parcel in) {
			return new HealthReportSingle(in);
		}
	};
}
