/*
 * Joins several enumerations into one, yielding every element of one source before moving to the
 * next. Sources are taken from the end of the list, so the last one added is read first: adding A
 * then B yields B's elements, then A's. Exhausted sources are removed from the list as
 * hasMoreElements advances.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.ObjectMisuseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class EnumerationList<T> implements Enumeration<T> {

	List<Enumeration<T>> enums = new ArrayList<Enumeration<T>>();
	Enumeration<T> currentEnum = null;

	public EnumerationList() {

	}

	public EnumerationList(Enumeration<T> enu) {
		addEnumeration(enu);
	}

	public EnumerationList(Enumeration<T>... enumerations) {
		addEnumerations(enumerations);
	}

	public void addEnumeration(Enumeration<T> enu) {
		enums.add(enu);
	}

	public void addEnumerations(Enumeration<T>... enumerations) {
		enums.addAll(Arrays.asList(enumerations));
	}

	@Override
	public boolean hasMoreElements() {
		assureCurrentEnum();
		return currentEnum != null && currentEnum.hasMoreElements();
	}

	private void assureCurrentEnum() {
		// skip exhausted enumerations, taking the next one from the end of the list
		while ((currentEnum == null || !currentEnum.hasMoreElements()) && enums.size() > 0) {
			currentEnum = enums.get(enums.size() - 1);
			enums.remove(enums.size() - 1);
		}
	}

	@Override
	public T nextElement() {
		// currentEnum is only set by hasMoreElements, so calling nextElement first fails even when
		// sources are present.
		if (currentEnum == null) {
			throw new ObjectMisuseException(
					"잘못 된 API 사용에 의한 오류가 발생하였습니다.",
					"invoke 'hasMoreElement()' first before using 'nextElement()'");
		}
		return currentEnum.nextElement();
	}

}
