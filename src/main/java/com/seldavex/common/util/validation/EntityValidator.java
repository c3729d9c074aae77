package com.seldavex.common.util.validation;

import com.seldavex.common.entity.EntityExplorer;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.lang.Considerable;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.validation.text.Email;
import com.seldavex.common.util.validation.text.PlainText;
import com.seldavex.common.util.validation.text.RegExp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Determines given entity is valid.
 */
public class EntityValidator {

    /**
     * The target object. Each property is read from it when isValid or validate runs, not when the
     * assertion is registered.
     */
    private final Object instance;

    String messageOnInvalid;
    /**
     * Extra key/value pairs attached to the error when validate fails. LinkedHashMap keeps them in
     * the order they were added.
     */
    Map<Object, Object> snapshots = new LinkedHashMap<Object, Object>();
    /**
     * Pairs of property name and validator, checked in the order registered. The same property may
     * appear more than once.
     */
    List<Duet<String, Validator<?>>> validators = new ArrayList<Duet<String, Validator<?>>>();

    /**
     * Default constructor
     * 
     * @param instance
     */
    public EntityValidator(final Object instance) {
        this.instance = instance;
    }

    /**
     * Creates a new EntityValidator instance with the given instance object
     * 
     * @param instance the processing target
     * @return a new validator instance with the target
     */
    public static EntityValidator of(final Object instance) {
        return new EntityValidator(instance);
    }

    /**
     * Sets messageOnInvalid property
     * 
     * @param messageOnInvalid
     * @return this
     */
    public EntityValidator messageOnInvalid(final String messageOnInvalid) {
        setMessageOnInvalid(messageOnInvalid);
        return this;
    }

    /**
     * Gets messageOnInvalid property whether validator is invalid
     * 
     * @return messageOnInvalid property
     */
    public String getMessageOnInvalid() {
        return messageOnInvalid;
    }

    /**
     * Sets messageOnInvalid property whether validator is invalid
     * 
     * @param messageOnInvalid property
     */
    public void setMessageOnInvalid(final String messageOnInvalid) {
        this.messageOnInvalid = messageOnInvalid;
    }

    /**
     * Assert if a value of the given property name of the given instance is equal to the compareTo
     * parameter.
     * 
     * @param property the property name that will be validated
     * @param comparee the compared value
     * @return this EntityValidator object
     */
    public EntityValidator assertEquals(final String property, final Object comparee) {
        return assertEquals(property, comparee, false);
    }

    /**
     * Assert if a value of the given property name of the given instance is equal to the compareTo
     * parameter If the both are null, it will return true if the whenBothNull flag is true
     * 
     * @param property the property name that will be validated
     * @param comparee the compared value
     * @param whenBothNull if the value returns true when both value is null.
     * @return this EntityValidator object
     */
    public EntityValidator assertEquals(final String property, final Object comparee, final boolean whenBothNull) {
        // whenBothNull is passed to Equal. The default overload passes false.
        return validator(property, Equal.of(property, comparee).whenBothNull(whenBothNull));
    }

    /**
     * Asserts if the given property value is not equal to the expectedNot When the both are null, it is valid
     * 
     * @param property the property of the entity that will be validated
     * @param comparee the compare value
     * @return this EntityValidator object
     */
    public EntityValidator assertNotEquals(final String property, final Object comparee) {
        return assertNotEquals(property, comparee, true);
    }

    /**
     * Asserts if the given property value is not equal to the expectedNot. If the given whenBothNull is true, when the
     * both are null, then it is valid
     * 
     * @param property the property of the entity that will be validated
     * @param comparee the compare value
     * @param whenBothNull assert as true if the two are null
     * @return this EntityValidator object
     */
    public EntityValidator assertNotEquals(final String property, final Object comparee, final boolean whenBothNull) {
        // not() inverts the Equal result, so Equal gets the inverted whenBothNull flag to decide the
        // outcome when both values are null.
        return validator(property, Equal.of(property, comparee).whenBothNull(!whenBothNull).not());
    }

    /**
     * Asserts if the given property value is null.
     * 
     * @param property the targe property name
     * @return this EntityValidator object
     */
    public EntityValidator assertNull(final String property) {
        return validator(property, Null.of(property));
    }

