/*
 * Serializable task view: id, name, TaskStatus, plus a settable queuedAt timestamp.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;
import java.sql.Timestamp;

public interface PdfTask extends Serializable {
	public String getId();
	public String getName();
	public TaskStatus getStatus();
	
	public void setQueuedAt(Timestamp queuedAt);
}
