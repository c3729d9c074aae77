package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;

/**
 * <pre>
 * 조건을 만족하면 에러 Tracer를, 만족하지 않으면 VoidFirer를 리턴하는 검사 기능을 가지고 있다.
 * 
 * </pre>
 * 
 * <pre>
 * com.seldavex.common.util
 *    |_ If.java
 * </pre>
 */
public class If {

	/**
	 * <pre>
	 * 두 개의 인수가 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equals(Object one, Object another) {
		// Both-null handling defaults to Is.EQUAL_WHEN_BOTH_NULL. The three-argument overloads let
		// the caller choose it.
		return equals(Is.EQUAL_WHEN_BOTH_NULL, one, another);
	}

	/**
	 * 두 개의 인수가 같으면 에러를 리턴한다.
	 * 
	 * @param whenBothNull
	 *            : 두 항목이 모두 null 일 때 같은 것으로 볼지 여부
	 */
	public static Tracer equals(boolean whenBothNull, Object one, Object another) {
		if (Is.equals(whenBothNull, one, another)) {
			// Equal values are reported as a duplicated resource while notEquals reports a
			// discrepancy, so the two checks can be told apart by code.
			return Tracer.create().code().input().resource().duplicated().end();
		}
		// Every check returns the shared VOID_FIRER when its condition does not hold, never null,
		// so callers can chain on the result without a null test.
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 두 개의 인수가 다르면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer notEquals(T one, T another) {
		return notEquals(one, another, Is.EQUAL_WHEN_BOTH_NULL);
	}

	/**
	 * <pre>
	 * 두 개의 인수가 다르면 에러를 리턴한다.
	 * 
	 * </pre>
	 * 
	 * @param whenBothNull
	 *            : 두 항목이 모두 null 일 때 같은 것으로 볼지 여부
	 */
	public static <T> Tracer notEquals(T one, T another, boolean whenBothNull) {
		// The argument order differs from equals, with whenBothNull last here and first there.
		if (Is.notEquals(whenBothNull, one, another)) {
			return Tracer.create().code().input().resource().discrepancy().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 비어 있으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isEmpty(T arg) {
		if (Is.empty(arg)) {
			// Whether an argument counts as empty is decided by Is.empty, and a failing check
			// reports an essential empty-input code.
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 비어 있지 않으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isNotEmpty(T arg) {
		if (Is.notEmpty(arg)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 참일경우 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isTrue(boolean eval) {
		if (eval) {
			// isTrue and isNotTrue both report the same invalid status error, so the code does not
			// say which way the check failed.
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 참이 아닐경우 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isNotTrue(boolean eval) {
		if (!eval) {
			return Tracer.create().code().invalid().status().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 널이면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isNull(T arg) {
		if (Is.nil(arg)) {
			return Tracer.create().code().essential().input().empty().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 널이 아니면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static <T> Tracer isNotNull(T arg) {
		if (!Is.nil(arg)) {
			// A present value is reported as an input integrity error, not the empty-input code
			// that isNull uses.
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Byte comparisonValue, Byte comparer) {
		// Every comparison check here takes two arguments of the same boxed type, since there is
		// no mixed-type overload. They all report the same input integrity error, so the code does
		// not show which bound failed. For example, equalsOrLessThan(3, 5) and equalsOrLessThan(5,
		// 5) give an error Tracer, while equalsOrLessThan(7, 5) gives VOID_FIRER.
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Byte comparisonValue, Byte comparer) {
		// Unlike equalsOrLessThan, equal values pass: lessThan(5, 5) gives VOID_FIRER and
		// lessThan(4, 5) gives an error Tracer.
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Float comparisonValue, Float comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Float comparisonValue, Float comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Short comparisonValue, Short comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Short comparisonValue, Short comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Character comparisonValue, Character comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Character comparisonValue, Character comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Double comparisonValue, Double comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Double comparisonValue, Double comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Integer comparisonValue, Integer comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Integer comparisonValue, Integer comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrLessThan(Long comparisonValue, Long comparer) {
		if (Is.equalsOrLessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 작으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer lessThan(Long comparisonValue, Long comparer) {
		if (Is.lessThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Byte comparisonValue, Byte comparer) {
		// Equal values fail here: equalsOrGreaterThan(5, 5) gives an error Tracer, while
		// greaterThan(5, 5) gives VOID_FIRER.
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Byte comparisonValue, Byte comparer) {
		// Only a strictly larger first value fails, so greaterThan(6, 5) gives an error Tracer.
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Float comparisonValue, Float comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Float comparisonValue, Float comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Short comparisonValue, Short comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Short comparisonValue, Short comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Character comparisonValue, Character comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Character comparisonValue, Character comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Double comparisonValue, Double comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Double comparisonValue, Double comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Integer comparisonValue, Integer comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Integer comparisonValue, Integer comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}

	/**
	 * <pre>
	 * 첫번째 비교값이 크거나 같으면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer equalsOrGreaterThan(Long comparisonValue, Long comparer) {
		if (Is.equalsOrGreaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}
	
	/**
	 * <pre>
	 * 첫번째 비교값이 크면 에러를 리턴한다.
	 * 
	 * </pre>
	 */
	public static Tracer greaterThan(Long comparisonValue, Long comparer) {
		if (Is.greaterThan(comparisonValue, comparer)) {
			return Tracer.create().code().input().integrity().error().end();
		}
		return VoidFirer.VOID_FIRER;
	}	
	
}
