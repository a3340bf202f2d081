/*
 * Holds one month's heart-rate archive response: the list of measurement records, a
 * two-dimensional table of summary strings and a month string, each read and replaced through
 * plain getters and setters.
 */
package com.talbeza.doctor.archive.aqg.heart;

import com.talbeza.net.ObjectRequest;

import java.util.List;

public class AqgHeartRateInfo extends ObjectRequest<AqgHeartRateInfo>{

	private List<AqgHeartrateDataDto> listDto;
	/**
	 * Summary rows for the header view; HeartRateArchiveDataFactory swaps a null value for a
	 * single row of three dashes.
	 */
	private String[][] dataStrs;
	private String month;
	public List<AqgHeartrateDataDto> getListDto() {
		return listDto;
	}
	public void setListDto(List<AqgHeartrateDataDto> listDto) {
		this.listDto = listDto;
	}
	public String[][] getDataStrs() {
		return dataStrs;
	}
	public void setDataStrs(String[][] dataStrs) {
		this.dataStrs = dataStrs;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}

}
