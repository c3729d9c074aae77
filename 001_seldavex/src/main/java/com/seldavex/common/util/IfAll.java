/*
 * Turns the yes-or-no checks of All into Tracer results. Each public static method forwards its
 * arguments unchanged to the All predicate of the same name. When that predicate holds, the method
 * builds a new Tracer through a fixed chain of calls ending in end(). When it does not hold, the
 * method returns the shared VoidFirer.VOID_FIRER constant. The methods share no state and call
 * none of each other except for the default-flag overloads, so they can be called in any order.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

/**
 * Holds only static methods and no fields. The only thing that differs between methods is which
 * All predicate decides and which chain builds the Tracer on a match.
 */
public class IfAll {
	/**
	 * Uses the default both-null flag from Is, so two nulls are compared the way
	 * Is.EQUAL_WHEN_BOTH_NULL dictates.
	 */
	public static Tracer equals(Object... args) {
		return equals(Is.EQUAL_WHEN_BOTH_NULL, args);
	}

	/**
	 * Takes args[0] as the anchor and passes the whole array, anchor included, as the rest. So for
	 * args {a, b} the call is All.is(flag, a, {a, b}), and the anchor is also checked against
	 * itself.
	 */
	public static Tracer equals(Boolean bothNullReturns, Object... args) {
		// The null and length checks come before args[0] is read. Without them an empty call such
		// as equals() would throw ArrayIndexOutOfBoundsException instead of returning the void
		// constant.
		if (args != null && args.length > 0 && All.is(bothNullReturns, args[0], args)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Same default flag as equals(Object...), but the anchor is a separate parameter, so no
	 * indexing guard is needed here.
	 */
	public static Tracer is(Object one, Object... args) {
		return is(Is.EQUAL_WHEN_BOTH_NULL, one, args);
	}

	/**
	 * There is no null or length check on restOfArgs. With an empty rest, is(x) still reaches
	 * All.is, and the outcome depends on how All treats an empty comparison set.
	 */
	public static Tracer is(Boolean bothNullReturns, Object one, Object... restOfArgs) {
		if (All.is(bothNullReturns, one, restOfArgs)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isNot(Object one, Object... args) {
		return isNot(Is.EQUAL_WHEN_BOTH_NULL, one, args);
	}

	/**
	 * Mirrors is() but consults All.isNot, and on a match builds a chain with discrepancy() where
	 * is() uses duplicated().
	 */
	public static Tracer isNot(Boolean bothNullReturns, Object one, Object... args) {
		if (All.isNot(bothNullReturns, one, args)) {
			return Tracer.create().code().input().resource().discrepancy().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The whole varargs array goes to All.isEmpty, so what counts as empty, including a null array
	 * or null elements, is decided there.
	 */
	public static Tracer isEmpty(Object... args) {
		if (All.isEmpty(args)) {
			return Tracer.create().code().essential().input().empty().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Builds the same chain as isEmpty. A caller holding the returned Tracer cannot tell from the
	 * chain alone which of the two checks matched.
	 */
	public static Tracer isNotEmpty(Object... args) {
		if (All.isNotEmpty(args)) {
			return Tracer.create().code().essential().input().empty().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Takes boxed Boolean, so null elements compile. How they count toward the result is left to
	 * All.isTrue.
	 */
	public static Tracer isTrue(Boolean... args) {
		if (All.isTrue(args)) {
			return Tracer.create().code().invalid().status().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Uses the same invalid/status/error chain as isTrue; only the All predicate differs.
	 */
	public static Tracer isNotTrue(Boolean... args) {
		if (All.isNotTrue(args)) {
			return Tracer.create().code().invalid().status().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * This overload is chosen when the first argument's static type is not Class. A value whose
	 * static type is Object lands here even if it holds a Class at runtime.
	 */
	public static Tracer isInstanceOf(Object one, Object... args) {
		if (All.isInstanceOf(one, args)) {
			return Tracer.create().code().input().type().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Java overload resolution picks this more specific overload whenever the first argument is
	 * statically a Class. For example, isInstanceOf(String.class, x) binds here, not to the Object
	 * version.
	 */
	public static Tracer isInstanceOf(@SuppressWarnings("rawtypes") Class one, Object... args) {
		if (All.isInstanceOf(one, args)) {
			return Tracer.create().code().input().type().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The Class-typed counterpart of isNotInstanceOf(Object, ...), selected by the same overload
	 * rule as isInstanceOf.
	 */
	public static Tracer isNotInstanceOf(@SuppressWarnings("rawtypes") Class one, Object... args) {
		if (All.isNotInstanceOf(one, args)) {
			return Tracer.create().code().input().type().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isNotInstanceOf(Object one, Object... args) {
		if (All.isNotInstanceOf(one, args)) {
			return Tracer.create().code().input().type().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Forwards the default both-null flag from Is. How the flat array is split into pairs is
	 * decided by All.isEqualPairs.
	 */
	public static Tracer isEqualPairs(Object... args) {
		return isEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, args);
	}

	/**
	 * The flag is passed through unchanged and only affects how All compares two null values
	 * within a pair.
	 */
	public static Tracer isEqualPairs(Boolean bothNull, Object... args) {
		if (All.isEqualPairs(bothNull, args)) {
			return Tracer.create().code().input().integrity().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Default-flag shorthand for the negated pair check below.
	 */
	public static Tracer isNotEqualPairs(Object... args) {
		return isNotEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, args);
	}

	public static Tracer isNotEqualPairs(Boolean bothNull, Object... args) {
		if (All.isNotEqualPairs(bothNull, args)) {
			return Tracer.create().code().input().integrity().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * T is inferred from both `to` and `those`. Mixing, say, a String anchor with Integer values
	 * infers a common supertype instead of failing to compile.
	 */
	public static <T> Tracer isAssociatedWith(Associatable associatable, T to, T... those) {
		if (All.isAssociatedWith(associatable, to, those)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer isNotAssociatedWith(Associatable associatable, T to, T... those) {
		if (All.isNotAssociatedWith(associatable, to, those)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Unlike isAssociatedWith, there is no separate anchor; all values are handed to
	 * All.isAssociated as one array.
	 */
	public static <T> Tracer isAssociated(Associatable associatable, T... those) {
		if (All.isAssociated(associatable, those)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Shares the resource/mismatch/error chain with the other association checks, so the Tracer
	 * does not say which association check fired.
	 */
	public static <T> Tracer isNotAssociated(Associatable associatable, T... those) {
		if (All.isNotAssociated(associatable, those)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Each comparison method exists once per boxed numeric type and Character, so each binds to
	 * the matching All overload. Byte arguments need casts, as in isEqualsOrLessThan((byte) 3,
	 * (byte) 1), because an int literal is not narrowed to Byte in a method call.
	 */
	public static Tracer isEqualsOrLessThan(Byte comparisonValue, Byte... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Which side is the smaller one is defined by All.isLessThan. This method only maps its true
	 * result to a Tracer.
	 */
	public static Tracer isLessThan(Byte comparisonValue, Byte... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Float comparison goes through All's Float overload, so NaN handling follows whatever that
	 * overload does.
	 */
	public static Tracer isEqualsOrLessThan(Float comparisonValue, Float... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Float comparisonValue, Float... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Short comparisonValue, Short... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Short comparisonValue, Short... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Character values compare through All's Character overload. A call such as isLessThan('m',
	 * 'a', 'z') binds here through autoboxing.
	 */
	public static Tracer isEqualsOrLessThan(Character comparisonValue, Character... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Character comparisonValue, Character... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Double comparisonValue, Double... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Double comparisonValue, Double... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Called with int literals, for example isEqualsOrLessThan(5, 3, 7), Java autoboxes to Integer
	 * and binds this overload rather than Long or Short.
	 */
	public static Tracer isEqualsOrLessThan(Integer comparisonValue, Integer... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Integer comparisonValue, Integer... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Long needs long literals such as 5L. Plain int arguments bind the Integer overload instead.
	 */
	public static Tracer isEqualsOrLessThan(Long comparisonValue, Long... comparees) {
		if (All.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Long comparisonValue, Long... comparees) {
		if (All.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The greater-than family mirrors the less-than family type by type. Every comparison overload
	 * builds the same resource/integrity/invalid chain, so the Tracer does not record the
	 * direction or the type that was checked.
	 */
	public static Tracer isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Byte comparisonValue, Byte... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Float comparisonValue, Float... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Float comparisonValue, Float... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Short comparisonValue, Short... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Short comparisonValue, Short... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Character comparisonValue, Character... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Character comparisonValue, Character... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Double comparisonValue, Double... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Double comparisonValue, Double... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Long comparisonValue, Long... comparees) {
		if (All.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Last of the comparison overloads. As with the others, a false result from All yields
	 * VoidFirer.VOID_FIRER.
	 */
	public static Tracer isGreaterThan(Long comparisonValue, Long... comparees) {
		if (All.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}

		return VoidFirer.VOID_FIRER;
	}


}
