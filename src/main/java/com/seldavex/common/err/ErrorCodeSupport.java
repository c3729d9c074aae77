/*
 * Setter and getter for an error code, both named errorCode.
 */
package com.seldavex.common.err;

public interface ErrorCodeSupport {
    void errorCode(Codes errorCode);
    Codes errorCode();
}
