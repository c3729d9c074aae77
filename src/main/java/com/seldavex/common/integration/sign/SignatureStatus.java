/*
 * Result type of SignatureHandler.appendSignature; it declares no members.
 */
package com.seldavex.common.integration.sign;

public interface SignatureStatus {
}
