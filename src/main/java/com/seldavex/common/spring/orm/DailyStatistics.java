/*
 * Maps a calendar breakdown of one statistics moment onto shared columns for subclasses: year,
 * month from 1 to 12, day of month, day of week counted from Sunday as 0, and a timestamp. Fluent
 * setters return self() typed as the concrete subclass, so calls chain without casts.
 * time(Calendar) fills all five fields from a Calendar; currentTime() feeds it the floored current
 * time, and time() derives the values from year, month and date when no timestamp has been set.
 * toMap extends the parent map with these five fields.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.util.Any;
import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class DailyStatistics<DERIVED extends DailyStatistics<DERIVED>> extends IdentifiableEntity<DERIVED> implements Statistics {
    private static final long serialVersionUID = 1L;

    @Column(name = "yyyy")
    protected Integer  year;

    @Column(name = "mm")
    protected Integer  month;

    @Column(name = "dd")
    protected Integer  date;

    @Column(name = "day_of_week")
    protected Integer  day;

    @Column
    protected Date     timestamp;

    public DERIVED year(Integer year) {
        setYear(year);
        return self();
    }

    public DERIVED month(Integer month) {
        setMonth(month);
        return self();
    }

    public DERIVED date(Integer date) {
        setDate(date);
        return self();
    }

    public DERIVED day(Integer day) {
        setDay(day);
        return self();
    }

    public DERIVED timestamp(Date timestamp) {
        setTimestamp(timestamp);
        return self();
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Converts Calendar's zero-based month and Sunday-as-1 day of week. For example, March gives
     * 3, and Saturday (7) gives 6.
     */
    public DERIVED time(Calendar c) {
        return self()
                .year(c.get(Calendar.YEAR))
                .month(c.get(Calendar.MONTH) + 1) // Jan = 0
                .date(c.get(Calendar.DATE)).day(c.get(Calendar.DAY_OF_WEEK) - 1) // Sunday = 0
                .timestamp(new Date(c.getTimeInMillis()));
    }

    public DERIVED currentTime() {
        // in order to search exactly, floor the current time
        Calendar cal = Calendar.getInstance();
        DateUtils.floor(cal, Calendar.HOUR_OF_DAY);
        time(cal);
        return self();
    }

    /**
     * Does nothing when a timestamp already exists; otherwise year, month and date must all be
     * present, or it throws.
     */
    public void time() {
        if (timestamp == null) {
            if (Any.isNull(year, month, date)) {
                throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
            }

            // when setting a specific time. we reset time to 00:00
            Calendar c = Calendar.getInstance();
            // Month is stored 1 to 12, so it is shifted back to Calendar's zero-based month. Hour
            // and minute are set to zero, and the floor below clears the finer fields left over
            // from the current time.
            c.set(year, month - 1, date, 0, 0);
            DateUtils.floor(c, Calendar.HOUR_OF_DAY);
            time(c);
        }
    }

    @Override
    public FluentMap<String, Serializable> toMap() {
        return super.toMap()
                .entry("year", year)
                .entry("month", month)
                .entry("date", date)
                .entry("day", day)
                .entry("timestamp", timestamp);
    }
}
