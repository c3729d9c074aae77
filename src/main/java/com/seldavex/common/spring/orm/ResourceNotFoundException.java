package com.seldavex.common.spring.orm;

import com.seldavex.common.err.AncientRuntimeException;

/**
 * Thrown by the bring methods of {@link BasicDataService} when no entity has the given id.
 */
public class ResourceNotFoundException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException() {
		super();
	}
}
