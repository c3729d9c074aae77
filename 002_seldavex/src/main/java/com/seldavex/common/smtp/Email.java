/*
 * Builds an HTML email through chained setters and sends it over SMTP with JavaMail. Callers start
 * with create(), then call the subject, contents, header, from, to, cc and bcc setters, each of
 * which records state on the instance and returns it. send() then runs validate(), turns the SMTP
 * settings into session properties, fills an SMTPMessage and hands it to Transport. A subject,
 * non-empty contents and at least one recipient across to, cc and bcc must be set before send(),
 * or validate() throws. When no sender was set, the configured default from address is used.
 */
package com.seldavex.common.smtp;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.IOUtils;
import com.sun.mail.smtp.SMTPMessage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Email {
	protected final Logger logger = LoggerFactory.getLogger(Email.class);

	/**
	 * Each instance has its own settings object, and validate() writes its "false" defaults into
	 * it, so the defaults stay set after the first send.
	 */
	SmtpSettings settings = new SmtpSettings();

	/**
	 * These config values are read each time an Email is constructed; replyTo is parsed as an
	 * address list in send().
	 */
	String replyTo = Config.getProperty("com.seldavex.pdf.integration.smtp.reply.to");
	String defaultFrom = Config.getProperty("com.seldavex.pdf.integration.smtp.from.address");
	String debugMode = Config.getProperty("com.seldavex.pdf.is.debug.mode");

	Date sentDate = new Date();

	InternetAddress from;
	/**
	 * Recipients build up in call order, and repeated addresses are kept rather than merged.
	 */
	List<InternetAddress> to = new ArrayList<>();
	List<InternetAddress> cc = new ArrayList<>();
	List<InternetAddress> bcc = new ArrayList<>();

	String subject;
	String contents;
	String header;

	public static Email create() {
		Email email = new Email();
		return email;
	}

	/**
	 * @param subject the subject to set
	 */
	public Email subject(String subject) {
		this.subject = subject;
		return this;
	}

	/**
	 * @param contents the contents to set
	 */
	public Email contents(String contents) {
		this.contents = contents;
		return this;
	}

	/**
	 * @param contents stream whose text becomes the contents
	 */
	public Email contents(InputStream contents) {
		// The whole stream is read into the contents string at this call, not when send() runs.
		this.contents = IOUtils.intoString(contents);
		return this;
	}

	/**
	 * @param provider supplies the contents
	 */
	public Email contents(MailContentsProvider provider) {
		this.contents = provider.contents();
		return this;
	}

	/**
	 * @param header the header to set
	 */
	public Email header(String header) {
		this.header = header;
		return this;
	}

	/**
	 * Sets the sender; ignored when the address is null.
	 * @throws AddressException 
	 */
	public Email from(String name, String emailAddress) throws AddressException {
		// A null address leaves any sender set earlier in place.
		if (emailAddress == null) return this;
		InternetAddress from = null;
		if (name == null) {
			from = new InternetAddress(emailAddress);
		}
		else {
			// A name N and address A are joined as the string N<A>, which InternetAddress parses
			// as personal name N and address A.
			from = new InternetAddress(name + "<" + emailAddress + ">");
		}
		this.from(from);
		return this;
	}
	
	/**
	 * Sets the sender; ignored when the address is null.
	 * @throws AddressException 
	 */
	public Email from(String emailAddress) throws AddressException {
		if (emailAddress == null) return this;
		InternetAddress from = new InternetAddress(emailAddress);
		this.from(from);
		return this;
	}

	/**
	 * A null argument is ignored, so this cannot clear a sender that was already set.
	 */
	public Email from(InternetAddress from) {
		if (from == null) return this;
		this.from = from;
		return this;
	}
	
	/**
	 * Adds a recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email to(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		// With no usable name, the bare address is added through to(String).
		if (name == null || name.isEmpty()) return this.to(emailAddress);
		InternetAddress to = new InternetAddress(name + "<" + emailAddress + ">");
		this.to(to);
		return this;
	}
	
	/**
	 * Adds a recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email to(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		InternetAddress to = new InternetAddress(emailAddress);
		this.to(to);
		return this;
	}
	
	public Email to(String... emailAddresses) throws AddressException {
		// Each entry goes through to(String), so null and empty entries are skipped.
		for (String emailAddress : emailAddresses) this.to(emailAddress);
		return this;
	}
	
	public Email to(List<String> emailAddresses) throws AddressException {
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		for (String email : emailAddresses) {
			// Entries go straight to the InternetAddress constructor. If a string can't be parsed,
			// AddressException ends the loop, and the addresses before it stay added.
			InternetAddress to = new InternetAddress(email);
			this.to(to);
		}
		return this;
	}

	public Email to(InternetAddress to) {
		if (to == null) return this;
		this.to.add(to);
		return this;
	}

	/**
	 * Adds a cc recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email cc(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		if (name == null) return this.cc(emailAddress);
		InternetAddress cc = new InternetAddress(name + "<" + emailAddress + ">");
		this.cc(cc);
		
		return this;
	}
	
	/**
	 * Adds a cc recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email cc(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		InternetAddress cc = new InternetAddress(emailAddress);
		this.cc(cc);
		return this;
	}
	
	public Email cc(String... emailAddresses) throws AddressException {
		for (String emailAddress : emailAddresses) this.cc(emailAddress);
		return this;
	}
	
	public Email cc(InternetAddress cc) {
		this.cc.add(cc);
		return this;
	}

	public Email cc(List<String> emailAddresses) throws AddressException {
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		for (String email : emailAddresses) {
			// Logs each cc address at debug level before it is parsed.
			logger.debug("cc: email : {}", email);
			InternetAddress cc = new InternetAddress(email);
			this.cc(cc);
		}
		return this;
	}
	
	/**
	 * Adds a bcc recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email bcc(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		if (name == null || name.isEmpty()) return this.bcc(emailAddress);
		InternetAddress bcc = new InternetAddress(name + "<" + emailAddress + ">");
		this.bcc(bcc);
		
		return this;
	}
	
	/**
	 * Adds a bcc recipient; ignored when the address is null or empty.
	 * @throws AddressException 
	 */
	public Email bcc(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		InternetAddress bcc = new InternetAddress(emailAddress);
		this.bcc(bcc);
		return this;
	}
	
	public Email bcc(String... emailAddresses) throws AddressException {
		for (String emailAddress : emailAddresses) this.bcc(emailAddress);
		return this;
	}
	
	public Email bcc(InternetAddress bcc) {
		if (bcc == null) return this;
		this.bcc.add(bcc);
		return this;
	}
	
	public Email bcc(List<String> emailAddresses) throws AddressException {
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		for (String email : emailAddresses) {
			InternetAddress bcc = new InternetAddress(email);
			this.bcc(bcc);
		}
		return this;
	}
	
	/**
	 * Validates, builds the session and message, and sends in one synchronous call; any
	 * MessagingException from JavaMail reaches the caller.
	 */
	public void send() throws MessagingException {
		this.validate();

		Properties props = new Properties();
		props.put("mail.smtp.host", settings.host);
		// the port comes from settings.port
		props.put("mail.smtp.port", settings.port);
		props.put("mail.smtp.auth", settings.auth);
		props.put("mail.smtp.ssl.enable", settings.sslEnable);
		// Server identity checking is always turned on, whatever the settings hold.
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		props.put("mail.smtp.starttls.enable", settings.startTlsEnable);
		
		logger.debug("Email.send ::: host {} port : {} auth : {} sslEnable : {} startTlsEnable : {}"
				, settings.host
				, settings.port
				, settings.auth
				, settings.sslEnable
				, settings.startTlsEnable
				);
		
	    // getDefaultInstance returns the JVM-wide default session. Once that session exists, later
	    // calls reuse it along with the properties and authenticator it was first created with.
	    Session session = Session.getDefaultInstance(props, settings.authenticator);
	    // parseBoolean gives true only for "true" in any letter case; a missing property gives
	    // false.
	    session.setDebug(Boolean.parseBoolean(debugMode));
	    
		Message smtpMessage = new SMTPMessage(session);
		
		// The configured default sender is stored on the instance, so a later send() keeps using
		// it.
		if (this.from == null) this.from = new InternetAddress(defaultFrom);

		smtpMessage.addHeader("Content-type", "text/HTML; charset=UTF-8");
		// The body is always sent as UTF-8 HTML, even when the contents are plain text.
		smtpMessage.setContent(contents, "text/HTML; charset=UTF-8");
		smtpMessage.addHeader("format", "flowed");
		smtpMessage.addHeader("Content-Transfer-Encoding", "8bit");
		// addHeaderLine takes a raw header line in "Name: value" form, so the header string must
		// already be formatted that way.
		if (header != null && !header.isEmpty())
			smtpMessage.addHeaderLine(header);
		// Non-strict parsing accepts a comma-separated list of reply-to addresses.
		smtpMessage.setReplyTo(InternetAddress.parse(replyTo, false));
		
		smtpMessage.setFrom(this.from);
	    // Empty lists are skipped; validate() has already made sure at least one of the three
	    // lists has an entry.
	    if (this.to.size() > 0) smtpMessage.setRecipients(Message.RecipientType.TO, this.to.toArray(new InternetAddress[this.to.size()]));
	    if (this.cc.size() > 0) smtpMessage.setRecipients(Message.RecipientType.CC, this.cc.toArray(new InternetAddress[this.cc.size()]));
	    if (this.bcc.size() > 0) smtpMessage.setRecipients(Message.RecipientType.BCC, this.bcc.toArray(new InternetAddress[this.bcc.size()]));
	    		
	    smtpMessage.setSubject(this.subject);
	    // Transport.send connects using the session properties, sends to every recipient and
	    // closes the connection.
	    Transport.send(smtpMessage);
	}
	
	/**
	 * Checks the required settings and message parts, and defaults the missing flags to "false".
	 */
	private void validate() {
		// Host and port are checked first, so a missing server setting is reported before any
		// missing message parts.
		if (settings.host == null || settings.host.isEmpty()) throw new EssentialInfoOmittedException("메일 호스트 정보가 누락되어 메일을 보낼 수 없습니다.", "hostname of smtp server can not be omitted.");
		if (settings.port == null || settings.port.isEmpty()) throw new EssentialInfoOmittedException("메일 호스트의 포트 정보가 누락되어 메일을 보낼 수 없습니다.", "port number of smtp server can not be omitted.");
		
		// Recipients may be in any of the three lists; for example, a single bcc address passes
		// this check.
		if (this.to.size() + this.cc.size() + this.bcc.size() == 0) throw new EssentialInfoOmittedException("메일 수신자 정보가 누락되어 메일을 보낼 수 없습니다.", "at least one of to(recipient), cc and bcc should be provided to send email.");
		if (this.contents == null || this.contents.isEmpty()) throw new EssentialInfoOmittedException("메일 본문의 내용이 누락되어 메일을 보낼 수 없습니다..", "mail contents body can not be omitted.");
		if (this.subject == null || this.subject.isEmpty()) throw new EssentialInfoOmittedException("메일의 제목이 누락되어 메일을 보낼 수 없습니다..", "mail subject can not be omitted");
		
		// These flags go into the session properties as strings, so a missing value becomes the
		// string "false".
		if (settings.sslEnable == null || settings.sslEnable.isEmpty()) settings.sslEnable = "false";
		if (settings.startTlsEnable == null || settings.startTlsEnable.isEmpty()) settings.startTlsEnable = "false";
		if (settings.auth == null || settings.auth.isEmpty()) settings.auth = "false";
	}
}
