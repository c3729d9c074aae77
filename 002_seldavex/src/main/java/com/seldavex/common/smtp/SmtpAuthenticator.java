/*
 * Supplies SMTP login credentials to JavaMail from two configuration properties, which are read
 * when the instance is constructed.
 */
package com.seldavex.common.smtp;

import com.seldavex.common.env.Config;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {
	String username = Config.getProperty("com.seldavex.pdf.integration.smtp.username");
	String password = Config.getProperty("com.seldavex.pdf.integration.smtp.password");

	/**
	 * JavaMail calls this when the SMTP server needs authentication; each call builds a new object
	 * from the stored values.
	 */
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	/**
	 * @return the usename
	 */
	public String getUsename() {
		return username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
}
