package com.seldavex.common.util.address.common;

import com.seldavex.common.err.AncientCheckedException;

/**
 * 주소 파싱 등 주소 관련 서버 연산 중 발생할 수 잇는 각종 예외를 표현하기 위한 {@linkplain Exception}
 */
public class AddressException extends AncientCheckedException {
    /**
     * Classifies the failure. It may be null, because KoreanOfficialAddressException.of always
     * passes null.
     */
    AddressError error;


    /**
     * Message and cause go to the superclass; error is then set through the setter, so overriding
     * setError affects construction.
     */
    public AddressException (String message, Throwable cause, AddressError error) {
        super(message, cause);
        setError(error);
    }

    public static AddressException of (String message, Throwable cause, AddressError error) {
        return new AddressException(message, cause, error);
    }

    public AddressError getError () {
        return error;
    }

    public void setError (AddressError error) {
        this.error = error;
    }
}
