/*
 * Contract for objects that carry a message meant for display, read and replaced through a getter
 * and a setter.
 */
package com.seldavex.common;

public interface DisplayMessageContainable {
	String getDisplayMessage();
	void setDisplayMessage(String displayMessage);
}
