/*
 * Holds one month's pedometer archive response: the list of step records, a two-dimensional table
 * of summary strings and a month string, each read and replaced through plain getters and setters.
 */
package com.talbeza.doctor.archive.aqg.pedometer;

import com.talbeza.net.ObjectRequest;

import java.util.List;

public class AqgPedometerInfo extends ObjectRequest<AqgPedometerInfo>{

	private List<AqgPedometerDataDto> listDto;
	/**
	 * Summary rows for the header view; PedometerArchiveDataFactory uses a single row of three
	 * dashes when this is null.
	 */
	private String[][] dataStrs;
	private String month;
	public List<AqgPedometerDataDto> getListDto() {
		return listDto;
	}
	public void setListDto(List<AqgPedometerDataDto> listDto) {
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
