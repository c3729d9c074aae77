/*
 * Deprecated holder of two address-name strings; it cannot be instantiated.
 */
package com.seldavex.pdf.pg;

@Deprecated
public final class PgAddresses {

    public static final String QUEUE = "deliverQueue";

    public static final String CONVERTER = "requestTask";

    private PgAddresses() {
    }

}
