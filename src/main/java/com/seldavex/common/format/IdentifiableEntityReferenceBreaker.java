/*
 * Entity breaker for CircularlyReferable types that replaces an already converted object by a map
 * holding its id.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.collection.Plural;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentifiableEntityReferenceBreaker<T extends CircularlyReferable> extends EntityReferenceBreaker<T> {

	final static Logger logger = LoggerFactory.getLogger(IdentifiableEntityReferenceBreaker.class);

	@Override
	protected Object describeAlreadyConverted(Object obj) {
		if (obj == null) {
			return null;
		}
		CircularlyReferable entity = (CircularlyReferable)obj;
		String id = null;
		try {
			// A null id becomes the string "null".
			id = String.valueOf(entity.id());
		} catch (Exception e) {
			logger.trace("Exception occurred on CircularReferenceBreaker.describeAlreadyConverted. entity : {}", entity.getClass(), e);
			// If id() fails, null is returned and putProperty drops the key unless nulls are
			// included.
			return null;
		}
		return Plural.asMap("id", id);
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return CircularlyReferable.class.isAssignableFrom(clz);
	}

}
