/*
 * Collects the context of a failure (a cause, a message, an ExceptionCode and an insertion-ordered
 * snapshot map) through chained setters returning T, then turns it into an AncientRuntimeException
 * via error, fire or log. bindError does that work: it attaches the held cause, wraps other
 * throwables in CodeAssignedException, copies the snapshots in, links the exception back to this
 * tracer and caches it, so later error() calls return the same object. generateMessage renders the
 * same state as text, and importFrom merges another tracer's state into this one.
 */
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
 * 특정한 기능을 구현하는 메소드와 같이 자신,혹은 자신의 child 에서만 사용되는 이벤트를 캡처하기 위한 Exception Helper.<br/>
 * 1단계 catch - throw rethrow 환경을 고려한 Exception Shuffling 역할
 */
public class Tracer<T extends Tracer> implements Fireable {
    /**
     * Compared by value in the private log method; any other int, such as 5 or -1, falls through
     * to debug.
     */
    public static int LOG_LEVEL_TRACE = 0;
    public static int LOG_LEVEL_DEBUG = 1;
    public static int LOG_LEVEL_WARN = 2;
    public static int LOG_LEVEL_ERROR = 3;



    static Logger logger = LoggerFactory.getLogger(Tracer.class);
    private Throwable cause;
    protected String message;
    /**
     * Stays null until assureSnapshots creates a LinkedHashMap on the first add, so getSnapshots
     * and snapshots() can return null.
     */
    protected Map<Object, Object> snapshots;
    protected ExceptionCode exceptionCode;

    /**
     * Last exception produced by bindError; error() returns it instead of building a new one, and
     * each later bind replaces it.
     */
    private AncientRuntimeException error;

    protected Tracer() {
    }

    /**
     * When the cause is a CodeAssignedException, its tracer's code is reused so the new tracer
     * reports the same code.
     */
    protected Tracer(Throwable cause){
        if (cause instanceof CodeAssignedException) {
            exceptionCode = ((CodeAssignedException) cause).tracer().getExceptionCode();
        }
        this.cause = cause;
    }

    public static Tracer create() {
        return new Tracer();
    }

    public static Tracer of(Throwable cause){
        return new Tracer(cause);
    }

    public ExceptionCode<ExceptionCode, Tracer> code() {
        if (Is.empty(exceptionCode)) {
            exceptionCode = new ExceptionCode(this);
        }
        return exceptionCode;
    }

    /**
     * Unlike exceptionCode(...) and setExceptionCode, this overload also makes this tracer the
     * code's container.
     */
    public ExceptionCode<ExceptionCode, Tracer> code(ExceptionCode<ExceptionCode, Tracer> exceptionCode) {
        this.exceptionCode = exceptionCode;
        exceptionCode.setContainer(this);
        return exceptionCode;
    }

    public Object addSnapshot(Object key, Object value) {
        assureSnapshots();
        return snapshots.put(key, value);
    }

    public Object findSnapshot(Object key) {
        if (snapshots == null) {
            return null;
        }
        return snapshots.get(key);
    }

    public Tracer addSnapshots(Map<Object, Object > snapshotMap) {
        assureSnapshots();
        snapshots.putAll(snapshotMap);
        return this;
    }


    public Tracer getterSnapshots(Object object) {
        Map map = ReflectionUtils.toMap(object);
        addSnapshots(map);
        return this;
    }

    public Map<Object, Object> snapshots() {
        return snapshots;
    }


    protected void assureSnapshots() {
        if (snapshots == null) {
            snapshots = new LinkedHashMap<>();
        }
    }

    public T exceptionCode(ExceptionCode exceptionCode) {
        setExceptionCode(exceptionCode);
        return (T) this;
    }

    public T snapshot(Map<Object, Object> snapshots) {
        assureSnapshots();
        getSnapshots().putAll(snapshots);
        return (T) this;
    }

    public T snapshots(Object... keyValuePairs) {
        Map<Object, Object> snapshots = Plural.asMap(keyValuePairs);
        addSnapshots(snapshots);
        return (T) this;
    }

    public T snapshot(Object key, Object value) {
        addSnapshot(key, value);
        return (T) this;
    }

    public T message(String message) {
        this.message = message;
        return (T) this;
    }

