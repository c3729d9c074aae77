/*
 * Callback form of a request: the typed reply is handed to a consumer instead of being returned,
 * and Consumable has one method, so a lambda fits.
 */
package com.seldavex.pdf.pg.transferer;

import com.seldavex.pdf.pg.lang.PgMessage;

import java.io.Serializable;
import java.net.URI;

public interface AsyncRequestable<T extends Serializable> {
    interface Consumable<T> {
        void accept(T value);
    }
    <RECEIVE extends T, SEND extends Serializable> void request(
            URI address,
            PgMessage<SEND> message,
            Class<? extends RECEIVE> type,
            Consumable<PgMessage<RECEIVE>> consumer
            );
}
