/*
 * Turns the boolean checks of Some into Tracer results. Each public method hands its arguments to
 * the Some method of the same name. When that check returns true, it builds a Tracer through a
 * fluent chain that starts with Tracer.create() and ends with end(); when the check is false, it
 * returns the shared VoidFirer.VOID_FIRER. The methods keep no state of their own, so callers tell
 * the two outcomes apart only by which object comes back. Overloads without a whenBothNull flag
 * forward to their flagged counterparts with false, and the comparison methods are repeated for
 * each boxed numeric and character type so that argument types pick the overload at compile time.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

/**
 * Because the class itself is marked deprecated, any call written as IfSome.x(...) refers to a
 * deprecated type, even for methods that have no deprecation tag of their own.
 */
@Deprecated
public class IfSome {
	/**
	 * The literal false is boxed to Boolean, so Java's overload resolution matches the
	 * Boolean-flagged overload below before it would ever consider this varargs method again.
	 */
	public static Tracer<?> equals(Object... args) {
		return equals(false, args);
	}

	/**
	 * Takes a boxed Boolean, unlike the primitive flag of the other overloads here, so a null flag
	 * reaches Some.equals unchanged. notEquals builds exactly the same discrepancy chain.
	 */
	public static <T> Tracer<?> equals(Boolean whenBothNull, T... args) {
		return Some.equals(whenBothNull, args)
				? Tracer.create().code().input().resource().discrepancy().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * whenBothNull defaults to false, and the varargs array is passed on as a whole rather than
	 * wrapped in a new array.
	 */
	public static <T> Tracer<?> notEquals(T... arg) {
		return notEquals(false, arg);
	}

	public static <T> Tracer<?> notEquals(boolean whenBothNull, T... arg) {
		return Some.notEquals(whenBothNull, arg)
				? Tracer.create().code().input().resource().discrepancy().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * The first value is kept apart from the rest, so a call site must always supply at least one
	 * argument; the flag defaults to false.
	 */
	public static Tracer<?> is(Object one, Object... other) {
		return is(false, one, other);
	}

	/**
	 * This is the only chain in this class that ends in duplicated instead of discrepancy, error,
	 * empty, mismatch or invalid.
	 */
	public static Tracer<?> is(boolean whenBothNull, Object one, Object... other) {
		return Some.is(whenBothNull, one, other)
				? Tracer.create().code().input().resource().duplicated().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * The method compares one to other.
	 * 
	 * @deprecated
	 * @param one
	 *            An object to compare with other.
	 * @param other
	 *            An object to compare with one.
	 * @return A tracer that has the hints of this method usage if one is not
	 *         equal to other. If they are equal to each other, returns empty
	 *         VoidFirer instance.
	 */
	public static Tracer<?> isNot(Object one, Object... other) {
		return isNot(false, one, other);
	}

	/**
	 * Unlike every other method here, the tracer records snapshots after end(): one, then the
	 * whole other array, then the flag. The snapshot calls run only when Some.isNot returns true,
	 * because the conditional operator evaluates just the chosen branch.
	 */
	public static Tracer<?> isNot(boolean whenBothNull, Object one, Object... other) {

		return Some.isNot(whenBothNull, one, other)
				? Tracer.create().code().input().resource().discrepancy().end().snapshot("one", one)
						.snapshot("other", other).snapshot("whenBothNull", whenBothNull)
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * isNotEmpty below builds the same essential/empty chain for the opposite check, so the marker
	 * names emptiness in both cases.
	 */
	public static Tracer<?> isEmpty(Object... objects) {
		return Some.isEmpty(objects)
				? Tracer.create().code().essential().input().empty().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotEmpty(Object... objects) {
		return Some.isNotEmpty(objects)
				? Tracer.create().code().essential().input().empty().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Takes primitive booleans, so no null element can reach Some.isTrue, though the array itself
	 * may be null if a caller passes (boolean[]) null. isNotTrue builds the identical chain.
	 */
	public static Tracer<?> isTrue(boolean... args) {
		return Some.isTrue(args)
				? Tracer.create().code().invalid().status().error().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotTrue(boolean... args) {
		return Some.isNotTrue(args)
				? Tracer.create().code().invalid().status().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * When the first argument is a Class object, its static type decides the overload. A value
	 * typed Class<?> goes to the Class overload, while one held in an Object variable stays here,
	 * so the same runtime value can take either path.
	 */
	public static Tracer<?> isInstanceOf(Object one, Object... other) {
		return Some.isInstanceOf(one, other)
				? Tracer.create().code().input().type().error().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isInstanceOf(Class<?> one, Object... other) {
		return Some.isInstanceOf(one, other)
				? Tracer.create().code().input().type().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Declared ahead of its Object counterpart, but declaration order plays no part; Java picks
	 * this overload whenever the static type of one is a Class.
	 */
	public static Tracer<?> isNotInstanceOf(Class<?> one, Object... other) {
		return Some.isNotInstanceOf(one, other)
				? Tracer.create().code().input().type().error().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotInstanceOf(Object one, Object... other) {
		return Some.isNotInstanceOf(one, other)
				? Tracer.create().code().input().type().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * This method compares two arguments with its friends as a row.
	 * <p>
	 * e.g if you give (a1, b1, a2, b2, a3, b3..), it compares a1 with b1, a2
	 * with b2, a3 with b3
	 * 
	 * @deprecated
	 */
	public static <T> Tracer<?> isEqualPairs(T... objects) {
		return isEqualPairs(false, objects);
	}

	/**
	 * This method compares two arguments with its friends as a row.
	 * <p>
	 * e.g if you give (a1, b1, a2, b2, a3, b3..), it compares a1 with b1, a2
	 * with b2, a3 with b3
	 * 
	 * @deprecated
	 */
	public static <T> Tracer<?> isEqualPairs(boolean whenBothNull, T... objects) {
		// Only whether Some.isEqualPairs returns true decides the result. The chain adds no
		// snapshot of the pairs, unlike isNot.
		return Some.isEqualPairs(whenBothNull, objects)
				? Tracer.create().code().input().integrity().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * This method compares two arguments with its friends as a row.
	 * <p>
	 * e.g if you give (a1, b1, a2, b2, a3, b3..), it compares a1 with b1, a2
	 * with b2, a3 with b3
	 * 
	 * @deprecated
	 */
	public static <T> Tracer<?> isNotEqualPairs(T... objects) {
		return isNotEqualPairs(false, objects);
	}

	/**
	 * This method compares two arguments with its friends as a row.
	 * <p>
	 * e.g if you give (a1, b1, a2, b2, a3, b3..), it compares a1 with b1, a2
	 * with b2, a3 with b3
	 * 
	 * @deprecated
	 */
	public static <T> Tracer<?> isNotEqualPairs(boolean whenBothNull, T... objects) {
		// Builds the same integrity chain as isEqualPairs, so callers that use both must keep
		// track of which one they called.
		return Some.isNotEqualPairs(whenBothNull, objects)
				? Tracer.create().code().input().integrity().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * The source, the single value arg and the target values all share T, so the compiler requires
	 * them to agree. Some.isAssociatedWith decides the outcome, and this method only maps true to
	 * a resource mismatch tracer.
	 */
	public static <T> Tracer<?> isAssociatedWith(
			Associatable<T> source, T arg, T... target) {
		return Some.isAssociatedWith(source, arg, target)
				? Tracer.create().code().resource().mismatch().error().end()
				: VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer<?> isNotAssociatedWith(
			Associatable<T> source, T arg, T... target) {
		return Some.isNotAssociatedWith(source, arg, target)
				? Tracer.create().code().resource().mismatch().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Shares the mismatch chain with isAssociatedWith and with both negated forms, four methods in
	 * all.
	 */
	public static <T> Tracer<?> isAssociated(Associatable<T> one, T... other) {
		return Some.isAssociated(one, other)
				? Tracer.create().code().resource().mismatch().error().end()
				: VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer<?> isNotAssociated(Associatable<T> one, T... other) {
		return Some.isNotAssociated(one, other)
				? Tracer.create().code().resource().mismatch().error().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Each comparison exists once per boxed type. For example, isLessThan(3, 5) boxes its int
	 * literals to Integer and binds to the Integer overload, while isLessThan(1, 2L) matches none
	 * and does not compile. Every comparison, less or greater, strict or not, builds the same
	 * resource/integrity/invalid chain.
	 */
	public static Tracer<?> isEqualsOrLessThan(Byte value, Byte... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Byte value, Byte... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Float value, Float... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Float value, Float... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Short value, Short... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Short value, Short... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * The Character overloads let char values be compared the same way; a char literal such as 'a'
	 * boxes to Character and lands here rather than on Integer.
	 */
	public static Tracer<?> isEqualsOrLessThan(Character value, Character... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Character value, Character... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Double and Float are separate overloads, and Java never widens then boxes, so a float
	 * variable boxes to Float and binds there, never to the Double version.
	 */
	public static Tracer<?> isEqualsOrLessThan(Double value, Double... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Double value, Double... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Integer value, Integer... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Integer value, Integer... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Long value, Long... another) {
		return Some.isEqualsOrLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Long value, Long... another) {
		return Some.isLessThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * The greater-than methods mirror the less-than ones type for type and forward to the matching
	 * Some method, returning VOID_FIRER whenever it answers false.
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Byte value, Byte... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Byte value, Byte... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Float value, Float... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Float value, Float... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Short value, Short... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Short value, Short... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Character value, Character... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Character value, Character... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Double value, Double... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Double value, Double... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Integer value, Integer... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Integer value, Integer... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Long value, Long... another) {
		return Some.isEqualsOrGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

	/**
	 * Every method here compiles only against a Some counterpart with the same name and parameter
	 * types, so adding a boxed type means adding those Some methods as well.
	 */
	public static Tracer<?> isGreaterThan(Long value, Long... another) {
		return Some.isGreaterThan(value, another)
				? Tracer.create().code().resource().integrity().invalid().end()
				: VoidFirer.VOID_FIRER;
	}

}
