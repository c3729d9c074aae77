/*
 * Collects property-to-validator pairs against one object and checks them in registration order.
 * Each assert method builds a single-value validator and stores it through validator. Nothing is
 * checked until isValid or validate is called; both read the property's current value through
 * EntityExplorer, set it on the validator and evaluate it. isValid returns a boolean and stops at
 * the first failure, while validate throws on the first failure after adding to the exception the
 * object as pretty JSON, the property, the validator and this object's snapshots.
 */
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityValidator
{
  static final Logger logger = LoggerFactory.getLogger(EntityValidator.class);

  private final Object instance;
  String messageOnInvalid;
  Map<Object, Object> snapshots = new LinkedHashMap<Object, Object>();
  /**
   * A List, so the same property may be registered several times, and checks run in the order they
   * were added.
   */
  List<Duet<String, Validator<?>>> validators = new ArrayList<Duet<String, Validator<?>>>();

  public EntityValidator(Object instance)
  {
    this.instance = instance;
  }

  public static EntityValidator of(Object instance)
  {
    return new EntityValidator(instance);
  }

  public EntityValidator messageOnInvalid(String messageOnInvalid)
  {
    setMessageOnInvalid(messageOnInvalid);
    return this;
  }

  public String getMessageOnInvalid()
  {
    return messageOnInvalid;
  }

  public void setMessageOnInvalid(String messageOnInvalid)
  {
    this.messageOnInvalid = messageOnInvalid;
  }


  public EntityValidator assertEquals(String property, Object comparee)
  {
    // Uses the default Is.EQUAL_WHEN_BOTH_NULL to decide whether two nulls count as equal.
    return assertEquals(property, comparee, Is.EQUAL_WHEN_BOTH_NULL);
  }

  public EntityValidator assertEquals(String property, Object comparee, boolean whenBothNull)
  {
    return validator(property, Equal.of(property, comparee).whenBothNull(whenBothNull));
  }

  public EntityValidator assertNotEquals(String property, Object comparee)
  {
    return assertNotEquals(property, comparee, Is.EQUAL_WHEN_BOTH_NULL);
  }

  public EntityValidator assertNotEquals(String property, Object comparee, boolean whenBothNull)
  {
    // The same Equal validation with its negation flag set, so the check passes only when Equal's
    // own result is false.
    return validator(property, Equal.of(property, comparee).whenBothNull(whenBothNull).not());
  }
  public EntityValidator assertNull(String property)
  {
    return validator(property, Null.of(property));
  }

  public EntityValidator assertNotNull(String property)
  {
    return validator(property, Null.of(property).not());
  }

  public EntityValidator assertEmpty(String property)
  {
    return validator(property, Empty.of(property));
  }

  public EntityValidator assertNotEmpty(String property)
  {
    return validator(property, Empty.of(property).not());
  }

  public EntityValidator assertBetween(String property, Number from, Number to)
  {
    return validator(property, Between.of(property, from, to));
  }

  public EntityValidator assertBetween(String property, Date from, Date to)
  {
    return validator(property, Between.of(property, from, to));
  }

  public EntityValidator assertNotBetween(String property, Number from, Number to)
  {
    return validator(property, Between.of(property, from, to).not());
  }

  public EntityValidator assertNotBetween(String property, Date from, Date to)
  {
    return validator(property, Between.of(property, from, to).not());
  }


  public EntityValidator assertGt(String property, Number greaterThan)
  {
    GreaterThan<Number> gt = GreaterThan.of(property, greaterThan);
    return validator(property, gt);
  }

  public EntityValidator assertGt(String property, Date greaterThan)
  {
    GreaterThan<Date> gt = GreaterThan.of(property, greaterThan);
    return validator(property, gt);
  }

  public EntityValidator assertLt(String property, Number lessThan)
  {
    LessThan<Number> lt = LessThan.of(property, lessThan);
    return validator(property, lt);
  }

  public EntityValidator assertLt(String property, Date lessThan)
  {
    LessThan<Date> lt = LessThan.of(property, lessThan);
    return validator(property, lt);
  }

  public EntityValidator assertConsideredAsValid(String property, Considerable booleanizable)
  {
    Consideration considerer = Consideration.of(property, booleanizable);
    return validator(property, considerer);
  }

  public EntityValidator assertElement(String property, Collection<Object> set)
  {
    Element element = Element.of(property, set);
    return validator(property, element);
  }

  public EntityValidator assertElement(String property, Object... set)
  {
    Element element = Element.of(property, set);
    return validator(property, element);
  }

  public <T extends Enum<?>> EntityValidator assertElement(String property, Class<T> enumClass)
  {
    Element element = Element.of(property, enumClass);
    return validator(property, element);
  }

  public EntityValidator assertMatches(String property, String regexp)
  {
    RegExp regExp = RegExp.of(property, regexp);
    return validator(property, regExp);
  }

  public EntityValidator assertEmail(String property)
  {
    Email email = Email.of(property);
    return validator(property, email);
  }

  /**
   * The first argument is the property name, used both for the PlainText validator and as the
   * lookup key; the three flags are set on the validator before it is stored.
   */
  public EntityValidator assertPlainText(String text, boolean alphabetic, boolean numeric, boolean symbolic)
  {
    PlainText plainText = PlainText.of(text);
    plainText.setAlphabetic(alphabetic);
    plainText.setNumeric(numeric);
    plainText.setSymbolic(symbolic);
    return validator(text, plainText);
  }

  /**
   * Stores the given validator to usage of later validation.
   */
  public EntityValidator validator(String property, Validator<?> validatable)
  {
    // Registration only records the pair; no value is read and no check runs until isValid or
    // validate.
    validators.add(Duet.of(property, validatable));
    return this;
  }

  /**
   * 검증을 실행하여 하나라도 유효하지 않으면 false
   */
  public boolean isValid()
  {
    // An empty list yields true; otherwise the first invalid validator ends the loop with false,
    // and the validators after it are not evaluated.
    for (Duet<String, Validator<?>> duet : validators)
    {
      Validator<?> validatable = duet.getSecond();
      String property = duet.getFirst();

      // The value is read again on every call, so changes made to the instance between calls are
      // seen.
      Object value = EntityExplorer.of(instance).value(property);
      // This overwrites the value held by the validator, which still holds the last value set
      // after the call.
      validatable.value(value);

      boolean valid = validatable.isValid();
      if (!valid)
        return false;
    }
    return true;
  }

  /**
   * 모든 등록된 validator들을 검증수행. 
   * 유효하지 않은 값이 있으면 즉시 예외를 발생.
   * 
   * @throws AncientRuntimeException the validator's exception, enriched with the instance and property
   */
  public void validate()
  {
    // With nothing registered there is nothing to check, so the method returns without reading the
    // instance.
    if (Is.empty(validators))
      return;

    boolean allValid = true;

    for (Duet<String, Validator<?>> duet : validators)
    {
      Validator<?> validatable = duet.getSecond();
      String property = duet.getFirst();

      try
      {
        Object value = EntityExplorer.of(instance).value(property);
        validatable.value(value);
        validatable.validate();
      }
      catch (Throwable e)
      {
        // Catches whatever the lookup or the validator throws, including the exception validate
        // fires on failure, so the first failing property ends the loop with an enriched
        // exception.
        throw enrichedException(validatable, property, e);
      }
    }
  }

  private AncientRuntimeException enrichedException(Validator<?> validatable, String property, Throwable e)
  {
    Tracer<?> tracer = null;
    AncientRuntimeException exception = null;
    // An AncientRuntimeException keeps its own tracer and gains the extra snapshots; any other
    // Throwable becomes the cause of a new InvalidArgumentException with a fresh tracer and a
    // generic message.
    if (e instanceof AncientRuntimeException)
    {
      exception = (AncientRuntimeException) e;
      tracer = exception.tracer();
    }
    else
    {
      exception = new InvalidArgumentException(e);
      tracer = Tracer.create();
      tracer.cause(e).message("Could not validate because Validator threw an exception");
    }

    // The instance is serialized as pretty JSON each time an exception is built, and the entity
    // snapshots are merged last, after the property and the validator.
    return tracer.snapshot("instance", Jsonizer.create().toPrettyJson(instance))
                 .snapshot("property", property)
                 .snapshot("validator", validatable)
                 .snapshot(getSnapshots())
                 .error(exception);
  }

  public EntityValidator snapshot(Object key, Object value)
  {
    getSnapshots().put(key, value);
    return this;
  }

  public EntityValidator snapshots(Object... snapshots)
  {
    // Same Plural.asMap conversion as in BaseValidation; the entries are merged, so repeated keys
    // replace earlier values.
    Map<Object, Object> snapshotMap = Plural.asMap(snapshots);  // nullPointer.점검요

    addSnapshots(snapshotMap);
    return this;
  }

  public Map<Object, Object> getSnapshots()
  {
    return snapshots;
  }

  public void addSnapshot(Object key, Object value)
  {
    snapshots.put(key, value);
  }

  public void addSnapshots(Map<Object, Object> snapshots)
  {
    this.snapshots.putAll(snapshots);
  }

  public void setSnapshots(Map<Object, Object> snapshots)
  {
    // Replaces the map as a whole; getSnapshots returns this live map, so callers that add to it
    // change what enrichedException reports.
    this.snapshots = snapshots;
  }


}
