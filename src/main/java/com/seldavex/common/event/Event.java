/*
 * Contract for an event object that reports the source it was raised from, typed by EVENT_SOURCE.
 */
package com.seldavex.common.event;

public interface Event<EVENT_SOURCE> {
	EVENT_SOURCE source();
}
