/*
 * Carries one named numeric reading for a host, as host name, monitor name and value. It is
 * serializable but not persisted, its setters chain, and the value reads 0.0 until set.
 */
package com.seldavex.pdf.pg.admin;

import java.io.Serializable;

public class Monitor implements Serializable {
	private static final long serialVersionUID = -7908792308199950088L;
	
	private String hostName;
	private String monitorName;
	private double monitorValue;
	public String getHostName() {
		return hostName;
	}
	public Monitor setHostName(String hostName) {
		this.hostName = hostName;
		return this;
	}
	public String getMonitorName() {
		return monitorName;
	}
	public Monitor setMonitorName(String monitorName) {
		this.monitorName = monitorName;
		return this;
	}
	public double getMonitorValue() {
		return monitorValue;
	}
	public Monitor setMonitorValue(double monitorValue) {
		this.monitorValue = monitorValue;
		return this;
	}
}
