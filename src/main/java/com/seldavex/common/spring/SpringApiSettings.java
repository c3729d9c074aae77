/*
 * Supplies JWT session lifetimes as period strings read through Config, with defaults "1H" for
 * access tokens and "12H" for refresh tokens.
 */
package com.seldavex.common.spring;

import com.seldavex.common.env.Config;

/**
 * Central place to store global configurations.
 */
public final class SpringApiSettings {

    public static String sessionAccessTimeoutPeriod() {
        return Config.getProperty("com.seldavex.pdf.auth.session.access.timeout", "1H");
    }

    public static String sessionRefreshTimeoutPeriod() {
        return Config.getProperty("com.seldavex.pdf.auth.session.refresh.timeout", "12H");
    }

    private SpringApiSettings() {}
}
