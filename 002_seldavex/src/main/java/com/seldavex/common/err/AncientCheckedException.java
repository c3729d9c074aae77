/*
 * Checked exception that carries an optional user-facing display message, a map of diagnostic
 * snapshots and an error code, besides the usual message and cause. Formatting constructors build
 * the message with String.format before delegating. If no constructor supplied a snapshot map, it
 * is created on the first addSnapshot.
 */
package com.seldavex.common.err;

import com.seldavex.common.DisplayMessageContainable;
import com.seldavex.common.lang.SnapshotKeepable;
import com.seldavex.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class AncientCheckedException extends Exception implements SnapshotKeepable, DisplayMessageContainable, ErrorCodeSupport {
  private static final long serialVersionUID = 1L;
  
  String userMessage;
  /**
   * Stays null until a snapshot constructor or addSnapshot sets it, so snapshots() can return
   * null.
   */
  Map<Object, Object> snapshots;
  
  private Codes errorCode;

  public AncientCheckedException() {
  }
  public AncientCheckedException(String message, Throwable cause) {
	    super(message, cause);
    }

  public AncientCheckedException(String userMessage,  String message, Throwable cause) {
    super(message, cause);
    setDisplayMessage(userMessage);
  }

  public AncientCheckedException(String userMessage, String message) {
    super(message);
    setDisplayMessage(userMessage);
  }
  
  public AncientCheckedException(String message) {
    super(message);
  }

  public AncientCheckedException(Throwable cause ) {
      super(cause);
    }
  
  public AncientCheckedException(Throwable cause, Map<Object, Object> snapshots ) {
    super(cause);
    // Kept by reference, so later changes the caller makes to this map show up here.
    this.snapshots = snapshots;
  }

  public AncientCheckedException(Throwable cause, Object...snapshots) {
    super(cause);
    this.snapshots = CollectionUtils.toMap(snapshots);
  }

  public AncientCheckedException(Throwable cause, String userMessage,  String format, Object...params ) {
    this(userMessage, String.format(format, params), cause);
  }
  
  public AncientCheckedException(Throwable cause,  String format, Object...params ) {
    this(String.format(format, params), cause);
  }
  /**
   * With exactly two String arguments Java picks the (userMessage, message) constructor over this
   * varargs one, so the second string is not formatted into the first.
   */
  public AncientCheckedException(String format, Object...params ) {
    this(String.format(format, params));
  }

  public String getDisplayMessage() {
    return userMessage;
  }

  public void setDisplayMessage(String userMessage) {
    this.userMessage = userMessage;
  }

  private void assureSnapshots() {
    if (snapshots == null) {
      snapshots = new HashMap<Object, Object>();
    }

  }

  @Override
  public Object addSnapshot(Object key, Object value) {
    assureSnapshots();
    // Returns the value previously stored under the key, or null.
    return snapshots.put(key, value);
  }

  @Override
  public Object findSnapshot(Object key) {
    if (snapshots == null) { return null; }
    return snapshots.get(key);
  }

  @Override
  public Map<Object, Object> snapshots() {
    return snapshots;
  }

    @Override
    public void errorCode(Codes errorCode) {
        this.errorCode = errorCode;
    }
    
    @Override
    public Codes errorCode() {
        return errorCode;
    }

}
