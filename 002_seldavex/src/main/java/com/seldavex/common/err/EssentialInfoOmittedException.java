package com.seldavex.common.err;

/**
 * Issue if essential information is omitted.(i.e. essential parameter or property)
 * 
 * Default behavior, do nothing. Just Indicating omission of configuration is
 * good
 */
public class EssentialInfoOmittedException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * No format or snapshot constructors, so messages are taken literally and a "%s" stays as
   * written.
   */
  public EssentialInfoOmittedException() {
  }

  public EssentialInfoOmittedException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public EssentialInfoOmittedException(String userMessage, String message) {
    super(userMessage, message);
  }

  public EssentialInfoOmittedException(String message, Throwable cause) {
	  super(message, cause);
  }

  public EssentialInfoOmittedException(String message) {
    super(message);
  }

  public EssentialInfoOmittedException(Throwable cause) {
      super(cause);
  }

}
