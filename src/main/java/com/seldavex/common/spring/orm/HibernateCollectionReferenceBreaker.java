/*
 * During JSON conversion, turns a Hibernate persistent collection that has not been loaded into
 * null, so serializing it never triggers its lazy load. Loaded collections and all other values go
 * on to the parent breaker.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.format.CollectionReferenceBreaker;
import com.seldavex.common.format.JsonizationContext;

import org.hibernate.collection.spi.PersistentCollection;

public class HibernateCollectionReferenceBreaker extends CollectionReferenceBreaker {

	@Override
	public Object safeValue(JsonizationContext referenceContext, Object entity, int currentDepth) {

		boolean breakable = false;
		
		if(entity instanceof PersistentCollection) {
			PersistentCollection collection = (PersistentCollection) entity;
			breakable = !collection.wasInitialized();
		}
		
		if(breakable) return null;
		return super.safeValue(referenceContext, entity, currentDepth);
	}
}
