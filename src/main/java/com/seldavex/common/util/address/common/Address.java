package com.seldavex.common.util.address.common;

/**
 * One address found by an {@link AddressFinder}: road name address, lot number (jibun) address,
 * the address in English and the zip code.
 */
public class Address {
    private String roadAddress;
    private String jibunAddress;
    private String englishAddress;
    private String zipCode;

    public Address(String roadAddress, String jibunAddress, String englishAddress, String zipCode) {
        this.roadAddress = roadAddress;
        this.jibunAddress = jibunAddress;
        this.englishAddress = englishAddress;
        this.zipCode = zipCode;
    }

    public String getRoadAddress() {
        return roadAddress;
    }

    public String getJibunAddress() {
        return jibunAddress;
    }

    public String getEnglishAddress() {
        return englishAddress;
    }

    public String getZipCode() {
        return zipCode;
    }
}
