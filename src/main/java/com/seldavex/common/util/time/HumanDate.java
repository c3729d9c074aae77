/*
 * A Date subclass built either from human-style fields, where the month counts from 1, or from
 * text parsed through DateUtils, and rendered back to text through DateUtils.format.
 */
package com.seldavex.common.util.time;

import com.seldavex.common.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HumanDate extends Date {
	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds follow a colon here, not a dot.
	 */
	public static final String DATE_FORMAT_YYYYMMDDHHMMSSMS = "yyyy-MM-dd HH:mm:ss:SSS";

	public HumanDate(int year, int month, int date) {
		this(year, month, date, 0, 0, 0, 0);
	}

	/**
	 * Uses the default time zone; the lenient Calendar rolls overflow forward, so month 13 becomes
	 * index 12, which is January of the following year.
	 */
	public HumanDate(int year, int month, int date, int hour, int minute, int second, int millisecond) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date, hour, minute, second);
		// set(year, ..., second) keeps the current millisecond from getInstance, so without this
		// line the result would carry a stray millisecond value.
		calendar.set(Calendar.MILLISECOND, millisecond);
		setTime(calendar.getTimeInMillis());
	}

	/**
	 * The implicit Date() constructor first holds the current time; parse then overwrites it.
	 */
	public HumanDate(String date, String dateFormat) throws ParseException {
		parse(date, dateFormat);
	}

	private void parse(String date, String dateFormat) throws ParseException {
		setTime(DateUtils.parse(date, dateFormat).getTime());
	}

	public static HumanDate of(int year, int month, int date) {
		return new HumanDate(year, month, date);
	}

	public static HumanDate of(int year, int month, int date, int hour, int minute, int second, int milisecond) {
		return new HumanDate(year, month, date, hour, minute, second, milisecond);
	}

	public static HumanDate from(String date) throws ParseException {
		return from(date, DATE_FORMAT_YYYYMMDDHHMMSSMS);
	}

	public static HumanDate from(String date, String dateFormat) throws ParseException {
		return new HumanDate(date, dateFormat);
	}

	public String format(String dateFormat) {
		return DateUtils.format(this, dateFormat);
	}
}
