/*
 * Adds an updated_at timestamp on top of the birth marker. It is set at construction and reset to
 * now on prePersist and currentTime, and toMap adds it to the parent's entries.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class TimeMarker<T extends TimeMarker<T>> extends BirthMarker<T> {

	@Column(name = "updated_at", nullable = false)
	protected Date										updatedAt						= new Date();

	public void prePersist() {
		// The parent hook runs first, so this stamp is set after anything BirthMarker sets.
		super.prePersist();
		this.updatedAt = new Date();
	}
	
	@Override
	public T currentTime() {
		setUpdatedAt(new Date());
		super.currentTime();
		return self();
	}

	public T updatedAt(Date updatedAt){
		setUpdatedAt(updatedAt);
		return self();
	}

	public Date getUpdatedAt(){
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt){
		this.updatedAt = updatedAt;
	}

	@Override
	public FluentMap<String, Serializable> toMap() {
		return super.toMap().entry("updatedAt", updatedAt);
	}
}
