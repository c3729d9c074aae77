/*
 * Lists the three node states: on, off and paused.
 */
package com.seldavex.pdf.pg.admin;

public enum NodeStatus {
	ON,OFF,PAUSE
}
