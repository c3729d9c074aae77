/*
 * Static predicates that reduce a varargs array, or a collection, to one boolean and answer "does
 * at least one element or pair pass?". Each method loops and returns true at the first element or
 * pair that passes a single-value test. That test comes from Is, from an Associatable, or from a
 * Flag. The class has no fields, so calls share no state and can come in any order. Empty input is
 * handled differently by each family: the emptiness checks answer true, the equality and null
 * checks answer false, and the ordering, instance, association and flag checks throw
 * EssentialInfoOmittedException. The ifEmpty methods wrap an emptiness check and hand back a
 * Fireable built by Tracer.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.Fireable;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;
import com.seldavex.common.lang.Flag;
import com.seldavex.common.util.collection.Plural;

import java.util.Collection;
import java.util.List;

public class Any {

    /**
     * Short form of equals(Boolean, T...) that always passes false as whenBothNull.
     */
    public static <T> boolean equals(T... values) {
        return equals(false, values);
    }

    /**
     * Answers whether any two of the values are equal by Is.equals, comparing every unordered pair
     * once. For three values the pairs visited are (0,1), (0,2) and (1,2), and the method stops at
     * the first pair Is.equals accepts. whenBothNull is handed to Is.equals unchanged. A single
     * value forms no pair, so it gives false, and so does an array that Is.empty accepts.
     */
    public static <T> boolean equals(Boolean whenBothNull, T... values) {
        if (Is.empty(values)) {
            return false;
        }

        // j starts at i + 1, so no element is compared with itself and no pair is tried twice.
        for (int i = 0; i < values.length; i++) {
            T a = values[i];
            for (int j = i + 1; j < values.length; j++) {
                T b = values[j];
                if (Is.equals(whenBothNull, a, b)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Short form of notEquals(Boolean, T...) that passes false as whenBothNull.
     */
    public static <T> boolean notEquals(T... values) {
        return notEquals(false, values);
    }

    /**
     * Answers whether any pair of values differs by Is.notEquals, using the same pair walk as
     * equals. It gives false only when no pair is reported as differing, or when fewer than two
     * values are given.
     */
    public static <T> boolean notEquals(Boolean whenBothNull, T... values) {
        if (Is.empty(values)) {
            return false;
        }

        for (int i = 0; i < values.length; i++) {
            T a = values[i];
            for (int j = i + 1; j < values.length; j++) {
                T b = values[j];
                if (Is.notEquals(whenBothNull, a, b)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Short form of is(Boolean, T, T...) with false as whenBothNull.
     */
    public static <T> boolean is(T source, T... compares) {
        return is(false, source, compares);
    }

    /**
     * Answers whether source equals at least one of compares by Is.equals, checking compares in
     * order. A null or zero-length compares array gives false.
     */
    public static <T> boolean is(Boolean whenBothNull, T source, T... compares) {
        if (compares == null || compares.length == 0) {
            return false;
        }

        for (T c : compares) {
            if (Is.equals(whenBothNull, source, c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Short form of isNot(Boolean, T, T...) with false as whenBothNull.
     */
    public static <T> boolean isNot(T source, T... compares) {
        return isNot(false, source, compares);
    }

    /**
     * Answers whether source differs from at least one of compares, not whether it matches none of
     * them. With compares {x, y}, a source equal to x still gives true when it differs from y.
     * Empty compares gives false.
     */
    public static <T> boolean isNot(Boolean whenBothNull, T source, T... compares) {
        if (compares == null || compares.length == 0) {
            return false;
        }

        for (T c : compares) {
            if (!Is.equals(whenBothNull, source, c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as one element is not Boolean.TRUE, and a null element counts as not
     * true. A null or empty array also gives true, which is the opposite of isTrue on the same
     * input.
     */
    public static boolean isNotTrue(Boolean... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (Boolean c : compares) {
            if (!Boolean.TRUE.equals(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first element equal to Boolean.TRUE, so null and FALSE entries are
     * skipped. Empty or null input gives false.
     */
    public static boolean isTrue(Boolean... compares) {
        if (compares == null || compares.length == 0) {
            return false;
        }

        for (Boolean c : compares) {
            if (Boolean.TRUE.equals(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any element is null. A zero-length array gives false, and a null array, which a
     * caller passes with an explicit (Object[]) null cast, also gives false.
     */
    public static boolean isNull(Object... compares) {
        if (compares == null || compares.length == 0) {
            return false;
        }

        for (Object c : compares) {
            if (c == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the collection itself is judged empty by Is.empty, or when any element is. Only a
     * declared Collection<Object> fits this parameter, while isEmptyElement takes Collection<?>.
     */
    public static boolean isEmptyCollection(Collection<Object> compares) {

        if (Is.empty(compares)) {
            return true;
        }

        for (Object c : compares) {
            if (Is.empty(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the array is null or zero-length, or when any element passes Is.empty. It is not
     * the negation of isNotEmpty: an array with one element Is.empty accepts and one Is.notEmpty
     * accepts makes both methods return true.
     */
    public static boolean isEmpty(Object... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (Object c : compares) {
            if (Is.empty(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Turns isEmptyCollection into a Fireable, so the caller can act on the result without
     * branching on a boolean.
     */
    public static Fireable ifEmptyCollection(Collection<Object> compares) {
        if (isEmptyCollection(compares)) {
            // On empty input, returns the object produced by the Tracer builder chain, which is
            // given the essential, input and empty markers in that order.
            return Tracer.create().code().essential().input().empty().end();
        }
        // Non-empty input gets the shared VoidFirer.VOID_FIRER instance, so no new object is
        // created on this path.
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Same as ifEmptyCollection but driven by isEmpty(Object...), so a null or zero-length array
     * also takes the Tracer branch.
     */
    public static Fireable ifEmpty(Object... compares) {
        if (isEmpty(compares)) {
            return Tracer.create().code().essential().input().empty().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * One overload exists per array type because a primitive array such as int[] cannot be passed
     * as an Object[]. Each overload returns true if the outer array is null or empty, or if any
     * inner array passes Is.emptyArray.
     */
    public static boolean isEmptyArray(Object[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (Object[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * boolean[] variant. It has the same null or empty-outer rule and the same any-inner-empty
     * rule as the Object[] overload.
     */
    public static boolean isEmptyArray(boolean[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }
        for (boolean[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * char[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(char[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (char[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * double[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(double[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (double[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * float[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(float[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (float[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }

        }

        return false;
    }

    /**
     * long[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(long[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (long[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * int[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(int[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (int[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }

        }

        return false;
    }

    /**
     * short[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(short[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (short[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * byte[] variant, with the same rules as the Object[] overload.
     */
    public static boolean isEmptyArray(byte[]... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (byte[] c : compares) {
            if (Is.emptyArray(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Negations of the matching isEmptyArray overloads. They are true only when at least one inner
     * array is given and no inner array passes Is.emptyArray, so every inner array must be
     * non-empty.
     */
    public static boolean isNotEmptyArray(Object[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(boolean[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(char[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(double[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(float[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(long[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(int[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(short[]... compares) {
        return !isEmptyArray(compares);
    }

    public static boolean isNotEmptyArray(byte[]... compares) {
        return !isEmptyArray(compares);
    }

    /**
     * Same test as isEmptyCollection, but the Collection<?> parameter accepts any element type. It
     * is true when the collection or any element passes Is.empty.
     */
    public static boolean isEmptyElement(Collection<?> compares) {
        if (Is.empty(compares)) {
            return true;
        }

        for (Object c : compares) {
            if (Is.empty(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the list is non-empty and every element fails Is.empty. A List<Object> is
     * accepted because it widens to Collection<?>.
     */
    public static boolean isNotEmptyElement(List<Object> compares) {
        return !isEmptyElement(compares);
    }

    /**
     * True when the array is null or empty, or when any element passes Is.empty. The loop is the
     * same as in isEmpty(Object...).
     */
    public static boolean isEmptyElementInArray(Object... compares) {
        if (compares == null || compares.length == 0) {
            return true;
        }

        for (Object c : compares) {
            if (Is.empty(c)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNotEmptyElementInArray(Object... compares) {
        // Negates isEmptyElementInArray, so each element is judged and every one must be
        // non-empty.
        return !isEmptyElementInArray(compares);
    }

    /**
     * True at the first non-null element. A zero-length array gives false. The array is iterated
     * without a null check.
     */
    public static boolean isNotNull(Object... compares) {
        for (Object c : compares) {
            if (c != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one element passes Is.notEmpty, so one filled value is enough. A null or
     * zero-length array gives false.
     */
    public static boolean isNotEmpty(Object... compares) {
        if (compares == null || compares.length == 0) {
            return false;
        }

        for (Object c : compares) {
            if (Is.notEmpty(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ordering checks follow one pattern across Byte, Float, Short, Character, Double, Integer and
     * Long. An empty comparer list throws EssentialInfoOmittedException, and otherwise the result
     * is true at the first s for which Is.equalsOrLessThan(f, s) holds, with f always as the first
     * argument. With ss = {3, 9}, the calls are Is.equalsOrLessThan(f, 3), then
     * Is.equalsOrLessThan(f, 9) only if the first failed.
     */
    public static boolean isEqualsOrLessThan(Byte f, Byte... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Byte s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Float f, Float... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Float s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Short f, Short... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Short s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Character f, Character... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Character s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Double f, Double... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Double s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Integer f, Integer... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Integer s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrLessThan(Long f, Long... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Long s : ss) {
            if (Is.equalsOrLessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Strict counterpart of isEqualsOrLessThan. Each overload calls Is.lessThan(f, s) for each s
     * in order, throws on an empty ss, and returns true at the first success.
     */
    public static boolean isLessThan(Byte f, Byte... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Byte s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Float f, Float... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Float s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Short f, Short... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Short s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Character f, Character... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Character s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Double f, Double... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Double s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Integer f, Integer... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Integer s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLessThan(Long f, Long... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Long s : ss) {
            if (Is.lessThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls Is.equalsOrGreaterThan(f, s) over ss in order and returns true on the first match. A
     * null or empty ss throws rather than returning false.
     */
    public static boolean isEqualsOrGreaterThan(Byte f, Byte... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Byte s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Float f, Float... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Float s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Short f, Short... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Short s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Character f, Character... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Character s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Double f, Double... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Double s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Integer f, Integer... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Integer s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEqualsOrGreaterThan(Long f, Long... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Long s : ss) {
            if (Is.equalsOrGreaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls Is.greaterThan(f, s) for each comparer and returns true at the first success. It has
     * the same empty-comparer exception as the other ordering families.
     */
    public static boolean isGreaterThan(Byte f, Byte... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Byte s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Float f, Float... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Float s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Short f, Short... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Short s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Character f, Character... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Character s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Double f, Double... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Double s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Integer f, Integer... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Integer s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGreaterThan(Long f, Long... ss) {
        if (ss == null || ss.length == 0) {
            throw new EssentialInfoOmittedException("Second parameter comparers should not be empty." + "but it is");
        }

        for (Long s : ss) {
            if (Is.greaterThan(f, s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the compares against the runtime class of source, not against source itself. With
     * source "abc" and compares {1, "x"}, String.class.isInstance("x") holds, so the result is
     * true. An empty compares is rejected before source.getClass() runs.
     */
    public static boolean isInstanceOf(Object source, Object... compares) {
        if (Is.empty(compares)) {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty." + "but it is");
        }
        // Passing a Class object as source selects the Class<?> overload at compile time. This
        // line is reached for other static types.
        return isInstanceOf(source.getClass(), compares);
    }

    /**
     * Answers whether at least one element of compares is an instance of source, tested by
     * Class.isInstance. Null elements never pass. A null source gives false, but only after the
     * emptiness check, so an empty compares still throws first.
     */
    public static boolean isInstanceOf(Class<?> source, Object... compares) {
        if (Is.empty(compares)) {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty." + "but it is");
        }
        if (source == null) {
            return false;
        }

        for (Object c : compares) {
            // isInstance also holds for subclasses and implementing types, so a compare of type
            // Integer passes for source Number.class.
            if (source.isInstance(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a plain Object[] rather than varargs and tests against source's runtime class, as
     * isInstanceOf(Object, Object...) does.
     */
    public static boolean isNotInstanceOf(Object source, Object[] compares) {
        if (Is.empty(compares)) {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty." + "but it is");
        }
        return isNotInstanceOf(source.getClass(), compares);
    }

    /**
     * True when at least one compare is not an instance of source, so mixed input gives true. A
     * null source gives true, the reverse of isInstanceOf.
     */
    public static boolean isNotInstanceOf(Class<?> source, Object... compares) {
        if (Is.empty(compares)) {
            throw new EssentialInfoOmittedException("Second parameter comparerss should not be empty." + "but it is");
        }
        if (source == null) {
            return true;
        }

        for (Object c : compares) {
            if (!source.isInstance(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads objects as consecutive pairs (0,1), (2,3) and so on, and answers whether any pair is
     * equal by Is.equals. A null array throws EssentialInfoOmittedException, and an odd length
     * throws IllegalArgumentException before any comparison. A zero-length array passes both
     * checks and gives false.
     */
    public static <T> boolean isEqualPairs(Boolean whenBothNull, T... objects) {
        if (objects == null) {
            throw new EssentialInfoOmittedException("Parameter 'objects' should not be null." + "but it is");
        }
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("arguments length should be even number");
        }
        // The length is even by this point, so length - 1 still lets i reach the last pair. For
        // four elements, i takes 0 and 2, and objects[i + 1] never goes out of bounds.
        for (int i = 0; i < objects.length - 1; i += 2) {
            T a = objects[i];
            T b = objects[i + 1];
            if (Is.equals(whenBothNull, a, b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Short form of isEqualPairs that passes false as whenBothNull.
     */
    public static <T> boolean isEqualPairs(T... objects) {
        return isEqualPairs(false, objects);
    }

    /**
     * Short form of isNotEqualPairs that passes false as whenBothNull.
     */
    public static <T> boolean isNotEqualPairs(T... objects) {
        return isNotEqualPairs(false, objects);
    }

    /**
     * Same pairing and the same input checks as isEqualPairs. It returns true at the first pair
     * that Is.notEquals reports as differing.
     */
    public static <T> boolean isNotEqualPairs(Boolean whenBothNull, T... objects) {
        if (objects == null) {
            throw new EssentialInfoOmittedException("Parameter 'objects' should not be null." + "but it is");
        }
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("arguments length should be even number");
        }
        for (int i = 0; i < objects.length - 1; i += 2) {
            T a = objects[i];
            T b = objects[i + 1];
            if (Is.notEquals(whenBothNull, a, b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks associatable.isRelated(data, t) for each t in others, with data always as the first
     * argument, and returns true at the first related one. An empty others throws.
     */
    public static <T> boolean isAssociatedWith(Associatable<T> associatable, T data, T... others) {
        if (others == null || others.length == 0) {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty." + "but it is");
        }

        for (T t : others) {
            if (associatable.isRelated(data, t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when data is unrelated to at least one of others, by associatable.isRelated. An empty
     * others throws.
     */
    public static <T> boolean isNotAssociatedWith(Associatable<T> associatable, T data, T... others) {
        if (others == null || others.length == 0) {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty." + "but it is");
        }

        for (T t : others) {
            if (!associatable.isRelated(data, t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs associatable.isRelated over every unordered pair, with the lower index as the first
     * argument. With values {a, b, c}, the calls are isRelated(a,b), isRelated(a,c) and
     * isRelated(b,c). An empty array throws, while a single value forms no pair and gives false.
     */
    public static <T> boolean isAssociated(Associatable<T> associatable, T... values) {

        if (values == null || values.length == 0) {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty." + "but it is");
        }

        for (int i = 0; i < values.length; i++) {
            T a = values[i];
            for (int j = i + 1; j < values.length; j++) {
                T b = values[j];
                if (associatable.isRelated(a, b)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same pair walk as isAssociated. It returns true at the first pair isRelated rejects, and
     * gives false when every pair is related or only one value is given.
     */
    public static <T> boolean isNotAssociated(Associatable<T> associatable, T... values) {

        if (values == null || values.length == 0) {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty." + "but it is");
        }

        for (int i = 0; i < values.length; i++) {
            T a = values[i];
            for (int j = i + 1; j < values.length; j++) {
                T b = values[j];
                if (!associatable.isRelated(a, b)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Wraps the varargs with Plural.asList and delegates, so the emptiness rule and the loop are
     * defined only in the Collection overload.
     */
    public static <T> boolean isEvaluatedAs(Flag<T> flag, T... values) {
        return isEvaluatedAs(flag, Plural.asList(values));
    }

    /**
     * Returns true at the first element for which flag.is reports true, iterating in collection
     * order. A null or zero-size collection throws EssentialInfoOmittedException rather than
     * returning false.
     */
    public static <T> boolean isEvaluatedAs(Flag<T> flag, Collection<T> values) {
        if (values == null || values.size() == 0) {
            throw new EssentialInfoOmittedException("Parameter 'args' should not be empty." + "but it is");
        }

        for (T t : values) {
            if (flag.is(t)) {
                return true;
            }
        }
        return false;
    }
}
