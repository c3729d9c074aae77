/*
 * Wraps an element so that hash-based maps and sets judge equality by a supplied Comparator:
 * equals holds when compare returns 0. hashCode still comes from the element itself, so two
 * elements the comparator calls equal match in such a collection only if their own hash codes also
 * agree.
 */
package com.seldavex.common.util;

import java.util.Comparator;

/**
 * hash와 equal을 오버라이드하기 위해 사용함.
 *
 * @param <T>
 */
public class HashKeyLocator<T> {
	public HashKeyLocator(T element, Comparator<T> comparator){
		this.comparator = comparator;
		this.element = element;
	}
	Comparator<T> comparator;
	private T element;
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof HashKeyLocator){
			@SuppressWarnings("unchecked")
			HashKeyLocator<T> comparee = (HashKeyLocator<T>) obj;
			T element2 = comparee.getElement();
			// This instance's comparator decides, not the other instance's, so equality need not
			// be symmetric when the two comparators differ.
			int compared = comparator.compare(element, element2);
			return compared == 0 ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return element.hashCode();
	}
	public Comparator<T> getComparator() {
		return comparator;
	}
	public void setComparator(Comparator<T> comparator) {
		this.comparator = comparator;
	}
	public T getElement() {
		return element;
	}
	public void setElement(T element) {
		this.element = element;
	}
	
}
