/*
 * Bundles a requester, a sender and a publisher behind one object and forwards each interface call
 * unchanged to the matching delegate. Delegates are set through package-private chained setters.
 * Each must be set before its call, since the fields start null.
 */
package com.seldavex.pdf.pg.transferer;

import com.seldavex.pdf.pg.lang.PgMessage;
import com.seldavex.pdf.pg.util.Experimental;

import java.io.Serializable;
import java.net.URI;
import java.util.concurrent.Future;

@Experimental
public class GenericTransferer<T extends Serializable> implements Requestable<T>, Sendable<T>, Publishable<T> {

    private Requestable<T> requester;

    private Sendable<T> sender;

    private Publishable<T> publisher;

    GenericTransferer<T> requester(Requestable<T> requester) {
        this.requester = requester;
        return this;
    }

    GenericTransferer<T> sender(Sendable<T> sender) {
        this.sender = sender;
        return this;
    }

    /**
     * Sets the publisher; this overload shares its name with the interface's publish(URI,
     * message), which is told apart by its parameters.
     */
    GenericTransferer<T> publish(Publishable<T> publisher) {
        this.publisher = publisher;
        return this;
    }

    @Override
    public void publish(URI address, PgMessage<? extends T> message) {
        this.publisher.publish(address, message);
    }

    @Override
    public void send(URI address, PgMessage<? extends T> message) {
        this.sender.send(address, message);
    }

    @Override
    public <RECEIVE extends T, SEND extends Serializable> Future<PgMessage<RECEIVE>> request(URI address,
            PgMessage<SEND> message, Class<? extends RECEIVE> type) {
        return this.requester.request(address, message, type);
    }

}
