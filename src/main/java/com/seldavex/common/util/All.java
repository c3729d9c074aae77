package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.lang.Associatable;
import com.seldavex.common.lang.Flag;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static checks that apply one test across all given values. Most return false on empty input, but
 * the null, empty and not-true checks return true. The comparison, instance and association checks
 * throw EssentialInfoOmittedException instead.
 */
public class All {
	/**
	 * <p>
	 * <b>default: true</b><br />
	 * determine that null equals to null
	 * </p>
	 */
	static Boolean whenBothNull = Boolean.TRUE;

	/**
	 * Returns true only when no pair of elements is reported different by Is.notEquals. An empty
	 * collection gives false, and a single element gives true because there is no pair to compare.
	 */
	public static <T> boolean equivalentElement(final Collection<T> args) {
		if (Is.empty(args))
			return false;
		// The copy gives index access, which Collection lacks. The loop bounds read args.size(),
		// which matches the copy's size.
		List<T> list = new ArrayList<T>(args);
		T one, another;
		for (int i = 0; i < args.size(); i++) {
			one = list.get(i);
			for (int j = i + 1; j < args.size(); j++) {
				another = list.get(j);
				// Stops at the first pair reported different.
				if (Is.notEquals(one, another))
					return false;
			}
		}
		return true;
	}

	public static <T> boolean equals(final T... args) {
		// With no arguments the result is false, the same as for an empty collection.
		if (Is.empty(args))
			return false;

		// Every pair is compared, not only each value against the first.
		return equivalentElement(Plural.asList(args));
	}

	/**
	 * Returns true only when no two elements are reported equal by Is.equals. An empty collection
	 * gives false, and a single element gives true.
	 */
	public static <T> boolean notEquals(final Collection<T> args) {
		if (Is.empty(args))
			return false;
		// Copied for index access so that each unordered pair is visited once, with j always after
		// i.
		List<T> list = new ArrayList<T>(args);
		T one, another;
		for (int i = 0; i < list.size(); i++) {
			one = list.get(i);
			// Every pair is compared, not just neighbours, because inequality does not carry over.
			// In [1, 2, 1] both neighbour pairs differ, yet the pair at positions 0 and 2 matches
			// and the result is false. n elements cost n * (n - 1) / 2 comparisons.
			for (int j = i + 1; j < list.size(); j++) {
				another = list.get(j);
				if (Is.equals(one, another))
					return false;
			}
		}
		return true;
	}

	public static <T> boolean notEquals(final T... args) {
		// With no arguments the result is false, as in the collection overload.
		if (Is.empty(args))
			return false;
		return notEquals(Plural.asList(args));
	}

	@Deprecated
	public static <T> boolean equalsTo(final T to, final T... args) {
		// Empty args give false; otherwise every arg must match to under Is.equals.
		if (Is.empty(args))
			return false;

		for (T v : args) {
			if (!Is.equals(to, v))
				return false;
		}
		return true;
	}

	public static <T> boolean isEquivalentTo(final T what, Collection<T> args) {
		// Reads the shared static default at call time, so changing whenBothNull affects every
		// later call that leaves out the flag.
		return isEquivalentTo(whenBothNull, what, args);
	}

	@SuppressWarnings("unchecked")
	public static <T> boolean isEquivalentTo(final Boolean whenBothNull,
			final T what, final Collection<T> args) {
		// whenBothNull is unboxed here, so a null flag throws NullPointerException. With nothing
		// to compare, the result is true only for a null what with whenBothNull true.
		if (Is.empty(args))
			return (whenBothNull && what == null) ? true : false;

		// whenBothNull is handed to Is.equals for every comparison. The first arg that does not
		// match ends the check.
		for (T v : args)
			if (!Is.equals(whenBothNull, what, v))
				return false;

		return true;
	}

	public static <T> boolean is(final T what, final T... args) {
		// Uses the shared static default for whenBothNull.
		return is(whenBothNull, what, args);
	}

	public static <T> boolean is(final Boolean whenBothNull, final T what,
			final T... args) {
		// Same empty rule as isEquivalentTo: true only for a null what with whenBothNull true. A
		// null whenBothNull fails unboxing.
		if (Is.empty(args))
			return (whenBothNull && what == null) ? true : false;

		for (T v : args)
			if (!Is.equals(whenBothNull, what, v))
				return false;

		return true;
	}

