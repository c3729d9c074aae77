package com.seldavex.common.util.address.common;

/**
 * Finds the addresses that match a search parameter, one page per call.
 * @param <P> type of the search parameter
 */
public interface AddressFinder<P> {
    Addresses find(P param) throws AddressException;
}
