/*
 * Holds one persisted load sample per host and hour slot: CPU load, RAM and disk usage and a
 * measurement count, linked to a PgHost through host_id. setTime fills everything at once. It
 * writes year, month and date through the inherited setters and day, hour and timestamp here,
 * chained because each setter returns this. beforePersist rejects a row without a timestamp, so
 * setTime or setTimestamp must run before saving.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.pdf.pg.admin.PgHost;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class LoadStatistics extends BaseStatistics<LoadStatistics> {
	private static final long serialVersionUID = 1L;
	/**
	 * Day of week, 0 for Sunday through 6 for Saturday when filled by setTime.
	 */
	@Column(name="day_of_week")
	private Integer day;
	@Column(name="hh")
	private Integer hour;
	@ManyToOne @JoinColumn(name="host_id", foreignKey=@ForeignKey(name="fk_loadStat__pgHost"))
	private PgHost host;
	@Column
	private Double cpuLoad;
	@Column
	private Double ramUsage;
	@Column
	private Double diskUsage;
	@Column
	private Integer measuredCount;
	
	/**
	 * Converts Calendar's 0-based MONTH and 1-based DAY_OF_WEEK. A Wednesday in March at 14:30
	 * gives month 3, day 3 and hour 14, while the timestamp keeps the full instant, minutes
	 * included.
	 */
	public LoadStatistics setTime(Calendar c) {
		return this
				.setYear(c.get(Calendar.YEAR))
				.setMonth(c.get(Calendar.MONTH) + 1)
				.setDate(c.get(Calendar.DATE))
				.setDay(c.get(Calendar.DAY_OF_WEEK) - 1)
	            .setHour(c.get(Calendar.HOUR_OF_DAY))
	            .setTimestamp(new Timestamp(c.getTimeInMillis()));
	}
	
	public LoadStatistics setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
		return this;
	}
	
	@Override
	public void beforePersist() {
		if(timestamp == null) {
			throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
		}
	}
	
	public Integer getDay() {
		return day;
	}
	public Integer getHour() {
		return hour;
	}
	public PgHost getHost() {
		return host;
	}
	/**
	 * Null measures read back as 0.0, and measuredCount as 0, while the setters still store null
	 * as given.
	 */
	public Double getCpuLoad() {
		return cpuLoad == null ? 0.0 : cpuLoad;
	}
	public Double getRamUsage() {
		return ramUsage == null ? 0.0 : ramUsage;
	}
	public Double getDiskUsage() {
		return diskUsage == null ? 0.0 : diskUsage;
	}
	public Integer getMeasuredCount() {
		return measuredCount == null ? 0 : measuredCount;
	}
	public LoadStatistics setDay(Integer day) {
		this.day = day;
		return this;
	}
	public LoadStatistics setHour(Integer hour) {
		this.hour = hour;
		return this;
	}
	public LoadStatistics setHost(PgHost host) {
		this.host = host;
		return this;
	}
	public LoadStatistics setCpuLoad(Double cpuLoad) {
		this.cpuLoad = cpuLoad;
		return this;
	}
	public LoadStatistics setRamUsage(Double ramUsage) {
		this.ramUsage = ramUsage;
		return this;
	}
	public LoadStatistics setDiskUsage(Double diskUsage) {
		this.diskUsage = diskUsage;
		return this;
	}
	public LoadStatistics setMeasuredCount(Integer measuredCount) {
		this.measuredCount = measuredCount;
		return this;
	}
}
