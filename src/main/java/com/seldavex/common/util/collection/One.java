/*
 * Finds one element of a held list, scanning from the front in the first* methods and from the
 * back in the last* methods, and returns null when nothing matches. The list is set by a
 * constructor, a static of factory or setThem, and every search reads it at call time. A list
 * passed by reference is not copied, so later changes to it show up in results. The unprefixed
 * methods only delegate to their first* counterparts.
 */
package com.seldavex.common.util.collection;

import com.seldavex.common.lang.Identical;
import com.seldavex.common.util.Is;

import java.util.List;

/**
 * Picks a single element out of a list
 *
 * @param <T>
 */
public class One<T> {
    /**
     * Must be set before any search; a null list fails with a NullPointerException at size().
     */
    List<T> them;

    /**
     * Plural.asList copies the array's elements into a new ArrayList, so later writes to the array
     * do not reach this object.
     */
    public One(T[] them) {
        setThem(Plural.asList(them));
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public One(List<T> them) {
        setThem(them);
    }

    public static <T> One<T> of(T... them) {
        return new One<T>(them);
    }

    public static <T> One<T> of(List<T> them) {
        return new One<T>(them);
    }

    public List<T> getThem() {
        return them;
    }

    public void setThem(List<T> them) {
        this.them = them;
    }

    public T notNull() {
        return firstNotNull();
    }

    public T firstNotNull() {
        for (int i = 0; i < them.size(); i++) {
            T t = them.get(i);
            if (t == null)
            {
                continue;
            }

            return t;
        }

        return null;
    }

    public T lastNotNull() {
        for (int i = them.size() - 1; i >= 0; i--) {
            T t = them.get(i);
            if (t == null)
            {
                continue;
            }

            return t;
        }

        return null;
    }

    public T notEmpty() {
        return firstNotEmpty();
    }

    /**
     * Emptiness is decided by Is.notEmpty, so what counts as empty depends on that check rather
     * than on a plain null test.
     */
    public T firstNotEmpty() {
        for (int i = 0; i < them.size(); i++) {
            T t = them.get(i);
            if (Is.notEmpty(t)) {
                return t;
            }
        }

        return null;
    }

    public T lastNotEmpty() {
        for (int i = them.size() - 1; i >= 0; i--) {
            T t = them.get(i);
            if (Is.notEmpty(t)) {
                return t;
            }
        }

        return null;
    }

    /**
     * isIdentical gets lookingFor first and the candidate second, and null elements are passed to
     * it as well.
     */
    public T identical(T lookingFor, Identical identical) {
        return firstIdentical(lookingFor, identical);
    }

    public T firstIdentical(T lookingFor, Identical identical) {
        for (int i = 0; i < them.size(); i++) {
            T t = them.get(i);
            if (identical.isIdentical(lookingFor, t)) {
                return t;
            }
        }

        return null;
    }

    public T lastIdentical(T lookingFor, Identical identical) {
        for (int i = them.size() -1; i>= 0; i--) {
            T t = them.get(i);
            if (identical.isIdentical(lookingFor, t)) {
                return t;
            }
        }

        return null;
    }

    public T equalsTo(T lookingFor) {
        return firstEqualsTo(lookingFor);
    }

    /**
     * Null elements are skipped and equals is called on the element, so for an equals that keeps
     * its contract a null lookingFor never matches.
     */
    public T firstEqualsTo(T lookingFor) {
        for (int i = 0; i < them.size(); i++) {
            T t = them.get(i);
            if (t != null)
            {
                if (t.equals(lookingFor)) {
                    return t;
                }
            }
        }

        return null;
    }

    public T lastEqualsTo(T lookingFor) {
        for (int i = them.size() -1; i >= 0; i--) {
            T t = them.get(i);
            if (t != null)
            {
                if (t.equals(lookingFor)) {
                    return t;
                }
            }
        }

        return null;
    }

    public T notEqualsTo(T lookingFor) {
        return firstNotEqualsTo(lookingFor);
    }

    /**
     * Returns the first non-null element that does not equal lookingFor; for [null, "a", "b"] and
     * "a", index 0 is skipped as null, "a" is skipped as equal, and "b" is returned.
     */
    public T firstNotEqualsTo(T lookingFor) {
        for (int i = 0; i < them.size(); i++) {
            T t = them.get(i);
            if (t != null)
            {
                if (t.equals(lookingFor)) {
                    continue;
                }
                return t;
            }
        }

        return null;
    }

    public T lastNotEqualsTo(T lookingFor) {
        for (int i = them.size() -1; i >= 0; i--) {
            T t = them.get(i);
            if (t != null)
            {
                if (t.equals(lookingFor)) {
                    continue;
                }
                return t;
            }
        }

        return null;
    }
}
