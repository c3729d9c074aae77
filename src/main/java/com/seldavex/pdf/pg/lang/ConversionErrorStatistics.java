/*
 * Entity counting conversion errors per node, error code, day and format, with a unique constraint
 * on those four columns. of builds a one-error row from a TaskUnitErrorHistory. setTime spreads a
 * Calendar into year, month, date, weekday and a day-aligned timestamp. beforePersist rebuilds a
 * missing timestamp from year, month and date.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Any;
import com.seldavex.common.util.ReflectionUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = //
		@UniqueConstraint(name = "uk_connerrstat__nctf", columnNames = { "nodeUri", "code", "timestamp", "format" }))
public class ConversionErrorStatistics extends BaseStatistics<ConversionErrorStatistics> {

	private static final long serialVersionUID = 1L;

	@Column(length = 250)
	private String nodeUri;

	@Column(name = "day_of_week")
	private Integer day;

	@Column(length = 100)
	private String code;

	@Column
	private int count;

	@Column(length = 128)
	private String format;

	public Integer getDay() {
		return day;
	}

	public String getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public String getNodeUri() {
		return nodeUri;
	}

	public String getFormat() {
		return format;
	}

	// Calendar months are 0-based, so 1 is added; DAY_OF_WEEK runs from 1 (Sunday) to 7, so day
	// becomes 0 to 6. The timestamp then goes through setTimestamp and is aligned to a day.
	public ConversionErrorStatistics setTime(Calendar c) {
		return setYear(c.get(Calendar.YEAR)) //
				.setMonth(c.get(Calendar.MONTH) + 1) //
				.setDate(c.get(Calendar.DATE)) //
				.setDay(c.get(Calendar.DAY_OF_WEEK) - 1) //
				.setTimestamp(new Timestamp(c.getTimeInMillis()));
	}

	@Override
	public ConversionErrorStatistics setDate(Integer date) {
		this.date = date;
		return this;
	}

	public ConversionErrorStatistics setDay(Integer day) {
		this.day = day;
		return this;
	}

	public ConversionErrorStatistics setCode(String code) {
		this.code = code;
		return this;
	}

	public ConversionErrorStatistics setCount(int count) {
		this.count = count;
		return this;
	}

	public ConversionErrorStatistics setNodeUri(String nodeUri) {
		this.nodeUri = nodeUri;
		return this;
	}

	public ConversionErrorStatistics setFormat(String format) {
		this.format = format;
		return this;
	}

	// Example: 104400000 ms plus 32400000 truncates to 86400000, and minus 32400000 gives
	// 54000000. A null timestamp throws NullPointerException.
	public ConversionErrorStatistics setTimestamp(Timestamp timestamp) {
		// shifted forward by 9 hours, truncated to the day, shifted back by 9 hours
		this.timestamp = new Timestamp(((timestamp.getTime() + TimeUnit.HOURS.toMillis(9)) / TimeUnit.DAYS.toMillis(1))
				* TimeUnit.DAYS.toMillis(1) - //
				TimeUnit.HOURS.toMillis(9));
		return this;
	}

	// Copies the error's code and time, sets the count to 1 and leaves nodeUri null. A null error
	// timestamp throws NullPointerException. The Calendar uses the default time zone, which
	// decides the year, month, date and weekday.
	public static ConversionErrorStatistics of(TaskUnitErrorHistory error, String format) {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(error.getTimestamp().getTime());

		return new ConversionErrorStatistics() //
				.setCode(error.getCode()) //
				.setTime(c) //
				.setFormat(format) //
				.setCount(1) //
		;
	}

	// An existing timestamp is kept. Otherwise year, month and date must all be present, with
	// month 1-based, so month 3 becomes Calendar month 2.
	@Override
	public void beforePersist() {
		// Ensuring timestamp is not null
		if (this.timestamp == null) {
			if (Any.isNull(year, month, date)) {
				throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
			}

			// getInstance starts at the current time and set changes only year, month and date, so
			// the time of day comes from now before setTimestamp truncates it.
			Calendar c = Calendar.getInstance();
			c.set(year, month - 1, date);
			setTime(c);
		}
	}

	@Override
	public String toString() {
		return ReflectionUtils.describeInstance(this);
	}

}
