/*
 * Answers null, emptiness, equality and ordering questions through static boolean helpers.
 * Emptiness of any object is handed to one shared IsEmptyFilters instance, which resolves and
 * caches a test for each runtime class, while arrays are handled inline by scanning their
 * elements. Every numeric comparison first passes its second argument to empty and throws
 * EssentialInfoOmittedException if it is empty, before both values are unboxed. equals and
 * notEquals all route through one three-argument form, where the caller's flag settles the case of
 * two nulls.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class Is {

	/* common case. most ambiguos case*/
	public static final boolean EQUAL_WHEN_BOTH_NULL = false;
	
	public static boolean nil(Object something) {
		return null == something;
	}
	
	/**
	 * Treats null and zero-length alike, so emptyArray(null) and emptyArray(new int[0]) are both
	 * true; unlike empty(Object), a non-empty array whose elements are all null is not empty here.
	 */
	public static boolean emptyArray(Object[] array) {
		return (null == array || array.length == 0) ? true : false;
	} 
	public static boolean emptyArray(boolean[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(char [] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(double[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(float[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(long[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(int[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(short[] array) {
		return (null == array || array.length == 0) ? true : false;
	}
	public static boolean emptyArray(byte[] array) {
		return (null == array || array.length == 0) ? true : false;
	}

	/**
	 * Each overload is the plain negation of the matching emptyArray, so a null or zero-length
	 * array gives false.
	 */
	public static boolean notEmptyArray(Object[] array) {
		return !emptyArray(array);
	} 
	public static boolean notEmptyArray(boolean[] array) {
		return !emptyArray(array);
	}
	public static boolean notEmptyArray(char [] array) {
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
	/**
	 * Negates empty(Object), so it follows the same array and filter rules, including the case of
	 * an array whose elements are all null.
	 */
	public static boolean notEmpty(Object something) {
		return !empty(something);
	}
	
	/**
	 * An implementation returns true when the given object counts as empty; filters combined in a
	 * chain are joined with 'or', so any one of them reporting empty is enough.
	 */
	public interface EmptyFilterable {
		// 'or' operation
		public boolean filter(Object something); 
	}
	/**
	 * Created during class initialization, before any static method can run, so empty never sees
	 * it null; a single instance serves all callers and threads.
	 */
	private static IsEmptyFilters emptyFilters = new IsEmptyFilters();
	/**
	 * Registers or replaces the filter for exactly this class; classes already resolved and cached
	 * through a supertype keep their cached filter, so register before the first empty call on
	 * subtypes.
	 */
	public static void putEmptyFilter(Class<?> type, EmptyFilterable filter) {
		emptyFilters.put(type, filter);
	}

	/**
	 * Arrays are empty when all elements are null; other types are checked by registered or auto-found filters.
	 *
	 * Tricks used. Demerits
	 * a) concurrentMap use. So. it is slow. but not so severely slow.
	 * b) instance Based. sucks but 'emptyFilters' can not be null when running 'empty' static getter method
	 */
	public static boolean empty(Object something) {
		// Null counts as empty before any class lookup, which also keeps the getClass calls below
		// from failing.
		if( nil(something)) { 
			return true;
		}   
		// Arrays of any component type are read through java.lang.reflect.Array; primitive
		// elements are boxed and never null, so new int[]{0} is not empty, while new
		// Object[]{null, null} and a zero-length array are.
		if( something.getClass().isArray()) { 
			for( int i = 0, size = Array.getLength(something); i < size; i++) { 
				if( !nil(Array.get(something, i))) { 
					return false;
				}
			}
			return true;
		}
		
		// get always yields a filter, falling back to one that answers false, so an object of a
		// type with no registered filter and no usable isEmpty, exists, size or length method is
		// never empty here.
		return emptyFilters.get(something.getClass()).filter(something);
		
	}
	
	
	private static final String M_EXISTS = "exists";
	/**
	 * Uses a public no-argument exists() with a primitive boolean result when the lookup finds
	 * one; otherwise the object is taken to exist and true is returned.
	 */
	public static boolean exists(Object something) {
		return bool(something
				, M_EXISTS
				, true // default
			);
	}
	/**
	 * The method's result is used only when the lookup returned a method whose declared return
	 * type is primitive boolean, so a method returning Boolean falls back to noMethodDefault.
	 */
	private static boolean bool(Object something, String boolMethodname, boolean noMethodDefault) {
		Method method = ReflectionUtils.findMethod(something
				, boolMethodname
		);
		return (null != method && boolean.class.equals(method.getReturnType())) ? (Boolean)ReflectionUtils.invokeMethod(something, method) /* no position parameter */: noMethodDefault;  
	}
	
	
	/**
	 * Passes EQUAL_WHEN_BOTH_NULL, so two nulls are unequal unless the three-argument form is
	 * called with true.
	 */
	public static boolean equals(Object one, Object another) {
		return equals(EQUAL_WHEN_BOTH_NULL , one, another);
	}
	/**
	 * The All.isNull branch returns the caller's flag and the Any.isNull branch returns false;
	 * only when neither matches is one.equals(another) called, so the left operand's equals
	 * decides the result.
	 */
	public static boolean equals(Boolean bothNull, Object one, Object another) {
		if( All.isNull(one, another)) { 
			return bothNull;
		} else if( Any.isNull(one, another)) { 
			return false;
		}
		return one.equals(another);
	}
	/**
	 * Plain negation of equals, so with the default flag two nulls count as not equal.
	 */
	public static boolean notEquals(Object one, Object another) {
		return !equals(one, another);
	}
	public static boolean notEquals(Boolean bothNull, Object one, Object another) {
		return !equals(bothNull, one, another);
	}	
	
	
	

	// < 
	public static boolean equalsOrLessThan(Byte comparisonValue, Byte comparer) {
		// comparer is passed to empty, which throws for null; unless a filter is registered for
		// the boxed type, nothing here reports a non-null boxed number or Character as empty.
		// comparisonValue is not checked and is unboxed below, so it must be non-null as well.
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		// Mind the operand order: the result says whether comparer is at most comparisonValue, so
		// equalsOrLessThan(5, 3) is true and equalsOrLessThan(3, 5) is false; every overload keeps
		// this order.
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Byte comparisonValue, Byte comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		// lessThan(5, 5) is false, while equalsOrLessThan(5, 5) is true.
		return comparer < comparisonValue; 
	}
	/**
	 * For Float and Double, a NaN on either side makes every comparison here false, including the
	 * 'or equal' forms.
	 */
	public static boolean equalsOrLessThan(Float comparisonValue, Float comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Float comparisonValue, Float comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	public static boolean equalsOrLessThan(Short comparisonValue, Short comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Short comparisonValue, Short comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	/**
	 * Character values are unboxed and compared as UTF-16 code units, so lessThan('b', 'a') is
	 * true.
	 */
	public static boolean equalsOrLessThan(Character comparisonValue, Character comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Character comparisonValue, Character comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	public static boolean equalsOrLessThan(Double comparisonValue, Double comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Double comparisonValue, Double comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	public static boolean equalsOrLessThan(Integer comparisonValue, Integer comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Integer comparisonValue, Integer comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	public static boolean equalsOrLessThan(Long comparisonValue, Long comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer <= comparisonValue; 
	}
	public static boolean lessThan(Long comparisonValue, Long comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer < comparisonValue; 
	}
	
	// >
	public static boolean equalsOrGreaterThan(Byte comparisonValue, Byte comparer) {
		// Same guard as the less-than group; here the result is comparer >= comparisonValue, so
		// equalsOrGreaterThan(3, 5) is true.
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Byte comparisonValue, Byte comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		// greaterThan(3, 3) is false, while equalsOrGreaterThan(3, 3) is true.
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Float comparisonValue, Float comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Float comparisonValue, Float comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Short comparisonValue, Short comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Short comparisonValue, Short comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Character comparisonValue, Character comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Character comparisonValue, Character comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Double comparisonValue, Double comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Double comparisonValue, Double comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Integer comparisonValue, Integer comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Integer comparisonValue, Integer comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	public static boolean equalsOrGreaterThan(Long comparisonValue, Long comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer >= comparisonValue; 
	}
	public static boolean greaterThan(Long comparisonValue, Long comparer) {
		if( empty(comparer)) { 
			throw new EssentialInfoOmittedException("Second parameter comparer should not be empty.but it is");
		}
		return comparer > comparisonValue; 
	}
	
	
	

}
