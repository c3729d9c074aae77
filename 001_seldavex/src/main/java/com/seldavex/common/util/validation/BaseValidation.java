/*
 * Shared base for single-value validators: a subclass supplies valid() and a tracer for the
 * invalid case, while this class holds the value, a negation flag, extra snapshots, a message and
 * an exception class. Fluent setters return the concrete subclass type T, so chains keep access to
 * subclass methods. isValid applies the negation to valid(), and validate turns a failure into an
 * exception fired through a tracer that merges the subclass tracer, the validator name, the
 * snapshots and a JSON form of this object.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.TransientProperty;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * T is the subclass itself; the (T) this casts below are unchecked and rely on each subclass
 * passing its own type, as Equal and Consideration do.
 */
public abstract class BaseValidation<T extends BaseValidation<T>> 
    implements Validator<T>
  {
    protected String parameterName;
    @TransientProperty                       protected String message;
    protected boolean not    = false;
    protected Object value    = null;  // value to validate 
    /**
     * Insertion-ordered, so snapshots reach the tracer in the order they were added; a later put
     * with the same key replaces the earlier value.
     */
    protected Map<Object,Object> snapshots = new LinkedHashMap<Object,Object>();
    protected Class<?> onInvalid;
    
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  abstract methods
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected abstract Tracer<?> buildInvalidTracer();
    protected abstract boolean valid();
    
    public BaseValidation(String parameterName)
    {
      setParameterName(parameterName);
    }
    
    public T snapshot(Object key, Object value)
    {
      snapshots.put(key, value);
      return (T) this;
    }
    
    public T snapshot(Map<Object,Object> snapshots)
    {
      this.snapshots.putAll(snapshots);
      return (T) this;
    }
    
    public T snapshots(Object... snapshots)
    {
      // The arguments go through Plural.asMap, the same call toMap uses with alternating keys and
      // values, and are merged into the existing snapshots.
      this.snapshots.putAll(Plural.asMap(snapshots));  // nullPointer.점검요
      return (T) this;
    }

    public Map<Object, Object> getSnapshots()
    {
      return snapshots;
    }

    public void setSnapshots(Map<Object, Object> snapshots)
    {
      this.snapshots = snapshots;
    }

    public T parameterName(String parameterName)
    {
      setParameterName(parameterName);
      return (T) this;
    }
    
    public String getParameterName(){ return parameterName; }
    public void setParameterName(String parameterName){ this.parameterName = parameterName; }
  
    public T not(){ setNot(true); return (T) this;}
    public T not(boolean not){ setNot(not); return (T) this;}
    public boolean isNot(){ return not; }
    public void setNot(boolean not){ this.not = not; }

    public Class<?> getOnInvalid(){ return onInvalid; }

    public void setOnInvalid(Class<?> onInvalid){ this.onInvalid = onInvalid; }
    
    public T value(Object value){ setValue(value); return (T) this;}
    public Object getValue(){ return value; }
    public void setValue(Object value){ this.value = value; }
    
    public T messageOnInvalid(String message) { setMessage(message); return (T) this; }

    @TransientProperty
    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message;}
    
    public <E extends AncientRuntimeException> T onInvalid(Class<E> exceptionClass)
    { 
      exceptionOnInvalid(exceptionClass);
      return (T)this;
    }
    
    @Override
    public <E extends AncientRuntimeException> void exceptionOnInvalid(Class<E> exceptionClass)
    { 
      // Only the first exception class is kept; later calls, including those through onInvalid,
      // are ignored once one is set.
      if (onInvalid != null) return;
      
      onInvalid = exceptionClass;
    }
    
    
    public <E extends AncientRuntimeException> Class<E> exceptionOnInvalid(){ return (Class<E>)onInvalid;}
    /**
     * Build a {@link Tracer} instance builded up with property name and inspected value.
     */
    protected Tracer<?> buildBaseTracer()
    {
      return Tracer.create()
             .snapshot("property", parameterName)
             .snapshot("INSPECTED-VALUE", value);
    }

    @Override
    public Tracer<?> tracer()
    {
      // Starts from the subclass tracer so its snapshots and default message come first; a
      // non-empty custom message is applied afterwards.
      Tracer<?> tracer = buildInvalidTracer();
      tracer.snapshot("validator", getClass().getSimpleName())
            .snapshot(snapshots)
            .snapshot("validation-condition", Jsonizer.create().toJson(this)); 
      if (Is.notEmpty(message)) tracer.message(message);
      return tracer;
    }

    @Override
    public boolean isValid()
    {
      // The negation flag inverts the result: with not set, a value that passes valid() counts as
      // invalid and one that fails counts as valid.
      boolean valid = not ? ! valid() : valid(); 
      return valid;
    }
    
    /**
     * 유효성점검을  수행하여 문제가 있는 경우 예외를 발생시킨다.<br> 
     * exception은 {@link Validator#exceptionOnInvalid(Class)} 에서 설정된 예외를 발생시키며, 지정되지 않은 경우 {@link InvalidArgumentException}
     * 이 발생한다
     */
    @Override
    public void validate()
    {
      boolean valid = isValid();
      
      if (!valid)
        if (onInvalid != null)
        {
          Throwable exception = null;
          try
          {
            // The configured class is instantiated reflectively, so it needs a constructor that
            // ReflectionUtils can call; if that fails, the stack trace is printed and
            // InvalidArgumentException is used instead.
            exception = (Throwable)ReflectionUtils.instantiate(onInvalid);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            exception = new InvalidArgumentException();
          }
          tracer().fire(exception);
        }
        else
        {
          // Without a configured class, a failure is reported as InvalidArgumentException.
          tracer().fire(new InvalidArgumentException());
        }
    }

    @Override
    public Object findSnapshot(Object key)
    {
      return null;
    }

    @Override
    public Map<Object, Object> snapshots()
    {
      return null;
    }
    
    
    @Override
    public String toString()
    {
      return toMap().toString();
    }

    public Map<String, Object> toMap()
    {
      // Holds only the class name, the negation flag and the value; subclasses such as Equal add
      // their own entries to the returned map.
      return Plural.asMap( "validator", getClass().getSimpleName(),
                           "not", isNot(),
                           "value", value
             );
    }
    
    
  }
