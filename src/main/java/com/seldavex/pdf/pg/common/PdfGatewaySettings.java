/*
 * Holds the process-wide settings object for the PDF gateway. Values are not stored in the object;
 * each accessor reads its value from Config when called.
 */
package com.seldavex.pdf.pg.common;

import com.seldavex.common.env.Config;

public class PdfGatewaySettings {
    public static PdfGatewaySettings INSTANCE;

    static {
        // The static initializer runs once, when the class is loaded, so INSTANCE is already set
        // by the time getInstance can be reached.
        if (INSTANCE == null) {
            synchronized (PdfGatewaySettings.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PdfGatewaySettings();
                }
            }
        }
    }

    public static PdfGatewaySettings getInstance() {
        return INSTANCE;
    }

    /**
     * Thread pool size used for text sensing [Default: 4]
     * @return Count of sense threads
     */
    public int textSenseThreadPoolSize() {
        // Each call asks Config.getInt again, so a changed configuration value is picked up on the
        // next call.
        return Config.getInt("com.seldavex.pdf.pg.exec.text.sense.thread.pool.size", 4);
    }
}
