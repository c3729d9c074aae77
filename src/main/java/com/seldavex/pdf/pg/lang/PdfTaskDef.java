/*
 * Empty Serializable marker interface; it declares nothing to implement.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;

public interface PdfTaskDef extends Serializable {
}
