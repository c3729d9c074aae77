/*
 * Groups several validators and runs them as one unit, pushing shared settings onto each before it
 * validates. Builders add validators, snapshots, a default exception class and a message;
 * validate() then copies the snapshot map, a non-empty message and, where a validator has none,
 * the default exception into each validator in list order, and calls its validate. isValid()
 * instead hands the list to Any.isEvaluatedAs with a Flag that calls isValid, and applies none of
 * the shared settings.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.lang.Flag;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Validations {

    List<Validator<?>> validators = new ArrayList<Validator<?>>();
    Map<Object, Object> snapshots = new LinkedHashMap<Object, Object>();
    Class<?> defaultException;
    String message;

    /**
     * Stores the given list itself rather than a copy, so validators(...) and validatable(...)
     * later add to the caller's list.
     */
    public Validations( final List<Validator<?>> validators ) {
        setValidators(validators);
    }

    public Validations() {
    }

    public static Validations create() {
        return new Validations();
    }

    public static Validations of( final Validator<?>... validatables ) {
        return of(Plural.asList(validatables));
    }

    public static Validations of( final List<Validator<?>> validatables ) {
        return new Validations(validatables);
    }

    public Validations validators( final Validator<?>... validators ) {
        this.validators.addAll(Plural.asList(validators));
        return this;
    }

    public Validations validatable( final Validator<?> validator ) {
        validators.add(validator);
        return this;
    }

    public Validations snapshot( final Object key, final Object value ) {
        addSnapshot(key, value);
        return this;
    }

    public Validations snapshots( final Object... snapshots ) {
        final Map<Object, Object> snapshotMap = Plural.asMap(snapshots);
        addSnapshots(snapshotMap);
        return this;
    }

    public Validations onInvalid( final Class<AncientRuntimeException> exceptionClass ) {
        setDefaultException(exceptionClass);
        return this;
    }

    public Validations messageOnInvalid( final String message ) {
        setMessage(message);
        return this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage( final String message ) {
        this.message = message;
    }

    public List<Validator<?>> getValidators() {
        return validators;
    }

    public void setValidators( final List<Validator<?>> validators ) {
        this.validators = validators;
    }

    public Map<Object, Object> getSnapshots() {
        return snapshots;
    }

    public void addSnapshot( final Object key, final Object value ) {
        snapshots.put(key, value);
    }

    public void addSnapshots( final Map<Object, Object> snapshots ) {
        this.snapshots.putAll(snapshots);
    }

    public void setSnapshots( final Map<Object, Object> snapshots ) {
        this.snapshots = snapshots;
    }

    public Class<?> getDefaultException() {
        return defaultException;
    }

    public void setDefaultException( final Class<?> defaultException ) {
        this.defaultException = defaultException;
    }

    public boolean isValid() {

        return Any.isEvaluatedAs(new Flag<Validator<?>>() {
            @Override
            public boolean is( final Validator<?> validators ) {
                return validators.isValid();
            }
        }, validators);

    }

    @SuppressWarnings("unchecked")
    public void validate() {

        if (Is.empty(validators)) {
            return;
        }

        for (final Validator<?> validator : validators) {

            // Snapshots are handed over first so they are already in place when validate runs.
            validator.snapshot(getSnapshots());

            // A message is pushed only when Is.notEmpty accepts it, so an unset message keeps each
            // validator's own.
            if (Is.notEmpty(message)) {
                validator.messageOnInvalid(message);
            }

            // A class already set on a validator wins over the default; the cast is unchecked, so
            // whatever class setDefaultException stored is passed on as is, including null when
            // none was set.
            if (validator.exceptionOnInvalid() == null) {
                validator.exceptionOnInvalid((Class<AncientRuntimeException>) getDefaultException());
            }

            // If this throws, the loop stops, and later validators are neither configured nor run.
            validator.validate();
        }

    }
}
