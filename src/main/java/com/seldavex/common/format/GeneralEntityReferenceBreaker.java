/*
 * Entity breaker chosen for Jsonizable types; a repeated object is shown only as a class entry.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.collection.Plural;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this will handle JSONizable objects as they are not CircularlyReferable
 */
public class GeneralEntityReferenceBreaker<T extends Jsonizable> extends EntityReferenceBreaker<T> {

	final static Logger logger = LoggerFactory.getLogger(GeneralEntityReferenceBreaker.class);

	@Override
	protected Object describeAlreadyConverted(Object entity) {
		// The name is this breaker's class, not the entity's, so every repeat looks the same.
		return Plural.asMap("class", getClass().getName());
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return Jsonizable.class.isAssignableFrom(clz);
	}

}
