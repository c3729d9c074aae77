package com.seldavex.common.util.address.common;

/**
 * Search parameter of an {@link AddressFinder}: the keyword, the page (from 1) and the number of
 * addresses per page.
 */
public class DefaultAddressParam {
    private String keyword;
    private Integer page;
    private Integer countPerPage;

    public DefaultAddressParam(String keyword, Integer page, Integer countPerPage) {
        this.keyword = keyword;
        this.page = page;
        this.countPerPage = countPerPage;
    }

    public String getKeyword() {
        return keyword;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getCountPerPage() {
        return countPerPage;
    }
}
