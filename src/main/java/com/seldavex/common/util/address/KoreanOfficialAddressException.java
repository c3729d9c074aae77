/*
 * Address exception created by the official address finder, holding a message and a cause.
 */
package com.seldavex.common.util.address;

import com.seldavex.common.util.address.common.AddressError;
import com.seldavex.common.util.address.common.AddressException;

public class KoreanOfficialAddressException extends AddressException{
    /**
     * Takes the cause before the message, the reverse of the constructor, and always leaves the
     * AddressError null.
     */
    public static KoreanOfficialAddressException of(Throwable e, String message) {
        return new KoreanOfficialAddressException(message, e, null);
    }
    public KoreanOfficialAddressException(String message, Throwable cause, AddressError error) {
        super(message, cause, error);
    }
}
