package com.seldavex.common.util;

/**
 * Equality group operations.
 */
public class All {

    /**
     * check if all given arguments are equal
     * @param args compared each other. Arguments should not be null.
     * @param <T> type of equality compared
     * @return if all of arguments is equal return true.
     */
    public static <T> boolean equals(T... args) {
        // Every argument is compared with every other, so n arguments cost n*n equals calls. No
        // arguments gives true.
        for (T t : args) {
            for (T v : args) {
                if (!t.equals(v)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * check all elements of variable arguments is 'what'.
     * @param what main comparison object
     * @param args list to check
     * @param <T> type of object
     * @return true if every argument equals 'what'
     */
    public static <T> boolean is(T what, T... args) {
        for (T v : args) {
            if (!what.equals(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when no argument equals 'what'. An empty argument list gives true.
     */
    public static <T> boolean isNot(T what, T... args) {
        for (T v : args) {
            if (what.equals(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every argument is null, so a call with no arguments gives true.
     */
    public static boolean isNull(Object... args) {
        for (Object t : args) {
            if (t != null) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean isNotNull(Object... args) {
        for (Object t : args) {
            if (t == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object... args) {
        for (Object t : args) {
            if (!Is.empty(t)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(Object... args) {
        for (Object t : args) {
            if (Is.empty(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * equality objects should have even number. every even-indexed object is compared with every odd-indexed object.
     * a null even-indexed object is not treated as a mismatch.
     * @param objects objects to compare
     * @return true if no non-null even-indexed object differs from an odd-indexed object.
     * @throws IllegalArgumentException when arguments is null or the number of arguments is not even.
     */
    public static boolean equalPairs(Object... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("arguments are null");
        }

        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("arguments length should be even number");
        }

        // Each even index is checked against every odd index, not only its neighbour:
        // equalPairs("x", "x", "y", "y") gives false because "x" at 0 meets "y" at 3.
        for (int i = 0; i < objects.length - 1; i += 2) {
            for (int j = 1; j < objects.length; j += 2) {
                Object obj = objects[i];
                Object another = objects[j];
                // The identity test lets two nulls or the same reference pass without calling
                // equals.
                if (obj != another && obj != null && !obj.equals(another)) {
                    return false;
                }
            }
        }
        return true;
    }
}
