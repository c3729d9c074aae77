/*
 * Checks that time() turns the year, month, date and, for hourly records, hour fields into a
 * timestamp whose smaller fields are all zero. The Day and Hour subclasses exist only to give the
 * generic statistics types a concrete self type.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class StatisticsTest {

	static class Day extends DailyStatistics<Day> {
		private static final long serialVersionUID = 1L;
	}

	static class Hour extends HourlyStatistics<Hour> {
		private static final long serialVersionUID = 1L;
	}

	@Test
	void timeFromFieldsStartsExactlyAtTheDayAndTheHour() {
		// The month is one-based, so 3 means March, because the expected value passes 3 through
		// at(), which subtracts one.
		Day day = new Day().year(2024).month(3).date(5);
		day.time();
		assertEquals(at(2024, 3, 5, 0), day.getTimestamp().getTime());

		Hour hour = new Hour().year(2024).month(3).date(5).hour(14);
		hour.time();
		assertEquals(at(2024, 3, 5, 14), hour.getTimestamp().getTime());
	}

	static long at(int year, int month, int date, int hour) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds that getInstance() would otherwise take from
		// the current time.
		calendar.clear();
		// Calendar months are zero-based, so month - 1 maps 3 to Calendar.MARCH.
		calendar.set(year, month - 1, date, hour, 0);
		return calendar.getTimeInMillis();
	}
}
