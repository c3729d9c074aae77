package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.Fireable;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

import java.util.Collection;

/**
 * 파라미터로 넘어온 인자 목록에 대한 여러가지 검사를 모아 놓은 클래스이다.
 */
@Deprecated
public class Some {
	
	/**
	 * 파라미터로 넘어온 args 중 어느 두 개라도 서로 같으면 true.
	 * <pre>
	 * Param1이 null이고 Param2가 null일 때는 false 이다. 목록이 비었을 때도 false
	 * {@code
	 * 
	사용예제
	@Test
	public void is() {
		assertThat(Some.equals( 1, 2), is(false));
		assertThat(Some.equals( new BigDecimal("1.000"), new BigDecimal("1")), is(false));
		assertThat(Some.equals( 1, 1), is(true));
			
		assertThat(Some.equals( 1, 1, 2), is(true));
		assertThat(Some.equals( 1, 1, 1), is(true));
		assertThat(Some.equals( 1, 2, 1), is(true));
		assertThat(Some.equals( 2, 1, 1), is(true));
		assertThat(Some.equals( 1, 2, 3), is(false));
	}
	 * 
	 * }
	 * </pre>
	 * @param <T> 아무 타입이거나 (Object) 상관 없다.
	 * @param args 가변 인자이므로 가능한 만큼 입력 
	 * @return 어느 두 개라도 서로 같을 때 true, 아닌 경우 false
	 */
	public static <T> boolean equals(T... args) {
		// whenBothNull is false here, so two nulls never count as a matching pair.
		return equals(false, args);
	}
	
	/**
	 * 파라미터로 넘어온 args 중 어느 두 개라도 서로 같으면 true.
	 * <pre>
	 * {@code
	 * 
	사용예제
	@Test
	public void is() {
		assertThat(Some.equals( null, null), is(false)); 
		assertThat(Some.equals( null, null, 1), is(false)); 
		assertThat(Some.equals( null, 1, null), is(false)); 
		assertThat(Some.equals( 1, null, null), is(false)); 
			
		assertThat(Some.equals( true, null, null), is(true)); 
		assertThat(Some.equals( true, 1, null), is(false)); 
		
		assertThat(Some.equals( true, 1, 1), is(true)); 
		assertThat(Some.equals( false, 1, 2), is(false)); 
	}
	 * 
	 * }
	 * </pre>
	 * @param <T> 아무 타입이거나 (Object) 상관 없다.
	 * @param whenBothNull 두 파라미터 (혹은 모두) 가 null일 때 둘이 같다/다르다에 대한 결과
	 * 값이 여러개일 때, 그 중에 하나라도 같거나 틀는 경우의 수가 있다면,
	 * 두 개가 같은 것으로 간주한다. 두개가 모두 null 로 같은 경우, true, 다른 경우 false
	 * @param args 가변 인자이므로 가능한 만큼 입력 
	 * @return args 가 두 개 이상이고 그 중 하나 이상이 같을 때 true, 아닌 경우 false
	 */
	public static <T> boolean equals(boolean whenBothNull, T... args) {
		
		if ( Is.emptyArray(args) ) {
			return false;
		}

		// Each unordered pair is compared once, since j starts after i. A single argument has no
		// pair and gives false. For (1, 2, 1) the pair 0-1 fails and the pair 0-2 matches.
		for (int i = 0; i < args.length; i++) {

			T one = args[i];

			for (int j = i + 1; j < args.length; j++) {
				T another = args[j];
				// whenBothNull is passed through to Is.equals unchanged for every pair.
				if (Is.equals(whenBothNull, one, another)) {
					return true;
				}
			}

		}

		return false;
	}
	
