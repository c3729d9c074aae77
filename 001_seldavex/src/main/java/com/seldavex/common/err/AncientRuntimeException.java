package com.seldavex.common.err;

import com.seldavex.common.DisplayMessageContainable;
import com.seldavex.common.SystemContext;
import com.seldavex.common.lang.SnapshotKeepable;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base runtime exception carrying a user display message, snapshot entries and an optional Tracer,
 * which getMessage() combines.
 */
public class AncientRuntimeException extends RuntimeException implements 
                                                           SnapshotKeepable<AncientRuntimeException>, 
                                                           DisplayMessageContainable,
                                                           Traceable {
    private static final long serialVersionUID = 1L;
    protected String userMessage;
    /**
     * Keeps only the caller's own text, and getMessage() builds from this field. Cause-only
     * constructors leave it null, and getMessage() then starts with the cause's text.
     */
    protected String message;
    /**
     * Note) May be null until a snapshot is added or after setSnapshots(null). Check for null before
     * using it directly.
     */
    @Deprecated
    protected Map<Object, Object> snapshots;
    protected Tracer<?> tracer;

    public AncientRuntimeException() {
        super();
    }

    public AncientRuntimeException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    /**
     * @param userMessage 
     *      User friendly message to be displayed to user.
     *      Unlike {@code message}, this does not need to contain exception-related stuff.
     * @param message 
     *      Exception-less message to be logged. This could be useful for decoding exception log and 
     *      refers to the source code.
     *      Unlike {@code userMessage}, this should contain exception stuff, such as line numbers, 
     *      errored values, ...
     */
    public AncientRuntimeException(String userMessage, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        setDisplayMessage(userMessage);
    }

    /**
     * @param userMessage 
     *      User friendly message to be displayed to user.
     *      Unlike {@code message}, this does not need to contain exception-related stuff.
     * @param message 
     *      Exception-less message to be logged. This could be useful for decoding exception log and 
     *      refers to the source code.
     *      Unlike {@code userMessage}, this should contain exception stuff, such as line numbers, 
     *      errored values, ...
     * 
     */
    public AncientRuntimeException(String userMessage, String message) {
        super(message);
        this.message = message;
        setDisplayMessage(userMessage);
    }

    public AncientRuntimeException(String message) {
        super(message);
        this.message = message;
    }

    public AncientRuntimeException(Throwable cause) {
        super(cause);
    }

    public AncientRuntimeException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause);
        this.snapshots = snapshots;
    }

    public AncientRuntimeException(Throwable cause, Object... snapshots) {
        super(cause);
        this.snapshots = CollectionUtils.toMap(snapshots);
    }

    /**
     * The message becomes String.format(format, params), and the cause is attached. For example,
     * "size=%d" with 3 gives "size=3".
     */
    public AncientRuntimeException(Throwable cause, String userMessage, String format, Object... params) {
        this(userMessage, String.format(format, params), cause);
    }

    public AncientRuntimeException(Throwable cause, String format, Object... params) {
        this(String.format(format, params), cause);
    }

    /**
     * @see com.seldavex.common.DisplayMessageContainable#getDisplayMessage()
     */
    @Override
    public String getDisplayMessage() {
        return userMessage;
    }

    /**
     * @see com.seldavex.common.DisplayMessageContainable#setDisplayMessage(java.lang.String)
     */
    @Override
    public void setDisplayMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    private void assureSnapshots() {
        if (snapshots == null) snapshots = new HashMap<>();
    }

    @Override
    public AncientRuntimeException snapshot(Map<Object, Object> snapshots) {
        assureSnapshots();
        snapshots().putAll(snapshots);
        return this;
    }

    @Override
    public AncientRuntimeException snapshot(Object key, Object value) {
        // Goes through addSnapshot, so an empty key is dropped here too.
        addSnapshot(key, value);
        return this;
    }

    /**
     * Adds a snapshot entry; an empty key is ignored.
     * @return the previous value of the key, or null
     */
    public Object addSnapshot(Object key, Object value) {
        // The map is created even when the key is then ignored.
        assureSnapshots();
        if (Is.empty(key)) return null;
        return snapshots.put(key, value);
    }

    public void setSnapshots(Map<Object, Object> snapshots) {
        // Passing null restores the state where snapshots() returns null.
        this.snapshots = snapshots;
    }

    public void addSnapshotsAll(Map<Object, Object> anothers) {
        assureSnapshots();
        if (Is.empty(anothers)) return;
        this.snapshots.putAll(anothers);
    }

    @Override
    public Object findSnapshot(Object key) {
        if (snapshots == null) return null;
        return snapshots.get(key);
    }

    @Override
    public Map<Object, Object> snapshots() {
        return snapshots;
    }

    public void setTracer(Tracer tracer) {
        this.tracer = tracer;
    }

    public AncientRuntimeException tracer(Tracer tracer) {
        // An existing tracer absorbs the new one through importFrom. setTracer replaces it
        // instead.
        if (Is.notEmpty(this.tracer)) {
            this.tracer.importFrom(tracer);
        } else {
            setTracer(tracer);
        }
        return this;
    }

    @Override
    public Tracer tracer() {
        return tracer;
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        StringBuilder message = new StringBuilder();
        if (Is.notEmpty(this.message)) message.append(this.message);
        else if (Is.notEmpty(super.getMessage())) message.append(super.getMessage());
        if (Is.notEmpty(tracer)) {
            // A line separator goes only between non-empty parts. It is never doubled when the
            // message already ends with one.
            if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator()))
                    message.append(SystemContext.lineSeparator());
            message.append(tracer.generateMessage());
        } else {
            String snapshotMessage = generateSnapshotMessage();
            if (Is.notEmpty(snapshotMessage)) {
                if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator()))
                        message.append(SystemContext.lineSeparator());
                message.append("Snapshot : ").append(snapshotMessage);
            }
        }
        return message.toString();
    }

    private String generateSnapshotMessage() {
        return MapUtils.stringify(snapshots, SystemContext.lineSeparator() + "\t", " : ");
    }


}
