package com.seldavex.common.util.collection;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;

/**
 * A List wrapper with fluent style adding; see {@link FluentMap}. The given list is kept by
 * reference, so changes show through both.
 */
public class FluentList<T> extends AbstractList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	List<T> list;

	public FluentList(List<T> list) {
		this.list = list;
	}

	public static <T> FluentList<T> of(List<T> list) {
		return new FluentList<T>(list);
	}

	/**
	 * <b>Builder</b><br>
	 * Fluent Style
	 */
	public FluentList<T> element(T element) {
		list.add(element);
		return this;
	}

	@Override
	public T get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public T set(int index, T element) {
		return list.set(index, element);
	}

	@Override
	public void add(int index, T element) {
		list.add(index, element);
	}

	@Override
	public T remove(int index) {
		return list.remove(index);
	}
}
