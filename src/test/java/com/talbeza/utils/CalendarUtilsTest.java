/*
 * Checks that countAge counts only completed years: five days before the 24th birthday gives 23,
 * and the birthday itself gives 24.
 */
package com.talbeza.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CalendarUtilsTest {

	@Test
	public void ageCountsWholeYearsAcrossLeapDays() {
		assertEquals(23, CalendarUtils.countAge("2000-06-15", "2024-06-10 08:00:00"));
		assertEquals(24, CalendarUtils.countAge("2000-06-15", "2024-06-15 08:00:00"));
	}
}
