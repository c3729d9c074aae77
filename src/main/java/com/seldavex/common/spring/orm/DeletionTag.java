/*
 * Records a soft deletion as an embeddable value made of three nullable columns: a deleted flag,
 * the time of deletion and a many-to-one reference to the user who deleted. markDelete fills all
 * three together and stamps the current time; the one-argument constructor and of(U) both go
 * through it. The no-arg constructor and create() leave every field null, which is the state of a
 * row that has not been deleted.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.format.CircularlyReferable;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class DeletionTag<U extends IdentifiableEntity<U>> implements CircularlyReferable {

	private static final long serialVersionUID = 1L;

	@Column(name = "deleted", nullable = true)
	Boolean deleted;

	@Column(name = "deleted_at", nullable = true)
	Date deletedAt;

	@ManyToOne
	@JoinColumn(name = "deleted_by", nullable = true)
	U deletedBy;

	public DeletionTag(U deletedBy){
		markDelete(deletedBy);
	}

	public DeletionTag(){
		
	}
	
	/**
	 * Overwrites any earlier deletion, so calling it again moves deletedAt to now and replaces
	 * deletedBy.
	 */
	public void markDelete(U deletedBy) {
		setDeleted(true);
		setDeletedAt(new Date());
		setDeletedBy(deletedBy);
	}

	public static <U extends IdentifiableEntity<U>> DeletionTag<U> create(){
		return new DeletionTag<>();
	}
	
	public static <U extends IdentifiableEntity<U>> DeletionTag<U> of(U deletedBy) {
		return new DeletionTag<>(deletedBy);
	}
	
	/**
	 * The tag has no key of its own, so the tag itself is returned as its id.
	 */
	public Serializable id() {
		return this;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Date getDeletedAt() {
		return deletedAt;
	}

	public void setDeletedAt(Date deletedAt) {
		this.deletedAt = deletedAt;
	}

	public U getDeletedBy() {
		return deletedBy;
	}

	public void setDeletedBy(U deletedBy) {
		this.deletedBy = deletedBy;
	}

}
