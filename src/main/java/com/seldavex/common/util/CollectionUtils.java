/*
 * Static helpers for lists, sets, maps and arrays, with no state shared between calls. The
 * set-style operations (intersection, relative complement, symmetric difference, duplicate search)
 * come in two forms. One form matches elements by their own equals and hashCode through a HashSet.
 * The other wraps each element together with a Comparator in a HashKeyLocator and looks the
 * wrappers up in hash sets or maps. The remaining methods fold lists, convert between arrays,
 * lists and maps, and render arrays as bracketed strings such as "[1, 2]".
 */
package com.seldavex.common.util;

import com.seldavex.common.err.ObjectMisuseException;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.lang.Filter;
import com.seldavex.common.lang.Transformer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CollectionUtils {

	/**
	 * Combines the lists position by position. At each index, the first list long enough supplies
	 * the seed and each later one is folded in with calc, so the result is as long as the longest
	 * list. Example with addition: [1,2,3] and [10,20] give [11,22,3]. A null seed is replaced by
	 * the next list's element rather than passed to calc. With no lists the result is empty.
	 */
	public static <T> List<T> calculate(Calculator<T> calc, List<T>... srcs) {

		int len = srcs.length;
		int[] sizes = new int[len];
		int index = 0;
		int maxSize = 0;
		for (List<T> list : srcs) {
			sizes[index] = list.size();
			if (maxSize < list.size()) {
				maxSize = list.size();
			}
		}
		List<T> result = new ArrayList<T>(maxSize);
		for (int i = 0; i < maxSize; i++) {
			T calculated = null;
			for (int j = 0; j < len; j++) {
				if (srcs[j].size() > i) {
					if (calculated == null) {
						calculated = srcs[j].get(i);
					} else {
						T currentElement = srcs[j].get(i);
						calculated = calc.calculate(calculated, currentElement);
					}
				}
			}
			result.add(calculated);
		}
		return result;
	}

	/**
	 * Builds a new list by walking src from its last index down to 0, so src itself is left
	 * unchanged.
	 */
	public static <T> List<T> reverse(List<T> src) {
		List<T> result = new ArrayList<T>();
		for (int i = src.size() - 1; i > -1; i--) {
			result.add(src.get(i));
		}
		return result;
	}

	/**
	 * Left fold: [1,2,3] with subtraction gives (1-2)-3 = -4. A null list, a null calculator or an
	 * empty list gives null. A single element is returned without calling the calculator.
	 */
	public static <T> T reduce(List<T> list, Calculator<T> calculator) {
		if (calculator == null || list == null || list.size() == 0)
			return null;

		if (list.size() == 1)
			return list.get(0);

		T result = null;
		result = calculator.calculate(list.get(0), list.get(1));
		for (int i = 2; i < list.size(); i++) {
			result = calculator.calculate(result, list.get(i));
		}

		return result;
	}

	/**
	 * Result order follows HashSet iteration of g1's distinct elements, not g1's order. Membership
	 * uses equals and hashCode, so duplicates in g1 appear once.
	 */
	public static <T> List<T> filterIntersect(List<T> g1, List<T> g2) {
		List<T> distincted1 = distinct(g1);
		List<T> intersection = new ArrayList<T>();
		Set<T> gs2 = new HashSet<T>(g2);
		for (T t1 : distincted1) {
			if (gs2.contains(t1))
				intersection.add(t1);
		}
		return intersection;
	}

	/**
	 * True when every element of subset occurs in list, counting no multiplicity, so an empty
	 * subset always gives true.
	 */
	public static <T> boolean isInclusive(List<T> subset, List<T> list) {
		Set<T> set = new HashSet<T>(list);
		for (T t : subset) {
			if (!set.contains(t))
				return false;
		}
		return true;
	}

	public static <T> boolean isInclusiveOfAny(List<T> first, List<T> second) {
		return isInclusive(first, second) || isInclusive(second, first);
	}

	/**
	 * Returns a fixed-size list backed by the array from toArray, so callers must not add to it or
	 * remove from it.
	 */
	private static <T> List<T> distinct(List<T> g1) {
		Set<T> gs1 = new HashSet<T>(g1);
		return Arrays.asList((T[]) gs1.toArray());
	}

	/**
	 * Unlike the two-argument form, this keeps g1's order and its duplicates. Matching follows the
	 * equality HashKeyLocator gives to an element paired with the comparator.
	 */
	public static <T> List<T> filterIntersect(List<T> g1, List<T> g2,
			Comparator<T> comparator) {
		List<T> intersection = new ArrayList<T>();
		Set<HashKeyLocator<T>> gs2 = toHashMapFriendlySet(g2, comparator);

		for (T t1 : g1) {
			if (gs2.contains(new HashKeyLocator<T>(t1, comparator)))
				intersection.add(t1);
		}
		return intersection;
	}

	/**
	 * Maps each matching g1 element to its partner from g2. The map stores each wrapper as its own
	 * value, so get returns the stored g2 wrapper. Because a later put replaces the value, the
	 * last matching g2 element wins, and g1 elements equal by equals share one key.
	 */
	public static <T> Map<T, T> filterIntersectPair(List<T> g1, List<T> g2,
			Comparator<T> comparator) {
		Map<T, T> intersection = new HashMap<T, T>();
		HashMap<HashKeyLocator<T>, HashKeyLocator<T>> pairs = toHashMapFriendlyMap(
				g2, comparator);

		for (T t1 : g1) {
			HashKeyLocator<T> elem = new HashKeyLocator<T>(t1, comparator);
			if (pairs.containsKey(elem)) {
				HashKeyLocator<T> hmf = pairs.get(elem);
				T element = hmf.getElement();
				intersection.put(t1, element);
			}
		}
		return intersection;
	}

	private static <T> HashMap<HashKeyLocator<T>, HashKeyLocator<T>> toHashMapFriendlyMap(
			List<T> list, Comparator<T> comparator) {
		HashMap<HashKeyLocator<T>, HashKeyLocator<T>> result = new HashMap<HashKeyLocator<T>, HashKeyLocator<T>>();
		HashKeyLocator<T> hmf;
		for (T t : list) {
			hmf = new HashKeyLocator<T>(t, comparator);
			result.put(hmf, hmf);
		}
		return result;

	}

	/**
	 * Keeps g1's order and duplicates, dropping any element that equals some element of g2.
	 */
	public static <T> List<T> filterRelativeComplement(List<T> g1, List<T> g2) {
		List<T> relativeComplementSet = new ArrayList<T>();
		Set<T> gs2 = new HashSet<T>(g2);

		for (T t1 : g1) {
			if (!gs2.contains(t1))
				relativeComplementSet.add(t1);
		}
		return relativeComplementSet;
	}

	public static <T> List<T> filterRelativeComplement(List<T> g1, List<T> g2,
			Comparator<T> comparator) {
		List<T> relativeComplementSet = new ArrayList<T>();
		Set<HashKeyLocator<T>> gs2 = toHashMapFriendlySet(g2, comparator);

		for (T t1 : g1) {
			if (!gs2.contains(new HashKeyLocator<T>(t1, comparator)))
				relativeComplementSet.add(t1);
		}
		return relativeComplementSet;
	}

	/**
	 * Concatenates g1 minus g2 with g2 minus g1, so [1,2,2] and [2,3] give [1,3]. Duplicates
	 * inside each part are kept.
	 */
	public static <T> List<T> filterSymetricDifference(List<T> g1, List<T> g2) {
		List<T> symetricDifferenceSet = new ArrayList<T>();
		symetricDifferenceSet.addAll(filterRelativeComplement(g1, g2));
		symetricDifferenceSet.addAll(filterRelativeComplement(g2, g1));
		return symetricDifferenceSet;
	}

	public static <T> boolean has(T lookingFor, T... coll) {
		List<T> list = Arrays.asList(coll);
		return has(lookingFor, list);
	}

	/**
	 * Calls equals on each element, so a null element in coll throws NullPointerException before a
	 * later match is reached.
	 */
	public static <T> boolean has(T lookingFor, Collection<T> coll) {
		for (T elem : coll) {
			if (elem.equals(lookingFor))
				return true;
		}
		return false;
	}

	private static <T> Set<HashKeyLocator<T>> toHashMapFriendlySet(List<T> list,
			Comparator<T> comparator) {
		Set<HashKeyLocator<T>> result = new HashSet<HashKeyLocator<T>>();
		HashKeyLocator<T> hmf;
		for (T t : list) {
			hmf = new HashKeyLocator<T>(t, comparator);
			result.add(hmf);
		}
		return result;
	}

	/**
	 * Pairwise scan, quadratic in the size of g. An element starts a group only when the
	 * comparator finds a later element equal to it. Each such later element is recorded in
	 * listedAlready so it never starts a group of its own. Example with a case-insensitive
	 * comparator: [a, b, A] gives one group {a, A}, and b appears nowhere. Groups are HashSets, so
	 * members equal by equals collapse, and group order follows HashMap iteration.
	 */
	public static <T> List<Collection<T>> filterDuplicatedGroup(List<T> g,
			Comparator<T> comparator) {
		Set<T> listedAlready = new HashSet<T>();
		List<Collection<T>> result = new ArrayList<Collection<T>>();
		Set<T> set;

		Map<HashKeyLocator<T>, Set<T>> map = new HashMap<HashKeyLocator<T>, Set<T>>();

		for (int i = 0; i < g.size(); i++) {
			T compared = g.get(i);
			// listedAlready matches by equals, so any element equal to an earlier group member is
			// skipped as well.
			if (listedAlready.contains(compared)) // it means that it is
				// already duplicated.
				continue;

			for (int j = i + 1; j < g.size(); j++) {
				T comparee = g.get(j);
				if (0 == comparator.compare(compared, comparee)) {

					// The same key is rebuilt for each match, so every later duplicate joins one
					// set.
					set = map.get(new HashKeyLocator<T>(compared, comparator));
					if (set == null) {
						set = new HashSet<T>();
						set.add(compared);
						map.put(new HashKeyLocator<T>(compared, comparator),
								set);
					}

					listedAlready.add(comparee);
					set.add(comparee);
				}
			}
		}

		Set<HashKeyLocator<T>> keys = map.keySet();
		for (HashKeyLocator<T> t : keys) {
			Set<T> list = map.get(t);
			result.add(list);
		}

		return result;
	}

	/**
	 * Returns an ArrayList in the iteration order of coll, which is what makes the cast in
	 * transformList hold.
	 */
	public static <TO, FROM> Collection<TO> transform(Collection<FROM> coll,
			Transformer<FROM, TO> transformer) {
		List<TO> result = new ArrayList<TO>();
		for (FROM from : coll) {
			result.add(transformer.transform(from));
		}
		return result;
	}

	public static <TO, FROM> List<TO> transformList(List<FROM> coll,
			Transformer<FROM, TO> transformer) {
		return (List<TO>) transform(coll, transformer);
	}

	/**
	 * Returns each repeat after the first occurrence, so [a,b,a,a] gives [a,a], and elements that
	 * never repeat are absent.
	 */
	public static <T> List<T> filterDuplicated(Collection<T> list) {
		Set<T> set = new HashSet<T>();
		List<T> result = new ArrayList<T>();
		for (T t : list) {
			if (set.contains(t))
				result.add(t);
			else
				set.add(t);
		}
		return result;
	}

	/**
	 * Both bounds are inclusive and may come in either order: range(3,1) gives {1,2,3}.
	 */
	public static Set<Integer> range(int from, int to) {
		if (from > to) {
			int temp = from;
			from = to;
			to = temp;
		}

		Set<Integer> result = new HashSet<Integer>();
		for (int i = from; i <= to; i++) {
			result.add(i);
		}
		return result;
	}

	/**
	 * The array is of the nearest class the non-null elements share, so a list of strings gives a
	 * String[]. An empty or all-null list gives an Object[].
	 */
	public static <T> T[] toArray(List<T> collection) {
		// Folds the element classes into their nearest common superclass by climbing one class
		// until it is assignable from the other. Integer and Double meet at Number, giving a
		// Number[]. Because getClass never returns an interface, the climb always ends, at Object
		// at the latest.
		Class<?> type = collection.stream().filter(Objects::nonNull).<Class<?>>map(Object::getClass)
				.reduce((one, another) -> {
					while (!one.isAssignableFrom(another)) one = one.getSuperclass();
					return one;
				}).orElse(Object.class);
		return collection.toArray((T[]) Array.newInstance(type, collection.size()));
	}

	public static String concat(Collection<?> array, String delimiter) {
		return concat(array.toArray(), delimiter);
	}

	/**
	 * A null or empty array gives the text "null". Otherwise each element is followed by the
	 * delimiter, and the last delimiter is cut off: [a,b] with "," gives "a,b".
	 */
	public static String concat(Object[] array, String delimiter) {
		if (array == null || array.length == 0)
			return "null";

		StringBuilder result = new StringBuilder();
		for (Object obj : array) {
			result.append(obj).append(delimiter);
		}
		result.delete(result.length() - delimiter.length(), result.length());

		return result.toString();
	}

	public static <T> boolean has(T[] coll, T lookingFor) {
		List<T> list = Arrays.asList(coll);
		return has(list, lookingFor);
	}

	/**
	 * Same equals-based search as the other has; a null element in coll throws
	 * NullPointerException.
	 */
	public static <T> boolean has(Collection<T> coll, T lookingFor) {
		for (T elem : coll) {
			if (elem.equals(lookingFor))
				return true;
		}
		return false;
	}

	public static <T> List<T> flatten(Collection<Collection<T>> collections) {
		List<T> result = new ArrayList<T>();
		for (Collection<T> collection : collections) {
			result.addAll(collection);
		}
		return result;
	}

	/**
	 * Flattens the lists into one, in order. The element type is the caller's, as with raw lists.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> traverse(List<? extends List<?>> lists) {
		// The cast is unchecked and erased, so elements of a wrong type surface only later as
		// ClassCastException where the caller reads them.
		List<T> result = new ArrayList<T>();
		for (List<?> list : lists) {
			result.addAll((List<T>) list);
		}
		return result;
	}

	/**
	 * Works per UTF-16 unit, so a surrogate pair becomes two entries.
	 */
	public static List<Character> toCharList(String text) {
		char[] charArray = text.toCharArray();
		List<Character> list = new ArrayList<Character>();
		for (char c : charArray) {
			list.add(c);
		}
		return list;
	}

	public static <T> String stringify(T[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (T element : array) {
			result.append(element).append(", ");
		}
		// The guard keeps an empty array as "[]". Without it the opening bracket would be deleted
		// along with the missing separator.
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	/**
	 * Fills eight characters, most significant bit first: bit 0 lands at index 7. For example 5
	 * gives "00000101" and -1 gives "11111111". The sign extension from >> does not reach bits 0
	 * to 7.
	 */
	public static String toBinaryString(byte n) {
		StringBuilder sb = new StringBuilder("00000000");
		for (int bit = 0; bit < 8; bit++) {
			if (((n >> bit) & 1) > 0) {
				sb.setCharAt(7 - bit, '1');
			}
		}
		return sb.toString();
	}

	/**
	 * Each byte appears as "(decimal binary hex)", so 10 gives "(10 00001010 0a)". The %02x format
	 * treats a negative Byte as unsigned, so -1 prints ff.
	 */
	public static String stringifyAllNotation(byte[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (byte element : array) {
			result.append("(");
			result.append(element).append(" ");
			result.append(toBinaryString(element)).append(" ");
			result.append(String.format("%02x", element)).append("), ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	public static String binaryStringify(byte[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (byte element : array) {
			result.append(toBinaryString(element)).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	public static String hexStringify(byte[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (byte element : array) {
			result.append(String.format("%02x", element)).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	public static String stringify(byte[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (byte element : array) {
			result.append(element).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	/**
	 * Appends the code of each char after a colon, so ['a','b'] gives "[a, b]:[97, 98]".
	 */
	public static String stringify(char[] charArray) {
		StringBuilder result = new StringBuilder();
		int[] intArray = new int[charArray.length];
		int i = 0;
		result.append("[");
		for (char element : charArray) {
			intArray[i++] = element;
			result.append(element).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]").append(":").append(stringify(intArray));

		return result.toString();
	}

	/**
	 * Integer.toHexString is unsigned and unpadded, so -1 gives ffffffff and 10 gives a.
	 */
	public static String hexStringify(int[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (int element : array) {
			result.append(Integer.toHexString(element)).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	public static String stringify(int[] array) {
		StringBuilder result = new StringBuilder();
		result.append("[");
		for (int element : array) {
			result.append(element).append(", ");
		}
		if (result.length() > 1)
			result.delete(result.length() - 2, result.length());
		result.append("]");

		return result.toString();
	}

	/**
	 * Later duets with an equal key overwrite earlier ones.
	 */
	public static <K, V> Map<K, V> toMap(Duet<K, V>... duets) {
		Map<K, V> result = new HashMap<K, V>();
		for (int i = 0; i < duets.length; i++) {
			result.put(duets[i].getFirst(), duets[i].getSecond());
		}

		return result;
	}

	/**
	 * Reads alternating key and value arguments; an odd count throws ObjectMisuseException. A
	 * repeated key keeps the last value.
	 */
	public static Map<Object, Object> toMap(Object... objects) {
		int len = objects.length;
		if (len % 2 != 0)
			throw new ObjectMisuseException(
					"Length of Arguments array should be even number");

		Map<Object, Object> result = new HashMap<Object, Object>();
		for (int i = 0; i < len; i += 2)
			result.put(objects[i], objects[i + 1]);

		return result;
	}

	/**
	 * The casts are unchecked and erased, so values of a wrong type fail only when the caller
	 * reads them.
	 */
	public static <KEY, VALUE> Map<KEY, VALUE> toTypedMap(Object... objects) {
		int len = objects.length;
		if (len % 2 != 0)
			throw new ObjectMisuseException(
					"Length of Arguments array should be even number");

		Map<KEY, VALUE> result = new HashMap<KEY, VALUE>();
		for (int i = 0; i < len; i += 2)
			result.put((KEY) objects[i], (VALUE) objects[i + 1]);

		return result;
	}

	/**
	 * A null array gives null, not an empty list as in the char and int overloads.
	 */
	public static <T> List<T> toList(T[] array) {
		if (array == null)
			return null;
		if (array.length == 0)
			return new ArrayList<T>();

		List<T> result = new ArrayList<T>();
		for (T t : array) {
			result.add(t);
		}
		return result;
	}

	public static List<Character> toList(char[] array) {
		if (array == null)
			return new ArrayList<Character>();

		List<Character> result = new ArrayList<Character>();
		for (char t : array) {
			result.add(t);
		}
		return result;
	}

	public static List<Integer> toList(int[] array) {
		if (array == null)
			return new ArrayList<Integer>();

		List<Integer> result = new ArrayList<Integer>();
		for (int t : array) {
			result.add(t);
		}
		return result;
	}

	public static <T> List<T> removeIndexedElements(List<Integer> indices, T... elements) {
		return removeIndexedElements(indices, Arrays.asList(elements));
	}

	/**
	 * Walks list and indices together, so indices must be ascending and within the list. An index
	 * that is passed over blocks every later index from matching. Example: [a,b,c,d] with [1,3]
	 * gives [a,c]. More indices than elements makes the initial capacity negative, and ArrayList
	 * then throws IllegalArgumentException.
	 */
	public static <T> List<T> removeIndexedElements(List<Integer> indices, List<T> list) {
		List<T> result = new ArrayList<T>(list.size() - indices.size());
		T t;
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			t = list.get(i);

			int index = -1;
			if (j < indices.size())
				index = indices.get(j);

			if (i == index) {
				j++;
				continue;
			} else {
				result.add(t);
			}
		}
		return result;
	}

	public static List<Integer> createRangeIndicatingList(int from, int to) {
		return createRangeIndicatingList(from, to, 1);
	}

	/**
	 * Half-open range: (0,5,2) gives [0,2,4], and from >= to gives an empty list. The step must be
	 * positive for the loop to end.
	 */
	public static List<Integer> createRangeIndicatingList(int from, int to, int step) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = from; i < to; i = i + step)
			result.add(i);

		return result;
	}

	/**
	 * Keeps accepted elements in their original order.
	 */
	public static <T> List<T> filter(List<T> list, Filter<T> filter) {
		List<T> result = new ArrayList<T>();
		for (T t : list) {
			if (filter.acceptable(t))
				result.add(t);
		}
		return result;
	}

	/**
	 * Unlike transform, this returns null instead of a list when the Is.empty check on from holds.
	 */
	public static <FROM, TO> Collection<TO> map(Collection<FROM> from, Transformer<FROM, TO> transformer) {
		if (Is.empty(from))
			return null;

		List<TO> result = new ArrayList<TO>();
		TO to;
		for (FROM f : from) {
			to = transformer.transform(f);
			result.add(to);
		}

		return result;
	}

}
