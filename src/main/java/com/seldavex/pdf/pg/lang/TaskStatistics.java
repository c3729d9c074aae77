/*
 * Holds success and failure counts for one node in one hour. setTime splits a Calendar into year,
 * 1-based month, date, 0-based weekday and hour, and it also stores a timestamp cut down to the
 * start of the hour. The unique key on node and timestamp therefore allows one row per node per
 * hourly bucket. Before persisting, a missing timestamp is rebuilt from the stored parts.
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
@Table( uniqueConstraints = {
        @UniqueConstraint( name = "uk_taskstat__nt", columnNames = { "node_id", "timestamp" } )
} )
public class TaskStatistics extends SuccessFailureStatistics<TaskStatistics> {
    private static final long serialVersionUID = 1L;

    @Column( name = "day_of_week" )
    private Integer day;

    @Column( name = "hh" )
    private Integer hour;

    @ManyToOne
    @JoinColumn( name = "node_id", foreignKey = @ForeignKey( name = "fk_task_statistics__node" ) )
    private Node node;

    public Integer getDay() {
        return this.day;
    }

    public Integer getHour() {
        return this.hour;
    }

    public Node getNode() {
        return this.node;
    }

    public TaskStatistics setDay(Integer day) {
        this.day = day;
        return this;
    }

    public TaskStatistics setHour(Integer hour) {
        this.hour = hour;
        return this;
    }

    // Calendar months start at 0, so January is stored as 1; DAY_OF_WEEK starts with Sunday as 1,
    // so Sunday is stored as 0 and Saturday as 6.
    public TaskStatistics setTime(Calendar c) {
        return setYear(c.get(Calendar.YEAR))
                .setMonth(c.get(Calendar.MONTH) + 1)
                .setDate(c.get(Calendar.DATE))
                .setDay(c.get(Calendar.DAY_OF_WEEK) - 1)
                .setHour(c.get(Calendar.HOUR_OF_DAY))
                .setTimestamp(new Timestamp(c.getTimeInMillis()));
    }

    public TaskStatistics setNode(Node node) {
        this.node = node;
        return this;
    }

    public TaskStatistics setTimestamp(Timestamp timestamp) {
        // Integer division drops the part of the hour that has passed, so 10:47:12.345 becomes
        // 10:00:00.000; the cut is made on epoch milliseconds, so buckets line up with whole UTC
        // hours.
        this.timestamp = new Timestamp((timestamp.getTime() / TimeUnit.HOURS.toMillis(1)) * TimeUnit.HOURS.toMillis(1));
        return this;
    }

    @Override
    public void beforePersist() {
        if (this.timestamp == null) {
            // When no timestamp is set, all five date parts are required, and the stored weekday
            // is then recomputed from the rebuilt date.
            if (!All.isNotNull(this.year, this.month, this.date, this.day, this.hour)) {
                throw new IllegalArgumentException("Timestamp in statistics entity CANNOT be null in any case.");
            }

            // month is stored 1-based, Calendar expects 0-based
            Calendar c = Calendar.getInstance();
            // Seconds and milliseconds keep the values from the current clock, but setTime removes
            // them when it truncates the timestamp.
            c.set(this.year.intValue(), this.month.intValue() - 1, this.date.intValue(), this.hour.intValue(), 0);

            setTime(c);
        }
    }

}
