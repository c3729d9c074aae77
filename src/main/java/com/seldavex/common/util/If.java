/*
 * Turns boolean checks on one or two values into a Tracer result. Each method asks Is, or tests a
 * plain boolean, and when the condition holds it builds a fresh Tracer through a chained
 * create()...end() call whose segments classify the outcome. Otherwise it returns the shared
 * VoidFirer.VOID_FIRER constant. Callers always get a Tracer back, so call sites can handle both
 * outcomes through one type. No state is kept between calls: the only shared object is VOID_FIRER,
 * and every match builds a new Tracer.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;

/**
 * All members are static and hold no fields, so the class is used only through its methods.
 */
public class If {

	/**
	 * Delegates with whenBothNull fixed to false, so what two nulls yield is whatever Is.equals
	 * decides for a false flag.
	 */
	public static Tracer<?> equals(Object one, Object another) {
		return equals(false, one, another);
	}

	/**
	 * The flag goes to Is.equals ahead of the two values. A true result is reported with the
	 * input, resource and duplicated segments, which IfAll.equals and IfAll.is also use for their
	 * matches.
	 */
	public static Tracer<?> equals(boolean whenBothNull, Object one, Object another) {
		if (Is.equals(whenBothNull, one, another)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Unlike equals, this overload takes whenBothNull last, so the delegation below passes the two
	 * values first and false third.
	 */
	public static <T> Tracer<?> notEquals(T one, T another) {
		return notEquals(one, another, false);
	}

	/**
	 * The order is swapped back here because Is.notEquals takes the flag first. A true result
	 * yields a discrepancy Tracer rather than the duplicated one built by equals.
	 */
	public static <T> Tracer<?> notEquals(T one, T another, boolean whenBothNull) {
		if (Is.notEquals(whenBothNull, one, another)) {
			return Tracer.create().code().input().resource().discrepancy().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Whether a value counts as empty is decided wholly by Is.empty for any T. A match yields the
	 * essential, input and empty chain, which isNull also builds.
	 */
	public static <T> Tracer<?> isEmpty(T arg) {
		if (Is.empty(arg)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Fires when Is.notEmpty holds, yet it builds the same essential, input and empty chain as
	 * isEmpty, so the segments alone do not show which of the two checks matched.
	 */
	public static <T> Tracer<?> isNotEmpty(T arg) {
		if (Is.notEmpty(arg)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Takes a primitive boolean, so no null can arrive here. True builds an invalid, status and
	 * error Tracer.
	 */
	public static <T> Tracer<?> isTrue(boolean eval) {
		if (eval) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Mirror of isTrue: a false argument builds the same invalid, status and error chain.
	 */
	public static <T> Tracer<?> isNotTrue(boolean eval) {
		if (!eval) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Nullness is judged by Is.nil. The Tracer built has the same segments as the one from
	 * isEmpty.
	 */
	public static <T> Tracer<?> isNull(T arg) {
		if (Is.nil(arg)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Any value that Is.nil rejects yields an input, integrity and error Tracer, a different chain
	 * from the one isNull builds.
	 */
	public static <T> Tracer<?> isNotNull(T arg) {
		if (!Is.nil(arg)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The parameters are wrapper types, so null arguments reach Is unchanged. The pair is passed
	 * in the same order, comparisonValue then comparer, and a true result builds the input,
	 * integrity and error chain used by every ordering check in this class.
	 */
	public static Tracer<?> equalsOrLessThan(Byte comparisonValue, Byte comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Same shape as equalsOrLessThan, except that it delegates to Is.lessThan.
	 */
	public static Tracer<?> lessThan(Byte comparisonValue, Byte comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrLessThan(Float comparisonValue, Float comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Float comparisonValue, Float comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrLessThan(Short comparisonValue, Short comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Short comparisonValue, Short comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrLessThan(Character comparisonValue, Character comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Character comparisonValue, Character comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrLessThan(Double comparisonValue, Double comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Double comparisonValue, Double comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Overloads exist per wrapper type, so both arguments must share one type. A literal pair such
	 * as (3, 7) boxes to Integer and picks this overload, because boxing an int cannot produce any
	 * other wrapper listed here.
	 */
	public static Tracer<?> equalsOrLessThan(Integer comparisonValue, Integer comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Integer comparisonValue, Integer comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrLessThan(Long comparisonValue, Long comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> lessThan(Long comparisonValue, Long comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The greater-than family mirrors the less-than family above. It delegates to
	 * Is.equalsOrGreaterThan and Is.greaterThan with the same argument order and the same Tracer
	 * chain.
	 */
	public static Tracer<?> equalsOrGreaterThan(Byte comparisonValue, Byte comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Byte comparisonValue, Byte comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrGreaterThan(Float comparisonValue, Float comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Float comparisonValue, Float comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrGreaterThan(Short comparisonValue, Short comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Short comparisonValue, Short comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrGreaterThan(Character comparisonValue, Character comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Character comparisonValue, Character comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrGreaterThan(Double comparisonValue, Double comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Double comparisonValue, Double comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> equalsOrGreaterThan(Integer comparisonValue, Integer comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Integer comparisonValue, Integer comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Long values stay boxed on the way to Is, so nothing is narrowed here, and the full long
	 * range is left to Is to compare.
	 */
	public static Tracer<?> equalsOrGreaterThan(Long comparisonValue, Long comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer<?> greaterThan(Long comparisonValue, Long comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

}
