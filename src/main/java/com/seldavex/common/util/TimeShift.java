package com.seldavex.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Moves a date by a {@link Period}, e.g.
 * <code>TimeShift.create().period("1H").later().shift()</code> is an hour from now.
 * Without later() the date moves back by the period.
 */
public class TimeShift {
	Date date;
	Period period = Period.create();
	boolean later;

	private TimeShift(Date date) {
		this.date = date;
	}

	/**
	 * Starts from now.
	 */
	public static TimeShift create() {
		return new TimeShift(new Date());
	}

	public static TimeShift create(Date date) {
		return new TimeShift(date);
	}

	public TimeShift date(Date date) {
		this.date = date;
		return this;
	}

	public TimeShift period(Period period) {
		this.period = period;
		return this;
	}

	/**
	 * @param period in the form of {@link Period#of(String)}, e.g. "10s", "1d12H"
	 */
	public TimeShift period(String period) {
		return period(Period.of(period));
	}

	public TimeShift later() {
		this.later = true;
		return this;
	}

	public Date shift() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		for (int unit : Period.calendarUnits) {
			Integer amount = period.get(unit);
			if (amount != null) {
				calendar.add(unit, later ? amount : -amount);
			}
		}
		return calendar.getTime();
	}
}
