/*
 * The three kinds of resource change that the dispatcher pre-creates listener maps for.
 */
package com.seldavex.pdf.event;

public enum ResourceEventType implements EventType {
	REGISTERED, MODIFIED, UNREGISTERED;
}
