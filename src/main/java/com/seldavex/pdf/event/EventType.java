/*
 * Memberless marker type; the dispatcher keys its listener maps by it.
 */
package com.seldavex.pdf.event;

public interface EventType {
	
}
