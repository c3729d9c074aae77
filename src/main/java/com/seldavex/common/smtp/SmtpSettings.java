package com.seldavex.common.smtp;

import com.seldavex.common.CommonApiSettings;

/**
 * SMTP(Simple Mail Transfer Protocol) server settings, read from configuration when the instance
 * is built. Values are kept as the raw strings of the settings; Email checks and defaults them
 * before sending.
 */
public class SmtpSettings {
	String host = CommonApiSettings.smtpHost();
	String port = CommonApiSettings.smtpPort();
	String auth = CommonApiSettings.smtpAuth();
	String sslEnable = CommonApiSettings.smtpSslEnable();
	String startTlsEnable = CommonApiSettings.smtpStartTlsEnable();
	String protocol = CommonApiSettings.smtpProtocol();
	String connectiontimeout = CommonApiSettings.smtpConnectiontimeout();
	String timeout = CommonApiSettings.smtpTimeout();
	SmtpAuthenticator authenticator = new SmtpAuthenticator();
}