    /**
     * Asserts if the given property value is not null.
     * 
     * @param property the targe property name
     * @return this EntityValidator object
     */
    public EntityValidator assertNotNull(final String property) {
        return validator(property, Null.of(property).not());
    }

    /**
     * Asserts if the given value is empty.
     * 
     * @param property the target property name
     * @return this EntityValidator object
     */
    public EntityValidator assertEmpty(final String property) {
        return validator(property, Empty.of(property));
    }

    /**
     * Asserts if the given value is not Empty. When the value is null, it is invalid.
     * 
     * @param property the target property name
     * @return this EntityValidator object
     */
    public EntityValidator assertNotEmpty(final String property) {
        return validator(property, Empty.of(property).not());
    }

    /**
     * Asserts if the given value is integer-between from inclusive to .. to inclusive. If the value, from and to is not
     * Integer, it is not valid.
     * 
     * @param property the target property name
     * @param from the inclusive minimum value
     * @param to the inclusive maximum value
     * @return this EntityValidator object
     */
    public EntityValidator assertBetween(final String property, final Number from, final Number to) {
        return validator(property, Between.of(property, from, to));
    }

    /**
     * Asserts if the given value is date-between from inclusive to .. to inclusive. If the value, from and to is not
     * Date, it is not valid.
     * 
     * @param property the target property name
     * @param from the inclusive minimum value
     * @param to the inclusive maximum value
     * @return this EntityValidator object
     */
    public EntityValidator assertBetween(final String property, final Date from, final Date to) {
        return validator(property, Between.of(property, from, to));
    }

    /**
     * Asserts if the given value is integer-not between from inclusive to .. to inclusive. If the value, from and to is
     * not Integer, it becomes valid.
     * 
     * @param property the target property name
     * @param from the inclusive minimum value
     * @param to the inclusive maximum value
     * @return this EntityValidator object
     */
    public EntityValidator assertNotBetween(final String property, final Number from, final Number to) {
        return validator(property, Between.of(property, from, to).not());
    }

    /**
     * Asserts if the given value is date-not-between from inclusive to .. to inclusive. If the value, the from and to
     * are not Date, it become valid. When all are null or the to value is smaller than the from, then it is valid.
     * 
     * @param property the target property name
     * @param from the inclusive minimum value
     * @param to the inclusive maximum value
     * @return this EntityValidator object
     */
    public EntityValidator assertNotBetween(final String property, final Date from, final Date to) {
        return validator(property, Between.of(property, from, to).not());
    }

    /**
     * GreaterThan is left non-inclusive, so a value equal to the bound fails. A null value also
     * fails.
     */
    public EntityValidator assertGt(final String property, final Number greaterThan) {
        return validator(property, GreaterThan.of(property, greaterThan));
    }

    public EntityValidator assertGt(final String property, final Date greaterThan) {
        return validator(property, GreaterThan.of(property, greaterThan));
    }

    /**
     * LessThan is left non-inclusive, so a value equal to the bound fails. A null value also
     * fails.
     */
    public EntityValidator assertLt(final String property, final Number lessThan) {
        return validator(property, LessThan.of(property, lessThan));
    }

    public EntityValidator assertLt(final String property, final Date lessThan) {
        return validator(property, LessThan.of(property, lessThan));
    }

    public EntityValidator assertConsideredAsValid(final String property, final Considerable considerable) {
        return validator(property, Consideration.of(property, considerable));
    }

    public EntityValidator assertElement(final String property, final Collection<Object> set) {
        return validator(property, Element.of(property, set));
    }

    public EntityValidator assertElement(final String property, final Object... set) {
        return validator(property, Element.of(property, set));
    }

    public <T extends Enum<?>> EntityValidator assertElement(final String property, final Class<T> enumClass) {
        return validator(property, Element.of(property, enumClass));
    }

    /**
     * The regular expression is held by RegExp and applied to the property value when checks run.
     */
    public EntityValidator assertMatches(final String property, final String regexp) {
        return validator(property, RegExp.of(property, regexp));
    }

