/*
 * Supplies a mail body as a string for Email.contents(provider).
 */
package com.seldavex.common.smtp;

public interface MailContentsProvider {
	public String contents();
}
