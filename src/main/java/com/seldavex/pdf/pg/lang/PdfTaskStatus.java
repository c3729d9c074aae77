/*
 * Status checks plus name(), which an implementing enum supplies through its built-in name().
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;

public interface PdfTaskStatus extends Serializable {
	public boolean isFinished();
	public boolean isNotFinished();
	public boolean isFailed();
	public boolean isSucceeded();
	public String name();
}
