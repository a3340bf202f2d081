/*
 * Orders patients by the latest end date among their current services, earliest first. getMaxTime
 * parses each service's end date and keeps the largest value. A patient with no current services
 * gets 0, so they sort before any patient whose latest end time is positive.
 */
package com.talbeza.doctor.main.patient;

import com.talbeza.doctor.bean.DPService;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.utils.CalendarUtils;

import java.util.Comparator;
import java.util.List;

public class PatientBeanComparator implements Comparator<PatientBean> {

	@Override
	public int compare(PatientBean lhs, PatientBean rhs) {
		long beginTime1 = getMaxTime(lhs);
		long beginTime2 = getMaxTime(rhs);

		if (beginTime1 == beginTime2) {
			return 0;
		} else {
			// Returning -1 or 1 avoids casting the difference of two longs to int, which could
			// overflow.
			return beginTime1 > beginTime2 ? 1 : -1;
		}
	}

	private long getMaxTime(PatientBean patient) {
		long maxTime = 0;
		List<DPService> services = patient.getNowServices();
		for (DPService s : services) {
			long time = CalendarUtils.getParseTime(s.getServiceDateEnd())
					.getTime();
			if (time > maxTime) {
				maxTime = time;
			}
		}

		return maxTime;
	}

}
