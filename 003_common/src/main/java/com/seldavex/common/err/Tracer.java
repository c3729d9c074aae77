package com.seldavex.common.err;

import com.seldavex.common.SystemContext;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.MapUtils;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Umbrella who has exception message, exception code, and snapshots for
 * debugging. Also can be used as wrapper of exception
 * 
 * Also it supports functional interface<br>
 * eg)..catch(#Checked e) { tracer.message("bla").cause(e).fire();
 * 
 * @param <T>
 *            child class of tracer
 */
@Deprecated
public class Tracer<T extends Tracer<T>> implements Fireable {
	/**
	 * Levels are compared with == in log; any value other than 0, 2 or 3 is logged at debug.
	 */
	public static int LOG_LEVEL_TRACE = 0;
	public static int LOG_LEVEL_DEBUG = 1;
	public static int LOG_LEVEL_WARN = 2;
	public static int LOG_LEVEL_ERROR = 3;
	Logger logger = LoggerFactory.getLogger(Tracer.class);

	/**
	 * Exception caught on way..
	 */
	private Throwable cause;

	protected String message;

	protected Map<Object, Object> snapshots;

	protected ExceptionCode exceptionCode;

	private AncientRuntimeException error;

	protected Tracer() {
	}

	protected Tracer(Throwable cause) {
		// A cause that already carries a code lends it to this tracer, so the wrapped exception
		// reports the same code.
		if (cause instanceof CodeAssignedException) {
			this.exceptionCode = ((CodeAssignedException) cause).tracer().getExceptionCode();
		}
		this.cause = cause;
	}

	static private class EnsuredTracer extends Tracer<EnsuredTracer> {
	}

	public static Tracer<?> create() {
		return new Tracer<>();
	}

	public static Tracer<?> of(Throwable cause) {
		return new Tracer<>(cause);
	}

	/**
	 * Get exception code which can be easily added message, etc
	 * 
	 * @return {@link ExceptionCode}
	 */
	public ExceptionCode code() {
		// Created lazily with this tracer as its container; later calls return the same instance
		// until it is replaced.
		if (Is.empty(exceptionCode)) {
			this.exceptionCode = new ExceptionCode<ExceptionCode, Tracer>(this);
		}
		return exceptionCode;
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	/**
	 * Replace the exception code and make this tracer its container.
	 * 
	 * @param exceptionCode
	 *            new exception code
	 * @return the specified exception code
	 */
	public ExceptionCode<ExceptionCode, Tracer> code(ExceptionCode<ExceptionCode, Tracer> exceptionCode) {
		this.exceptionCode = exceptionCode;
		// Unlike setExceptionCode, this points the code back at this tracer; a null argument
		// throws NullPointerException here.
		this.exceptionCode.setContainer(this);
		return exceptionCode;
	}

	/**
	 * Use to add single snapshot(information usually used when trouble arises).
	 * 
	 * @param key
	 * @param value
	 * @return old value if existed
	 */
	public Object addSnapshot(Object key, Object value) {
		assureSnapshots();
		// Insertion order is kept, so the generated snapshot text lists entries in the order they
		// were added.
		return snapshots.put(key, value);

	}

	/* (non-Javadoc)
	 * @see com.seldavex.common.err.Fireable#findSnapshot(java.lang.Object)
	 */
	@Override
	public Object findSnapshot(Object key) {
		// Reading does not create the map; with no snapshots yet the result is null.
		return snapshots == null ? null : snapshots.get(key);
	}

	/**
	 * Combine passed map into the snapshots of this tracer
	 * 
	 * @param snapshotMap
	 */
	public T addSnapshots(Map<? extends Object, ? extends Object> snapshotMap) {
		assureSnapshots();
		this.snapshots.putAll(snapshotMap);
		return self();
	}

	/**
	 * Create map of the specified Object by {@link ReflectionUtils#toMap} and
	 * then combine the map into the snapshots of this tracer
	 * 
	 * @param object
	 */
	public T getterSnapshots(Object object) {
		return addSnapshots(ReflectionUtils.toMap(object));
	}

	/* (non-Javadoc)
	 * @see com.seldavex.common.err.Fireable#snapshots()
	 */
	@Override
	public Map<Object, Object> snapshots() {
		// Null until a snapshot is added.
		return this.snapshots;
	}

	protected void assureSnapshots() {
		if (this.snapshots == null) {
			this.snapshots = new LinkedHashMap<>();
		}
	}

	public T exceptionCode(ExceptionCode exceptionCode) {
		setExceptionCode(exceptionCode);
		return self();
	}

	/* (non-Javadoc)
	 * @see com.seldavex.common.err.Fireable#snapshot(java.util.Map)
	 */
	@Override
	public T snapshot(Map<Object, Object> snapshots) {
		assureSnapshots();
		getSnapshots().putAll(snapshots);
		return self();
	}

	public T snapshots(Object... keyValuePairs) {
		Map<Object, Object> snapshots = Plural.asMap(keyValuePairs);
		addSnapshots(snapshots);
		return self();
	}

	/* (non-Javadoc)
	 * @see com.seldavex.common.err.Fireable#snapshot(java.lang.Object, java.lang.Object)
	 */
	@Override
	public T snapshot(Object key, Object value) {
		addSnapshot(key, value);
		return self();
	}

	/* (non-Javadoc)
	 * @see com.seldavex.common.err.Fireable#message(java.lang.String)
	 */
	@Override
	public T message(String message) {
		this.message = message;
		return self();
	}

	public T cause(Throwable cause) {
		setCause(cause);
		return self();
	}

	private void setCause(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void fire() {
		// Always throws: the error bound earlier if any, otherwise a fresh CodeAssignedException
		// bound on the spot.
		throw error();
	}

	@Override
	public void fire(Throwable t) {
		throw error(t);
	}

	/**
	 * Allow another instance of exception to be included inside this tracer
	 * 
	 * @param t
	 *            exception to contain
	 * @return this for subsequent process
	 */
	public T exception(Throwable t) {
		bindError(t);
		return self();
	}

	/**
	 * Return the bound exception, or make default {@link CodeAssignedException}
	 * upon this tracer if none is bound yet
	 * 
	 * @return {@link AncientRuntimeException}
	 */
	public AncientRuntimeException error() {
		// Only the first call creates an exception; later calls return the bound one without
		// rebinding snapshots or message.
		return Is.notEmpty(error) ? error : error(new CodeAssignedException());
	}

	/**
	 * Bind information of {@link #exceptionCode}, {@link #snapshots},
	 * {@link #message} into the specified exception.
	 * 
	 * @param t
	 *            exception to wrap
	 * @return {@link AncientRuntimeException} containing information.
	 */
	public AncientRuntimeException error(Throwable t) {
		return bindError(t);
	}

	private AncientRuntimeException bindError(Throwable t) {
		// The tracer's cause is attached only when t has none. initCause throws
		// IllegalStateException if t was built with a cause argument or was already initialised,
		// so that case is logged at trace and skipped.
		if (Is.notEmpty(cause) && Is.empty(t.getCause())) {
			try {
				t.initCause(cause);
			} catch (Exception e) {
				// skip the case of already existing cause exception
				logger.trace("could not bind cause exception into specified exception", e);
			}
		}
		AncientRuntimeException wrapped = null;
		// An AncientRuntimeException is reused as is and keeps its own message; anything else is
		// wrapped with this tracer's message.
		if (t instanceof AncientRuntimeException) {
			wrapped = ((AncientRuntimeException) t);
		} else {
			wrapped = new CodeAssignedException(message, t);
		}
		wrapped.addSnapshotsAll(snapshots);
		wrapped.tracer(this);
		// Each bind replaces the remembered error that error() and fire() return.
		this.error = wrapped;
		return wrapped;

	}

	private StackTraceElement prevStack() {
		// Frames declared in Tracer itself (this method and the log overloads) are skipped, so the
		// frame is the first caller outside Tracer.
		StackTraceElement[] stack = (new Exception()).getStackTrace();
		for (StackTraceElement element : stack) {
			if (!Tracer.class.getName().equals(element.getClassName())) {
				return element;
			}
		}
		return stack[2];

	}

	public T log(int logLevel) {
		return log(error(), logLevel);
	}

	public T log() {
		return log(LOG_LEVEL_DEBUG);
	}

	public T log(AncientRuntimeException error, int logLevel) {
		return log(error, prevStack(), logLevel);
	}

	public T log(AncientRuntimeException error) {
		return log(error, LOG_LEVEL_DEBUG);
	}

	private T log(AncientRuntimeException error, StackTraceElement last, int logLevel) {
		error.tracer(this);
		if (logLevel == LOG_LEVEL_ERROR) {
			logger.error(
					"This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last,
					error);
		} else if (logLevel == LOG_LEVEL_WARN) {
			logger.warn(
					"This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last,
					error);
		} else if (logLevel == LOG_LEVEL_TRACE) {
			logger.trace(
					"This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last,
					error);
		} else {
			logger.debug(
					"This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last,
					error);
		}
		return self();
	}

	/**
	 * Generate exception message include all of them
	 * 
	 * @return {@link #message} + {@link ExceptionCode} + {@link #snapshots}
	 */
	public String generateMessage() {
		// Parts are message, code text and snapshots, each skipped when empty. A line separator
		// goes between parts only when text precedes and does not already end with one. For
		// example, message "Failed" plus one snapshot gives "Failed", a separator, then "Snapshot
		// : " and the entries.
		StringBuilder message = new StringBuilder();
		if (Is.notEmpty(this.message)) {
			message.append(this.message);
		}
		if (Is.notEmpty(exceptionCode)) {
			if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator()))
				message.append(SystemContext.lineSeparator());
			message.append(exceptionCode.generateMessage());
		}

		if (Is.notEmpty(snapshots)) {
			if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator()))
				message.append(SystemContext.lineSeparator());
			message.append("Snapshot : ").append(generateSnapshotText());
		}
		return message.toString();
	}

	public Map<Object, Object> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(Map<Object, Object> snapshots) {
		this.snapshots = snapshots;
	}

	public ExceptionCode<?, Tracer<?>> getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(ExceptionCode exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	private String generateSnapshotText() {
		return MapUtils.stringify(snapshots, SystemContext.lineSeparator() + "\t", " : ");
	}
	
	public RuntimeException error(AncientRuntimeException e, Throwable t) {
		// An AncientRuntimeException t is returned untouched, ignoring e and this tracer's data;
		// otherwise e is bound as in error(Throwable).
		if (t instanceof AncientRuntimeException) {
			return (AncientRuntimeException) t;
		}
		return error(e);
	}

	/**
	 * Copy snapshots, exception code and message of the specified tracer into
	 * this one. The message is appended to an existing message of this tracer.
	 * 
	 * @param tracer
	 *            tracer to import from
	 */
	public void importFrom(Tracer<?> tracer) {
		if (Is.notEmpty(tracer.getSnapshots())) {
			// Keys present in both maps take the other tracer's value.
			assuredSnapshots().putAll(tracer.getSnapshots());
		}
		if (Is.notEmpty(tracer.getExceptionCode())) {
			// The code is shared, not copied, and keeps its previous container.
			setExceptionCode(tracer.getExceptionCode());
		}
		if (Is.notEmpty(tracer.getMessage())) {
			// Messages are joined with a line separator, so "a" and "b" give "a", a separator,
			// then "b". Importing from an equal tracer replaces the text instead of doubling it.
			if (Is.notEmpty(getMessage()) && !equals(tracer)) {
				setMessage(getMessage() + SystemContext.lineSeparator() + tracer.getMessage());
			} else {
				setMessage(tracer.getMessage());
			}
		}
	}

	private Map<Object, Object> assuredSnapshots() {
		assureSnapshots();
		return snapshots;
	}

}
