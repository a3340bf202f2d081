/*
 * Holds one health report row; through save, it stores the parsed list of reports in a local
 * database linked to the cached request that produced it. Instances also pass between components
 * as Parcels, and convertHealthReport builds one from a HealthReportSingle.
 */
package com.talbeza.doctor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.healthreport.HealthReportServer;
import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.net.ArrayRequest;
import com.talbeza.net.LoadConfig;

public class HealthReport extends ArrayRequest<HealthReport> implements Parcelable {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int dprid;
	@DBFiledAnnotation
	private String conclusion;
	@DBFiledAnnotation
	private String suggestion;
	@DBFiledAnnotation
	private String reportYearMonth;
	@DBFiledAnnotation
	private String reportDate;
	@DBFiledAnnotation
	private String operateDate;
	/**
	 * Row id of the UrlCache entry this report is linked to. It is declared last but written to
	 * the parcel second, right after id.
	 */
	@DBFiledAnnotation
	private int cacheUrlId;

	public HealthReport() {

	}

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
	 * The write order is id, cacheUrlId, dprid, then the five strings, and the Parcel constructor
	 * must read in that same order. This layout differs from HealthReportSingle's, which has no
	 * cacheUrlId.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.cacheUrlId);
		dest.writeInt(this.dprid);
		dest.writeString(this.conclusion);
		dest.writeString(this.suggestion);
		dest.writeString(this.reportYearMonth);
		dest.writeString(this.reportDate);
		dest.writeString(this.operateDate);
	}

	/**
	 * Reads the values back in the order writeToParcel writes them; a change to either side must
	 * be mirrored in the other.
	 */
	public HealthReport(Parcel in) {
		this.id = in.readInt();
		this.cacheUrlId = in.readInt();
		this.dprid = in.readInt();
		this.conclusion = in.readString();
		this.suggestion = in.readString();
		this.reportYearMonth = in.readString();
		this.reportDate = in.readString();
		this.operateDate = in.readString();
	}

	public static final Parcelable.Creator<HealthReport> CREATOR = new Parcelable.Creator<HealthReport>() {
		public HealthReport[] newArray(int size) {
			return new HealthReport[size];
		}

		public HealthReport createFromParcel(Parcel in) {
			return new HealthReport(in);
		}
	};

	/**
	 * Copies the seven fields the two classes share. The source has no cacheUrlId, so the result
	 * keeps 0 there. The argument must be non-null.
	 */
	public static HealthReport convertHealthReport(HealthReportSingle healthReport) {
		HealthReport report = new HealthReport();
		report.setId(healthReport.getId());
		report.setDprid(healthReport.getDprid());
		report.setConclusion(healthReport.getConclusion());
		report.setSuggestion(healthReport.getSuggestion());
		report.setReportYearMonth(healthReport.getReportYearMonth());
		report.setReportDate(healthReport.getReportDate());
		report.setOperateDate(healthReport.getOperateDate());
		return report;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

	/**
	 * After the superclass save, looks up the UrlCache row for this load's save URL and
	 * parameters. It then inserts the list from getResults() under that row's id. Nothing is
	 * inserted when context is null or when no cache row matches.
	 */
	@Override
	public void save(Context context, LoadConfig loadConfig) {
		super.save(context, loadConfig);
		if (null != context) {
			UrlCache urlCache = BaseDBServer.getInstance(context).queryUrl(loadConfig.getSaveUrl(), loadConfig.getSaveParams());
			if (null != urlCache) {
				HealthReportServer.getInstance(context).insert(this.getResults(), urlCache.get_id());
			}
		}
	}
}
