/*
 * Extends daily statistics with an hour-of-day column, filled from a Calendar together with year,
 * month, date, weekday and timestamp. currentTime floors now to the minute and spreads it out
 * through time(Calendar). time() works the other way: when no timestamp is set it rebuilds one
 * from the parts, then ensures an id and hands on to the parent.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.util.Any;
import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public class HourlyStatistics<T extends HourlyStatistics<T>> extends DailyStatistics<T> {

	private static final long serialVersionUID = 1L;

	@Column(name = "hh")
	protected Integer hour;
	
	public T hour(Integer hour) {
		setHour(hour);
		return self();
	}

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	@Override
	public T currentTime() {
		Calendar cal = Calendar.getInstance();
		DateUtils.floor(cal, Calendar.MINUTE);
		time(cal);
		return self();
	}

	@Transient
	@Override
	public T time(Calendar c) {
		// Calendar months run 0 to 11 and DAY_OF_WEEK runs 1 to 7 with Sunday as 1, so month is
		// stored 1 to 12 and day 0 to 6; a Sunday in March gives month 3 and day 0, and hour is 0
		// to 23.
		return year(c.get(Calendar.YEAR))
			.month(c.get(Calendar.MONTH) + 1)
			.date(c.get(Calendar.DATE))
			.day(c.get(Calendar.DAY_OF_WEEK) - 1)
			.hour(c.get(Calendar.HOUR_OF_DAY))
			.timestamp(new Timestamp(c.getTimeInMillis()));
	}

	@Transient
	@Override
	public void time() {
		// With no timestamp, year, month, date and hour are all required to rebuild one at minute
		// 0, with seconds and milliseconds cleared as currentTime does.
		if (timestamp == null) {
			if (Any.isNull(year, month, date, hour))
				throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
			Calendar c = Calendar.getInstance();
			// Turns the stored 1-based month back into Calendar's 0-based one, so month 2 becomes
			// Calendar month 1; with minute 0, hour 9 rebuilds as 09:00:00.000.
			c.set(year, month - 1, date, hour, 0);
			DateUtils.floor(c, Calendar.MINUTE);
			time(c);
		}
		super.assureId();
		super.time();
	}

	@Override
	public FluentMap<String, Serializable> toMap() {
		return super.toMap().entry("hour", hour);
	}

}
