package com.seldavex.common.util.validation.text;

/**
 * Checks that the value is an e-mail address: a local part, '@', and a domain of dot-separated
 * labels.
 */
public class Email extends RegExp<Email> {
    static final String EMAIL = "[\\w.!#$%&'*+/=?^`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?)+";
    public Email(String parameterName) {
        super(parameterName);
        setRegExp(EMAIL);
    }
    public static Email of(String parameterName) {
        return new Email(parameterName);
    }
}
