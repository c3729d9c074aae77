/*
 * Supplies the shared state and flow for validators: each subclass gives valid() and a tracer
 * describing the failure, while this base keeps the value, the not flag, user snapshots, a message
 * and an exception class. isValid applies the not flag to valid(), and validate then builds the
 * tracer and fires an exception when the check fails. Fluent setters return the concrete subclass
 * through self().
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is the concrete subclass, so chained calls keep returning the subclass type.
 */
public abstract class BaseValidation<T extends BaseValidation<T>>
		implements Validator<T> {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected String parameterName;
	@TransientProperty
	protected String message;// The message that describes validation status Invalid
	/**
	 * When true, isValid inverts valid(), turning each check into its negation.
	 */
	protected boolean not = false;
	protected Object value = null;
	// The snapshots for the Tracers that is generated when the value is invalid.
	protected Map<Object, Object> snapshots = new LinkedHashMap<>();
	protected Class<?> onInvalid;

	public BaseValidation(String parameterName) {
		setParameterName(parameterName);
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	protected abstract Tracer<?> buildInvalidTracer();

	protected abstract boolean valid();

	@Override
	public T snapshot(Object key, Object value) {
		snapshots.put(key, value);
		return self();
	}

	@Override
	public T snapshot(Map<Object, Object> snapshots) {
		this.snapshots.putAll(snapshots);
		return self();
	}

	public T snapshots(Object... snapshots) {
		this.snapshots.putAll(Plural.asMap(snapshots));
		return self();
	}

	public Map<Object, Object> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(Map<Object, Object> snapshots) {
		this.snapshots = snapshots;
	}

	public T parameterName(String parameterName) {
		setParameterName(parameterName);
		return self();
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public T not() {
		setNot(true);
		return self();
	}

	public T not(boolean not) {
		setNot(not);
		return self();
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	public Class<?> getOnInvalid() {
		return onInvalid;
	}

	public void setOnInvalid(Class<?> onInvalid) {
		this.onInvalid = onInvalid;
	}

	@Override
	public T value(Object value) {
		setValue(value);
		return self();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public T messageOnInvalid(String message) {
		setMessage(message);
		return self();
	}
	
	@TransientProperty
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public <E extends AncientRuntimeException> T onInvalid(Class<E> exceptionClass) {
		exceptionOnInvalid(exceptionClass);
		return self();
	}

	@Override
	public <E extends AncientRuntimeException> void exceptionOnInvalid(Class<E> exceptionClass) {
		// The first registration wins: later calls leave an existing class in place, while
		// setOnInvalid replaces it unconditionally.
		if (onInvalid != null) {
			return;
		}
		this.onInvalid = exceptionClass;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends AncientRuntimeException> Class<E> exceptionOnInvalid() {
		return (Class<E>) onInvalid;
	}

	protected Tracer<?> buildBaseTracer() {
		return Tracer.create()
			.snapshot("property", parameterName)
			.snapshot("INSPECTED-VALUE", value);
	}

	@Override
	public Tracer<?> tracer() {
		// Starts from the subclass tracer, then adds the validator name, the user snapshots and a
		// JSON form of this validator; a non-empty custom message is applied last, after the
		// subclass's default message.
		Tracer<?> tracer = buildInvalidTracer();
		tracer.snapshot("validator", getClass().getSimpleName())
			.snapshot(snapshots)
			.snapshot("validation-condition", Jsonizer.create().toJson(this));
		if (Is.notEmpty(message)) {
			tracer.message(message);
		}
		return tracer;
	}

	@Override
	public boolean isValid() {
		// With not set, a valid() of false gives true, and the reverse.
		return not ? !valid() : valid();
	}

	@Override
	public void validate() {
		boolean valid = isValid();
		if (!valid) {
			if (onInvalid != null) {
				Throwable exception = null;
				// If instantiation fails, the error is logged and InvalidArgumentException is fired.
				try {
					// The class needs a constructor that ReflectionUtils can call and must be a
					// Throwable; a failed instantiation or a failed cast falls into the catch.
					exception = (Throwable) ReflectionUtils.instantiate(onInvalid);
				} catch (Exception e) {
					logger.warn(e.getMessage(), e);
					exception = new InvalidArgumentException();
				}
				tracer().fire(exception);
			} else {
				// When no class is registered, InvalidArgumentException is used.
				tracer().fire(new InvalidArgumentException());
			}
		}
	}
	
	@Override
	public Object findSnapshot(Object key) {
		return null;
	}

	@Override
	public Map<Object, Object> snapshots() {
		return null;
	}

	@Override
	public String toString() {
		return toMap().toString();
	}

	/**
	 * Subclasses put further entries into this map, so the map returned by Plural.asMap must
	 * accept put.
	 */
	public Map<String, Object> toMap() {
		return Plural.asMap(
			"validator", getClass().getSimpleName(),
			"not", isNot(),
			"value", value
		);
	}
}
