/*
 * Checked exception that passes each constructor straight on to AncientCheckedException, including
 * the forms with a separate user message and with snapshots.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientCheckedException;

import java.util.Map;

public class GatewayException extends AncientCheckedException {

	private static final long serialVersionUID = 1L;

	public GatewayException() {
		super();
	}

	public GatewayException(String message, Throwable cause) {
		super(message, cause);
	}

	public GatewayException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public GatewayException(String userMessage, String message) {
		super(userMessage, message);
	}

	public GatewayException(String message) {
		super(message);
	}

	public GatewayException(Throwable cause) {
		super(cause);
	}

	public GatewayException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Only a Map<Object, Object> argument picks the Map overload; another map, such as Map<String,
	 * String>, lands here as a single snapshot.
	 */
	public GatewayException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

}
