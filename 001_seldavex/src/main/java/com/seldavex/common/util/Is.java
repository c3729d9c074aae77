/*
 * Provides null and emptiness predicates, null-aware equality and comparisons between boxed
 * numbers. empty decides emptiness through a chain of checks: null, then reflective isEmpty(),
 * length() or size() calls, then an exists() call, and finally, for object arrays, whether every
 * element is null. The first check that reports empty wins. The emptyArray overloads look only at
 * null and length and never use reflection. The comparison methods reject a null second argument
 * through empty and then test that second argument against the first.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;

import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * empty 에 다음과 같은 Default 정책을 부여한다. null || isEmpty || length=0 || size=0 || notexists
 *  
 * 내포된 array[] 에대해서는 구현되지 않았다.
 * 
 ** It doesn't consider NaN state of primitive data types. 
    Whenever data type is primitive, it always consider it is valid. 
* </pre>
*/
public class Is {

	/**
	 * Default answer of equals and notEquals when both arguments are null: two nulls count as
	 * unequal, so notEquals(null, null) is true.
	 */
	public final static boolean EQUAL_WHEN_BOTH_NULL = false;

	public static boolean nil(Object something) {
		return null == something;
	}

	/**
	 * Null counts as empty, so emptyArray(null) and emptyArray(new Object[0]) are both true;
	 * elements are not inspected, so an array of nulls is not empty here, unlike in empty.
	 */
	public static boolean emptyArray(Object[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(boolean[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(char[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(double[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(float[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(long[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(int[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(short[] array) {
		return null == array || 0 == array.length;
	}

	public static boolean emptyArray(byte[] array) {
		return null == array || 0 == array.length;
	}

	/**
	 * Each notEmptyArray overload negates its emptyArray twin, so a null array yields false.
	 */
	public static boolean notEmptyArray(Object[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(boolean[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(char[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(double[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(float[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(long[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(int[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(short[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmptyArray(byte[] array) {
		return !emptyArray(array);
	}

	public static boolean notEmpty(Object something) {
		return !empty(something);
	}

	/**
	 * Checks stop at the first that reports empty; an object with none of the probed methods, such
	 * as an Integer, falls through to false, so only null makes a boxed number empty.
	 */
	public static boolean empty(Object something) {

		if (nil(something)) {
			return true;
		}

		// Calls a boolean isEmpty() reflectively when one exists, as on a String or Collection; a
		// failing call counts as not empty.
		boolean empty = isEmpty(something);
		if (empty) {
			return true;
		}

		// Probes a length() method and then a size() method returning int or long; only an exact 0
		// makes the object empty.
		boolean zeroLength = zeroLength(something, "length");
		if (zeroLength) {
			return true;
		}

		boolean zeroSize = zeroLength(something, "size");
		if (zeroSize) {
			return true;
		}

		// A false result from an exists() method, as on java.io.File, makes the object empty, so a
		// File naming a missing path is empty.
		boolean exists = exists(something);
		if (!exists) {
			return true;
		}

		// An object array reaching this point is empty only when every element is null: {null,
		// null} is empty and {null, "a"} is not, and a zero-length object array gives true because
		// the loop never runs.
		if (something.getClass().isArray()) {
			Object[] objArray = null;
			try {
				// Casting a primitive array such as int[] to Object[] throws ClassCastException,
				// which is rethrown as IllegalArgumentException.
				objArray = (Object[]) something;
			} catch (Exception e) {
				throw new IllegalArgumentException("This method doesn't support primitive type array. Please make it object array.");
			}
			List<Object> arrList = Arrays.asList((Object[]) something);
			for (Object obj : arrList) {
				if (!nil(obj)) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	private static boolean zeroLength(Object something, String sizeMethodName) {
		boolean hasMethod = ReflectionUtils.hasMethod(something, sizeMethodName, int.class) || ReflectionUtils.hasMethod(something, sizeMethodName, long.class);
		if (hasMethod) {
			long len = -1;
			try {
				Object obtained = ReflectionUtils.invoke(something, sizeMethodName);
				if((obtained instanceof Integer)) {
					len = (Integer) obtained;
				} else {
					len = (Long) obtained;
				}
			} catch (Exception e) {
				len = -1;
			}
			if (len == 0)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
	
	/**
	 * An object without a boolean exists() method counts as existing, and so does one whose call
	 * throws, so a failure never makes empty report true.
	 */
	public static boolean exists(Object something) {
		boolean hasMethod = ReflectionUtils.hasMethod(something, "exists", boolean.class);
		if (hasMethod) {
			Boolean exists = true;
			try {
				exists = (Boolean) ReflectionUtils.invoke(something, "exists");
			} catch (Exception e) {
				exists = true;
			}
			return exists;
		} else {
			return true;
		}
	}

	@SuppressWarnings("unused")
	private static boolean isEmpty(Object something) {
		boolean hasMethod = ReflectionUtils.hasMethod(something, "isEmpty", boolean.class);
		if (hasMethod) {
			Boolean isEmpty = false;
			try {
				isEmpty = (Boolean) ReflectionUtils.invoke(something, "isEmpty");
			} catch (Exception e) {
				isEmpty = false;
			}
			return isEmpty;
		} else {
			return false;
		}
	}
	
	public static boolean equals(Object one, Object another) {
		return equals(EQUAL_WHEN_BOTH_NULL, one, another);
	}

	/**
	 * When All.isNull(one, another) holds, the caller's whenBothNull is returned; when Any.isNull
	 * holds, the result is false; otherwise one.equals(another) decides, so the first argument's
	 * equals implementation is the one used.
	 */
	public static boolean equals( 
			Boolean whenBothNull, 
			Object one, 
			Object another) {
		if(All.isNull(one, another)) {
			return whenBothNull;
		} else if(Any.isNull(one, another)) {
			return false;
		} else {
			return one.equals(another);
		}
	}

	/**
	 * Uses the class default, so notEquals(null, null) is true while equals(null, null) is false.
	 */
	public static boolean notEquals(Object one, Object another) {
		return !equals(EQUAL_WHEN_BOTH_NULL, one, another);
	}

	public static boolean notEquals( 
			Boolean whenBothNull,
			Object one, 
			Object another) {
		return !equals(whenBothNull, one, another);
	}

	/**
	 * True when the second argument is at most the first: equalsOrLessThan(5, 3) evaluates 3 <= 5,
	 * which is true. Only comparer is checked, and for a Byte empty reports only null; a null
	 * comparisonValue throws NullPointerException when unboxed.
	 */
	public static boolean equalsOrLessThan( Byte comparisonValue, Byte comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	/**
	 * Strict version, still testing the second argument against the first: lessThan(5, 5) is false
	 * and lessThan(5, 4) is true.
	 */
	public static boolean lessThan( Byte comparisonValue, Byte comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}

	/**
	 * Both values are unboxed, and any comparison involving NaN is false, so NaN in either
	 * argument makes this and every other Float or Double check here return false.
	 */
	public static boolean equalsOrLessThan( Float comparisonValue, Float comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Float comparisonValue, Float comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}

	public static boolean equalsOrLessThan( Short comparisonValue, Short comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Short comparisonValue, Short comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}
	
	/**
	 * Characters compare by UTF-16 code unit, so equalsOrLessThan('b', 'a') evaluates 'a' <= 'b',
	 * which is true.
	 */
	public static boolean equalsOrLessThan( Character comparisonValue, Character comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Character comparisonValue, Character comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}
	
	public static boolean equalsOrLessThan( Double comparisonValue, Double comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Double comparisonValue, Double comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}
	
	/**
	 * The values are unboxed before <=, so two distinct Integer objects holding the same value
	 * compare as equal.
	 */
	public static boolean equalsOrLessThan( Integer comparisonValue, Integer comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Integer comparisonValue, Integer comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}
	
	public static boolean equalsOrLessThan( Long comparisonValue, Long comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer <= comparisonValue;
	}

	public static boolean lessThan( Long comparisonValue, Long comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer < comparisonValue;
	}

	/**
	 * The greater-side checks keep the same argument order: equalsOrGreaterThan(3, 5) evaluates 5
	 * >= 3, which is true; a null comparer throws EssentialInfoOmittedException.
	 */
	public static boolean equalsOrGreaterThan( Byte comparisonValue, Byte comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Byte comparisonValue, Byte comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}

	public static boolean equalsOrGreaterThan( Float comparisonValue, Float comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Float comparisonValue, Float comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}

	public static boolean equalsOrGreaterThan( Short comparisonValue, Short comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Short comparisonValue, Short comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}
	
	public static boolean equalsOrGreaterThan( Character comparisonValue, Character comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Character comparisonValue, Character comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}
	
	public static boolean equalsOrGreaterThan( Double comparisonValue, Double comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Double comparisonValue, Double comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}
	
	public static boolean equalsOrGreaterThan( Integer comparisonValue, Integer comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	public static boolean greaterThan( Integer comparisonValue, Integer comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}
	
	public static boolean equalsOrGreaterThan( Long comparisonValue, Long comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer >= comparisonValue;
	}

	/**
	 * Long values are compared after unboxing, so values beyond the int range compare exactly:
	 * greaterThan(1L, 4000000000L) is true.
	 */
	public static boolean greaterThan( Long comparisonValue, Long comparer ) {
		if(empty(comparer)) {
			throw new EssentialInfoOmittedException(
					"Second parameter comparer should not be empty."+
					"but it is"
				);
		}
	
		return comparer > comparisonValue;
	}
}
