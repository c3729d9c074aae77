/*
 * Hourly conversion counters per node and format, keyed by a UUID string. Time is held both as
 * year, month, date, weekday and hour fields and as an hour-aligned timestamp. setTime(Calendar)
 * fills all of them at once, and setTime() rebuilds a missing timestamp from the separate fields
 * and assigns an id if none is set. Setters return this for chaining, and the count getters report
 * null counts as 0.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.admin.Node;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.persistence.Column;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Deprecated
public class ConversionStatistics {

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@Column(name = "yyyy")
	private Integer year;

	@Column(name = "mm")
	private Integer month;

	@Column(name = "dd")
	private Integer date;

	@Column(name = "day_of_week")
	private Integer day;

	@Column(name = "hh")
	private Integer hour;

	@ManyToOne
	@JoinColumn(name = "node_id", foreignKey = @ForeignKey(name = "fk_conv_stat__node"))
	private Node node;

	@Column
	private String format;

	@Column
	private Integer successCount;

	@Column
	private Integer failureCount;

	@Column
	private Timestamp timestamp;

	/**
	 * MONTH is 0-based, so 1 is added, and DAY_OF_WEEK 1 to 7 becomes 0 to 6; e.g. a Sunday gives
	 * day 0. The timestamp goes through setTimestamp and is cut to the hour.
	 */
	public ConversionStatistics setTime(Calendar c) {
		return setYear(c.get(Calendar.YEAR)) //
				.setMonth(c.get(Calendar.MONTH) + 1) //
				.setDate(c.get(Calendar.DATE)) //
				.setDay(c.get(Calendar.DAY_OF_WEEK) - 1) //
				.setHour(c.get(Calendar.HOUR_OF_DAY)) //
				.setTimestamp(new Timestamp(c.getTimeInMillis()));
	}

	/**
	 * Throws IllegalArgumentException when timestamp is null and any of year, month, date or hour
	 * is null.
	 */
	public void setTime() {
		// Ensuring timestamp is not null
		if (this.timestamp == null) {
			if (Any.isNull(this.year, this.month, this.date, this.hour)) {
				throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
			}

			Calendar c = Calendar.getInstance();
			// Minute is set to 0, but seconds and milliseconds keep the current clock's values
			// until the hour truncation in setTimestamp drops them.
			c.set(this.year, this.month - 1, this.date, this.hour, 0);
			setTime(c);
		}

		// The id is filled only when Is.empty reports it empty, so an existing id survives
		// repeated calls.
		if (Is.empty(this.id)) {
			this.id = UUID.randomUUID().toString();
		}
	}

	public String getId() {
		return id;
	}

	public ConversionStatistics setId(String id) {
		this.id = id;
		return this;
	}

	public Integer getYear() {
		return year;
	}

	public ConversionStatistics setYear(Integer year) {
		this.year = year;
		return this;
	}

	public Integer getMonth() {
		return month;
	}

	public ConversionStatistics setMonth(Integer month) {
		this.month = month;
		return this;
	}

	public Integer getDate() {
		return date;
	}

	public ConversionStatistics setDate(Integer date) {
		this.date = date;
		return this;
	}

	public Integer getDay() {
		return day;
	}

	public ConversionStatistics setDay(Integer day) {
		this.day = day;
		return this;
	}

	public Integer getHour() {
		return hour;
	}

	public ConversionStatistics setHour(Integer hour) {
		this.hour = hour;
		return this;
	}

	public Node getNode() {
		return node;
	}

	public ConversionStatistics setNode(Node node) {
		this.node = node;
		return this;
	}

	public String getFormat() {
		return format;
	}

	public ConversionStatistics setFormat(String format) {
		this.format = format;
		return this;
	}

	public Integer getSuccessCount() {
		// A null count reads as 0, while the field itself stays null until it is set.
		return successCount == null ? 0 : successCount;
	}

	public ConversionStatistics setSuccessCount(Integer successCount) {
		this.successCount = successCount;
		return this;
	}

	public Integer getFailureCount() {
		return failureCount == null ? 0 : failureCount;
	}

	public ConversionStatistics setFailureCount(Integer failureCount) {
		this.failureCount = failureCount;
		return this;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	/**
	 * Cuts to whole hours of epoch milliseconds; e.g. 7,250,000 ms becomes 7,200,000. A null
	 * argument throws NullPointerException.
	 */
	public ConversionStatistics setTimestamp(Timestamp timestamp) {
		// truncated to the hour
		this.timestamp = new Timestamp((timestamp.getTime() / TimeUnit.HOURS.toMillis(1)) * TimeUnit.HOURS.toMillis(1));
		return this;
	}
}
