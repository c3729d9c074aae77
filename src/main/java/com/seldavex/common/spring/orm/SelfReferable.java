/*
 * Adds tree placement to a timestamped entity: a parent id, a unique path index of up to 1000
 * characters, sibling and sort orders, and a root flag, all kept as plain columns with fluent
 * setters. Nothing here computes the path index or the orders; they are stored as set. toMap adds
 * all five values to the parent's entries.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.format.TransientProperty;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class SelfReferable<T extends SelfReferable<T>> extends TimeMarker<T> {

	private static final long							serialVersionUID	= 1L;

	@Column(name = "parent_id", length = 36)
	private String																				parentId;

	@Column(name = "path_index", length = 1000, unique=true)
	private String																				pathIndex;

	@TransientProperty
	@Column(name = "sibling_order", length = 3)
	private Integer																				siblingOrder;
	
	@Column(name = "sort_order", length = 3)
	private Integer																				sortOrder;

	@Column(name = "flag_root")
	private Boolean																				root;

	/**
	 * Copies only the parent's id and does not keep the parent object; a null parent argument
	 * throws NullPointerException.
	 */
	public T parent(T parent){
		setParentId(parent.getId());
		return self();
	}

	public T parentId(String parentId){
		setParentId(parentId);
		return self();
	}
	
	public T sortOrder(int sortOrder){
		setSortOrder(sortOrder);
		return self();
	}

	public String getParentId(){
		return parentId;
	}
	
	public void setParentId(String parentId){
		this.parentId = parentId;
	}

	public String getPathIndex(){
		return pathIndex;
	}

	public void setPathIndex(String pathIndex){
		this.pathIndex = pathIndex;
	}

	public Integer getSiblingOrder(){
		return siblingOrder;
	}

	public void setSiblingOrder(Integer siblingOrder){
		this.siblingOrder = siblingOrder;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}
	
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * A null root column reads as false, so this accessor never returns null.
	 */
	public Boolean isRoot(){
		return this.root == null? false: this.root;
	}

	public void setRoot(Boolean root){
		this.root = root;
	}

	@Override
	public FluentMap<String, Serializable> toMap() {
		return super.toMap().entries("parentId", parentId, "pathIndex", pathIndex, "root", root, "siblingOrder", siblingOrder, "sortOrder", sortOrder);
	}
}
