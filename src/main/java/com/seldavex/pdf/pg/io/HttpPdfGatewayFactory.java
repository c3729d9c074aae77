/*
 * Picks the gateway for HTTP options: GOOGLE yields the Google client gateway, and APACHE or any
 * other value yields the Apache one.
 */
package com.seldavex.pdf.pg.io;

public class HttpPdfGatewayFactory implements PdfGatewayFactory {
	@Override
	public boolean isSupport(PdfGatewayOptions options) {
		return options instanceof HttpGatewayOptions;
	}

	@Override
	public PdfGateway create(PdfGatewayOptions options) {
		// The options must be HttpGatewayOptions, as isSupport checks, or the cast throws
		// ClassCastException.
		switch (((HttpGatewayOptions) options).getHttpClientLib()) {
		case GOOGLE:
			return new GoogleHttpPdfGateway((HttpGatewayOptions) options);
		case APACHE:
		default:
			return new ApacheHttpPdfGateway((HttpGatewayOptions) options);
		}
	}

}
