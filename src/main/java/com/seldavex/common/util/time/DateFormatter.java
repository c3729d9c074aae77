/*
 * Builds a SimpleDateFormat pattern by chaining calls that each append one fragment to a shared
 * Words buffer, then formats dates with it. The order of the calls is the order of the fields in
 * the output. formatter() renders the buffer, and format and reformat build a fresh
 * SimpleDateFormat from that pattern on every call.
 */
package com.seldavex.common.util.time;

import com.seldavex.common.lang.text.Words;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	/**
	 * Nothing here clears this buffer, so further calls on the same instance keep extending the
	 * pattern.
	 */
	Words words = Words.create();

	public static DateFormatter create() {
		return new DateFormatter();
	}

	public DateFormatter year() {
		words.word("yyyy");
		return this;
	}

	public DateFormatter month() {
		words.word("MM");
		return this;
	}

	public DateFormatter monthAbbr() {
		words.word("MMM");
		return this;
	}

	public DateFormatter monthName() {
		// Four or more M letters select the full month name in SimpleDateFormat, so nine letters
		// behave the same as four.
		words.word("MMMMMMMMM");
		return this;
	}

	public DateFormatter date() {
		words.word("dd");
		return this;
	}

	public DateFormatter hour() {
		words.word("HH");
		return this;
	}

	public DateFormatter hour12() {
		words.word("hh");
		return this;
	}

	public DateFormatter ampm() {
		words.word("a");
		return this;
	}

	public DateFormatter minute() {
		words.word("mm");
		return this;
	}

	public DateFormatter second() {
		words.word("ss");
		return this;
	}

	public DateFormatter millisecond() {
		words.word("SSS");
		return this;
	}

	public DateFormatter era() {
		words.word("GG");
		return this;
	}

	public DateFormatter timezone() {
		words.word("Z");
		return this;
	}

	public DateFormatter timezoneName() {
		words.word("z");
		return this;
	}

	public DateFormatter day() {
		words.word("EEE");
		return this;
	}

	public DateFormatter dayFull() {
		// Like the month name, four or more E letters give the full day name.
		words.word("EEEEEEEEE");
		return this;
	}

	/**
	 * Text is appended unquoted, so SimpleDateFormat reads any letters in it as pattern letters,
	 * and a letter outside its set makes format throw IllegalArgumentException.
	 */
	public DateFormatter symbol(String symbol) {
		words.word(symbol);
		return this;
	}

	public DateFormatter space() {
		words.word(" ");
		return this;
	}

	public DateFormatter colon() {
		words.word(":");
		return this;
	}

	public DateFormatter slash() {
		words.word("/");
		return this;
	}

	public DateFormatter dot() {
		words.word(".");
		return this;
	}

	public DateFormatter comma() {
		words.word(",");
		return this;
	}

	public DateFormatter dash() {
		words.word("-");
		return this;
	}

	public String formatter() {
		return words.toString();
	}

	public String format(java.util.Date date) {
		// A new formatter is made on each call, so no formatter object is shared between calls;
		// the default locale and time zone apply.
		SimpleDateFormat sdf = new SimpleDateFormat(formatter());
		return sdf.format(date);
	}

	/**
	 * Parses the input with the caller's pattern, then renders it with the built pattern; a
	 * ParseException from the input propagates unchanged.
	 */
	public String reformat(String date, String simpleDateFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat);
		java.util.Date parsed = sdf.parse(date);
		return format(parsed);
	}
}
