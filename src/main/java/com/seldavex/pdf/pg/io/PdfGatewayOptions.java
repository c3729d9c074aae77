package com.seldavex.pdf.pg.io;

/**
 * Common interface as a options of PdfGateway
 * 
 * @see PdfGateway
 *
 */
public interface PdfGatewayOptions {
    /**
     * Both values are in milliseconds.
     */
    long getTimeout();

    long getConversionTimeout();
}
