package com.seldavex.pdf.common.util;

import com.seldavex.common.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfUtils {

	private static final Logger logger = LoggerFactory.getLogger(PdfUtils.class);

	/**
	 * Expects the layout D:YYYYMMDDHHmmSS followed by Z or by +HH'mm' or -HH'mm'.
	 */
	public static long parsePdfDateToTimeInMillis(String pdfDate) throws ParseException {

		String datePart = formatPdfDateToYmdhms(pdfDate);
		Calendar cal = DateUtils.parseToCalendar(datePart, "yyyyMMddHHmmss");

		// Index 16 exists because formatPdfDateToYmdhms requires at least 17 characters.
		char operator = pdfDate.charAt(16);
		//Z : UTC 기준 시간
		//+ : UTC 기준 시간 + 특정 시간 더하기
		//- : UTC 기준 시간 - 특정 시간 빼기
		TimeZone timeZone = TimeZone.getDefault();
		// Offset in minutes at the parsed time, including daylight saving; for example, +09:00 gives 540.
		int mm = timeZone.getOffset(cal.getTimeInMillis()) / 1000 / 60;

		cal.add(Calendar.MINUTE, mm);

		if (operator != 'Z') {

			String hours, minutes;
			int hh;

			// Without the minutes part (e.g. "-06'"), the minutes are taken as "00".
			hours = pdfDate.substring(17, 19);
			minutes = pdfDate.length() >= 22 ? pdfDate.substring(20, 22) : "00";

			hh = Integer.valueOf(hours);
			mm = Integer.valueOf(minutes);
			if (operator == '+') {
				hh *= -1;
				mm *= -1;
			}

			cal.add(Calendar.HOUR, hh);
			cal.add(Calendar.MINUTE, mm);

		}

		logger.debug("pdfDate {}", pdfDate);
		return cal.getTimeInMillis();
	}

	public static String formatPdfDateToYmdhms(String pdfDate) throws ParseException {

		if (pdfDate == null)
			throw new IllegalArgumentException("pdfDate should not be null");

		if (pdfDate.length() < 17)
			throw new IllegalArgumentException("invalid pdfDate format : " + pdfDate);

		// Keeps characters 2 to 15 and skips the leading two without checking them.
		String datePart = pdfDate.substring(2, 16);
		logger.debug("pdfDate {}", pdfDate);
		return datePart;

	}
}
