package com.seldavex.common.util.address.common;

import java.util.List;

/**
 * One page of addresses, with the number of all the addresses that match the search.
 */
public class Addresses {
    private int totalCount;
    private List<Address> addresses;

    public Addresses(int totalCount, List<Address> addresses) {
        this.totalCount = totalCount;
        this.addresses = addresses;
    }

    public static Addresses of(int totalCount, List<Address> addresses) {
        return new Addresses(totalCount, addresses);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
