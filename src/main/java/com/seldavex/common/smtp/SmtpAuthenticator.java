/*
 * Supplies SMTP login credentials from CommonApiSettings, for use as a JavaMail Session
 * authenticator.
 */
package com.seldavex.common.smtp;

import com.seldavex.common.CommonApiSettings;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Provides a class for SMTP(Simple Mail Transfer Protocol) authentication.
 */
public class SmtpAuthenticator extends Authenticator {
	/**
	 * Both values are read once, when the instance is built, so later settings changes go unseen.
	 */
	String username = CommonApiSettings.smtpUserName();
	String password = CommonApiSettings.smtpPassword();
	
	/**
	 * JavaMail calls this when the session must authenticate, pairing the stored username and
	 * password.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
	
	public String getUsename() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
}
