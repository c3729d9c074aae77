package com.seldavex.pdf.pg.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.DateUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class Timestamps {
	
	private static final long MILLIS_AN_HOUR = TimeUnit.HOURS.toMillis(1);
	private static final long MILLIS_A_DAY = TimeUnit.DAYS.toMillis(1);
	
	/**
	 * get current timestamp.
	 * @return
	 */
	public static Timestamp now() {
		return of(Calendar.getInstance());
	}
	
	public static String DATE_FORMAT_YYYY_MM_DD_HH_MI_SS_MS = "yyyy-MM-dd HH:mm:ss:SSS";
	public static String DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy-MM-dd HH:mm:ss";
	public static String DATE_FORMAT_YYYY_MM_DD_HH = "yyyy-MM-dd HH";
	public static String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

	/**
	 * make marker string that has millis precision.
	 * @return
	 */
	public static String marker() {
		// Digits only, 17 characters: year(4), month, day, hour, minute and second (2 each), then
		// millis(3).
		return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", now());
	}
	
	/**
	 * get timestamp from calendar.
	 * @param calendar
	 * @return
	 */
	public static Timestamp of(Calendar calendar) {
		// A null calendar gives null, not the current time.
		return null == calendar ? null : new Timestamp(calendar.getTimeInMillis());
	}
	
	/**
	 * make elapsed text.
	 * @param elapsed
	 * @return
	 */
	public static String elapsed(long elapsed) {
		long day = elapsed / MILLIS_A_DAY;
		long hour = (elapsed - (day * MILLIS_A_DAY)) / MILLIS_AN_HOUR;
		long minute = (elapsed % MILLIS_AN_HOUR) / TimeUnit.MINUTES.toMillis(1);
		// Day is padded to width 3, minutes are computed from elapsed, and seconds and millis are
		// formatted from elapsed as a time value. E.g. 90061001 gives "  1day(s) 01:01:01.001 (90061001ms)".
		return String.format("%1$3dday(s) %3$02d:%4$02d:%2$tS.%2$tL (%2$sms)", day, elapsed, hour, minute);
	}

	/**
	 * get timestamp with date.
	 * @param date
	 * @return
	 */
	public static Timestamp fromDate(Date date) {
		// date must be non-null.
		return new Timestamp(date.getTime());
	}

	/**
	 * convert string to timestamp.
	 * @param dateText
	 * @param format
	 * @return
	 * @throws InvalidArgumentException
	 */
	public static Timestamp fromString(String dateText, String format) {
		try {
			Date date = DateUtils.parse(dateText, format);
			return fromDate(date);
		}
		catch(Throwable e) {
			// Any parse failure is rethrown through Tracer with both the text and the format
			// recorded as snapshots.
			throw Tracer.of(new InvalidArgumentException(e))
				.snapshot("date", dateText)
				.snapshot("date-format", format)
				.message("Invalid date or date format")
				.error();
		}
	}
	
	private Timestamps() {}
}