    public T cause(Throwable cause) {
        setCause(cause);
        return (T) this;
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

    /**
     * Never returns normally; the thrown type is unchecked, so callers need no throws clause.
     */
    @Override
    public void fire() {
        throw error();
    }

    @Override
    public void fire(Throwable t) {
        throw error(t);
    }

    public Tracer exception(Throwable t) {
        bindError(t);
        return this;
    }

    /**
     * With nothing cached, a fresh CodeAssignedException is bound; it is already an
     * AncientRuntimeException, so it is not wrapped and this tracer's message is not passed to it.
     */
    public AncientRuntimeException error() {
        if (Is.notEmpty(error)) {
            return error;
        }

        return error(new CodeAssignedException());
    }

    public AncientRuntimeException error(Throwable t) {
        return bindError(t);
    }

    private AncientRuntimeException bindError(Throwable t) {
        if (Is.notEmpty(cause)) {
            // The held cause is attached only when t reports none; initCause throws if t's cause
            // was already fixed, for example by a constructor even with null, or if t would become
            // its own cause, and that failure is only logged at trace level.
            if (Is.empty(t.getCause())) {
                try {
                    t.initCause(cause);
                } catch (Exception e) {
                    logger.trace("could not bind cause exception into specified exception", e);
                }
            }

        }
        // Other throwables are wrapped together with this tracer's message, so the result is
        // always an AncientRuntimeException.
        AncientRuntimeException wrapped = null;
        if (t instanceof AncientRuntimeException) {
            wrapped = (AncientRuntimeException) t;
        } else {
            wrapped = new CodeAssignedException(message, t);
        }
        wrapped.addSnapshotsAll(snapshots);
        wrapped.tracer(this);
        error = wrapped;
        return wrapped;
    }

    private StackTraceElement prevStack() {
        StackTraceElement[] stackTraces = new Exception().getStackTrace();
        // Index 0 is prevStack, 1 the public log overload that called it, 2 that overload's
        // caller; calling prevStack from anywhere else shifts the reported location.
        return stackTraces[2];
    }

    public Tracer log(int logLevel) {
        StackTraceElement last = prevStack();
        return log(error(), last, logLevel);
    }

    public Tracer log() {
        StackTraceElement last = prevStack();
        return log(error(), last, LOG_LEVEL_DEBUG);
    }

    public Tracer log(AncientRuntimeException error, int logLevel) {
        StackTraceElement last = prevStack();
        return log(error, last, logLevel);
    }

    public Tracer log(AncientRuntimeException error) {
        StackTraceElement last = prevStack();
        return log(error, last, LOG_LEVEL_DEBUG);
    }

    /**
     * The error is passed as SLF4J's throwable argument, so its stack trace is printed along with
     * the caller location.
     */
    private Tracer log(AncientRuntimeException error, StackTraceElement last, int logLevel) {
        error.tracer(this);
        if (logLevel == LOG_LEVEL_ERROR) {
            logger.error("This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last, error);
        } else if (logLevel == LOG_LEVEL_WARN) {
            logger.warn("This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last, error);
        } else if (logLevel == LOG_LEVEL_TRACE) {
            logger.trace("This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last, error);
        } else {
            logger.debug("This is log written by Tracer.log." + SystemContext.lineSeparator() + "Log requested from " + last, error);
        }
        return this;
    }


    /**
     * Joins message, code text and snapshot text, adding a line separator only between non-empty
     * parts whose text does not already end with one.
     */
    public String generateMessage() {
        StringBuilder message = new StringBuilder();
        if (Is.notEmpty(this.message)) {
            message.append(this.message);
        }

        if (Is.notEmpty(exceptionCode)) {
            if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator())) {
                message.append(SystemContext.lineSeparator());
            }
            message.append(exceptionCode.generateMessage());
        }


        if (Is.notEmpty(snapshots)) {
            if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator())) {
                message.append(SystemContext.lineSeparator());
            }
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

    public ExceptionCode getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(ExceptionCode exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    private String generateSnapshotText() {
        return MapUtils.stringify(snapshots, SystemContext.lineSeparator() + "\t", " : ");
    }

    /**
     * An AncientRuntimeException t is returned as is, neither bound to this tracer nor cached;
     * anything else falls back to binding e.
     */
    public RuntimeException error(AncientRuntimeException e, Throwable t) {
        if (t instanceof AncientRuntimeException) {
            return (AncientRuntimeException) t;
        }
        return error(e);
    }

    /**
     * Snapshots from the other tracer overwrite ours on equal keys, and its code replaces ours
     * when present. Its message is appended after ours on a new line, or replaces ours when we
     * have none or the tracers are equal. Cause and cached error are not copied.
     */
    public void importFrom(Tracer tracer) {
        if (Is.notEmpty(tracer.getSnapshots())) {
            assuredSnapshots().putAll(tracer.getSnapshots());
        }

        if (Is.notEmpty(tracer.getExceptionCode())) {
            setExceptionCode(tracer.getExceptionCode());
        }

        if (Is.notEmpty(tracer.getMessage())) {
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