	@SuppressWarnings("unchecked")
	public static <T> boolean isNotEquivalentTo(final T what,
			Collection<T> args) {
		// Uses the shared static default for whenBothNull.
		return isNotEquivalentTo(whenBothNull, what, args);
	}

	@SuppressWarnings("unchecked")
	public static <T> boolean isNotEquivalentTo(final Boolean whenBothNull,
			final T what, final Collection<T> args) {
		// The empty case gives the same result as isEquivalentTo: true only for a null what with
		// whenBothNull true.
		if (Is.empty(args))
			return (whenBothNull && what == null) ? true : false;

		// Fails as soon as one arg matches what under the given null rule.
		for (T v : args)
			if (Is.equals(whenBothNull, what, v))
				return false;

		return true;
	}

	public static <T> boolean isNot(final T what, final T... args) {
		// Uses the shared static default for whenBothNull.
		return isNot(whenBothNull, what, args);
	}

	public static <T> boolean isNot(final Boolean whenBothNull, final T what,
			final T... args) {
		// The empty case matches isNot's counterpart is: true only for a null what with
		// whenBothNull true.
		if (Is.empty(args))
			return (whenBothNull && what == null) ? true : false;

		for (T v : args)
			if (Is.equals(whenBothNull, what, v))
				return false;

		return true;
	}

	/**
	 * Only Boolean.TRUE counts, so null elements never make this false. An empty collection gives
	 * true.
	 */
	public static boolean isNotTrueElement(final Collection<Boolean> args) {
		if (Is.empty(args))
			return true;
		for (Boolean b : args)
			if (Boolean.TRUE.equals(b))
				return false;
		return true;
	}

	/**
	 * works like not including any true element
	 * 
	 * @param args
	 * @return {@code true} if all elements are not true or empty,
	 *         {@code false} otherwise.
	 */
	public static boolean isNotTrue(final Boolean... args) {
		// Empty input gives true, the opposite of isTrue on empty input.
		if (Is.empty(args))
			return true;
		for (Boolean b : args)
			if (Boolean.TRUE.equals(b))
				return false;
		return true;
	}

	/**
	 * works like all elements are true
	 * 
	 * @param args
	 * @return {@code true} if all elements are true, {@code false} otherwise.
	 */
	public static boolean isTrueElement(final Collection<Boolean> args) {
		// Only Boolean.TRUE passes, so a null element makes the result false. Empty input gives
		// false, unlike isNotTrueElement.
		if (Is.empty(args))
			return false;
		for (Boolean b : args)
			if (!Boolean.TRUE.equals(b))
				return false;
		return true;
	}

	/**
	 * works like all elements are true
	 * 
	 * @param args
	 * @return {@code true} if all elements are true, {@code false} otherwise.
	 */
	public static boolean isTrue(final Boolean... args) {
		// Null elements are not Boolean.TRUE and make the result false.
		if (Is.empty(args))
			return false;
		for (Boolean b : args)
			if (!Boolean.TRUE.equals(b))
				return false;
		return true;
	}

	/**
	 * works like all elements are null
	 * 
	 * @param args
	 * @return {@code true} if all elements are null, {@code false} otherwise.
	 */
	public static boolean isNullElement(final Collection<Object> args) {
		// Empty input gives true, and isNotNullElement gives false for it, so the two are not
		// complements on empty input.
		if (Is.empty(args))
			return true;

		for (Object t : args)
			if (t != null)
				return false;
		return true;
	}

	/**
	 * works like all elements are null
	 * 
	 * @param args
	 * @return {@code true} if all elements are null, {@code false} otherwise.
	 */
	public static boolean isNull(final Object... args) {
		if (Is.empty(args))
			return true;

		for (Object t : args)
			if (t != null)
				return false;
		return true;
	}

	/**
	 * works like all elements are not null
	 * 
	 * @param args
	 * @return {@code true} if all elements are not null, {@code false}
	 *         otherwise.
	 */
	public static <T> boolean isNotNullElement(final Collection<Object> args) {
		// Empty input gives false, while isNullElement gives true for it.
		if (Is.empty(args))
			return false;

		for (Object t : args)
			if (t == null)
				return false;
		return true;
	}

