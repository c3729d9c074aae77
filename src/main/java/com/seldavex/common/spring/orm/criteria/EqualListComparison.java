package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type Equal list comparison.
 *
 * @param <P> the type parameter
 */
public class EqualListComparison<P extends Persistable> {
	/**
	 * Starts empty, so a list built from no pairs can be expanded without a null check.
	 */
	List<EqualComparison<P>> equals = new ArrayList<>();

	/**
	 * Instantiates a new Equal list comparison.
	 *
	 * @param equals the equals
	 */
	public EqualListComparison(List<EqualComparison<P>> equals) {
		setEquals(equals);
	}

	/**
	 * Instantiates a new Equal list comparison.
	 */
	public EqualListComparison() {}

	/**
	 * Equal list comparison.
	 *
	 * @param pairs the pairs
	 * @return the equal list comparison
	 */
	public static <P extends Persistable> EqualListComparison<P> of(Serializable... pairs) {
		// No pairs gives an empty list, which EntityFilter.equal turns into no comparisons.
		if(pairs == null || pairs.length == 0) {
			return new EqualListComparison<>();
		}
		Map<String, Serializable> map = Plural.asMap((Object[]) pairs);

		return of(map);
	}

	/**
	 * Of equal list comparison.
	 *
	 * @param map the map
	 * @return the equal list comparison
	 */
	public static <P extends Persistable> EqualListComparison<P> of(Map<String, Serializable> map) {
		// One EqualComparison per entry, in the map's iteration order; the map must not be null or
		// entrySet throws.
		List<EqualComparison<P>> equals = new ArrayList<>();
		Set<Map.Entry<String, Serializable>> entries = map.entrySet();

		for(Map.Entry<String, Serializable> entry : entries) {
			equals.add(EqualComparison.of(entry.getKey(), entry.getValue()));
		}

		return new EqualListComparison<>(equals);
	}

	/**
	 * Gets equals.
	 *
	 * @return the equals
	 */
	public List<EqualComparison<P>> getEquals() {
		return equals;
	}

	/**
	 * Sets equals.
	 *
	 * @param equals the equals
	 */
	public void setEquals(List<EqualComparison<P>> equals) {
		// Keeps the given list itself, so later changes to that list show up here.
		this.equals = equals;
	}
}
