/*
 * Stores one success/failure statistics row per node per hour, unique on node and timestamp.
 * setTime fills year, month, day of month, day of week and hour from a Calendar, and sets a
 * timestamp truncated to the whole hour. beforePersist derives the timestamp from those fields
 * when it was never set, and rejects the row if it cannot.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.All;
import com.seldavex.pdf.pg.admin.Node;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(name = "uk_taskstat__nt", columnNames = { "node_id", "timestamp" }))
public class TaskStatistics extends SuccessFailureStatistics<TaskStatistics> {
    private final static long serialVersionUID = 1L;

    // Day of week from 0 to 6: setTime subtracts one from Calendar.DAY_OF_WEEK, so Sunday (1)
    // becomes 0.
    @Column
    private Integer day;

    // Hour of day from 0 to 23, taken from Calendar.HOUR_OF_DAY.
    @Column
    private Integer hour;

    @ManyToOne
    @JoinColumn(name = "node_id", foreignKey = @ForeignKey(name = "fk_task_statistics__node"))
    private Node node;

    public Integer getDay() {
        return day;
    }

    public Integer getHour() {
        return hour;
    }

    public Node getNode() {
        return node;
    }

    public TaskStatistics setDay(Integer day) {
        this.day = day;
        return this;
    }

    public TaskStatistics setHour(Integer hour) {
        this.hour = hour;
        return this;
    }

    public TaskStatistics setTime(Calendar c) {
        // Month is stored 1-based: Calendar.MONTH 0 becomes 1. The timestamp is set last and
        // passes through setTimestamp's truncation.
        return setYear(c.get(Calendar.YEAR)).setMonth(c.get(Calendar.MONTH) + 1).setDate(c.get(Calendar.DAY_OF_MONTH))
                .setDay(c.get(Calendar.DAY_OF_WEEK) - 1).setHour(c.get(Calendar.HOUR_OF_DAY))
                .setTimestamp(new Timestamp(c.getTimeInMillis()));
    }

    public TaskStatistics setNode(Node node) {
        this.node = node;
        return this;
    }

    public TaskStatistics setTimestamp(Timestamp timestamp) {
        // Integer division drops the part below one hour: 5,400,000 ms (1h30m) becomes 3,600,000
        // ms. Minutes, seconds and nanos are lost.
        this.timestamp = new Timestamp(timestamp.getTime() / TimeUnit.HOURS.toMillis(1) * TimeUnit.HOURS.toMillis(1));
        return this;
    }

    /**
     * derives the timestamp from the date fields when it is not set
     */
    @Override
    public void beforePersist() {
        // A timestamp that is already set wins; the date fields are not checked against it.
        if (this.timestamp != null)
            return;
        if (All.isNotNull(year, month, date, day, hour)) {
            // Uses the default time zone. Seconds and millis are not cleared here, but
            // setTimestamp's truncation removes them. day is required by the check above, yet
            // setTime recomputes it from the calendar.
            Calendar c = Calendar.getInstance();
            // month is stored 1-based, Calendar expects 0-based
            c.set(year, month - 1, date, hour, 0);
            setTime(c);
        } else {
            throw new IllegalArgumentException("Timestamp in statistics entity CANNOT be null in any case.");
        }
    }

}