	/**
	 * 파라미터로 넘어온 args 중 서로 다른 두 개가 하나라도 있으면 true.
	 * <pre>
	 * Param1이 null이고 Param2가 null일 때는 false 이다.null 세 개가 모두 같은 파라미터로 넘어왔을 때는 false.
	 * 혹은 null 두 개가 같은 파라미터로 넘어 왔을 때도 false
	 * {@code
	 * 
	사용예제
	@Test
	public void test_notEquals1() {
		assertThat(Some.notEquals( 1, 1), is(false)); 
			
		assertThat(Some.notEquals( 1, 2, 3), is(true)); 
		assertThat(Some.notEquals( 1, 1, 2), is(true)); 
		assertThat(Some.notEquals( 1, 1, 3), is(true)); 
		assertThat(Some.notEquals( 2, 2, 1), is(true)); 
		assertThat(Some.notEquals( 3, 2, 1), is(true)); 
		assertThat(Some.notEquals( 1, 1, 1), is(false)); 
	}
	 * 
	 * }
	 * </pre>
	 * @param <T> 아무 타입이거나 (Object) 상관 없다.
	 * @param args 가변 인자이므로 가능한 만큼 입력 
	 * @return 서로 다른 두 개가 하나라도 있을 때 true, 아닌 경우 false
	 */
	public static <T> boolean notEquals(T... args) {
		// whenBothNull is false here, matching the single-argument form of equals.
		return notEquals(false, args);
	}
	
