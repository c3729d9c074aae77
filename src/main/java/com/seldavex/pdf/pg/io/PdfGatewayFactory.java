package com.seldavex.pdf.pg.io;

/**
 * This interface is used by {@link ServiceLoader}
 * 
 * @see ServiceLoader
 *
 */
public interface PdfGatewayFactory {

    /**
     * @param options that using check for supported.
     * @return true if support options or false.
     */
    boolean isSupport(PdfGatewayOptions options);

    /**
     * PdfGateways calls this only after isSupport returned true.
     */
    PdfGateway create(PdfGatewayOptions options);
}