    public EntityValidator assertEmail(final String property) {
        return validator(property, Email.of(property));
    }

    /**
     * The property name here is the text parameter.
     */
    public EntityValidator assertPlainText(final String text, final boolean alphabetic, final boolean numeric, final boolean symbolic) {
        final PlainText plainText = PlainText.of(text);
        plainText.setAlphabetic(alphabetic);
        plainText.setNumeric(numeric);
        plainText.setSymbolic(symbolic);
        return validator(text, plainText);
    }

    /**
     * Only registers the pair. Nothing is evaluated until isValid or validate, so assertions can
     * be chained in any order.
     */
    public EntityValidator validator(final String property, final Validator<?> validatable) {
        validators.add(Duet.of(property, validatable));
        return this;
    }

    /**
     * Is valid of the entity. It returns true when the entity is valid.
     * 
     * @return whether the entity is valid
     */
    public boolean isValid() {
        // Stops at the first invalid validator. With no validators registered it returns true.
        for (final Duet<String, Validator<?>> duet : validators) {
            final Validator<?> validatable = duet.getSecond();
            final String property = duet.getFirst();
            // The value is read fresh and pushed into the validator on each call. A validator
            // shared by two properties holds whichever value was set last.
            final Object value = EntityExplorer.of(instance).value(property);
            validatable.value(value);
            final boolean valid = validatable.isValid();
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the entity. If the entity is invalid, it throws an exception
     */
    public void validate() {

        // With no validators the instance is never read.
        if (Is.empty(validators)) {
            return;
        }

        for (final Duet<String, Validator<?>> duet : validators) {
            final Validator<?> validatable = duet.getSecond();
            final String property = duet.getFirst();

            // The try covers the property lookup as well as the check, so a failure to read the
            // property is also reported with the property name.
            try {
                final Object value = EntityExplorer.of(instance).value(property);
                validatable.value(value);
                validatable.validate();
            } catch (final Throwable e) {
                // The first failing validator ends the loop. Later validators are not run.
                throw enrichedException(validatable, property, e);
            }
        }
    }

    /**
     * An AncientRuntimeException is rethrown with its own tracer. Anything else is wrapped in
     * InvalidArgumentException with a new tracer that records the original as its cause. In both
     * cases the instance (as pretty JSON), property, validator and all snapshots are attached.
     */
    private AncientRuntimeException enrichedException(final Validator<?> validatable, final String property, final Throwable e) {

        Tracer<?> tracer = null;
        AncientRuntimeException exception = null;

        if (e instanceof AncientRuntimeException) {
            exception = (AncientRuntimeException) e;
            tracer = exception.tracer();
        } else {
            exception = new InvalidArgumentException(e);
            tracer = Tracer.create();
            tracer.cause(e).message("Could not validate because Validator threw an exception");
        }

        // The instance is serialized to JSON only on this failure path. A serialization error here
        // would surface in place of the validation error.
        return tracer
                .snapshot("instance", Jsonizer.create().toPrettyJson(instance))
                .snapshot("property", property)
                .snapshot("validator", validatable)
                .snapshot(getSnapshots())
                .error(exception);

    }

    public EntityValidator snapshot(final Object key, final Object value) {
        getSnapshots().put(key, value);
        return this;
    }

    /**
     * Plural.asMap builds the map from the varargs. The entries are merged into the existing
     * snapshots, and a repeated key overwrites the earlier value.
     */
    public EntityValidator snapshots(final Object... snapshots) {
        final Map<Object, Object> snapshotMap = Plural.asMap(snapshots);
        addSnapshots(snapshotMap);
        return this;
    }

    /**
     * Returns the live map, not a copy. Changes made through it show up in later errors.
     */
    public Map<Object, Object> getSnapshots() {
        return snapshots;
    }

    public void addSnapshot(final Object key, final Object value) {
        snapshots.put(key, value);
    }

    public void addSnapshots(final Map<Object, Object> snapshots) {
        this.snapshots.putAll(snapshots);
    }

    /**
     * Replaces the map reference itself. Later snapshot calls write into the map passed here.
     */
    public void setSnapshots(final Map<Object, Object> snapshots) {
        this.snapshots = snapshots;
    }
}
