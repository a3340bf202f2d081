/*
 * Heart-rate sample: start-time text and a nullable Integer rate.
 */
package com.talbeza.doctor.archive.aqg.heart;

import com.talbeza.net.ArrayRequest;

public class AqgHeartrateDataDto extends ArrayRequest<AqgHeartrateDataDto> implements Comparable<AqgHeartrateDataDto>{

	private String time_begin;
	private Integer heartrate;

	public String getTime_begin() {
		return time_begin;
	}
	public Integer getHeartrate() {
		return heartrate;
	}

	@Override
	public int compareTo(AqgHeartrateDataDto another) {
		// Reversed order: sorting puts the greater time_begin string first; a null time_begin
		// throws NullPointerException.
		return another.getTime_begin().compareTo(getTime_begin());
	}

}
