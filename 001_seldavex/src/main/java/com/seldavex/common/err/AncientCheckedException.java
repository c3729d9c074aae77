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
 * Checked counterpart of AncientRuntimeException. It carries a user display message, optional
 * snapshot entries and an optional Tracer, which are folded into getMessage().
 */
public class AncientCheckedException extends Exception implements 
                                                           SnapshotKeepable<AncientCheckedException>, 
                                                           DisplayMessageContainable,
                                                           Traceable{
    private static final long serialVersionUID = 1L;
    protected String userMessage;
    /**
     * Note) May be null until a snapshot is added. Check for null before using it directly.
     */
    @Deprecated
    protected Map<Object, Object> snapshots;
    protected Tracer tracer;

    public AncientCheckedException() {
        super();
    }

    public AncientCheckedException(String message, Throwable cause) {
        super(message, cause);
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
    public AncientCheckedException(String userMessage, String message, Throwable cause) {
        super(message, cause);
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
    public AncientCheckedException(String userMessage, String message) {
        super(message);
        setDisplayMessage(userMessage);
    }

    public AncientCheckedException(String message) {
        super(message);
    }

    public AncientCheckedException(Throwable cause) {
        super(cause);
    }

    /**
     * The given map itself becomes the snapshot field. Later snapshot() calls therefore write into
     * the caller's map.
     */
    public AncientCheckedException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause);
        this.snapshots = snapshots;
    }

    public AncientCheckedException(Throwable cause, Object... snapshots) {
        super(cause);
        this.snapshots = CollectionUtils.toMap(snapshots);
    }

    /**
     * Fixed-arity overloads win over varargs. Two Strings therefore bind to (userMessage,
     * message), and a String with a Throwable binds to (message, cause).
     */
    public AncientCheckedException(String format, Object... params) {
        this(String.format(format, params));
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

    @Override
    public Tracer tracer() {
        return tracer;
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // A null detail message starts the text as empty instead of "null".
        StringBuilder message = new StringBuilder(super.getMessage() == null ? "" : super.getMessage());
        // When a tracer is set, its message replaces the snapshot listing, and the snapshots are
        // not shown.
        if (Is.notEmpty(tracer)) {
            message.append(SystemContext.lineSeparator()).append(tracer.generateMessage());
        } else {
            String snapshotMessage = generateSnapshotMessage();
            if (Is.notEmpty(snapshotMessage)) {
                message.append(SystemContext.lineSeparator()).append("Snapshot : ").append(snapshotMessage);
            }
        }
        return message.toString();
    }

    private String generateSnapshotMessage() {
        return MapUtils.stringify(snapshots, SystemContext.lineSeparator() + "\t", " : ");
    }

    private void assureSnapshots() {
        if (snapshots == null) snapshots = new HashMap<>();
    }

    @Override
    public AncientCheckedException snapshot(Map<Object, Object> snapshots) {
        // The parameter shadows the field. The field is reached through snapshots() once
        // assureSnapshots has created it.
        assureSnapshots();
        snapshots().putAll(snapshots);
        return this;
    }

    @Override
    public AncientCheckedException snapshot(Object key, Object value) {
        assureSnapshots();
        snapshots.put(key, value);
        return this;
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

    /**
     * Replaces any tracer already set instead of merging with it.
     */
    public AncientCheckedException errorCode(Tracer tracer) {
        setTracer(tracer);
        return this;
    }
}
