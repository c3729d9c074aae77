/*
 * Contract for entities that carry a DeletionTag and report whether one is set.
 */
package com.seldavex.common.spring.orm;

public interface DeletionTaggableEntity<U extends IdentifiableEntity<U>> {
	public DeletionTag<U> getDeletionTag();

	public void setDeletionTag(DeletionTag<U> deletionTag);

	public boolean isDeletionTagged();
}
