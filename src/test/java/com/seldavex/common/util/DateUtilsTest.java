/*
 * Exercises date parsing and formatting, adding months with end-of-month clamping, midnight
 * rounding, HumanDate round trips, Period parsing and TimeShift. Every value is derived from one
 * parsed instant, so the expected strings can be traced from that start.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.util.time.HumanDate;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

	@Test
	void parsesFormatsAndShiftsByPeriods() throws Exception {
		Date date = DateUtils.parse("2024-01-31 10:15:00", "yyyy-MM-dd HH:mm:ss");
		assertEquals("20240131 1015", DateUtils.format(date, "yyyyMMdd HHmm"));
		assertEquals("2024-01-31", DateUtils.convert("20240131", "yyyyMMdd", "yyyy-MM-dd"));
		// Adding one month to the 31st of January clamps to the last day of February, which is the
		// 29th in a leap year.
		assertEquals("2024-02-29", DateUtils.later("2024-01-31", "yyyy-MM-dd", 0, 1, 0));
		// The next midnight after a morning time on the last day of a month falls at the start of
		// the following month.
		assertEquals("2024-02-01 00:00", DateUtils.format(DateUtils.nextMidnight(date), "yyyy-MM-dd HH:mm"));
		// Text that does not fit the pattern fails with ParseException, not a null result.
		assertThrows(ParseException.class, () -> DateUtils.parse("31/01/2024", "yyyy-MM-dd"));

		HumanDate human = HumanDate.of(2024, 2, 29, 13, 5, 0, 123);
		// The last group of this format holds milliseconds, here 123.
		assertEquals("2024-02-29 13:05:00:123", human.format(HumanDate.DATE_FORMAT_YYYYMMDDHHMMSSMS));
		assertEquals(human, HumanDate.from("2024-02-29 13:05:00:123"));

		// "d" fills DAY_OF_YEAR and "H" fills HOUR_OF_DAY, so "1d12H" gives 1 and 12.
		Period period = Period.of("1d12H");
		assertEquals(1, period.get(Calendar.DAY_OF_YEAR));
		assertEquals(12, period.get(Calendar.HOUR_OF_DAY));
		// Periods compare by their field values, so a period built with one hour equals the one
		// parsed from "1H".
		assertEquals(Period.create().hours(1), Period.of("1H"));
		// "x" is not a known unit, and "H" has no number in front of it; both are rejected.
		assertThrows(MalformedParameterException.class, () -> Period.of("5x"));
		assertThrows(MalformedParameterException.class, () -> Period.of("H"));

		// later() moves forward, so 10:15 becomes 11:15, while the default direction moves back to
		// 09:15.
		assertEquals("01-31 11:15", DateUtils.format(TimeShift.create(date).period("1H").later().shift(), "MM-dd HH:mm"));
		assertEquals("01-31 09:15", DateUtils.format(TimeShift.create(date).period("1H").shift(), "MM-dd HH:mm"));
		// One year and one day after the 31st of January lands on the 1st of February of the next
		// year.
		assertEquals("2025-02-01", DateUtils.format(TimeShift.create(date).period("1y1d").later().shift(), "yyyy-MM-dd"));
	}
}
