/*
 * Finds a PdfGateway implementation through ServiceLoader. A lazily created singleton holds one
 * loader for PdfGatewayFactory, and create asks each discovered factory in turn whether it
 * supports the given options, returning the first match's gateway. When no factory matches,
 * MissingResourceException reports the options.
 */
package com.seldavex.pdf.pg.io;

import java.util.MissingResourceException;
import java.util.ServiceLoader;

/**
 * Static class that locate the SPI as a registry.
 * 
 * @see ServiceLoader
 * @see PdfGatewayFactory
 *
 */
public class PdfGateways {
    private static PdfGateways instance;
    private final ServiceLoader<PdfGatewayFactory> loader;

    public static PdfGateways instance() {
        if (null != instance) {
            return instance;
        }

        synchronized (PdfGateways.class) {
            // The second check inside the lock ensures that concurrent first callers share one
            // instance.
            return (null != instance) ? instance : (instance = new PdfGateways());
        }
    }

    private PdfGateways() {
        this.loader = ServiceLoader.load(PdfGatewayFactory.class);
    }

    /**
     * @throws MissingResourceException if no factory supports the options
     */
    public synchronized PdfGateway create(PdfGatewayOptions options) {
        for (PdfGatewayFactory each : this.loader) {
            if (each.isSupport(options)) {
                return each.create(options);
            }
        }
        throw new MissingResourceException("Not found the gateway for context",
                PdfGatewayFactory.class.getName(), (null == options)
                        ? "null"
                        : options.toString());
    }
}
