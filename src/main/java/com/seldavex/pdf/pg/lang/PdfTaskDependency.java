/*
 * Serializable dependency exposing an id and its dependent PdfTaskUnit.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;

public interface PdfTaskDependency extends Serializable {
	public String getId();
	public PdfTaskUnit<?> getDependentUnit();
}
