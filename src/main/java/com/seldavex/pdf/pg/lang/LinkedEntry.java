package com.seldavex.pdf.pg.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a tree built for ordering: it holds one value, the entries beside it and the
 * entries below it.
 */
class LinkedEntry<T> {

	private final T entry;
	private final List<LinkedEntry<T>> siblings = new ArrayList<LinkedEntry<T>>();
	private final List<LinkedEntry<T>> children = new ArrayList<LinkedEntry<T>>();

	LinkedEntry(T entry) {
		this.entry = entry;
	}

	T getEntry() {
		return entry;
	}

	void addSibling(LinkedEntry<T> sibling) {
		siblings.add(sibling);
	}

	boolean hasSibling() {
		return !siblings.isEmpty();
	}

	List<LinkedEntry<T>> getSiblings() {
		return siblings;
	}

	void addChild(LinkedEntry<T> child) {
		children.add(child);
	}

	boolean hasChild() {
		return !children.isEmpty();
	}

	List<LinkedEntry<T>> getChildren() {
		return children;
	}
}
