/*
 * Counts successes and failures per hourly slot, keyed by year, month, date, day of week and hour,
 * with a timestamp cut to the start of its hour by setTimestamp. beforePersist fills a missing
 * timestamp from the current time or from the stored calendar fields. A partly filled set of
 * fields is instead reported through Tracer.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class StationStatistics extends SuccessFailureStatistics<StationStatistics> {
	private static final long serialVersionUID = 1L;

	@Column(name="day_of_week")
	private Integer day;
	@Column(name="hh")
	private Integer hour;
	
	public Integer getDay() {
		return day;
	}

	public Integer getHour() {
		return hour;
	}

	public StationStatistics setDay(Integer day) {
		this.day = day;
		return this;
	}

	public StationStatistics setHour(Integer hour) {
		this.hour = hour;
		return this;
	}

	public StationStatistics setTime(Calendar c) {
		return this
				.setYear(c.get(Calendar.YEAR))
				.setMonth(c.get(Calendar.MONTH) + 1)
				.setDate(c.get(Calendar.DATE))
				.setDay(c.get(Calendar.DAY_OF_WEEK) - 1)
	            .setHour(c.get(Calendar.HOUR_OF_DAY))
	            .setTimestamp(new Timestamp(c.getTimeInMillis()));
	}
	
	public StationStatistics setTimestamp(Timestamp timestamp) {
		// Integer division by 3,600,000 ms drops the rest of the hour, so 10:47:12.345 becomes
		// 10:00:00.000. A null argument throws NullPointerException.
		this.timestamp = new Timestamp(timestamp.getTime() / TimeUnit.HOURS.toMillis(1) * TimeUnit.HOURS.toMillis(1));
		return this;
	}
	
	@Override
	public void beforePersist() {
		if(timestamp == null) {
			// With no calendar fields set, the sample is filed under the current hour, and setTime
			// overwrites all five fields from it.
			if(All.isNull(year, month, date, day, hour)) {
				Calendar c = Calendar.getInstance();
				Date hourly = DateUtils.floor(new Date(), Calendar.MINUTE);
				c.setTime(hourly);

				setTime(c);
			}
			else if(All.isNotNull(year, month, date, day, hour)) {
				Calendar c = Calendar.getInstance();
				// month is stored 1-based, Calendar expects 0-based
				c.set(year, month - 1, date, hour, 0);

				setTime(c);
			}
			else {
				Tracer.create()
				.addSnapshots(Plural.asMap("year", year, "month", month, "date", date, "day", day, "hour", hour))
				.message("One of mandatory input is empty")
				.exception(new InvalidArgumentException())
				.log(Tracer.LOG_LEVEL_DEBUG)
				.fire();
			}
			
		}
	}
	
	@Override
	public String toString() {
		return ReflectionUtils.describeInstance(this);
	}
}
