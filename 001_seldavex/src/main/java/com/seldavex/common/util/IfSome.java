/*
 * Wraps the boolean tests of Some so that each one yields a Tracer. Every method passes its
 * arguments unchanged to the Some method of the same name. When that test returns true, the method
 * builds a Tracer through a chain of descriptor calls that ends in end(); when it returns false,
 * it returns VoidFirer.VOID_FIRER. Overloads without a whenBothNull flag supply
 * Is.EQUAL_WHEN_BOTH_NULL and forward to the flagged overload. The class keeps no fields, so calls
 * share no state and need no order.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Associatable;

/**
 *  THIS CLASS EXISTS FOR LEGACY SUPPORT.<br/>
 *
 *  THIS SHOULD NO LONGER BE USED.
 */
@Deprecated
public class IfSome {

    /**
     * This is the default-flag form: the rule for a pair of nulls comes from
     * Is.EQUAL_WHEN_BOTH_NULL rather than from the caller, and the whole args array is forwarded
     * as the varargs of the flagged overload.
     */
    public static Tracer equals(Object... args){
        return equals(Is.EQUAL_WHEN_BOTH_NULL, args);
    }

    /**
     * The flag here is a boxed Boolean, unlike the primitive boolean of every other flagged
     * overload. This signature therefore accepts a null flag, and how that is handled is left to
     * Some.equals.
     */
    public static <T> Tracer equals(Boolean whenBothNull, T... args){
        if (Some.equals(whenBothNull, args)) {
            // The chain ends in the discrepancy descriptor. notEquals and isNot build the same
            // chain, so the returned Tracer alone does not record which of these three tests was
            // true.
            return Tracer.create().code().input().resource().discrepancy().end();
        }
        // A false test returns this shared constant instead of building a Tracer, so no Tracer is
        // created on that path.
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Like equals, this forwards to the flagged overload. Here the flag overload takes a primitive
     * boolean, so the default constant must be assignable to boolean.
     */
    public static <T> Tracer notEquals(T... args){
        return notEquals(Is.EQUAL_WHEN_BOTH_NULL, args);
    }

    /**
     * The result is the opposite branch of equals: the discrepancy Tracer comes back when
     * Some.notEquals reports true.
     */
    public static <T> Tracer notEquals(boolean whenBothNull, T... args){
        if (Some.notEquals(whenBothNull, args)){
            return Tracer.create().code().input().resource().discrepancy().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * one is a separate parameter from the varargs, so at least one argument is required. With
     * is(x), other arrives as an empty array.
     */
    public static Tracer is(Object one, Object... other) {
        return is(Is.EQUAL_WHEN_BOTH_NULL, one, other);
    }
    /**
     * This overload keeps one and other apart when forwarding, so Some.is receives the first value
     * and the rest separately rather than a single flattened array.
     */
    public static Tracer is(boolean whenBothNull, Object one, Object... other) {
        if (Some.is(whenBothNull, one, other)){
            // Only this family uses the duplicated descriptor rather than discrepancy.
            return Tracer.create().code().input().resource().duplicated().end();
        }
        return VoidFirer.VOID_FIRER;
    }


    public static Tracer isNot(Object one, Object... other){
        return isNot(Is.EQUAL_WHEN_BOTH_NULL, one, other);
    }

    /**
     * isNot is the only check that records its inputs in the Tracer it returns.
     */
    public static Tracer isNot(boolean whenBothNull, Object one, Object... other){
        if (Some.isNot(whenBothNull, one, other)) {
            // snapshot is called on the object returned by end(), under the keys one, other and
            // whenBothNull. other is stored as the whole array, and the primitive flag is
            // autoboxed.
            return Tracer.create().code().input().resource().discrepancy().end()
                    .snapshot("one", one)
                    .snapshot("other", other)
                    .snapshot("whenBothNull", whenBothNull)
            ;
        }
        // The false path attaches no snapshots, since the shared constant is returned as is.
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Both isEmpty and isNotEmpty tag the Tracer with essential and empty. They differ only in
     * which Some test decides the branch.
     */
    public static Tracer isEmpty(Object... args){
        if (Some.isEmpty(args)){
            // This is the same chain that isNotEmpty builds below.
            return Tracer.create().code().essential().input().empty().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This returns a Tracer when Some.isNotEmpty is true, with a chain identical to isEmpty's.
     */
    public static Tracer isNotEmpty(Object... args){
        if (Some.isNotEmpty(args)){
            return Tracer.create().code().essential().input().empty().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The arguments are primitive booleans, so nulls cannot be passed. isTrue() with no arguments
     * forwards an empty array.
     */
    public static Tracer isTrue(boolean... args){
        if (Some.isTrue(args)){
            // The chain uses the invalid, status and error descriptors, and isNotTrue builds the
            // same chain.
            return Tracer.create().code().invalid().status().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isNotTrue(boolean... args){
        if (Some.isNotTrue(args)){
            return Tracer.create().code().invalid().status().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The first argument is typed Object. A Class literal written directly at the call site binds
     * to the Class overload below, because Class is more specific than Object.
     */
    public static Tracer isInstanceOf(Object one, Object... other){
        if (Some.isInstanceOf(one, other)){
            return Tracer.create().code().input().type().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This overload is chosen only when the first argument's static type is Class. A Class held in
     * an Object variable selects the Object overload above instead.
     */
    public static Tracer isInstanceOf(Class one, Object... other){
        if (Some.isInstanceOf(one, other)){
            return Tracer.create().code().input().type().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * These are the negated forms of the two isInstanceOf overloads, with the same
     * Class-versus-Object overload rule.
     */
    public static Tracer isNotInstanceOf(Class one, Object... other){
        if (Some.isNotInstanceOf(one, other)){
            return Tracer.create().code().input().type().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Every instance-of check builds the input, type and error chain.
     */
    public static Tracer isNotInstanceOf(Object one, Object... other){
        if (Some.isNotInstanceOf(one, other)){
            return Tracer.create().code().input().type().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }
    
    /**
     * The default-flag form forwards the whole objects array to the flagged overload unchanged.
     * How the array is split into pairs is decided inside Some.isEqualPairs.
     */
    public static <T> Tracer isEqualPairs(T... objects){
        return isEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
    }

    /**
     * A true test yields a Tracer tagged with the integrity descriptor.
     */
    public static <T> Tracer isEqualPairs(boolean whenBothNull, T... objects){
        if (Some.isEqualPairs(whenBothNull, objects)){
            return Tracer.create().code().input().integrity().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This is the default-flag wrapper for isNotEqualPairs.
     */
    public static <T> Tracer isNotEqualPairs(T... objects){
        return isNotEqualPairs(Is.EQUAL_WHEN_BOTH_NULL, objects);
    }

    /**
     * This mirrors isEqualPairs, with the Some test negated and the same integrity chain.
     */
    public static <T> Tracer isNotEqualPairs(boolean whenBothNull, T... objects){
        if(Some.isNotEqualPairs(whenBothNull, objects)){
            return Tracer.create().code().input().integrity().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The associatable and the target to are forwarded separately from args, so
     * Some.isAssociatedWith receives all three as given.
     */
    public static <T> Tracer isAssociatedWith(Associatable associatable, T to, T... args){
        if (Some.isAssociatedWith(associatable, to, args)){
            return Tracer.create().code().resource().mismatch().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The chain is the same resource, mismatch and error chain as isAssociatedWith.
     */
    public static <T> Tracer isNotAssociatedWith(Associatable associatable, T to, T... args){
        if (Some.isNotAssociatedWith(associatable, to, args)){
            return Tracer.create().code().resource().mismatch().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This variant has no separate target. args alone is checked against associatable.
     */
    public static <T> Tracer isAssociated(Associatable associatable, T... args){
        if (Some.isAssociated(associatable, args)){
            return Tracer.create().code().resource().mismatch().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This is the last of the association checks, and all four build the same mismatch chain.
     */
    public static <T> Tracer isNotAssociated(Associatable associatable, T... args){
        if (Some.isNotAssociated(associatable, args)){
            return Tracer.create().code().resource().mismatch().error().end();
        }
        return VoidFirer.VOID_FIRER;
    }


    // Comparators



    public static Tracer isEqualsOrLessThan(Byte comparisonValue, Byte... comparees) {
        // Each comparison has Byte, Float, Short, Character, Double, Integer and Long overloads.
        // For example, isEqualsOrLessThan(5, 6) with int literals autoboxes to the Integer form.
        // Mixing int and long, as in (5, 6L), matches no overload, because Java does not widen and
        // then box.
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        // Every comparator in this class returns the shared constant when its Some test is false.
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This is the strict form. It differs from the equal-or form only in the Some method called,
     * not in the Tracer built.
     */
    public static Tracer isLessThan(Byte comparisonValue, Byte... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Float comparisonValue, Float... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Comparisons on Float and Double are passed to Some unchanged, so NaN handling is decided
     * there.
     */
    public static Tracer isLessThan(Float comparisonValue, Float... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Short comparisonValue, Short... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isLessThan(Short comparisonValue, Short... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Character comparisonValue, Character... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Character operands are compared by whatever rule Some applies, and this wrapper does not
     * convert them.
     */
    public static Tracer isLessThan(Character comparisonValue, Character... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Double comparisonValue, Double... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isLessThan(Double comparisonValue, Double... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Integer comparisonValue, Integer... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * Integer literals select these overloads unless the call site casts to another type.
     */
    public static Tracer isLessThan(Integer comparisonValue, Integer... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrLessThan(Long comparisonValue, Long... comparees) {
        if (Some.isEqualsOrLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isLessThan(Long comparisonValue, Long... comparees){
        if (Some.isLessThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The greater-than family mirrors the less-than family, with the same resource, integrity and
     * invalid chain.
     */
    public static Tracer isEqualsOrGreaterThan(Byte comparisonValue, Byte... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This is the strict greater-than on Byte. An int literal argument will not bind here without
     * a cast to byte.
     */
    public static Tracer isGreaterThan(Byte comparisonValue, Byte... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrGreaterThan(Float comparisonValue, Float... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isGreaterThan(Float comparisonValue, Float... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrGreaterThan(Short comparisonValue, Short... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isGreaterThan(Short comparisonValue, Short... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrGreaterThan(Character comparisonValue, Character... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isGreaterThan(Character comparisonValue, Character... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * The Double overloads are the ones that decimal literals without a suffix select.
     */
    public static Tracer isEqualsOrGreaterThan(Double comparisonValue, Double... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isGreaterThan(Double comparisonValue, Double... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrGreaterThan(Integer comparisonValue, Integer... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isGreaterThan(Integer comparisonValue, Integer... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    public static Tracer isEqualsOrGreaterThan(Long comparisonValue, Long... comparees) {
        if (Some.isEqualsOrGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

    /**
     * This is the last comparator, and like the rest it only forwards to Some and picks one of the
     * two results.
     */
    public static Tracer isGreaterThan(Long comparisonValue, Long... comparees){
        if (Some.isGreaterThan(comparisonValue, comparees)){
            return Tracer.create().code().resource().integrity().invalid().end();
        }
        return VoidFirer.VOID_FIRER;
    }

}
