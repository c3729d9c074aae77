package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

/**
 * Class to fire the tracer rather than throws an exception
 * 
 *
 */
public class IfAny {
	/**
	 * Supposing that if any of inputs in args are null, they are not equals
	 * an tracer is fired when any of them is equal
	 * @param args objects to be compared for equality
	 * @return a tracer object
	 */
	public static Tracer<?> equals(Object... args) {
		// The false literal is boxed to Boolean, and args is passed as the array itself. So this
		// resolves to the two-argument overload with the same elements, rather than wrapping args
		// as one element of a new array. The other shorthand overloads rely on the same rule.
		return equals(false, args);
	}
	/**
	 * An tracer is fired when any of them is equal
	 * @param <T> object type to be compared
	 * @param whenBothNull Boolean value to put on when both null 
	 * @param args objects to be compared for equality
	 * @return a tracer object
	 */
	public static <T> Tracer<?> equals(Boolean whenBothNull, T... args) {
		// When the check holds, a new tracer is built on every call. Otherwise the shared
		// VoidFirer.VOID_FIRER constant is returned. So every method in this class hands back a
		// Tracer whether or not the condition was met, and the caller decides what to do with it.
		if (Any.equals(whenBothNull, args)) {
			// This chain ends in discrepancy, as do the ones in notEquals and isNot; only is ends
			// in duplicated. A caller reading the category alone cannot tell which of these checks
			// produced it.
			return Tracer.create().code().input().resource().discrepancy().end();
		} else {
			return VoidFirer.VOID_FIRER;
		}
	}
	/**
	 * Supposing that if any of inputs in args are null, they are not equals
	 * an tracer is fired when any of them is not equal
	 * @param <T> object type to be compared for equality
	 * @param args objects to be compared for equality
	 * @return a tracer object
	 */
	public static <T> Tracer<?> notEquals(T... args) {
		// Null elements are compared with whenBothNull set to false, as in every shorthand
		// overload here.
		return notEquals(false, args);
	}
	/**
	 * An tracer is fired when any of them is not equal
	 * @param <T> object type to be compared
	 * @param whenBothNull Boolean value to put on when both null 
	 * @param args objects to be compared for equality
	 * @return a tracer object
	 */
	public static <T> Tracer<?> notEquals(Boolean whenBothNull, T... args) {
		if (Any.notEquals(whenBothNull, args)) {
			return Tracer.create().code().input().resource().discrepancy().end();
		} else {
			return VoidFirer.VOID_FIRER;
		}
	}
	/**
	 * Supposing that if any of inputs in args are null, they are not the same
	 * an tracer is fired when any of other is the same as one
	 * @param <T> object type to be compared
	 * @param one a object to compare for sameness
	 * @param other other objects to be compared for sameness
	 * @return a tracer object
	 */
	public static <T> Tracer<?> is(T one, T... other) {
		// one stays a separate parameter, so a call always names a reference value, which may
		// itself be null. other may be an empty array.
		return is(false, one, other);
	}
	/**
	 * An tracer is fired when any of other is the same as one
	 * @param <T> object type to be compared
	 * @param whenBothNull Boolean value to put on when both null 
	 * @param one a object to compare for sameness
	 * @param other other objects to be compared for sameness
	 * @return a tracer object
	 */
	public static <T> Tracer<?> is(Boolean whenBothNull, T one, T... other) {
		if (Any.is(whenBothNull, one, other)) {
			return Tracer.create().code().input().resource().duplicated().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * Supposing that if any of inputs in args are null, they are not the same
	 * an tracer is fired when any of other is not the same as one
	 * @param <T> object type to be compared
	 * @param one a object to compare for sameness
	 * @param other other objects to be compared for sameness
	 * @return a tracer object
	 */
	public static <T> Tracer<?> isNot(T one, T... other) {
		return isNot(false, one, other);
	}
	/**
	 * An tracer is fired when any of other is not the same as one
	 * @param <T> object type to be compared
	 * @param whenBothNull Boolean value to put on when both null 
	 * @param one a object to compare for sameness
	 * @param other other objects to be compared for sameness
	 * @return a tracer object
	 */
	public static <T> Tracer<?> isNot(Boolean whenBothNull, T one, T... other) {
		if (Any.isNot(whenBothNull, one, other)) {
			// Only this method records its inputs on the tracer. The one value, the whole other
			// array and whenBothNull are attached as snapshots. Each snapshot is taken on the
			// result of end(), so end() must stay ahead of them in the chain.
			return Tracer.create().code().input().resource().discrepancy().end().snapshot("one", one)
					.snapshot("other", other).snapshot("whenBothNull", whenBothNull);
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * if any of inputs in args are empty, fire a tracer
	 * 
	 * @param args an element to be tested for emptiness
	 * @return a tracer object, which is fired when any of inputs are empty
	 */
	public static Tracer<?> isEmpty(Object... args) {
		// A lone null argument arrives here as a null args array, not as an array holding one
		// null. Cast it to Object to test a single null value. The same holds for every varargs
		// method in this class.
		if (Any.isEmpty(args)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * if any of inputs in args are not empty, fire a tracer
	 * 
	 * @param args an element to be tested for emptiness
	 * @return a tracer object, which is fired when any of inputs are not empty
	 */
	public static Tracer<?> isNotEmpty(Object... args) {
		if (Any.isNotEmpty(args)) {
			// This builds the same essential, input, empty chain as isEmpty. Both checks therefore
			// report under one category.
			return Tracer.create().code().essential().input().empty().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * if any of inputs in args are true, fire a tracer
	 * 
	 * @param args an expression to test for truth
	 * @return a tracer object to be fired when any of them are true
	 */
	public static Tracer<?> isTrue(Boolean... args) {
		if (Any.isTrue(args)) {
			// isTrue and isNotTrue share this invalid, status, error chain.
			return Tracer.create().code().invalid().status().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * if any of inputs in args are not true, fire a tracer
	 * 
	 * @param args an expression to test for truth
	 * @return a tracer object to be fired when any of them are not true
	 */
	public static Tracer<?> isNotTrue(Boolean... args) {
		// Elements are boxed Booleans, so null entries reach Any.isNotTrue unchanged. How a null
		// counts is decided there, not here.
		if (Any.isNotTrue(args)) {
			return Tracer.create().code().invalid().status().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * Check if any of other instance of one, fire a tracer
	 * 
	 * @param one a object to see if an instance of
	 * @param other other objects to see if an instance of
	 * @return a tracer object to be fired when one instance of others
	 */
	public static Tracer<?> isInstanceOf(Object one, Object... other) {
		// A call whose one argument has static type Class selects the Class<?> overload below,
		// because Class<?> is more specific than Object. Only other static types reach this
		// overload.
		if (Any.isInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	/**
	 * Check if any of other instance of one, fire a tracer
	 * 
	 * @param one a object to see if an instance of
	 * @param other other objects to see if an instance of
	 * @return a tracer object to be fired when one instance of others
	 */
	public static Tracer<?> isInstanceOf(Class<?> one, Object... other) {
		if (Any.isInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * Check if any of other not instance of one, fire a tracer
	 * 
	 * @param one a object to see if an instance of
	 * @param other other objects to see if an instance of
	 * @return a tracer object to be fired when one not instance of others
	 */
	public static Tracer<?> isNotInstanceOf(Class<?> one, Object... other) {
		// The Class<?> and Object overloads of isNotInstanceOf differ only in the first
		// parameter's type. They build the same input, type, error chain as isInstanceOf.
		if (Any.isNotInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * Check if any of other not instance of one, fire a tracer
	 * 
	 * @param one a object to see if an instance of
	 * @param other other objects to see if an instance of
	 * @return a tracer object to be fired when one not instance of others
	 */
	public static Tracer<?> isNotInstanceOf(Object one, Object... other) {
		if (Any.isNotInstanceOf(one, other)) {
			return Tracer.create().code().input().type().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * If any pair in objects is equal, fire a tracer
	 * 
	 * @param objects array of objects to be in pairs,
	 * @return a tracer object to be fired when any pair is equal
	 */
	public static <T> Tracer<?> isEqualPairs(T... objects) {
		return isEqualPairs(false, objects);
	}
	
	/**
	 * If any pair in objects is equal, fire a tracer
	 * 
	 * @param whenBothNull a Boolean value to put on when both null
	 * @param <T> object type to be compared
	 * @param objects array of objects to be in pairs,
	 * @return a tracer object to be fired when any pair is equal
	 */
	public static <T> Tracer<?> isEqualPairs(Boolean whenBothNull, T... objects) {
		// How objects are grouped into pairs, including what happens with an odd count or an empty
		// array, is decided by Any.isEqualPairs. This method only maps its result to a tracer.
		if (Any.isEqualPairs(whenBothNull, objects)) {
			// isEqualPairs and isNotEqualPairs share this input, integrity, error chain.
			return Tracer.create().code().input().integrity().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * If any pair in objects is not equal, fire a tracer
	 * 
	 * @param objects array of objects to be in pairs,
	 * @return a tracer object to be fired when any pair is not equal
	 */
	public static <T> Tracer<?> isNotEqualPairs(T... objects) {
		return isNotEqualPairs(false, objects);
	}
	
	/**
	 * If any pair in objects is not equal, fire a tracer
	 * 
	 * @param whenBothNull a Boolean value to put on when both null
	 * @param <T> object type to be compared
	 * @param objects array of objects to be in pairs,
	 * @return a tracer object to be fired when any pair is not equal
	 */
	public static <T> Tracer<?> isNotEqualPairs(Boolean whenBothNull, T... objects) {
		if (Any.isNotEqualPairs(whenBothNull, objects)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when any of other objects are associated with from
	 * 
	 * @param from a paradigm object to test against
	 * @param to a object to prove against another
	 * @return a tracer object to be fired when any of them are associated
	 */
	public static <T> Tracer<?> isAssociatedWith(Associatable<T> from, T to, T... others) {
		// to is passed separately from others, so at least one object is always checked against
		// from. isAssociated below takes all of them in args, which may be empty.
		if (Any.isAssociatedWith(from, to, others)) {
			// All four association checks share this resource, mismatch, error chain, so the
			// category does not say which one fired.
			return Tracer.create().code().resource().mismatch().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when any of other objects are not associated with from
	 * 
	 * @param from a paradigm object to test against
	 * @param to a object to prove against another
	 * @return a tracer object to be fired when any of them are not associated
	 */
	public static <T> Tracer<?> isNotAssociatedWith(Associatable<T> from, T to, T... others) {
		if (Any.isNotAssociatedWith(from, to, others)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when any of args is associated with from
	 * 
	 * @param from a paradigm object to test against
	 * @param args objects to prove against another
	 * @return a tracer object to be fired when any of them are associated
	 */
	public static <T> Tracer<?> isAssociated(Associatable<T> from, T... args) {
		if (Any.isAssociated(from, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when any of args is not associated with from
	 * 
	 * @param from a paradigm object to test against
	 * @param args objects to prove against another
	 * @return a tracer object to be fired when any of them are not associated
	 */
	public static <T> Tracer<?> isNotAssociated(Associatable<T> from, T... args) {
		if (Any.isNotAssociated(from, args)) {
			return Tracer.create().code().resource().mismatch().error().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Byte comparisonValue, Byte... comparees) {
		// Comparisons use boxed types. An int literal is never boxed to Byte or Short in a method
		// call, so Byte and Short arguments need casts or typed variables; plain int literals
		// select the Integer overloads instead.
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			// Every ordering check in this class, in each boxed type, builds this same resource,
			// integrity, invalid chain.
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Byte comparisonValue, Byte... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Float comparisonValue, Float... comparees) {
		// Float and Double overloads pass values to Any unchanged. Any handling of null or NaN
		// comparees happens there.
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Float comparisonValue, Float... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Short comparisonValue, Short... comparees) {
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Short comparisonValue, Short... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Character comparisonValue, Character... comparees) {
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Character comparisonValue, Character... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Double comparisonValue, Double... comparees) {
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Double comparisonValue, Double... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Integer comparisonValue, Integer... comparees) {
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Integer comparisonValue, Integer... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or less than comparisonValue
	 */
	public static Tracer<?> isEqualsOrLessThan(Long comparisonValue, Long... comparees) {
		// A Long overload is only chosen when the arguments are typed long or Long. For example,
		// isEqualsOrLessThan(5L, 3L) selects it, while isEqualsOrLessThan(5, 3) selects the
		// Integer overload.
		if (Any.isEqualsOrLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees less than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if less than comparisonValue
	 */
	public static Tracer<?> isLessThan(Long comparisonValue, Long... comparees) {
		if (Any.isLessThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparees) {
		// The greater-than checks mirror the less-than ones above overload for overload. Each
		// method takes comparisonValue first and the comparees after it.
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Byte comparisonValue, Byte... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Float comparisonValue, Float... comparees) {
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Float comparisonValue, Float... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Short comparisonValue, Short... comparees) {
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Short comparisonValue, Short... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Character comparisonValue, Character... comparees) {
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Character comparisonValue, Character... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Double comparisonValue, Double... comparees) {
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * a tracer is fired when any comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Double comparisonValue, Double... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * a tracer is fired when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * a tracer is fired when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Integer comparisonValue, Integer... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * fire a tracer when comparees equal or greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if equal or greater than comparisonValue
	 */
	public static Tracer<?> isEqualsOrGreaterThan(Long comparisonValue, Long... comparees) {
		// comparisonValue is a single fixed argument and comparees may be empty. What an empty
		// comparees array yields is decided by Any.isEqualsOrGreaterThan.
		if (Any.isEqualsOrGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * a tracer is fired when comparees are greater than comparisonValue
	 * 
	 * @param comparisonValue a paradigm element to be compared
	 * @param comparees elements to compare for
	 * @return a tracer object to be fired if any if greater than comparisonValue
	 */
	public static Tracer<?> isGreaterThan(Long comparisonValue, Long... comparees) {
		if (Any.isGreaterThan(comparisonValue, comparees)) {
			return Tracer.create().code().resource().integrity().invalid().end();
		}
		else {
			return VoidFirer.VOID_FIRER;
		}
	}
}
