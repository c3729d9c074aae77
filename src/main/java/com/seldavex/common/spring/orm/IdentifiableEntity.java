/*
 * Base for entities keyed by a 36-character string id. The id is a random UUID, filled in at
 * construction, on prePersist, and whenever equals, hashCode or enrich needs one, so an entity
 * compares by id even before it is saved. lock and unlock use a write lock per id taken from the
 * shared LockContext. unlock also asks the context to drop that id's lock, so the two calls must
 * be paired on the same id.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.LockContext;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public abstract class IdentifiableEntity<T extends IdentifiableEntity<T>> extends PersistableEntity<T> {

	private static final long			serialVersionUID	= 1L;

	/**
	 * Reflection settings for this hierarchy: confidential and transient properties are included,
	 * getter-only ones are left out, and a property named handler is treated as transient.
	 */
	protected static ReflectionFilter reflectionFilter = ReflectionFilter.create()
																														.includeConfidential(true)
																														.includeTransientProperty(true)
																														.includeGetterOnly(false)
																														.transientProperty("handler")
																														;

	@Id
	@Column(name = "id", length = 36)
	protected String id;

	@Override
	protected T self() {
		return (T) this;
	}

	@Override
	public Serializable id() {
		return getId();
	}

	@Override
	public void prePersist() {
		super.prePersist();
		assureId();
	}

	/**
	 * Fills only a missing or empty id, so an id set through setId or loaded from storage is kept;
	 * newId and generateId replace the id every time.
	 */
	public void assureId() {
		if(Is.empty(id)){
			id = UUID.randomUUID().toString();
		}
	}

	public void newId() {
		id = UUID.randomUUID().toString();
	}

	public IdentifiableEntity() {
		assureId();
	}

	public T id(String id) {
		setId(id);
		return self();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	protected void generateId() {
		setId(UUID.randomUUID().toString());
	}

	@Override
	public int hashCode() {
		// Because assureId runs first, hashing never sees a null id; a later change of id changes
		// the hash, so an entity should not be re-keyed while it sits in a hash set or map.
		assureId();
		return this.getId().hashCode();
	}

	@Override
	public boolean equals(Object another) {
		assureId();
		// The check is one-way: a superclass instance can equal a subclass instance with the same
		// id, but the reverse call returns false.
		if (this.getClass().isInstance(another)) {
			IdentifiableEntity<?> comparee = (IdentifiableEntity<?>) another;
			return this.getId().equals(comparee.getId());
		} else {
			return false;
		}
	}
	
	@Override
	public FluentMap<String, Serializable> toMap() {
		return super.toMap().entry("id", getId());
	}
	
	public void copyFrom(IdentifiableEntity<?> another) {
		ReflectionUtils.copy(another, this, true, true);
	}
	
	@Override
	public void eager() {
		super.eager();
	}

	/**
	 * IF THERE IS ANY NEWLY ADDED ATTRIBUTE TO THIS PROPERTY, ADD THEM IN THIS FUNCTION
	 */
	public T enrich() {
		assureId();
		return self();
	}

	@Transient
	private ReentrantReadWriteLock.WriteLock getLock() {
		// A null id is rejected here, before LockContext is asked for a lock.
		If.isNull(id).message("Cannot obtain a write lock for an entity with null id.").fire();
		LockContext lockContext = LockContext.getInstance();
		return lockContext.getWriteLock(id); 
	}

	@Transient
	public void lock() {
		getLock().lock();
	}

	@Transient
	public void unlock() {
		// The lock is released before tryRemove, so the context is asked to drop this id's lock
		// only once this thread no longer holds it.
		getLock().unlock();
		LockContext lockContext = LockContext.getInstance();
		lockContext.tryRemove(this.id);
	}
}
