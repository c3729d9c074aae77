package com.seldavex.common.spring.orm;

import com.seldavex.common.format.CircularlyReferable;
import com.seldavex.common.format.IdentifiableEntityReferenceBreaker;
import com.seldavex.common.format.JsonizationContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.hibernate.collection.spi.PersistentCollection;
import org.hibernate.proxy.HibernateProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateReferenceBreaker<T extends CircularlyReferable> extends IdentifiableEntityReferenceBreaker<T> {
	
	final static Logger logger = LoggerFactory.getLogger(HibernateReferenceBreaker.class);
	
	/**
	 * Proxies describe as null, so a reference to one leaves no placeholder in the output.
	 */
	@Override
	protected Object describeAlreadyConverted(Object obj) {
		if(obj == null) return null;
		if(obj instanceof HibernateProxy) return null;
		return super.describeAlreadyConverted(obj);
	}
	
	/**
	 * Null and proxies count as converted, which ends traversal there without reading the proxy.
	 */
	@Override
	protected boolean hasBeenConverted(JsonizationContext referenceContext, Object entity) {
		// STOP AT PROXIED OBJECT
		if (entity == null) return true;
		if (entity instanceof HibernateProxy) return true;
		return super.hasBeenConverted(referenceContext, entity);
	};
	
	@Override
	public Object safeValue(JsonizationContext referenceContext, Object entity, int depth) {
		
		if(entity == null) return null;
		
		// A Hibernate proxy, or any class whose simple name contains "_$$_", is dropped from output
		// entirely, so the proxy is never loaded.
		if(entity instanceof HibernateProxy || entity.getClass().getSimpleName().indexOf("_$$_") > -1) {
			// DO NOT FORMAT JAVASSIST PROXY
			return null; 
		}
		
		// This unwrapping happens before the parent sees the entity. PersistableEntity.unproxy
		// returns its argument unchanged.
		if(entity instanceof PersistableEntity) {
			entity = PersistableEntity.unproxy(entity);
		}
		
		return super.safeValue(referenceContext, entity, depth);
	}

	protected void assignActualValue(JsonizationContext referenceContext, Object entity, Map<String,Object> objectMap, Method method, Field field, String propertyName, int depth) {
		
		// Properties are not read from such proxy-named classes, so they are absent from the map.
		if(entity.getClass().getSimpleName().indexOf("_$$_") > -1) {
			return; 
		}
		
		super.assignActualValue(referenceContext, entity, objectMap, method, field, propertyName, depth);
	}
	
	/**
	 * Unwraps entities and Hibernate collections to their underlying value; a collection not yet
	 * loaded becomes null, so it is never read. All other values pass through as given.
	 */
	protected Object toSafeValue(Object value) {

		if(value instanceof PersistableEntity) {
			value = PersistableEntity.unproxy(value);
		}

		if(value instanceof PersistentCollection) {
			value = ((PersistentCollection) value).wasInitialized() ? ((PersistentCollection) value).getValue() : null;
		}
		
		return value;
	}
}
