/*
 * Turns the boolean checks of Any into Tracer results: each method asks Any one question and, when
 * the answer is true, builds a new Tracer through a chain of tag calls ending in end(). When the
 * answer is false it returns the shared VoidFirer.VOID_FIRER, so callers always get a non-null
 * Tracer and need no branch of their own. The class holds no state, so calls are independent and
 * can happen in any order. The tag chain depends only on the kind of check, not on which way it
 * went, so paired checks give identical Tracers.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

public class IfAny {
	/**
	 * Overloads without whenBothNull forward Is.EQUAL_WHEN_BOTH_NULL, as equals, notEquals, is,
	 * isNot, isEqualPairs and isNotEqualPairs all do.
	 */
	public static Tracer equals(Object... args) {
		return equals(Is.EQUAL_WHEN_BOTH_NULL, args);
	}
	public static <T> Tracer equals(Boolean whenBothNull, T...args) {
		// The comparison itself, including how nulls and the flag are treated, is decided entirely
		// by Any.equals; this method only maps its answer to a Tracer.
		if ( Any.equals(whenBothNull, args) ) {
			// A fresh Tracer is built on every hit, so results from separate calls never share
			// state.
			return Tracer.create().code().input().resource().discrepancy().end();
		}
		// The same VOID_FIRER object is returned on every miss, so a miss can be detected by
		// identity.
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer notEquals(T... args) {
		return notEquals(Is.EQUAL_WHEN_BOTH_NULL, args);
	}
	public static <T> Tracer notEquals(Boolean whenBothNull, T...args) {
		if ( Any.notEquals(whenBothNull, args) ) {
			// Builds the same chain as equals, so the Tracer alone does not show whether equality
			// or inequality was found.
			return Tracer.create().code().input().resource().discrepancy().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer is(T one, T... other) {
		return is(Is.EQUAL_WHEN_BOTH_NULL, one, other);
	}
	public static <T> Tracer is(Boolean whenBothNull, T one, T... other) {
		if ( Any.is(whenBothNull, one, other) ) {
			// Tagged duplicated rather than discrepancy, unlike the other equality checks here.
			return Tracer.create().code().input().resource().duplicated().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer isNot(T one, T... other) {
		return isNot(Is.EQUAL_WHEN_BOTH_NULL, one, other);
	}
	public static <T> Tracer isNot(Boolean whenBothNull, T one, T... other) {
		if ( Any.isNot(whenBothNull, one, other) ) {
			// The only method here that records its inputs. Snapshots are added after end(), with
			// other stored as the whole varargs array.
			return Tracer.create().code().input().resource().discrepancy().end().snapshot("one", one).snapshot("other", other).snapshot("whenBothNull", whenBothNull);
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEmpty(Object...args) {
		if ( Any.isEmpty(args) ) {
			// Tagged essential and empty; isNotEmpty builds the identical chain.
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isNotEmpty(Object... args) {
		if ( Any.isNotEmpty(args) ) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isTrue(Boolean...args) {
		// Tagged as an invalid status error; isNotTrue below builds the same chain.
		if ( Any.isTrue(args) ) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isNotTrue(Boolean...args) {
		if ( Any.isNotTrue(args) ) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Overload choice is made at compile time from the static type of one. An argument typed Class
	 * selects the Class overload below, while a Class value held in an Object variable lands here.
	 */
	public static Tracer isInstanceOf(Object one, Object... other) {
		if ( Any.isInstanceOf(one, other) ) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Chosen when one is statically a Class; Any decides what instance-of means for this form.
	 */
	public static Tracer isInstanceOf(Class one, Object... other) {
		if ( Any.isInstanceOf(one, other) ) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Class form of the negated check. It mirrors isInstanceOf's overload split and tag chain.
	 */
	public static Tracer isNotInstanceOf(Class one, Object... other) {
		if ( Any.isNotInstanceOf(one, other) ) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isNotInstanceOf(Object one, Object... other) {
		if ( Any.isNotInstanceOf(one, other) ) {
			return Tracer.create().code().input().type().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The default-flag form; how objects are grouped into pairs is left to Any.isEqualPairs.
	 */
	public static <T> Tracer isEqualPairs(T...objects) {
		return isEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
	}

	public static <T> Tracer isEqualPairs(Boolean whenBothNull, T...objects) {
		if ( Any.isEqualPairs(whenBothNull, objects) ) {
			// Pair checks are tagged as input integrity errors, unlike the plain equality checks.
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static <T> Tracer isNotEqualPairs(T...objects) {
		return isNotEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
	}

	/**
	 * Same tag chain as isEqualPairs, so only the call site tells the two apart.
	 */
	public static <T> Tracer isNotEqualPairs(Boolean whenBothNull, T...objects) {
		if ( Any.isNotEqualPairs(whenBothNull, objects) ) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The annotation silences unchecked warnings raised by the generic varargs parameter T...
	 * args.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Tracer isAssociatedWith(Associatable associatable, T to, T...args) {
		// Whether to and args are associated is defined by the given Associatable as Any uses it.
		// A hit is tagged as a resource mismatch.
		if ( Any.isAssociatedWith(associatable, to, args) ) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	@SuppressWarnings("unchecked")
	public static <T> Tracer isNotAssociatedWith(Associatable associatable, T to, T...args) {
		// Negated form with the same mismatch tags as isAssociatedWith.
		if ( Any.isNotAssociatedWith(associatable, to, args) ) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	@SuppressWarnings("unchecked")
	public static <T> Tracer isAssociated(Associatable associatable, T...args) {
		// The variant without a separate to value; Any decides what association among args means.
		if ( Any.isAssociated(associatable, args) ) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	@SuppressWarnings("unchecked")
	public static <T> Tracer isNotAssociated(Associatable associatable, T...args) {
		// Negated form of isAssociated, returning the same mismatch chain on a hit.
		if ( Any.isNotAssociated(associatable, args) ) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Each numeric type has its own overload, so comparisonValue and every comparee must fit one
	 * boxed type. Java will not box an int to Long, so isLessThan(5, 6L) matches no overload and
	 * fails to compile.
	 */
	public static Tracer isEqualsOrLessThan(Byte comparisonValue, Byte...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			// Every comparison check, less or greater, builds this same resource integrity invalid
			// chain.
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Byte comparisonValue, Byte...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Float comparisonValue, Float...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Float comparisonValue, Float...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Short comparisonValue, Short...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Short comparisonValue, Short...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Character values go through the Character overload, with the ordering defined by Any.
	 */
	public static Tracer isEqualsOrLessThan(Character comparisonValue, Character...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Character comparisonValue, Character...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Double literals such as 1.5 box to Double, so they select this overload and not the Float
	 * one.
	 */
	public static Tracer isEqualsOrLessThan(Double comparisonValue, Double...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Double comparisonValue, Double...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Integer comparisonValue, Integer...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Integer comparisonValue, Integer...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrLessThan(Long comparisonValue, Long...comparees) {
		if ( Any.isEqualsOrLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isLessThan(Long comparisonValue, Long...comparees) {
		if ( Any.isLessThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * The greater-than group mirrors the less-than group above type for type, with identical tags,
	 * so only the call site shows the direction.
	 */
	public static Tracer isEqualsOrGreaterThan(Byte comparisonValue, Byte...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Byte comparisonValue, Byte...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Float comparisonValue, Float...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Float comparisonValue, Float...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Short comparisonValue, Short...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Short comparisonValue, Short...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Character comparisonValue, Character...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Character comparisonValue, Character...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Double comparisonValue, Double...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Double comparisonValue, Double...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Integer comparisonValue, Integer...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isGreaterThan(Integer comparisonValue, Integer...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	public static Tracer isEqualsOrGreaterThan(Long comparisonValue, Long...comparees) {
		if ( Any.isEqualsOrGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * Last overload; a primitive long argument is boxed to Long and lands here.
	 */
	public static Tracer isGreaterThan(Long comparisonValue, Long...comparees) {
		if ( Any.isGreaterThan(comparisonValue, comparees) ) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		return VoidFirer.VOID_FIRER;
	}
}