	/**
	 * 파라미터로 넘어온 args 중 서로 다른 두 개가 하나라도 있으면 true.
	 * <pre>
	 * {@code
	 * 
	사용예제
	@Test
	public void test_notEquals2() {
		assertThat(Some.notEquals( false, 1, 1), is(false)); 
		assertThat(Some.notEquals( true, 1, 1), is(false)); 
		assertThat(Some.notEquals( false, null, 1), is(true)); 
		assertThat(Some.notEquals( true, null, 1), is(true)); 
		assertThat(Some.notEquals( false, null, null), is(false)); 
		assertThat(Some.notEquals( true, null, null), is(false)); 
	}
	 * 
	 * }
	 * </pre>
	 * @param <T> 아무 타입이거나 (Object) 상관 없다.
	 * @param whenBothNull 두 파라미터 (혹은 모두) 가 null일 때 둘이 같다/다르다에 대한 결과
	 * 값이 여러개일 때, 그 중에 하나라도 같거나 틀는 경우의 수가 있다면,
	 * 두 개가 같은 것으로 간주한다. 두개가 모두 null 로 다른 경우, true, 같은 경우 false
	 * @param args 가변 인자이므로 가능한 만큼 입력 
	 * @return args 가 두 개 이상이고 그 중 하나 이상이 다를 때 true, 아닌 경우 false
	 */
	public static <T> boolean notEquals(boolean whenBothNull, T... args) {

		if ( Is.empty(args) ) {
			return false;
		}

		for (int i = 0; i < args.length; i++) {

			T one = args[i];

			// Same pairing as equals. The result is true on the first differing pair, so (1, 1, 2)
			// is true and (1, 1, 1) is false.
			for (int j = i + 1; j < args.length; j++) {
				T another = args[j];
				if (Is.notEquals(whenBothNull, one, another) ) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * comparisonValue 가 comparers 중에 하나라도 포함될 시 true, 아닌 경우 false 리턴
	 * <pre>
	 * comparisonValue를 comparer 와 equals를 비교한다.<br>
	 * Param1이 null이고 Param2도 null이라면 같지 않은 값으로 간주한다.<br>
	 * comparers 가 비어 있으면 false 이다.<br>
	 * </pre>
	 */
	public static boolean is(Object comparisonValue, Object... comparers) {
		// whenBothNull is false, so a null value never matches a null comparer.
		return is(false, comparisonValue, comparers);
	}

	/**
	 * comparisonValue 가 comparers 중에 하나라도 포함될 시 true, 아닌 경우 false 리턴
	 * <pre>
	 * comparisonValue를 comparer 와 equals를 비교한다.<br>
	 * Param1이 null이고 Param2도 null일 때 : whenBothNull true 면 true, false면 false  이다.<br>
	 * comparers 가 비어 있으면 false 이다.<br>
	 * </pre>
	 */
	public static boolean is(boolean whenBothNull, Object comparisonValue, Object... comparers) {

		if ( Is.emptyArray(comparers) ) {
			return false;
		}
		
		// Any single equal comparer is enough. is(2, 1, 2, 3) is true.
		for (Object v : comparers) {
			if (Is.equals(whenBothNull, comparisonValue, v ) ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * comparisonValue 와 같지 않은 값이 comparers 중에 하나라도 있을 시 true, 모두 같은 경우 false 리턴
	 * <pre>
	 * comparisonValue를 comparer 와 not equals를 비교한다.<br>
	 * Param1이 null이고 Param2도 null일 때는 다른 값으로 간주한다.<br>
	 * comparers 가 비어 있으면 false 이다.<br>
	 * </pre>
	 */
	public static boolean isNot(Object comparisonValue, Object... comparers) {
		return isNot(false, comparisonValue, comparers);
	}
	
	/**
	 * comparisonValue 와 같지 않은 값이 comparers 중에 하나라도 있을 시 true, 모두 같은 경우 false 리턴
	 * <pre>
	 * comparisonValue를 comparer 와 not equals를 비교한다.<br>
	 * Param1이 null이고 Param2도 null일 때 : whenBothNull true 면 같은 값, false면 다른 값으로 간주한다.<br>
	 * comparers 가 비어 있으면 false 이다.<br>
	 * </pre>
	 */
	public static boolean isNot(boolean whenBothNull, Object comparisonValue, Object... comparers) {
		if ( Is.emptyArray(comparers) ) {
			return false;
		}

		// This is true when any comparer differs, not only when all differ. isNot(1, 1, 2) is true
		// and isNot(1, 1, 1) is false.
		for (Object v : comparers) {
			if (!Is.equals(whenBothNull, comparisonValue, v) ) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * comparisonValues 중에 하나라도 true 가 아닌 값이 있으면 true, 모두 true 이면 false 리턴
	 * <pre>
	 * comparisonValues 에 값이 하나도 없으면 true를 리턴한다.<br>
	 * </pre>
	 */
	public static boolean isNotTrue(boolean... comparisonValues) {

		// Null or empty input gives true here, the opposite of isTrue, which returns false for the
		// same input.
		if ( comparisonValues == null || comparisonValues.length == 0 ) {
			return true;
		}
		
		// Each primitive is boxed to a Boolean, so Boolean.TRUE.equals gives the same result as
		// the value itself.
		for (Boolean comparisonValue : comparisonValues) {
			if (!Boolean.TRUE.equals(comparisonValue)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * comparisonValues 중에 하나라도 true 가 있으면 true, 아니면 false 리턴
	 * <pre>
	 * comparisonValues 에 값이 하나도 없으면 false를 리턴한다.<br>
	 * </pre>
	 */
	public static boolean isTrue(boolean... comparisonValues) {

		if ( comparisonValues == null || comparisonValues.length == 0 ) {
			return false;
		}

		for (Boolean comparisonValue : comparisonValues) {
			if (Boolean.TRUE.equals(comparisonValue)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * arg들 중에 하나라도 null이 있을 경우 true, 다 null이 아닌 경우 false 리턴
	 */
	public static boolean isNull(Object... args) {
		// Empty input gives false, since there is no null element to find.
		if ( Is.emptyArray(args) ) {
			return false;
		}
		
		for (Object t : args) {
			if (t == null) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True when the collection itself is empty or any element is empty by Is.empty.
	 */
	public static boolean isEmptyCollection(Collection<Object> args) {
		if ( Is.empty(args) ) {
			return true;
		}
		
		for (Object t : args) {
			if ( Is.empty(t) ) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isEmpty(Object... args) {
		if ( Is.empty(args) ) {
			return true;
		}
		
		// A single empty element is enough to make the whole result true.
		for (Object t : args) {
			if ( Is.empty(t) ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * args 가 비었거나 빈 요소가 있으면 예외를 던질 Fireable, 아니면 아무 것도 하지 않는 Fireable 을 리턴
	 */
	public static Fireable ifEmptyCollection(Collection<Object> args) {
		// The result is decided at this call. Later changes to args do not change which Fireable
		// is returned.
		if ( isEmptyCollection(args) ) {
			return Tracer.create().code().essential().input().empty().end();
		} else {
			return VoidFirer.VOID_FIRER;
		}
	}
	
	/**
	 * args 가 비었거나 빈 요소가 있으면 예외를 던질 Fireable, 아니면 아무 것도 하지 않는 Fireable 을 리턴
	 */
	public static Fireable ifEmpty(Object... args) {
		if ( isEmpty(args) ) {
			return Tracer.create().code().essential().input().empty().end();
		} else {
			return VoidFirer.VOID_FIRER;
		}
	}

	/**
	 * @return 넘겨 받은 args 중에 하나라도 null이 아닌 것이 있다면 true, 다 null이면 false
	 */
	public static boolean isNotNull(Object... args) {
		// There is no empty check. An empty array falls through and gives false.
		for (Object t : args) {
			if (t != null) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * This is true when any element is non-empty. Since isEmpty is true when any element is empty,
	 * both can be true for the same arguments.
	 */
	public static boolean isNotEmpty(Object... args) {
		if ( Is.empty(args) ) {
			return false;
		}
		
		for (Object t : args) {
			if ( Is.notEmpty(t) ) {
				return true;
			}
		}
		
		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시  ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Byte comparisonValue, Byte... comparers) {

		// Ordering checks throw on null or empty comparers, unlike is and isNot, which return
		// false.
		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Byte v : comparers) {
			// comparisonValue is always the first argument to Is.equalsOrLessThan and each
			// comparer the second. The loop returns on the first comparer that satisfies it.
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시  ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Float comparisonValue, Float... comparers) {

		// Same empty-comparers rule and argument order as the Byte overload.
		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Float v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Short comparisonValue, Short... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Short v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Character comparisonValue, Character... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Character v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Double comparisonValue, Double... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Double v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Integer comparisonValue, Integer... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Integer v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.equalsOrLessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrLessThan(Long comparisonValue, Long... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Long v : comparers) {
			if (Is.equalsOrLessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Byte comparisonValue, Byte... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Byte v : comparers) {
			// Same argument order as above, with Is.lessThan. One satisfying comparer is enough.
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Float comparisonValue, Float... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Float v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Short comparisonValue, Short... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Short v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Character comparisonValue, Character... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Character v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Double comparisonValue, Double... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Double v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Integer comparisonValue, Integer... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Integer v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 ( Is.lessThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isLessThan(Long comparisonValue, Long... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Long v : comparers) {
			if (Is.lessThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparers) {

		// Empty or null comparers throw here too, as in every ordering overload.
		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Byte v : comparers) {
			// comparisonValue goes first and the comparer second. The first satisfying comparer
			// ends the loop.
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Float comparisonValue, Float... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Float v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Short comparisonValue, Short... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Short v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Character comparisonValue, Character... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Character v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Double comparisonValue, Double... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Double v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Integer comparisonValue, Integer... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Integer v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.equalsOrGreaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isEqualsOrGreaterThan(
			Long comparisonValue, Long... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Long v : comparers) {
			if (Is.equalsOrGreaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(
			Byte comparisonValue, Byte... comparers) {

		// Empty or null comparers throw here too, as in every ordering overload.
		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Byte v : comparers) {
			// comparisonValue goes first and the comparer second. The first satisfying comparer
			// ends the loop.
			if (Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(Float comparisonValue, Float... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Float v : comparers) {
			if (Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(Short comparisonValue, Short... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Short v : comparers) {
			if (Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(
			Character comparisonValue, Character... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Character v : comparers) {
			if (Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(Double comparisonValue, Double... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Double v : comparers) {
			if (Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(Integer comparisonValue, Integer... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Integer v : comparers) {
			if ( Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}

	/** comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 (@link Is.greaterThan)
	 * @return comparisonValue 가 comparers 의 개별 요소 중 한 곳이라도 포함 될 시 true, 아닌 경우는 다 false */
	public static boolean isGreaterThan(Long comparisonValue, Long... comparers) {

		if (comparers == null || comparers.length == 0) {
			throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
		}

		for (Long v : comparers) {
			if ( Is.greaterThan(comparisonValue, v)) {
				return true;
			}
		}

		return false;
	}
	
	/** 
	 * comparisonValue 의 클래스를 기준으로 isInstanceOf(Class, Object...) 를 수행한다.
	 * 
	 * @return comparerss 중에 하나라도 comparisonValue 의 클래스의 인스턴스일 때 true, 아닌 경우는 false
	 */
	public static boolean isInstanceOf(Object comparisonValue, Object... comparerss) {

		// The empty check runs before getClass. Comparers match when they are instances of
		// comparisonValue's runtime class or a subclass of it. Example: isInstanceOf(1, "a", 2) is
		// true because 2 boxes to Integer.
		if ( Is.empty(comparerss) ) {
			throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
		}
		// Delegating by class means the null-class branch of the overload below is never reached
		// from here.
		return isInstanceOf(comparisonValue.getClass(), comparerss);
	}

	/** 
	 * @return comparerss 중에 하나라도 comparisonValue 클래스의 인스턴스일 때 true, 아닌 경우나 comparisonValue 가 null 이면 false
	 */
	public static boolean isInstanceOf(Class<?> comparisonValue, Object... comparerss) {

		if ( Is.empty(comparerss) ) {
			throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
		}
		// This runs after the empty check, so an empty comparerss still throws even when the class
		// is null.
		if (comparisonValue == null) {
			return false;
		}

		for (Object comparer : comparerss) {
			// Class.isInstance returns false for a null comparer, so null elements never match.
			if (comparisonValue.isInstance(comparer)) {
				return true;
			}
		}

		return false;
	}
	
	/** 
	 * comparisonValue 의 클래스를 기준으로 isNotInstanceOf(Class, Object...) 를 수행한다.
	 * 
	 * @return comparerss 중에 하나라도 comparisonValue 의 클래스의 인스턴스가 아닐 때 true, 아닌 경우는 false
	 */
	public static boolean isNotInstanceOf(Object comparisonValue, Object[] comparerss) {

		// This overload takes a plain array, not varargs, so callers must pass an Object[]
		// explicitly.
		if ( Is.empty(comparerss) ) {
			throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
		}
		return isNotInstanceOf(comparisonValue.getClass(), comparerss);
	}

	/** 
	 * @return comparerss 중에 하나라도 comparisonValue 클래스의 인스턴스가 아니거나 comparisonValue 가 null 일 때 true, 아닌 경우는 false
	 */
	public static boolean isNotInstanceOf(Class<?> comparisonValue, Object... comparerss) {

		if ( Is.empty(comparerss) ) {
			throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
		}
		// A null class counts as "not an instance" and gives true, the mirror of the false in
		// isInstanceOf.
		if ( ! (comparisonValue != null) ) {
			return true;
		}

		for (Object comparer : comparerss) {
			// One non-matching comparer is enough. isNotInstanceOf(Integer.class, 1, "a") is true.
			if ( ! (comparisonValue.isInstance(comparer)) ) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 짝수 번째(0, 2, 4 ...) 객체를 바로 뒤 홀수 번째(1, 3, 5 ...) 객체와 짝지어 비교해서 하나라도 같은 짝이 있으면 true, 
	 * 아니면 false
	 * 객체 개수는 꼭 짝수여야 한다. 그렇지 않으면 IllegalArgumentException 이 생긴다.
	 * @throws IllegalArgumentException 인자로 넘겨 받은 배열이 짝수개가 아닐 때  
	 */
	public static <T> boolean isEqualPairs(T... objects) {
		return isEqualPairs(false, objects);
	}

	/**
	 * 짝수 번째(0, 2, 4 ...) 객체를 바로 뒤 홀수 번째(1, 3, 5 ...) 객체와 짝지어 비교해서 하나라도 같은 짝이 있으면 true, 
	 * 아니면 false
	 * 
	 * @param objects 비교할 객체 목록. 개수는 꼭 짝수여야 한다.
	 * @param whenBothNull 비교하는 두 객체가 모두 null일 때 둘이 같은 것으로 볼지에 대한 결과
	 * @throws EssentialInfoOmittedException objects 가 null 일 때
	 * @throws IllegalArgumentException 인자로 넘겨 받은 배열이 짝수개가 아닐 때 
	 */
	public static <T> boolean isEqualPairs(boolean whenBothNull, T... objects) {
		
		// A null array is rejected before the length check would dereference it.
		if ( objects == null ) {
			throw new EssentialInfoOmittedException("Parameter 'objects' should not be null.but it is");
		}
		
		// A zero-length array passes this check and the method returns false, since the loops
		// never run.
		if ( objects.length%2 != 0 ) {
			throw new IllegalArgumentException("arguments length should be even number");
		}
		
		// Each even-indexed element is compared with its neighbour only. For (a, b, c, d) the
		// checked pairs are a-b and c-d. With an even length, the bound length-1 stops at the
		// same last index as length would.
		for (int i = 0; i < objects.length-1; i+=2) {
			for (int j = i + 1; j < i + 2; j++) {
				
				T obj = objects[i];
				T another = objects[j];

				if ( Is.equals(whenBothNull, obj, another) ) {
					return true;
				}
				
			}
		}
		
		return false;
	}
	
	/**
	 * 짝수 번째(0, 2, 4 ...) 객체를 바로 뒤 홀수 번째(1, 3, 5 ...) 객체와 짝지어 비교해서 하나라도 다른 짝이 있으면 true, 
	 * 아니면 false
	 * 객체 개수는 꼭 짝수여야 한다. 그렇지 않으면 IllegalArgumentException 이 생긴다.
	 * @throws IllegalArgumentException 인자로 넘겨 받은 배열이 짝수개가 아닐 때  
	 */
	public static <T> boolean isNotEqualPairs(T... objects) {
		return isNotEqualPairs(false, objects);
	}
	
	/**
	 * 짝수 번째(0, 2, 4 ...) 객체를 바로 뒤 홀수 번째(1, 3, 5 ...) 객체와 짝지어 비교해서 하나라도 다른 짝이 있으면 true, 
	 * 아니면 false
	 * 
	 * @param objects 비교할 객체 목록. 개수는 꼭 짝수여야 한다.
	 * @param whenBothNull 비교하는 두 객체가 모두 null일 때 둘이 같은 것으로 볼지에 대한 결과
	 * @throws EssentialInfoOmittedException objects 가 null 일 때
	 * @throws IllegalArgumentException 인자로 넘겨 받은 배열이 짝수개가 아닐 때 
	 */
	public static <T> boolean isNotEqualPairs(boolean whenBothNull, T... objects) {
		
		if ( objects == null ) {
			throw new EssentialInfoOmittedException("Parameter 'objects' should not be null.but it is");
		}
		
		// A zero-length array passes this check and the method returns false.
		if ( objects.length%2 != 0 ) {
			throw new IllegalArgumentException("arguments length should be even number");
		}
		
		// This is true as soon as any adjacent pair differs. (1, 1, 1, 2) is true because the
		// pair at indexes 2 and 3 differs, although the pair at indexes 0 and 1 is equal.
		for (int i = 0; i < objects.length-1; i+=2) {
			for (int j = i + 1; j < i + 2; j++) {
				
				T obj = objects[i];
				T another = objects[j];

				if ( !Is.equals(whenBothNull, obj, another) ) {
					return true;
				}
				
			}
		}
		
		return false;
	}

	/**
	 * args 중에 하나라도 to 와 연관된(associatable.isRelated) 것이 있으면 true, 아니면 false
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean isAssociatedWith(Associatable<T> associatable, T to, T ... args ) {
		
		// Empty args throw instead of returning false.
		if ( Is.empty(args) ) {
			throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
		}
		
		for (T t : args) {
			
			// to is always the first argument to isRelated and each element the second.
			if ( associatable.isRelated(to, t) ) {
				return true;
			}
			
		}
		
		return false;
		
	}
	
	/**
	 * args 중에 하나라도 to 와 연관되지 않은 것이 있으면 true, 아니면 false
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean isNotAssociatedWith(Associatable<T> associatable, T to, T ... args ) {
		
		if ( Is.empty(args) ) {
			throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
		}
		
		for (T t : args) {
			
			// This is true as soon as one element is unrelated to to, even if others are related.
			if ( !associatable.isRelated(to, t) ) {
				return true;
			}
			
		}
		
		return false;
		
	}

	/**
	 * args 중에 서로 연관된 두 개가 하나라도 있으면 true, 아니면 false
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean isAssociated(Associatable<T> associatable, T... args ) {
		
		if ( Is.empty(args) ) {
			throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
		}
		
		for (int i = 0; i < args.length; i++) {

			T one = args[i];

			for (int j = i+1; j < args.length; j++) {
				
				T another = args[j];
				
				// Only the (earlier, later) order is passed to isRelated. A relation that is not
				// symmetric is therefore checked in one direction only. A single argument forms no
				// pair, so it returns false rather than throwing.
				if ( associatable.isRelated(one, another) ) {
					return true;
				}
				
			}
		}
		
		return false;
	}
	
	/**
	 * args 중에 서로 연관되지 않은 두 개가 하나라도 있으면 true, 아니면 false
	 */
	public static <T> boolean isNotAssociated(Associatable<T> associatable, T... args) {
		
		if ( Is.empty(args) ) {
			throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
		}
		
		for (int i = 0; i < args.length; i++) {

			T one = args[i];

			for (int j = i+1; j < args.length; j++) {
				
				T another = args[j];
				
				// As in isAssociated, only the (earlier, later) order is checked. A single
				// argument gives false.
				if ( !associatable.isRelated(one, another) ) {
					return true;
				}
				
			}
		}
		
		return false;
	}
	

}
