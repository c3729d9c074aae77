/*
 * Static "any of" checks. Each method walks its varargs and returns true as soon as one element,
 * or one pair of elements, meets its condition, and false otherwise. Equality checks hand each
 * comparison to Is with a whenBothNull flag, and the shorter overloads fill that flag with
 * Is.EQUAL_WHEN_BOTH_NULL. Pairwise methods try every i<j pair, and the EqualPairs methods try
 * only adjacent (even, odd) pairs. The ordering, instance and association families throw
 * EssentialInfoOmittedException on missing comparers. Most equality and null checks instead return
 * false on empty input. ifEmpty and ifEmptyCollection wrap a check result in a Fireable so a
 * caller can chain fire(...) in one expression.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.Fireable;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

import java.util.Collection;

/**
 *
 * <b>Convenience check methods which return true when any of the arguments satisfies the condition</b>
 *
 */
@Deprecated
public class Some
{
    /**
     * Passes Is.EQUAL_WHEN_BOTH_NULL as the null policy; the two-argument form does the pair walk.
     */
    public static <T> boolean equals(T... args)
    {
        return equals(Is.EQUAL_WHEN_BOTH_NULL, args);
    }

    /**
     * Return true when either of arguments are equals
     */
    public static <T> boolean equals(boolean whenBothNull, T... args)
    {
        // An empty argument list has no pair that could match, so the answer is false rather than
        // an exception.
        if(Is.emptyArray(args))
        {
            return false;
        }

        // Every unordered pair is compared once because j starts after i: for (a, b, c) the checks
        // are a-b, a-c, then b-c. A single argument has no pair and yields false.
        for(int i=0; i<args.length; i++)
        {
            T one = args[i];
            for(int j=i+1; j<args.length; j++)
            {
                T another = args[j];
                // The first equal pair ends the search, so for (x, y, x) the third comparison
                // (first against third) returns true.
                if(Is.equals(whenBothNull, one, another))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Passes Is.EQUAL_WHEN_BOTH_NULL as the null policy to the two-argument form.
     */
    public static <T> boolean notEquals(T... args)
    {
        return notEquals(Is.EQUAL_WHEN_BOTH_NULL, args);
    }

    /**
     * Return true when either of arguments are not equals
     */
    public static <T> boolean notEquals(boolean whenBothNull, T... args)
    {
        // This guard uses Is.empty rather than Is.emptyArray. When it reports the arguments empty,
        // no pair exists and false is returned.
        if(Is.empty(args))
        {
            return false;
        }

        // Same i<j walk as equals, but it stops at the first unequal pair. (a, a, b) is true at
        // the a-b check, while (a, a, a) is false after all three pairs agree.
        for(int i=0; i<args.length; i++)
        {
            T one = args[i];
            for(int j=i+1; j<args.length; j++)
            {
                T another = args[j];
                if(Is.notEquals(whenBothNull, one, another))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares 'what' against each candidate with the default null policy.
     */
    public static boolean is(Object what, Object... args)
    {
        return is(Is.EQUAL_WHEN_BOTH_NULL, what, args);
    }

    /**
     * Return true when 'what' equals any of arguments
     *
     * param args
     *      to compare. it can be null..
     */
    public static boolean is(boolean whenBothNull, Object what, Object... args)
    {
        // With no candidates nothing can match, so false.
        if(Is.emptyArray(args))
        {
            return false;
        }

        // Linear scan in argument order: is(2, 1, 2, 3) matches the second candidate and returns
        // without looking at 3.
        for( final Object v : args )
        {
            if(Is.equals(whenBothNull, what, v))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares 'what' against each candidate with the default null policy.
     */
    public static boolean isNot(Object what, Object... args)
    {
        return isNot(Is.EQUAL_WHEN_BOTH_NULL, what, args);
    }

    /**
     * Return true when the 'what' argument not equals to at least one of arguments
     */
    public static boolean isNot(boolean whenBothNull, Object what, Object... args)
    {
        // With no candidates there is nothing to differ from, so false.
        if(Is.emptyArray(args))
        {
            return false;
        }

        // True as soon as one candidate differs, so isNot(1, 1, 2) is true and isNot(1, 1, 1) is
        // false. It is therefore not the negation of is(), which would give false for the first
        // call.
        for( final Object v : args )
        {
            if( !(Is.equals(whenBothNull, what, v)) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the array is null, empty, or holds at least one false. Only a non-empty array of
     * all true values gives false.
     */
    public static boolean isNotTrue( boolean... args )
    {
        if(args == null || args.length == 0)
        {
            return true;
        }

        for( final boolean value : args )
        {
            // Boxing the primitive for the Boolean.TRUE comparison makes this test equivalent to
            // value being false.
            if( !Boolean.TRUE.equals( value ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Any-true: false for a null or empty array, otherwise true at the first true element. (false,
     * true) stops at index 1 and (false, false) ends false.
     */
    public static boolean isTrue( boolean... args )
    {
        if(args == null || args.length == 0)
        {
            return false;
        }

        for( final boolean value : args )
        {
            if( Boolean.TRUE.equals( value ) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isNull(Object... args)
    {
        // Empty input counts as having no null element, so false.
        if(Is.emptyArray(args))
        {
            return false;
        }

        // True at the first null element; (a, null, b) returns at index 1.
        for( final Object t : args )
        {
            if(t == null)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The empty rule is the opposite of isNull's. A collection Is.empty reports empty returns
     * true, and so does the first element Is.empty reports empty.
     */
    public static boolean isEmptyCollection(Collection<Object> args)
    {
        if(Is.empty(args))
        {
            return true;
        }

        for(Object t : args)
        {
            if(Is.empty(t))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule over varargs: true for an argument list Is.empty reports empty, or at the first
     * element Is.empty accepts.
     */
    public static boolean isEmpty(Object... args)
    {
        if(Is.empty(args))
        {
            return true;
        }

        for( final Object t : args )
        {
            if(Is.empty(t))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @see #ifEmpty(Object...)
     */
    public static Fireable ifEmptyCollection(Collection<Object> args)
    {
        // Builds a Tracer tagged code, essential, input, empty only when the check hits. Otherwise
        // the shared VoidFirer.VOID_FIRER is returned, so callers can chain fire(...) on either
        // result without a branch.
        if(isEmptyCollection(args) == true)
        {
            return Tracer.create()
                .code()
                    .essential()
                        .input()
                            .empty()
                .end();
        }

        return VoidFirer.VOID_FIRER;
    }

    /**
     *
     * How to use.
     * <pre>
     *     Some.ifEmpty(someObjectNeedToChecked).fire(new InvalidArgumentException());
     * </pre>
     *
     * @param args
     *      Object to check. All the elements will be be checked with Is.empty()
     *
     * @return
     *      Tracer when at least one of elements is empty.  otherwise VOID firer
     *
     * @see #isEmpty(Object...)
     */
    public static Fireable ifEmpty(Object... args)
    {
        // Same construction as ifEmptyCollection, driven by isEmpty, so an empty argument list
        // also produces the Tracer.
        if(isEmpty(args) == true)
        {
            return Tracer.create()
                .code()
                    .essential()
                        .input()
                            .empty()
                .end();
        }

        return VoidFirer.VOID_FIRER;
    }

    /**
     * There is no empty guard here: the loop dereferences args directly, so the array itself must
     * be non-null. An empty array falls through to false.
     */
    public static boolean isNotNull(Object... args)
    {
        for( final Object t : args )
        {
            if(t != null)
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isNotEmpty(Object... args)
    {
        // An empty argument list has no non-empty element, so false. Otherwise the result is true
        // at the first element Is.notEmpty accepts.
        if(Is.empty(args))
        {
            return false;
        }

        for( final Object t : args )
        {
            if(Is.notEmpty(t))
            {
                return true;
            }
        }

        return false;
    }

    // 이하 매우 귀찮은 작업을 하는 코드들

    public static boolean isEqualsOrLessThan(Byte comparisonValue, Byte... comparers)
    {
        // Every ordering overload below has this shape. A null or empty comparer array counts as
        // missing essential input and throws. Then the first comparer for which the Is check holds
        // returns true, with comparisonValue always passed first and the comparer second.
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        // The check is any-of over the comparers, not all-of, so one passing comparer is enough
        // and the rest are never examined.
        for( final Byte l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Float comparisonValue, Float... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Float l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Short comparisonValue, Short... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Short l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Character comparisonValue, Character... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Character l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Double comparisonValue, Double... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Double l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Integer comparisonValue, Integer... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Integer l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Long comparisonValue, Long... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Long l : comparers )
        {
            if( Is.equalsOrLessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Strict-comparison family: same guard and any-of loop, but each comparer goes through
     * Is.lessThan.
     */
    public static boolean isLessThan(Byte comparisonValue, Byte... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Byte l : comparers )
        {
            // Argument order matters for the strict check: comparisonValue first, then the current
            // comparer.
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Float comparisonValue, Float... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Float l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Short comparisonValue, Short... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Short l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Character comparisonValue, Character... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Character l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Double comparisonValue, Double... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Double l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Integer comparisonValue, Integer... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Integer l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Long comparisonValue, Long... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Long l : comparers )
        {
            if( Is.lessThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Inclusive "greater" family: same exception on missing comparers and same early return, using
     * Is.equalsOrGreaterThan per comparer.
     */
    public static boolean isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Byte l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Float comparisonValue, Float... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Float l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Short comparisonValue, Short... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Short l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Character comparisonValue, Character... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Character l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Double comparisonValue, Double... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Double l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Integer comparisonValue, Integer... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Integer l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Long comparisonValue, Long... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Long l : comparers )
        {
            if( Is.equalsOrGreaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Strict "greater" family, using Is.greaterThan per comparer with the same guard and early
     * return.
     */
    public static boolean isGreaterThan(Byte comparisonValue, Byte... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Byte l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Float comparisonValue, Float... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Float l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Short comparisonValue, Short... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Short l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Character comparisonValue, Character... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Character l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Double comparisonValue, Double... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Double l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Integer comparisonValue, Integer... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Integer l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Long comparisonValue, Long... comparers)
    {
        if(comparers == null || comparers.length == 0)
        {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty.but it is");
        }

        for( final Long l : comparers )
        {
            if( Is.greaterThan(comparisonValue, l) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the runtime class of comparisonValue. It asks whether any element is an instance of
     * that class or a subclass, not the reverse. comparisonValue must be non-null for getClass().
     */
    public static boolean isInstanceOf(Object comparisonValue, Object... comparerss)
    {
        // This guard runs before getClass(), so missing candidates raise
        // EssentialInfoOmittedException even when comparisonValue is null.
        if(Is.empty(comparerss) == true)
        {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
        }

        return isInstanceOf(comparisonValue.getClass(), comparerss);
    }

    public static boolean isInstanceOf(Class comparisonValue, Object... comparerss)
    {
        if(Is.empty(comparerss) == true)
        {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
        }

        // A null class can match nothing, so false.
        if(comparisonValue == null)
        {
            return false;
        }

        for( final Object obj : comparerss )
        {
            // Class.isInstance is false for a null element, so nulls in the array never count as a
            // match.
            if(comparisonValue.isInstance(obj))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a plain array instead of varargs, resolves the class from comparisonValue, and
     * delegates to the Class overload.
     */
    public static boolean isNotInstanceOf(Object comparisonValue, Object[] comparerss)
    {
        if(Is.empty(comparerss) == true)
        {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
        }

        return isNotInstanceOf(comparisonValue.getClass(), comparerss);
    }

    public static boolean isNotInstanceOf(Class comparisonValue, Object... comparerss)
    {
        if(Is.empty(comparerss) == true)
        {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty.but it is");
        }

        // The default is the opposite of isInstanceOf's: a null class counts as a mismatch, so
        // true.
        if(comparisonValue == null)
        {
            return true;
        }

        for( final Object obj : comparerss )
        {
            // True at the first element that is not an instance. Any null element qualifies
            // because isInstance(null) is false.
            if( !(comparisonValue.isInstance(obj)) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Passes Is.EQUAL_WHEN_BOTH_NULL as the null policy for the adjacent-pair check.
     */
    public static <T> boolean isEqualPairs(T... objects)
    {
        return isEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
    }

    /**
     * Return true when any even-indexed element equals the odd-indexed element after it
     */
    public static <T> boolean isEqualPairs(boolean whenBothNull, T... objects)
    {
        // A null array is rejected explicitly before its length is read for the even-length check.
        if(objects == null)
        {
            throw new EssentialInfoOmittedException("Parameter 'objects' should not be null.but it is");
        }

        // An odd length cannot be split into pairs, so (a, b, c) throws IllegalArgumentException.
        if(objects.length % 2 != 0)
        {
            throw new IllegalArgumentException("arguments length should be even number");
        }

        // Every even index is compared against the odd index after it only. For example,
        // (a, b, c, a) is false, as neither a-b nor c-a match. An empty array skips both
        // loops and returns false.
        for( int i=0; i<objects.length-1; i += 2 )
        {
            // The inner loop always runs exactly once, with j equal to i + 1.
            for( int j=i+1; j<i+2; j++ )
            {
                final T obj = objects[i];
                final T another = objects[j];
                if( Is.equals(whenBothNull, obj, another) )
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static <T> boolean isNotEqualPairs(T... objects)
    {
        // Passes Is.EQUAL_WHEN_BOTH_NULL as the null policy for the adjacent-pair check.
        return isNotEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
    }

    public static <T> boolean isNotEqualPairs(boolean whenBothNull, T... objects)
    {
        // Same null and even-length preconditions as isEqualPairs, with the same exceptions.
        if(objects == null)
        {
            throw new EssentialInfoOmittedException("Parameter 'objects' should not be null.but it is");
        }

        if(objects.length % 2 != 0)
        {
            throw new IllegalArgumentException("arguments length should be even number");
        }

        // Same adjacent pairs as isEqualPairs. The result is true as soon as any pair
        // differs, so (a, a, a, b) is true from objects[2] and objects[3].
        for( int i=0; i<objects.length-1; i += 2 )
        {
            for( int j=i+1; j<i+2; j++ )
            {
                final T obj = objects[i];
                final T another = objects[j];
                if( Is.equals(whenBothNull, obj, another) == false)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calls isRelated(to, v) with 'to' always first and returns at the first relation. An args
     * array that Is.empty reports empty throws instead of returning false.
     */
    public static boolean isAssociatedWith(Associatable associatable, Object to, Object... args )
    {
        if(Is.empty(args) == true)
        {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
        }

        for( final Object v : args )
        {
            if( associatable.isRelated(to, v) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True at the first argument not related to 'to'. False only when every argument is related.
     */
    public static boolean isNotAssociatedWith(Associatable associatable, Object to, Object... args )
    {
        if(Is.empty(args) == true)
        {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
        }

        for( final Object v : args )
        {
            if( associatable.isRelated(to, v) == false )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries every i<j pair as isRelated(one, another) with the earlier element first, so argument
     * order matters if the relation is not symmetric. A single argument has no pair and returns
     * false.
     */
    public static boolean isAssociated(Associatable associatable, Object... args )
    {
        if(Is.empty(args) == true)
        {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
        }

        for( int i=0; i<args.length; i++)
        {
            Object one = args[i];
            for( int j=i+1; j<args.length; j++ )
            {
                Object another = args[j];
                if( associatable.isRelated(one, another) )
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True at the first pair whose relation fails. For (a, b, c) the pairs tried are a-b, a-c,
     * then b-c, and false means all three are related.
     */
    public static boolean isNotAssociated(Associatable associatable, Object... args )
    {
        if(Is.empty(args) == true)
        {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty.but it is");
        }

        for( int i=0; i<args.length; i++)
        {
            Object one = args[i];
            for( int j=i+1; j<args.length; j++ )
            {
                Object another = args[j];
                if( associatable.isRelated(one, another) == false )
                {
                    return true;
                }
            }
        }

        return false;
    }
}
