/*
 * Deprecated contract mapping one PdfTask to another PdfTask.
 */
package com.seldavex.pdf.pg;

import com.seldavex.pdf.pg.lang.PdfTask;

@Deprecated
public interface Transferable {

    PdfTask transfer(PdfTask source);

}
