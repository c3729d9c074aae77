/*
 * Applies the same check-to-Tracer pattern to many values at once. Each method hands its varargs
 * to All, and when All reports the condition for the whole set it builds a fresh Tracer classified
 * by chained segments; otherwise it returns the shared VoidFirer.VOID_FIRER. Overloads without a
 * whenBothNull flag delegate with Boolean.FALSE. Apart from the null and length guard in equals,
 * every decision, including what a null or empty array means, is left to All. Nothing is stored
 * between calls.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

public class IfAll {

	/**
	 * Because the other overload takes Boolean followed by Object..., any call whose first
	 * argument is a Boolean, for example equals(flagA, flagB), resolves to that overload. The
	 * first Boolean then acts as the flag and is not compared as a value.
	 */
	public static Tracer<?> equals(Object... all) {
		return equals(Boolean.FALSE, all);
	}

	/**
	 * whenBothNull is a boxed Boolean, so a null can reach All.is; no default is substituted
	 * here. Each value is compared with the first; no values give no match.
	 */
	public static Tracer<?> equals(Boolean whenBothNull, Object... other) {

		// The null and length tests are evaluated first and short-circuit, so other[0] is never
		// read from an empty array. All.is then receives the first value twice: as the reference
		// and inside the array it is compared against.
		if (other != null && other.length > 0 && All.is(whenBothNull, other[0], other)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The reference value is passed separately from the rest here, whereas equals takes it from
	 * the array.
	 */
	public static Tracer<?> is(Object one, Object... other) {
		return is(Boolean.FALSE, one, other);
	}

	/**
	 * There is no guard on other, so a null or empty array goes to All.is as it is. A match yields
	 * the same duplicated Tracer that equals builds.
	 */
	public static Tracer<?> is(Boolean whenBothNull, Object one, Object... other) {

		if (All.is(whenBothNull, one, other)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNot(Object one, Object... other) {
		return isNot(Boolean.FALSE, one, other);
	}

	/**
	 * A true result uses the discrepancy chain, the same one If.notEquals builds for two values.
	 */
	public static Tracer<?> isNot(Boolean whenBothNull, Object one, Object... other) {

		if (All.isNot(whenBothNull, one, other)) {
			return Tracer.create().code().input().resource().discrepancy().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * A call with no arguments passes a zero-length array, while isEmpty(null) passes a null array
	 * rather than an array holding null. Both cases are decided by All.isEmpty.
	 */
	public static Tracer<?> isEmpty(Object... args) {

		if (All.isEmpty(args)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Fires when All.isNotEmpty holds, yet it builds the same essential, input and empty chain as
	 * isEmpty.
	 */
	public static Tracer<?> isNotEmpty(Object... args) {

		if (All.isNotEmpty(args)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The elements are boxed Booleans, so null elements reach All.isTrue, which decides how they
	 * count.
	 */
	public static Tracer<?> isTrue(Boolean... args) {

		if (All.isTrue(args)) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * A true result from All.isNotTrue builds the same invalid, status and error chain as isTrue.
	 */
	public static Tracer<?> isNotTrue(Boolean... args) {

		if (All.isNotTrue(args)) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isInstanceOf(Object one, Object... other) {

		if (All.isInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * When a class literal is passed, as in isInstanceOf(String.class, a, b), this overload is
	 * chosen over the Object one, because Class<?> is the more specific first parameter.
	 */
	public static Tracer<?> isInstanceOf(Class<?> one, Object... other) {

		if (All.isInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotInstanceOf(Class<?> one, Object... other) {

		if (All.isNotInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotInstanceOf(Object one, Object... other) {

		if (All.isNotInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The varargs go to All.isEqualPairs as one flat array together with the flag. How the
	 * elements are grouped into pairs, and what an odd count yields, is decided there.
	 */
	public static Tracer<?> isEqualPairs(Object... objects) {
		return isEqualPairs(Boolean.FALSE, objects);
	}

	public static Tracer<?> isEqualPairs(Boolean whenBothNull, Object... objects) {

		if (All.isEqualPairs(whenBothNull, objects)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isNotEqualPairs(Object... objects) {
		return isNotEqualPairs(Boolean.FALSE, objects);
	}

	/**
	 * A true result yields an input, integrity and error Tracer, the same chain isEqualPairs
	 * builds.
	 */
	public static Tracer<?> isNotEqualPairs(Boolean whenBothNull, Object... objects) {

		if (All.isNotEqualPairs(whenBothNull, objects)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * What counts as associated is defined by the Associatable. The target and the remaining
	 * values are handed to All.isAssociatedWith together, and a true result builds a resource,
	 * mismatch and error Tracer.
	 */
	public static <T> Tracer<?> isAssociatedWith(Associatable<T> associatable, T to, T... args) {

		if (All.isAssociatedWith(associatable, to, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer<?> isNotAssociatedWith(Associatable<T> associatable, T to, T... args) {

		if (All.isNotAssociatedWith(associatable, to, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * With no separate target, whether args are associated with one another is judged by
	 * All.isAssociated through the given Associatable.
	 */
	public static <T> Tracer<?> isAssociated(Associatable<T> associatable, T... args) {

		if (All.isAssociated(associatable, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer<?> isNotAssociated(Associatable<T> associatable, T... args) {

		if (All.isNotAssociated(associatable, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The ordering checks in this class build a resource, integrity and invalid chain, unlike the
	 * input, integrity and error chain of the two-value checks in If. The same comparison
	 * therefore reports different segments depending on which class performs it.
	 */
	public static Tracer<?> isEqualsOrLessThan(Byte comparisonValue, Byte... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Byte comparisonValue, Byte... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Float comparisonValue, Float... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Float comparisonValue, Float... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Short comparisonValue, Short... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Short comparisonValue, Short... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Character comparisonValue, Character... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Character comparisonValue, Character... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Double comparees are boxed, so null elements and special values reach All.isEqualsOrLessThan
	 * unchanged, and their handling is decided there.
	 */
	public static Tracer<?> isEqualsOrLessThan(Double comparisonValue, Double... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Double comparisonValue, Double... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Integer comparisonValue, Integer... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Integer comparisonValue, Integer... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrLessThan(Long comparisonValue, Long... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isLessThan(Long comparisonValue, Long... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The greater-than block mirrors the less-than block, delegating to All.isEqualsOrGreaterThan
	 * and All.isGreaterThan with the same Tracer chain.
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Byte comparisonValue, Byte... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Float comparisonValue, Float... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Float comparisonValue, Float... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Short comparisonValue, Short... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Short comparisonValue, Short... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Character comparisonValue, Character... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Character comparisonValue, Character... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Double comparisonValue, Double... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Double comparisonValue, Double... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * A call such as isEqualsOrGreaterThan(10, 3, 4) boxes all three ints to Integer and selects
	 * this overload: 10 becomes comparisonValue, and 3 and 4 form the comparees array.
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> isEqualsOrGreaterThan(Long comparisonValue, Long... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * As in every method of this class, a false result from All returns VOID_FIRER rather than
	 * null.
	 */
	public static Tracer<?> isGreaterThan(Long comparisonValue, Long... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

}
