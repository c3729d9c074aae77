/*
 * Receives events from EventDispatcher; async() decides whether a call runs inline or through
 * Async.
 */
package com.seldavex.common.event;

public interface Listener<EVENT_SOURCE> {
	void onDispatched(Event<EVENT_SOURCE> event);
	boolean async();
}
