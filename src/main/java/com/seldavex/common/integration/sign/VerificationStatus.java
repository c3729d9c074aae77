/*
 * Result type of SignatureVerifier.verify; it declares no members.
 */
package com.seldavex.common.integration.sign;

public interface VerificationStatus {
}
