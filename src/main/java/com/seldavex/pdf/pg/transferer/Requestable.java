/*
 * Contract for a request whose reply arrives later through a Future, read as the given subtype of
 * T.
 */
package com.seldavex.pdf.pg.transferer;

import com.seldavex.pdf.pg.lang.PgMessage;

import java.io.Serializable;
import java.net.URI;
import java.util.concurrent.Future;

public interface Requestable<T extends Serializable> {

    <RECEIVE extends T, SEND extends Serializable> Future<PgMessage<RECEIVE>> request(URI address, PgMessage<SEND> message,
            Class<? extends RECEIVE> type);

}
