/*
 * Persistent record of one host's CPU, RAM and disk figures for a time slot, with a count of
 * measurements behind them. setTime fills every time field from one Calendar. beforePersist
 * rejects a record whose timestamp is still null, so setTime or setTimestamp must run before it.
 * Setters return this so calls can be chained, and the numeric getters return zero in place of
 * null.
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

	@Column
	private Integer day;

	@Column
	private Integer hour;
	
	@ManyToOne
	@JoinColumn(name = "host_id",
				foreignKey = @ForeignKey(name = "fk_loadStat__pgHost"))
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
	 * Calendar months are zero-based and DAY_OF_WEEK runs 1 (Sunday) to 7, hence the adjustments:
	 * a Wednesday in March at 14:30 gives month 2+1=3, day 4-1=3, hour 14, so day ranges 0 to 6
	 * with Sunday as 0.
	 */
	public LoadStatistics setTime(Calendar cal) {
		return this.setYear(cal.get(Calendar.YEAR))
				   .setMonth(cal.get(Calendar.MONTH) + 1)
				   .setDate(cal.get(Calendar.DAY_OF_MONTH))
				   .setDay(cal.get(Calendar.DAY_OF_WEEK) - 1)
				   .setHour(cal.get(Calendar.HOUR_OF_DAY))
				   .setTimestamp(new Timestamp(cal.getTimeInMillis()));
	}
	
	public LoadStatistics setTimestamp(Timestamp ts){
		this.timestamp = ts;
		return this;
	}

	@Override
	public void beforePersist() {
		if(this.timestamp == null) {
			throw new IllegalArgumentException("Timestamp MUST NOT BE NULL.");
		}
	}
	
	public Integer getDay() { return day; }
	public Integer getHour() { return hour; }
	public PgHost getHost() { return host; }
	/**
	 * An unset figure reads as 0.0, or 0 for the count, though the field itself stays null.
	 */
	public Double getCpuLoad() { return cpuLoad == null ? 0.0 : cpuLoad; }
	public Double getRamUsage() { return ramUsage == null ? 0.0 : ramUsage; }
	public Double getDiskUsage() { return diskUsage == null ? 0.0 : diskUsage; }
	public Integer getMeasuredCount() { return measuredCount == null ? 0 : measuredCount; }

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
