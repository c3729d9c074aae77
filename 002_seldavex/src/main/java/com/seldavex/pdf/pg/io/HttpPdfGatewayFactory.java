package com.seldavex.pdf.pg.io;

/**
 * Default factory class implement SPI for HTTP.
 * 
 * @see PdfGateways
 * @see ServiceLoader
 *
 */
public class HttpPdfGatewayFactory implements PdfGatewayFactory {

    @Override
    public boolean isSupport(PdfGatewayOptions options) {
        // Null options are never supported, since instanceof is false for null.
        return options instanceof HttpGatewayOptions;
    }

    @Override
    public PdfGateway create(PdfGatewayOptions options) {
        // Relies on isSupport having passed first.
        return new HttpPdfGateway(HttpGatewayOptions.class.cast(options));
    }
}
