/*
 * Contract for delivering a message to an address without waiting for a reply.
 */
package com.seldavex.pdf.pg.transferer;

import com.seldavex.pdf.pg.lang.PgMessage;

import java.io.Serializable;
import java.net.URI;

public interface Publishable<T extends Serializable> {

    void publish(URI address, PgMessage<? extends T> message);

}