	/**
	 * works like all elements are not null
	 * 
	 * @param args
	 * @return {@code true} if all elements are not null, {@code false}
	 *         otherwise.
	 */
	public static <T> boolean isNotNull(final Object... args) {
		if (Is.empty(args))
			return false;

		for (Object t : args)
			if (t == null)
				return false;
		return true;
	}

	/**
	 * works like all elements are empty
	 * 
	 * @param args
	 * @return {@code true} if all elements are empty, {@code false} otherwise.
	 */
	public static boolean isEmptyCollection(final Collection<Object> args) {
		// Typed Collection<Object>, so a List<String> does not compile here; isEmptyElement takes
		// Collection<?> and accepts any element type.
		if (Is.empty(args))
			return true;

		for (Object t : args)
			if (!Is.empty(t))
				return false;
		return true;
	}

	/**
	 * works like all elements are empty
	 * 
	 * @param args
	 * @return {@code true} if all elements are empty, {@code false} otherwise.
	 */
	public static boolean isEmpty(final Object... args) {
		// Empty input counts as all empty, so isEmpty() is true while isNotEmpty() is false.
		if (Is.empty(args))
			return true;

		for (Object t : args)
			if (!Is.empty(t))
				return false;
		return true;
	}

	/**
	 * works like all elements are not empty
	 * 
	 * @param args
	 * @return {@code true} if all elements are not empty, {@code false}
	 *         otherwise.
	 */
	public static boolean isNotEmpty(final Object... args) {
		// Empty input gives false, while isEmpty gives true for it.
		if (Is.empty(args))
			return false;

		for (Object t : args)
			if (Is.empty(t))
				return false;
		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final Object[]... arrays) {
		// Passing no arrays counts as all empty. Each array is then judged by Is.notEmptyArray,
		// and the first non-empty one gives false.
		if (arrays == null || arrays.length == 0)
			return true;

		for (Object[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final boolean[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (boolean[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;
		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final char[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (char[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final double[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (double[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final float[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (float[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final long[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (long[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final int[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (int[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final short[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (short[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like every array parameter is empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code true} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code false} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isEmptyArray(final byte[]... arrays) {
		if (arrays == null || arrays.length == 0)
			return true;

		for (byte[] t : arrays)
			if (Is.notEmptyArray(t))
				return false;

		return true;
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final Object[]... arrays) {
		// Negation of isEmptyArray: true as soon as one array has an element, and false for no
		// arrays. Example: (new Object[0], new Object[] { x }) gives true.
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final boolean[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final char[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final double[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final float[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final long[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final int[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final short[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * works like any array parameter is not empty
	 * 
	 * @param arrays
	 *            arrays to verify if it is empty
	 * @return {@code false} if arrays parameter is null or empty, or if every
	 *         array passed as parameter is empty; {@code true} if any array
	 *         passed as parameter is not empty.
	 */
	public static boolean isNotEmptyArray(final byte[]... arrays) {
		return !All.isEmptyArray(arrays);
	}

	/**
	 * Determines whether a specified <code>Byte</code> is less than or equal to
	 * another specified <code>Byte</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Byte</code> to compare
	 * @param comparers
	 *            The Second <code>Byte</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Byte comparisonValue,
			final Byte... comparers) {
		// Unlike the boolean helpers above, an empty comparer list is an error here rather than a
		// false result.
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// Each comparer is unboxed to byte, so a null element throws NullPointerException before
		// Is.equalsOrLessThan is reached.
		for (byte comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Byte</code> is less than another
	 * specified <code>Byte</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Byte</code> to compare
	 * @param comparers
	 *            The Second <code>Byte</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or null
	 */
	public static boolean isLessThan(final Byte comparisonValue,
			final Byte... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to byte with NullPointerException.
		for (byte comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Float</code> is less than or equal to
	 * another specified <code>Float</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Float</code> to compare
	 * @param comparers
	 *            The Second <code>Float</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Float comparisonValue,
			final Float... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to float with NullPointerException.
		for (float comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Float</code> is less than another
	 * specified <code>Float</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Float</code> to compare
	 * @param comparers
	 *            The Second <code>Float</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Float comparisonValue,
			final Float... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to float with NullPointerException.
		for (float comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Short</code> is less than or equal
	 * to another specified <code>Short</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Short</code> to compare
	 * @param comparers
	 *            The Second <code>Short</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Short comparisonValue,
			final Short... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to short with NullPointerException.
		for (short comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Short</code> is less than another
	 * specified <code>Short</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Short</code> to compare
	 * @param comparers
	 *            The Second <code>Short</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Short comparisonValue,
			final Short... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to short with NullPointerException.
		for (short comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Character</code> is less than or
	 * equal to another specified <code>Character</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Character</code> to compare
	 * @param comparers
	 *            The Second <code>Character</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Character comparisonValue,
			final Character... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to char with NullPointerException.
		for (char comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Character</code> is less than another
	 * specified <code>Character</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Character</code> to compare
	 * @param comparers
	 *            The Second <code>Character</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Character comparisonValue,
			final Character... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to char with NullPointerException.
		for (char comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Double</code> is less than or equal
	 * to another specified <code>Double</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Double</code> to compare
	 * @param comparers
	 *            The Second <code>Double</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Double comparisonValue,
			final Double... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to double with NullPointerException.
		for (double comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Double</code> is less than another
	 * specified <code>Double</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Double</code> to compare
	 * @param comparers
	 *            The Second <code>Double</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Double comparisonValue,
			final Double... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to double with NullPointerException.
		for (double comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Integer</code> is less than or equal
	 * to another specified <code>Integer</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Integer</code> to compare
	 * @param comparers
	 *            The Second <code>Integer</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(
			final Integer comparisonValue, final Integer... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to int with NullPointerException.
		for (int comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Integer</code> is less than another
	 * specified <code>Integer</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Integer</code> to compare
	 * @param comparers
	 *            The Second <code>Integer</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Integer comparisonValue,
			final Integer... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to int with NullPointerException.
		for (int comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Long</code> is less than or equal to
	 * another specified <code>Long</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Long</code> to compare
	 * @param comparers
	 *            The Second <code>Long</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrLessThan(final Long comparisonValue,
			final Long... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to long with NullPointerException.
		for (long comparer : comparers)
			if (!Is.equalsOrLessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Long</code> is less than another
	 * specified <code>Long</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Long</code> to compare
	 * @param comparers
	 *            The Second <code>Long</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is less
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isLessThan(final Long comparisonValue,
			final Long... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to long with NullPointerException.
		for (long comparer : comparers)
			if (!Is.lessThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Byte</code> is greater than or equal
	 * to another specified <code>Byte</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Byte</code> to compare
	 * @param comparers
	 *            The Second <code>Byte</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(final Byte comparisonValue,
			final Byte... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to byte with NullPointerException.
		for (byte comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Byte</code> is greater than another
	 * specified <code>Byte</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Byte</code> to compare
	 * @param comparers
	 *            The Second <code>Byte</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Byte comparisonValue,
			final Byte... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (byte comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Float</code> is greater than or
	 * equal to another specified <code>Float</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Float</code> to compare
	 * @param comparers
	 *            The Second <code>Float</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(final Float comparisonValue,
			final Float... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to float with NullPointerException.
		for (float comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Float</code> is greater than another
	 * specified <code>Float</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Float</code> to compare
	 * @param comparers
	 *            The Second <code>Float</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Float comparisonValue,
			final Float... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (float comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Short</code> is greater than or
	 * equal to another specified <code>Short</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Short</code> to compare
	 * @param comparers
	 *            The Second <code>Short</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(final Short comparisonValue,
			final Short... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to short with NullPointerException.
		for (short comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Short</code> is greater than another
	 * specified <code>Short</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Short</code> to compare
	 * @param comparers
	 *            The Second <code>Short</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Short comparisonValue,
			final Short... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (short comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Character</code> is greater than or
	 * equal to another specified <code>Character</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Character</code> to compare
	 * @param comparers
	 *            The Second <code>Character</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(
			final Character comparisonValue, final Character... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to char with NullPointerException.
		for (char comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Character</code> is greater than
	 * another specified <code>Character</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Character</code> to compare
	 * @param comparers
	 *            The Second <code>Character</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Character comparisonValue,
			final Character... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (char comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Double</code> is greater than or
	 * equal to another specified <code>Double</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Double</code> to compare
	 * @param comparers
	 *            The Second <code>Double</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(final Double comparisonValue,
			final Double... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to double with NullPointerException.
		for (double comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Double</code> is greater than
	 * another specified <code>Double</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Double</code> to compare
	 * @param comparers
	 *            The Second <code>Double</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Double comparisonValue,
			final Double... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (double comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Integer</code> is greater than or
	 * equal to another specified <code>Integer</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Integer</code> to compare
	 * @param comparers
	 *            The Second <code>Integer</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(
			final Integer comparisonValue, final Integer... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to int with NullPointerException.
		for (int comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Integer</code> is greater than
	 * another specified <code>Integer</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Integer</code> to compare
	 * @param comparers
	 *            The Second <code>Integer</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Integer comparisonValue,
			final Integer... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (int comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Long</code> is greater than or equal
	 * to another specified <code>Long</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Long</code> to compare
	 * @param comparers
	 *            The Second <code>Long</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than or equal to the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isEqualsOrGreaterThan(final Long comparisonValue,
			final Long... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null comparer fails unboxing to long with NullPointerException.
		for (long comparer : comparers)
			if (!Is.equalsOrGreaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Determines whether a specified <code>Long</code> is greater than another
	 * specified <code>Long</code>.
	 * 
	 * @param comparisonValue
	 *            The first <code>Long</code> to compare
	 * @param comparers
	 *            The Second <code>Long</code> to compare.
	 * @return {@code true} if the value of <em>comparisonValue</em> is greater
	 *         than the value of <em>comparers</em>; otherwise,{@code false}.
	 * @exception EssentialInfoOmittedException
	 *                in case of comparers not exist or is null
	 */
	public static boolean isGreaterThan(final Long comparisonValue,
			final Long... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		for (long comparer : comparers)
			if (!Is.greaterThan(comparisonValue, comparer))
				return false;
		return true;
	}

	/**
	 * Checks every comparer against the runtime class of comparisonValue.
	 * 
	 * @return {@code true} if every comparer is an instance of that class
	 */
	public static boolean isInstanceOf(final Object comparisonValue,
			final Object... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// getClass throws NullPointerException for a null comparisonValue. The empty check runs
		// first, so empty comparers still give EssentialInfoOmittedException. The overload is
		// chosen by static type: a Class held in an Object variable lands here and is tested
		// against Class itself.
		return isInstanceOf(comparisonValue.getClass(), comparers);
	}

	/**
	 * @return {@code true} if every comparer is an instance of comparisonValue,
	 *         {@code false} otherwise or when comparisonValue is null
	 */
	public static boolean isInstanceOf(final Class<?> comparisonValue,
			final Object... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// A null class gives false here and also in isNotInstanceOf, so the two are not
		// complements for that input.
		if (comparisonValue == null)
			return false;

		// Class.isInstance returns false for null, so any null comparer makes the result false.
		// Subclass instances pass.
		for (Object obj : comparers)
			if (!comparisonValue.isInstance(obj))
				return false;

		return true;
	}

	/**
	 * Checks every comparer against the runtime class of comparisonValue.
	 * 
	 * @return {@code true} if no comparer is an instance of that class
	 */
	public static boolean isNotInstanceOf(final Object comparisonValue,
			final Object[] comparers) {
		// comparers is a plain array here, not varargs, so callers must build the array
		// themselves.
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		// getClass throws NullPointerException for a null comparisonValue, but only after the
		// emptiness check.
		return isNotInstanceOf(comparisonValue.getClass(), comparers);
	}

	/**
	 * @return {@code true} if no comparer is an instance of comparisonValue,
	 *         {@code false} otherwise or when comparisonValue is null
	 */
	public static boolean isNotInstanceOf(final Class<?> comparisonValue,
			final Object... comparers) {
		if (Is.empty(comparers))
			throw new EssentialInfoOmittedException(
					"Second parameter comparers should not be empty.but it is");

		if (comparisonValue == null)
			return false;

		// Class.isInstance returns false for null, so null comparers count as not being instances.
		for (Object obj : comparers)
			if (comparisonValue.isInstance(obj))
				return false;
		return true;
	}

	/**
	 * relation of object parameters List the relations of object have their own
	 * connection information as follows. <br />
	 * first = second, third = fourth, fifth = sixth,......
	 * 
	 * @param whenBothNull
	 *            how a null value is treated when compared
	 * @param objects
	 *            arrays to examine if it has equivalence relationship.
	 * @return <b>true</b> if all of two adjacent objects have equivalence
	 *         relationship. A pair of two nulls counts as equal regardless of
	 *         the 'whenBothNull' value, <b>false</b> otherwise.
	 * @exception EssentialInfoOmittedException
	 *                in case of object parameters is null
	 * @exception IllegalArgumentException
	 *                in case of object parameters is not even number.
	 */
	public static <T> boolean isEqualPairs(final Boolean whenBothNull,
			final T... objects) {
		if (objects == null)
			throw new EssentialInfoOmittedException(
					"Parameter 'objects' should not be null.but it is");

		// An odd count would leave the last element without a partner, so it is rejected before
		// any comparison is made.
		if (objects.length % 2 != 0)
			throw new IllegalArgumentException(
					"arguments length should be even number");

		Object obj, another;
		// The even length enforced above keeps i + 1 a valid index. An empty array runs no pair
		// and gives true.
		for (int i = 0; i < objects.length - 1; i += 2) {
			obj = objects[i];
			another = objects[i + 1];
			// Identity is checked first, so a pair holding the same instance twice, or two nulls,
			// passes without calling equals. The null branch below is therefore reached only when
			// obj is null and another is not. Example: ("a", "a", null, null) gives true, and
			// (null, "a") gives false.
			if (obj != another) {
				if (obj == null) {
					if (!(another == null && whenBothNull))
						return false;
				} else {
					// equals is called on the left element of each pair, so with an equals that is
					// not symmetric, the order inside a pair decides the result.
					if (!obj.equals(another))
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * relation of object parameters List the relations of object have their own
	 * connection information as follows. <br />
	 * first = second, third = fourth, fifth = sixth,......
	 * 
	 * @param objects
	 *            arrays to examine if it has equivalence relationship. A pair
	 *            of two nulls counts as equal.
	 * @return {@code true} if all of two adjacent objects have equivalence
	 *         relationship, {@code false} otherwise.
	 * @throws EssentialInfoOmittedException
	 *             in case of object parameters is null
	 * @throws IllegalArgumentException
	 *             in case of object parameters is not even number.
	 */
	public static <T> boolean isEqualPairs(final T... objects) {
		// Passes false for whenBothNull, but a pair of two nulls still counts as equal through the
		// identity check above.
		return isEqualPairs(false, objects);
	}

	/**
	 * Verifies that relations of object parameters are not. The relation of
	 * object is described as follows. first != second, third != fourth, fifth !=
	 * sixth,......<br />
	 * If both of a pair is null, return {@code false}.
	 * 
	 * @param objects
	 *            arrays to examine if it has equivalence relationship.
	 * @return {@code true} if relations are not each other, {@code false}
	 *         otherwise.
	 * @throws EssentialInfoOmittedException
	 *             in case of object parameters is null
	 * @throws IllegalArgumentException
	 *             in case of object parameters is not even number.
	 */
	public static <T> boolean isNotEqualPairs(final T... objects) {
		// Two nulls in a pair end the check with false whatever flag is passed, because the
		// identity check runs first.
		return isNotEqualPairs(false, objects);
	}

	/**
	 * Verifies that relations of object parameters are not. The relation of
	 * object is described as follows. <br />
	 * first != second, third != fourth, fifth != sixth,......<br />
	 * 
	 * @param whenBothNull
	 *            how a null value is treated when compared
	 * @param objects
	 *            arrays to examine if it has equivalence relationship.
	 * @return {@code true} if relations are not each other. If there is a pair
	 *         which is both null, regardless of {@code whenBothNull} value,
	 *         returns {@code false}.
	 * @throws EssentialInfoOmittedException
	 *             in case of object parameters is null
	 * @throws IllegalArgumentException
	 *             in case of object parameters is not even number.
	 */
	public static <T> boolean isNotEqualPairs(final Boolean whenBothNull,
			final T... objects) {
		if (objects == null)
			throw new EssentialInfoOmittedException(
					"Parameter 'objects' should not be null.but it is");

		if (objects.length % 2 != 0)
			throw new IllegalArgumentException(
					"arguments length should be even number");

		T obj, another;
		for (int i = 0; i < objects.length - 1; i += 2) {
			obj = objects[i];
			another = objects[i + 1];
			// The same instance twice, and so two nulls, counts as an equal pair and ends the
			// check with false. Example: ("a", "b", null, "c") gives true, and ("a", "b", null,
			// null) gives false.
			if (obj == another)
				return false;
			else if (obj == null) {
				// Reached only when obj is null and another is not; such a pair counts as not
				// equal and the loop goes on.
				if (another == null && whenBothNull)
					return false;
			} else {
				// equals is called on the left element, so the order within each pair matters for
				// an equals that is not symmetric.
				if (obj.equals(another))
					return false;
			}
		}
		return true;
	}

	/**
	 * Determine your own connection relationships described in Associatable's
	 * implementation between own and other object's.
	 * 
	 * @param associatable
	 *            The object which has its own connection information
	 * @param to
	 *            The object compared to
	 * @param args
	 *            The objects compared
	 * @return {@code true} if the relationship of 'to' should be true with all
	 *         'args'. Otherwise, return {@code false}
	 * @exception EssentialInfoOmittedException
	 *                in case of object parameters not exist or is null
	 */
	public static <T> boolean isAssociatedWith(
			final Associatable<T> associatable, final T to, final T... args) {
		// args is checked before associatable is used, so a null associatable surfaces only when
		// args is not empty.
		if (Is.empty(args))
			throw new EssentialInfoOmittedException(
					"Parameter 'args' should not be empty.but it is");
		// to is always the first argument of isRelated, so a one-way relation is tested from to
		// towards each arg.
		for (T v : args)
			if (!associatable.isRelated(to, v))
				return false;
		return true;
	}

	/**
	 * Determine your own connection relationships described in Associatable's
	 * implementation between own and other object's.
	 * 
	 * @param associatable
	 *            The object which has its own connection information
	 * @param to
	 *            The object compared to
	 * @param args
	 *            The objects compared
	 * @return {@code true} if the relationship of 'to' should be false with all
	 *         'args'. Otherwise, return {@code false}
	 * @exception EssentialInfoOmittedException
	 *                in case of object parameters not exist or is null
	 */
	public static <T> boolean isNotAssociatedWith(
			final Associatable<T> associatable, final T to, final T... args) {
		// Same ordering as isAssociatedWith: args is checked before associatable is touched.
		if (Is.empty(args))
			throw new EssentialInfoOmittedException(
					"Parameter 'args' should not be empty.but it is");
		// The first arg related to to ends the check with false.
		for (T v : args)
			if (associatable.isRelated(to, v))
				return false;
		return true;
	}

	/**
	 * Checks the relation of every pair of the object parameters.
	 * 
	 * <pre>
	 * ex) a-b, a-c, a-d, b-c, b-d, c-d
	 * </pre>
	 * 
	 * @param associatable
	 *            The object which has its own connection information
	 * @param args
	 *            The objects compared
	 * @return {@code true} if every pair of objects has connection
	 *         relationship, {@code false} otherwise.
	 * @exception EssentialInfoOmittedException
	 *                in case of object parameters not exist or is null
	 */
	public static <T> boolean isAssociated(
			final Associatable<T> associatable, final T... args) {
		if (Is.empty(args))
			throw new EssentialInfoOmittedException(
					"Parameter 'args' should not be empty.but it is");
		T one, another;
		// Each unordered pair is checked once, always as isRelated(earlier, later), so a relation
		// that is not symmetric is never tested the other way. Four args make 6 calls; one arg
		// makes none and gives true.
		for (int i = 0; i < args.length; i++) {
			one = args[i];
			for (int j = i + 1; j < args.length; j++) {
				another = args[j];
				if (!associatable.isRelated(one, another))
					return false;
			}
		}
		return true;
	}

	/**
	 * Checks the relation of every pair of the object parameters.
	 * 
	 * <pre>
	 * a-b, a-c, a-d, b-c, b-d, c-d
	 * </pre>
	 * 
	 * @param associatable
	 *            The object which has its own connection information
	 * @param args
	 *            The objects compared
	 * @return {@code true} if no pair of objects has any connection
	 *         relationship, {@code false} otherwise.
	 * @exception EssentialInfoOmittedException
	 *                in case of object parameters not exist or is null
	 */
	public static <T> boolean isNotAssociated(
			final Associatable<T> associatable, final T... args) {
		if (Is.empty(args))
			throw new EssentialInfoOmittedException(
					"Parameter 'args' should not be empty.but it is");
		T one, another;
		// Same pair order as isAssociated. A single arg has no pair and gives true.
		for (int i = 0; i < args.length; i++) {
			one = args[i];
			for (int j = i + 1; j < args.length; j++) {
				another = args[j];
				if (associatable.isRelated(one, another))
					return false;
			}
		}
		return true;
	}

	/**
	 * @return {@code true} if the collection is empty or every element is
	 *         empty
	 */
	public static boolean isEmptyElement(final Collection<?> list) {
		// Like isEmptyCollection, but typed Collection<?> so collections of any element type are
		// accepted.
		if (Is.empty(list))
			return true;

		for (Object t : list) {
			if (Is.notEmpty(t))
				return false;
		}

		return true;
	}

	/**
	 * @return {@code true} if the list is not empty and no element is empty
	 */
	public static boolean isNotEmptyElement(final List<Object> list) {

		// Typed List<Object>, so a List<String> has to be widened by the caller. Empty input gives
		// false.
		if (Is.empty(list))
			return false;

		for (Object t : list) {

			if (Is.empty(t))
				return false;
		}

		return true;
	}

	/**
	 * @return {@code true} if the array is empty or every element is empty
	 */
	public static boolean isEmptyElementInArray(final Object... arrays) {

		// An empty array counts as all empty: true here, and false in isNotEmptyElementInArray.
		if (Is.emptyArray(arrays))
			return true;

		for (Object t : arrays) {
			if (Is.notEmpty(t))
				return false;
		}

		return true;
	}

	/**
	 * @return {@code true} if the array is not empty and no element is empty
	 */
	public static boolean isNotEmptyElementInArray(final Object... arrays) {

		// An empty array gives false here, the counterpart of true in isEmptyElementInArray.
		if (Is.emptyArray(arrays))
			return false;

		for (Object t : arrays) {
			if (Is.empty(t))
				return false;
		}

		return true;
	}

	public static <T> boolean isEvaluatedAs(final Flag<T> flag, final T... args) {
		// The varargs are turned into a list so that both overloads share the emptiness check
		// below.
		return isEvaluatedAs(flag, Plural.asList(args));
	}

	public static <T> boolean isEvaluatedAs(final Flag<T> flag,
			final Collection<T> args) {
		// Unlike the boolean helpers above, null or empty args throw rather than return a value.
		if (args == null || args.size() == 0)
			throw new EssentialInfoOmittedException(
					"Parameter 'args' should not be empty.but it is");

		// flag.is decides for each element; the first element it rejects ends the check with
		// false.
		for (T t : args)
			if (!flag.is(t))
				return false;

		return true;
	}

	/**
	 * equality objects should have even number. every even-indexed object is compared with the odd-indexed object after it.
	 * a null even-indexed object is not treated as a mismatch.
	 * @param objects objects to compare
	 * @return true if no non-null even-indexed object differs from its pair.
	 * @throws IllegalArgumentException when arguments is null or the number of arguments is not even.
	 */
	public static boolean equalPairs(Object... objects) {
		if (objects == null) {
			throw new IllegalArgumentException("arguments are null");
		}

		if (objects.length % 2 != 0) {
			throw new IllegalArgumentException("arguments length should be even number");
		}

		// equalPairs("x", "x", "y", "y") compares "x" with "x" and "y" with "y".
		for (int i = 0; i < objects.length - 1; i += 2) {
			Object obj = objects[i];
			Object another = objects[i + 1];
			// The identity test lets two nulls or the same reference pass without calling
			// equals.
			if (obj != another && obj != null && !obj.equals(another)) {
				return false;
			}
		}
		return true;
	}
}
