/*
 * Contract for delivering a message to an address, returning nothing.
 */
package com.seldavex.pdf.pg.transferer;

import com.seldavex.pdf.pg.lang.PgMessage;

import java.io.Serializable;
import java.net.URI;

public interface Sendable<T extends Serializable> {

    void send(URI address, PgMessage<? extends T> message);

}
