/*
 * Date and calendar helpers built on `Calendar` and `SimpleDateFormat`: shifting by years, months,
 * days or time units, snapping to midnight, rounding and flooring time fields, measuring spans and
 * formatting elapsed time. Most `String` overloads parse with the given pattern, delegate to the
 * `Date` overload, and format the result with the same pattern. `Date` overloads copy the value
 * into a fresh default-zone `Calendar`, so the caller's `Date` is not changed. `Calendar`
 * overloads change and return the very instance they receive. Each call builds its own
 * `SimpleDateFormat`, except `dayOfWeek`, which shares one lazily created formatter under a lock.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils {

	private static final Logger LOG = LoggerFactory.getLogger(DateUtils.class);

	public final static long MILISECONDS_FOR_A_SECOND = 1000;
	public final static long MILISECONDS_FOR_A_MINUTE = 60000;
	/**
	 * These equal 3,600,000 ms per hour and 86,400,000 ms per day. `normalize`, `daysBetween` and
	 * `elapsedTime` divide by these values.
	 */
	public final static long MILISECONDS_FOR_AN_HOUR = MILISECONDS_FOR_A_MINUTE * 60;
	public final static long MILISECONDS_FOR_A_DAY = MILISECONDS_FOR_AN_HOUR * 24;
	public final static String DATE_PATTERN_DASH = "yyyy-MM-dd";
	/**
	 * The single shared `yyyy-MM-dd` formatter. `getDashDateFormat` creates it, and `dayOfWeek`
	 * only parses with it while holding its monitor.
	 */
	private static volatile DateFormat dashDateFormat;

	/**
	 * The result keeps the current time of day and moves the date one day forward.
	 */
	public static String tomorrow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String tomorrowText = sdf.format(tomorrow());
		return tomorrowText;
	}

	public static Date tomorrow() {
		return daysAway(1);
	}

	public static Date now() {
		return new Date();
	}

	public static String now(String format) {
		return format(now(), format);
	}

	public static String yesterDay(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String yesterdayText = sdf.format(yesterDay());
		return yesterdayText;
	}

	public static Date yesterDay() {
		return daysAway(-1);
	}

	public static Date parse(String theDate, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(theDate);
	}

	public static Calendar parseToCalendar(String theDate, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date parsed = sdf.parse(theDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(parsed);
		return cal;
	}

	public static String format(Calendar theDate, String format) {
		return format(theDate.getTime(), format);
	}

	public static String format(Date theDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(theDate);
	}

	/**
	 * Fields missing from `srcFormat` take the parser's defaults. For example, a date-only source
	 * formatted with a time pattern shows 00:00.
	 */
	public static String convert(String src, String srcFormat, String destFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);
		Date source = sdf.parse(src);
		return new SimpleDateFormat(destFormat).format(source);
	}

	public static Date later(int years, int months, int days) {
		return later(now(), years, months, days);
	}

	public static String later(String theDate, String format, int years, int months, int days) throws ParseException {
		return format(later(parse(theDate, format), years, months, days), format);
	}

	public static Date later(Date theDate, int years, int months, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		return later(cal, years, months, days).getTime();
	}

	/**
	 * Years, then months, then days are added to this same instance. Order matters: from the 31st,
	 * adding one month clamps to the last day of a 30-day month, and only then are the days added.
	 */
	public static Calendar later(Calendar cal, int years, int months, int days) {
		cal.add(Calendar.YEAR, years);
		cal.add(Calendar.MONTH, months);
		cal.add(Calendar.DATE, days);
		return cal;
	}

	/**
	 * With four ints after the date this hour/minute/second/millisecond overload is chosen; with
	 * three ints the year/month/day overload is chosen.
	 */
	public static Date later(Date date, int hours, int minutes, int seconds, int milliseconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return later(cal, hours, minutes, seconds, milliseconds).getTime();
	}

	/**
	 * `Calendar.add` carries overflow into coarser fields. For example, adding 30 minutes at 23:45
	 * moves to 00:15 of the next day.
	 */
	public static Calendar later(Calendar cal, int hours, int minutes, int seconds, int milliseconds) {
		cal.add(Calendar.HOUR, hours);
		cal.add(Calendar.MINUTE, minutes);
		cal.add(Calendar.SECOND, seconds);
		cal.add(Calendar.MILLISECOND, milliseconds);
		return cal;
	}

	public static Date ago(int years, int months, int days) {
		return ago(now(), years, months, days);
	}

	public static String ago(String theDate, String format, int years, int months, int days) throws ParseException {
		return format(ago(parse(theDate, format), years, months, days), format);
	}

	public static Date ago(Date theDate, int years, int months, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		return ago(cal, years, months, days).getTime();
	}

	/**
	 * Each amount is negated, so a negative argument moves forward in time instead.
	 */
	public static Calendar ago(Calendar cal, int years, int months, int days) {
		cal.add(Calendar.YEAR, -years);
		cal.add(Calendar.MONTH, -months);
		cal.add(Calendar.DATE, -days);
		return cal;
	}

	public static Date ago(Date date, int hours, int minutes, int seconds, int milliseconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return ago(cal, hours, minutes, seconds, milliseconds).getTime();
	}

	public static Calendar ago(Calendar cal, int hours, int minutes, int seconds, int milliseconds) {
		cal.add(Calendar.HOUR, -hours);
		cal.add(Calendar.MINUTE, -minutes);
		cal.add(Calendar.SECOND, -seconds);
		cal.add(Calendar.MILLISECOND, -milliseconds);
		return cal;
	}

	public static Date daysAway(int days) {
		return daysAway(now(), days);
	}

	/**
	 * The time of day is kept; a negative `days` goes back.
	 */
	public static Date daysAway(Date theDate, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	public static String daysAway(String theDate, String format, int days) throws ParseException {
		Date daysAway = daysAway(parse(theDate, format), days);
		return format(daysAway, format);
	}

	public static String daysAway(String format, int days) throws ParseException {
		Date daysAway = daysAway(now(), days);
		return format(daysAway, format);
	}

	public static String monthsAway(String theDate, String format, int months) throws ParseException {
		Date monthsAway = monthsAway(parse(theDate, format), months);
		return format(monthsAway, format);
	}

	public static String monthsAway(String format, int months) throws ParseException {
		Date monthsAway = monthsAway(now(), months);
		return format(monthsAway, format);
	}

	public static Date monthsAway(Date theDate, int months) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		cal.add(Calendar.MONTH, months);
		return cal.getTime();
	}

	public static Date monthsAway(int months) {
		return monthsAway(now(), months);
	}

	public static String yearsAway(String theDate, String format, int years) throws ParseException {
		Date yearsAway = yearsAway(parse(theDate, format), years);
		return format(yearsAway, format);
	}

	public static String yearsAway(String format, int years) throws ParseException {
		Date yearsAway = yearsAway(now(), years);
		return format(yearsAway, format);
	}

	public static Date yearsAway(Date theDate, int years) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		cal.add(Calendar.YEAR, years);
		return cal.getTime();
	}

	public static Date yearsAway(int years) {
		return yearsAway(now(), years);
	}

	/**
	 * Formats the result of `nextMidnight(Date)`, so a date-only pattern shows the following day.
	 */
	public static String nextMidnight(Date theDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date nextMidnight = nextMidnight(theDate);
		return sdf.format(nextMidnight);
	}

	public static String nextMidnight(String theDate, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = sdf.parse(theDate);
		return nextMidnight(date, format);
	}

	public static String nextMidnight(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String nextMidnight = sdf.format(nextMidnight());
		return nextMidnight;
	}

	/**
	 * Adds a day and then zeroes the time. For example, 23:10 becomes 00:00:00.000 of the next
	 * day, and an input already at exactly midnight still moves a full day ahead.
	 */
	public static Date nextMidnight(Date theDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		cal.add(Calendar.DATE, 1);
		toPreviousMidnight(cal);
		return cal.getTime();
	}

	/**
	 * Same instant as `nextMidnight(now())`, reached through `tomorrow()` and then clearing the
	 * time fields.
	 */
	public static Date nextMidnight() {
		Date tommorow = tomorrow();
		return previousMidnight(tommorow);
	}

	public static String previousMidnight(Date theDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date prevMidnight = previousMidnight(theDate);
		return sdf.format(prevMidnight);
	}

	public static String previousMidnight(String theDate, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = sdf.parse(theDate);
		return previousMidnight(date, format);
	}

	public static String previousMidnight(String format) throws ParseException {
		return previousMidnight(now(), format);
	}

	public static Date previousMidnight(Date theDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		toPreviousMidnight(cal);
		return cal.getTime();
	}

	public static Date previousMidnight() {
		return previousMidnight(now());
	}

	/**
	 * Zeroes only the time fields in place, leaving the date fields. The calendar then points at
	 * 00:00:00.000 of its own day.
	 */
	public static void toPreviousMidnight(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	public static Date toPreviousMidnight(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		toPreviousMidnight(cal);
		return cal.getTime();
	}

	/**
	 * Only `HOUR_OF_DAY` through `MILLISECOND` are usable. Smaller constants are rejected here,
	 * and larger ones are rejected by `normalize`.
	 */
	public static Date round(Date date, int field) {
		if (field < Calendar.HOUR_OF_DAY)
			throw new IllegalArgumentException("field can not be less than Calendar.HOUR_OF_DAY");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		round(cal, field);
		return cal.getTime();
	}

	/**
	 * Rounds to the nearest whole coarser unit, then clears `field` and every finer field. Example
	 * with `field` = `MINUTE` at 10:40:00: `normalize` gives 2,400,000/3,600,000 ≈ 0.667, which
	 * rounds to 1, so one hour is added to give 11:40, and `floor` then yields 11:00:00.000.
	 */
	public static Calendar round(Calendar cal, int field) {
		double percent = normalize(cal, field);
		long result = Math.round(percent);
		// This relies on `Calendar` constant order: `MINUTE`-1 is `HOUR_OF_DAY`, `SECOND`-1 is
		// `MINUTE`, `MILLISECOND`-1 is `SECOND`. `HOUR_OF_DAY`-1 is the 12-hour `HOUR` field, so
		// rounding of hours carries into `DATE` explicitly.
		if (field == Calendar.HOUR_OF_DAY)
			cal.add(Calendar.DATE, (int) result);
		else
			cal.add(field - 1, (int) result);
		floor(cal, field);
		return cal;
	}

	// Returns the given field and all finer fields as a fraction of the next coarser unit.
	public static double normalize(Calendar cal, int field) {
		long sum = 0;
		// The loop walks from `field` up to `MILLISECOND`, the constant just before `ZONE_OFFSET`.
		// Each term is converted to milliseconds in long arithmetic. For example, with `field` =
		// `SECOND`, 30 s and 500 ms sum to 30,500, and 30,500/60,000 ≈ 0.508.
		for (int i = field; i < Calendar.ZONE_OFFSET; i++) {
			int elem = cal.get(i);
			long unit = 0;
			if (i == Calendar.HOUR_OF_DAY) {
				unit = elem * DateUtils.MILISECONDS_FOR_AN_HOUR;
				sum += unit;
			} else if (i == Calendar.MINUTE) {
				unit = elem * DateUtils.MILISECONDS_FOR_A_MINUTE;
				sum += unit;
			} else if (i == Calendar.SECOND) {
				unit = elem * DateUtils.MILISECONDS_FOR_A_SECOND;
				sum += unit;
			} else if (i == Calendar.MILLISECOND) {
				unit = elem;
				sum += unit;
			}
		}
		// The divisor is the next coarser unit, so the result lies in [0, 1) for a valid calendar.
		// Any other field throws here, after the loop has run.
		if (field == Calendar.HOUR_OF_DAY)
			return (double) sum / DateUtils.MILISECONDS_FOR_A_DAY;
		else if (field == Calendar.MINUTE)
			return (double) sum / DateUtils.MILISECONDS_FOR_AN_HOUR;
		else if (field == Calendar.SECOND)
			return (double) sum / DateUtils.MILISECONDS_FOR_A_MINUTE;
		else if (field == Calendar.MILLISECOND)
			return (double) sum / DateUtils.MILISECONDS_FOR_A_SECOND;
		else
			throw new IllegalArgumentException(
					"Given Field Parameter Must be one of [Calendar.HOUR_OF_DAY, Calendar.MINUTE,"
							+ "Calendar.SECOND,Calendar.MILLISECOND");
	}

	/**
	 * This overload does no range check: it sets `field` and every field constant after it, below
	 * `ZONE_OFFSET`, to zero. The `Date` overload below rejects fields under `HOUR_OF_DAY`.
	 */
	public static void floor(Calendar cal, int field) {
		LOG.debug("before floor : " + cal.getTime());
		for (int i = field; i < Calendar.ZONE_OFFSET; i++) {
			cal.set(i, 0);
		}
	}

	public static Date floor(Date date, int field) {
		if (field < Calendar.HOUR_OF_DAY)
			throw new IllegalArgumentException("field can not be less than Calendar.HOUR_OF_DAY");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		floor(cal, field);
		return cal.getTime();
	}

	public static double daysBetween(String from, String to, String format) throws ParseException {
		Date fromDate = parse(from, format);
		Date toDate = parse(to, format);
		return daysBetween(fromDate, toDate);
	}

	/**
	 * Returns a signed, fractional count: 36 hours gives 1.5, and `toDate` before `fromDate` gives
	 * a negative value.
	 */
	public static double daysBetween(Calendar fromDate, Calendar toDate) {
		long between = toDate.getTimeInMillis() - fromDate.getTimeInMillis();
		return between / (double) MILISECONDS_FOR_A_DAY;
	}

	public static double daysBetween(Date fromDate, Date toDate) {
		long between = toDate.getTime() - fromDate.getTime();
		return between / (double) MILISECONDS_FOR_A_DAY;
	}

	public static int millisecond() {
		return millisecond(new Date());
	}

	public static int millisecond(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return millisecond(calendar);
	}

	public static int millisecond(Calendar cal) {
		return cal.get(Calendar.MILLISECOND);
	}

	public static int second() {
		return second(new Date());
	}

	public static int second(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return second(calendar);
	}

	public static int second(Calendar cal) {
		return cal.get(Calendar.SECOND);
	}

	public static int minute() {
		return minute(new Date());
	}

	public static int minute(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return minute(calendar);
	}

	public static int minute(Calendar cal) {
		return cal.get(Calendar.MINUTE);
	}

	public static int hour() {
		return hour(new Date());
	}

	public static int hour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return hour(calendar);
	}

	/**
	 * Uses the 24-hour field, so the range is 0–23.
	 */
	public static int hour(Calendar cal) {
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	public static int date() {
		return date(new Date());
	}

	public static int date(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return date(calendar);
	}

	public static int date(Calendar cal) {
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int month() {
		return month(new Date());
	}

	public static int month(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return month(calendar);
	}

	/**
	 * `Calendar.MONTH` is zero-based, so January returns 0.
	 */
	public static int month(Calendar cal) {
		return cal.get(Calendar.MONTH);
	}

	public static int year() {
		return year(new Date());
	}

	public static int year(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return year(calendar);
	}

	public static int year(Calendar cal) {
		return cal.get(Calendar.YEAR);
	}


	/**
	 * Formats today as `yyyy-MM-dd` and parses it back. The result is therefore the abbreviated
	 * name in the default locale.
	 */
	public static String dayOfWeek() {
		String ymd = now(DATE_PATTERN_DASH);
		return dayOfWeek(ymd);
	}

	public static String dayOfWeek(String ymdDashFormattedDate) {
		return dayOfWeek(ymdDashFormattedDate, true, Locale.getDefault());
	}

	/**
	 * Double-checked lazy creation: the volatile field gives a lock-free fast path. The second
	 * null check inside the lock keeps a single instance once the first thread has assigned it.
	 */
	private static final DateFormat getDashDateFormat() {
		if (null != dashDateFormat)
			return dashDateFormat;
		synchronized (DATE_PATTERN_DASH) {
			if (null != dashDateFormat)
				return dashDateFormat;
			dashDateFormat = new SimpleDateFormat(DATE_PATTERN_DASH);
		}
		return dashDateFormat;
	}

	/**
	 * Parsing is done under the formatter's monitor because `SimpleDateFormat` keeps mutable state
	 * between calls. A `ParseException` is rethrown wrapped in the unchecked
	 * `EssentialInfoOmittedException`. `%ta` gives the short day name (e.g. "Mon" in English) and
	 * `%tA` the full name. A null `abbreviation` throws `NullPointerException` on unboxing.
	 */
	public static String dayOfWeek(String ymdDashFormattedDate, Boolean abbreviation, Locale locale) {
		Date parse;
		try {
			DateFormat dashFormat = getDashDateFormat();
			synchronized (dashFormat) {
				parse = dashFormat.parse(ymdDashFormattedDate);
			}
		} catch (ParseException e) {
			throw new EssentialInfoOmittedException(e);
		}
		return String.format(locale, abbreviation ? "%ta" : "%tA", parse);
	}

	public static boolean simultaneous(Date comparer, String comparee) throws ParseException {
		return simultaneous(comparer, comparee, DATE_PATTERN_DASH);
	}

	/**
	 * `comparee` is never parsed; it is compared as text, so it must match the formatted
	 * `comparer` exactly, including zero padding.
	 */
	public static boolean simultaneous(Date comparer, String comparee, String format) throws ParseException {
		String formattedComparer = format(comparer, format);
		return formattedComparer.equals(comparee);
	}

	/**
	 * The thresholds match the `Calendar` constants `YEAR` (1), `MONTH` (2), `DATE` (5), `HOUR`
	 * (10), `MINUTE` (12), `SECOND` (13) and `MILLISECOND` (14). For example, precision 5 builds
	 * `yyyyMMdd`, so any two instants on the same calendar day are equal. Precision below 1 leaves
	 * the pattern empty, so every pair compares equal.
	 */
	public static boolean simultaneous(Date comparer, Date comparee, int equalityPrecision) {
		String format = "";
		if (equalityPrecision >= 1)
			format += "yyyy";
		if (equalityPrecision >= 2)
			format += "MM";
		if (equalityPrecision >= 5)
			format += "dd";
		if (equalityPrecision >= 10)
			format += "HH";
		if (equalityPrecision >= 12)
			format += "mm";
		if (equalityPrecision >= 13)
			format += "ss";
		if (equalityPrecision >= 14)
			format += "SSS";
		String formattedComparer = format(comparer, format);
		String formattedComparee = format(comparee, format);
		return formattedComparer.equals(formattedComparee);
	}

	public static boolean isLeapYear() {
		return isLeapYear(Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * Only the first four characters are read as the year. A shorter string throws
	 * `StringIndexOutOfBoundsException`, and non-digits throw `NumberFormatException`.
	 */
	public static boolean isLeapYear(String inputDate) {
		return isLeapYear(Integer.parseInt(inputDate.substring(0, 4)));
	}

	/**
	 * Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is
	 * divisible by 400, so it is.
	 */
	public static boolean isLeapYear(int year) {
		return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
	}

	public static String elapsedTime(Date from, Date to, String format) {
		long fromTime = from.getTime();
		long toTime = to.getTime();
		return elapsedTime(fromTime, toTime, format);
	}

	/**
	 * The absolute difference is taken, so argument order does not affect the result.
	 */
	public static String elapsedTime(long from, long to) {
		long diff = Math.abs(to - from);
		return elapsedTime(diff);
	}

	public static String elapsedTime(long from, long to, String format) {
		long diff = Math.abs(to - from);
		return elapsedTime(diff, format);
	}

	public static String elapsedTime(long diff) {
		// The default pattern holds the tokens `dd`, `hh`, `mm` and `ss.SSS`, each followed by
		// literal characters.
		return elapsedTime(diff, "dd\uc77c hh\uc2dc\uac04 mm\ubd84 ss.SSS\ucd08");
	}

	/**
	 * Splits `diff` into days, hours, minutes, seconds and milliseconds by successive division and
	 * remainder. For example, 90,061,001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms,
	 * printed as 01, 01, 01, 01 and 001. Days are padded only to two digits, so 100 or more days
	 * prints three digits.
	 */
	public static String elapsedTime(long diff, String format) {
		long day = MILISECONDS_FOR_A_DAY;
		long hour = MILISECONDS_FOR_AN_HOUR;
		long minute = MILISECONDS_FOR_A_MINUTE;
		DecimalFormat dc = new DecimalFormat("00");

		LOG.debug("diff : {}", diff);
		long dd = diff / day;
		LOG.debug("dd : {}", dd);
		String dday = dc.format(dd);
		diff %= day;

		long hh = diff / hour;
		LOG.debug("hh : {}", hh);
		String hhour = dc.format(hh);
		diff %= hour;

		long mm = diff / minute;
		LOG.debug("mm : {}", mm);
		String mminute = dc.format(mm);
		diff %= minute;

		long ss = diff / MILISECONDS_FOR_A_SECOND;
		LOG.debug("ss : {}", ss);
		String sSS = dc.format(ss);
		diff %= MILISECONDS_FOR_A_SECOND;

		long sss = diff;
		LOG.debug("sss : {}", sss);
		dc = new DecimalFormat("000");
		String sSSS = dc.format(sss);

		// Literal, case-sensitive substitution of every occurrence. Replacing `ss` never touches
		// `SSS`, and the inserted digits contain no letters that a later replacement could match.
		return format.replace("dd", dday).replace("hh", hhour).replace("mm", mminute).replace("ss", sSS).replace("SSS",
				sSSS);
	}
}
