package com.seldavex.common.err;

import com.seldavex.common.DisplayMessageContainable;
import com.seldavex.common.lang.SnapshotKeepable;
import com.seldavex.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base definition <code>RuntimeException</code>s which support, snapshot
 * jotting, Error Code, Error Message.
 * 
 * This <code>RuntimeException</code> is expected to be extended like below
 * 
 * <pre>
 *       F_I_ERR_0001(Codes.F_INPUT_ERROR).first(Codes.F_INPUT_ERROR).second(Codes.S_MALFORMED).third(Codes.S_ETC), 
 *       F_E_ERR_0001(Codes.F_ENVIRONMENT).first(Codes.F_ENVIRONMENT),
 *       F_E_ERR_0002(Codes.F_ENVIRONMENT).first(Codes.F_ENVIRONMENT),
 * 
 * 
 * enum codes
 * 
 * -----------------
 * FirstDigit(Codes).Second(Codes).Third(Codes).sequence(int)   
 * 
 * first, second, third Can be either 
 * 
 * FirstDigit
 * ------------------------------------ 
 * I : Input Error 
 * E : Environment 
 * B : Business Logic 
 * ETC
 * 
 * Second
 * ------------------------------------
 * REF : Reference 
 * MAL : Malformed 
 * INV : Invalid 
 * PFM : Platform 
 * OOR : Out Of Range 
 * CON : Connection 
 * PRM : Permission, Authentication 
 * CFG : Configuration 
 * RES : Resource 
 * DBS : Database 
 * PAR : Parsing 
 * THR : Thread 
 * NET : Network 
 * COL : Collection 
 * INI : Initialization 
 * MAP : Mapping 
 * INT : Integrity 
 * ASY : Asynchronous 
 * LOC : Locator/Location 
 * VER : Version 
 * ETC : Etc
 * 
 * Third
 * ------------------------------------ 
 * REF : Reference 
 * MAL : Malformed 
 * INV : Invalid 
 * OOR : Out Of Range 
 * PFM : Platform 
 * CON : Connection 
 * PRM : Permission 
 * CFG : Configuration 
 * RES : Resource 
 * DBS : Database 
 * PAR : Parsing 
 * THR : Thread 
 * NET : Network 
 * COL : Collection
 * MAP : Mapping 
 * INT : Integrity
 * 
 * ETC : Etc
 * 
 * ErrorCode Name will have underscore(s) like "F_I_REF_0001", "F_E_ERR_0001" etc.
 * </pre>
 */
public class AncientRuntimeException extends RuntimeException implements SnapshotKeepable, DisplayMessageContainable, ErrorCodeSupport {
  private static final long serialVersionUID = 1L;
  
  String userMessage;
  /**
   * Null until addSnapshot or a snapshot constructor fills it; findSnapshot copes with that, while
   * snapshots() returns it as is.
   */
  Map<Object, Object> snapshots;
  
  private Codes errorCode;
  
  public AncientRuntimeException() {
    super();
  }
  
  public AncientRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public AncientRuntimeException(String userMessage,  String message, Throwable cause) {
    super(message, cause);
    setDisplayMessage(userMessage);
  }

  public AncientRuntimeException(String userMessage, String message) {
    super(message);
    setDisplayMessage(userMessage);
  }
  
  public AncientRuntimeException(String message) {
    super(message);
  }

  public AncientRuntimeException(Throwable cause ) {
      super(cause);
  }
  
  public AncientRuntimeException(Throwable cause, Map<Object, Object> snapshots ) {
    super(cause);
    // Stores the caller's map itself, not a copy, so addSnapshot writes into it.
    this.snapshots = snapshots;
  }

  /**
   * A call like (cause, "key", value) picks a format constructor, not this one, because a String
   * second argument matches that overload more specifically.
   */
  public AncientRuntimeException(Throwable cause, Object...snapshots) {
    super(cause);
    this.snapshots = CollectionUtils.toMap(snapshots);
  }

  public AncientRuntimeException(Throwable cause, String userMessage,  String format, Object...params ) {
    // The format is applied once here, so getMessage() holds the expanded text; ("id %d", 7) gives
    // "id 7".
    this(userMessage, String.format(format, params), cause);
  }
  
  public AncientRuntimeException(Throwable cause,  String format, Object...params ) {
    this(String.format(format, params), cause);
  }
  /**
   * Not reached with one String, which picks the message constructor, nor with two Strings, which
   * pick (userMessage, message).
   */
  public AncientRuntimeException(String format, Object...params ) {
    this(String.format(format, params));
  }

  /**
   * Separate from getMessage(); null unless a userMessage constructor or setDisplayMessage set it.
   */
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
    // Returns the value previously under key, or null.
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
        // Null until set here; no constructor assigns it.
        this.errorCode = errorCode;
    }
    
    @Override
    public Codes errorCode() {
        return errorCode;
    }

}
