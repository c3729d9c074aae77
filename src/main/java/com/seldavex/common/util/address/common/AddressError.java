package com.seldavex.common.util.address.common;

/**
 * Classifies a failure of an address lookup. Each provider names its own kinds of failure by
 * implementing it.
 */
public interface AddressError {
}
