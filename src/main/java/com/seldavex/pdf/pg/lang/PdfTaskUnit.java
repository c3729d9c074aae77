/*
 * Holds a settable collection of T dependencies, each pointing back to a PdfTaskUnit.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;
import java.util.Collection;

public interface PdfTaskUnit<T extends PdfTaskDependency> extends Serializable {
	public Collection<T> getDependencies();
	public void setDependencies(Collection<T> dependencies);
}
