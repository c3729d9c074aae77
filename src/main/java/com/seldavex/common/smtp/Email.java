package com.seldavex.common.smtp;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.IOUtils;
import com.sun.mail.smtp.SMTPMessage;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

/**
 * simplify sending email.
 */
public class Email {
	
	protected final Logger logger = LoggerFactory.getLogger(Email.class);
	
	/**
	 * SMTP(Simple Mail Transfer Protocol) settings.
	 */
	SmtpSettings settings = new SmtpSettings();
	
	/**
	 * Reply-to, default sender and debug flag are read once per instance, when it is built, so a
	 * new Email is needed to pick up changed settings.
	 */
	String replyTo = CommonApiSettings.smtpReplyTo();
	String defaultFrom = CommonApiSettings.smtpFrom();
	
	String debugMode = CommonApiSettings.debugMode();
	Date sentDate = new Date();
	InternetAddress from;
	/**
	 * Recipients accumulate in call order, duplicates are kept, and nothing removes an entry once
	 * added.
	 */
	List<InternetAddress> to = new ArrayList<InternetAddress>();
	List<InternetAddress> cc = new ArrayList<InternetAddress>();
	List<InternetAddress> bcc = new ArrayList<InternetAddress>();
	String subject;
	String contents;
	String header;
	
	/**
	 * create new {@link Email}
	 * @return {@link Email} 
	 */
	public static Email create() {
		return new Email();
	}

	/**
	 * set the subject of the email message
	 * @param subject the subject of the email message
	 * @return {@link Email} 
	 */
	public Email subject(String subject) {
		this.subject = subject;
		return this;
	}
	
	/**
	 * set the contents(body) of the email message.
	 * @param contents the body of the email message
	 * @return {@link Email} 
	 */
	public Email contents(String contents) {
		this.contents = contents;
		return this;
	}
	
	/**
	 * set the contents(body) of the email message.
	 * @param contents
	 * @return {@link Email} 
	 */
	public Email contents(InputStream contents) {
		this.contents = IOUtils.intoString(contents);
		return this;
	}
	
	/**
	 * set the contents(body) of the email message.
	 * @param provider 
	 * @return {@link Email} 
	 */
	public Email contents(MailContentsProvider provider) {
		// The provider is called once, here, so later changes to its source are not seen by this
		// message.
		this.contents = provider.contents();
		return this;
	}
	
	/**
	 * 메일 헤더
	 * @param header
	 * @return {@link Email} 
	 */
	public Email header(String header) {
		this.header = header;
		return this;
	}
	
	/**
	 * set a sender of the email message
	 * @param name name of sender
	 * @param emailAddress email address of sender
	 * @return {@link Email} 
	 * @throws AddressException
	 */
	public Email from(String name, String emailAddress) throws AddressException {
		// A null address leaves the current sender untouched, so send falls back to the configured
		// default.
		if (emailAddress == null) return this;
		
		InternetAddress from = null;
		if (name == null) {
			from = new InternetAddress(emailAddress);
		} else {
			from = named(name, emailAddress);
		}
		from(from);
		return this;
	}
	
	/**
	 * set a sender of the email message
	 * @param emailAddress of sender
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email from(String emailAddress) throws AddressException {
		if (emailAddress == null) return this;
		from(new InternetAddress(emailAddress));
		return this;
	}
	
	/**
	 * set a sender of the email message
	 * @param from
	 * @return {@link Email}
	 */
	public Email from(InternetAddress from) {
		if (from == null) return this;
		this.from = from;
		return this;
	}
	
	/**
	 * 메일을 받을 사람(to recipient) 지정
	 * @param name
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email to(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		// A null or empty name falls back to the bare address.
		if (name == null || name.isEmpty()) return to(emailAddress);
		to(named(name, emailAddress));
		return this;
	}
	
	/**
	 * 메일을 받을 사람(to recipient) 지정
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email to(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		to(new InternetAddress(emailAddress));
		return this;
	}
	
	/**
	 * 메일을 받을 사람들(to recipients) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email to(String... emailAddresses) throws AddressException {
		// Null and empty entries are skipped by to(String); a malformed one throws and leaves
		// earlier entries already added.
		for (String emailAddress : emailAddresses) {
			to(emailAddress);
		}
		return this;
	}
	
	/**
	 * 메일을 받을 사람들(to recipients) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email to(List<String> emailAddresses) throws AddressException {
		// Unlike the varargs form, each entry is parsed directly, so null or empty strings are not
		// skipped here.
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		for (String email : emailAddresses) {
			to(new InternetAddress(email));
		}
		return this;
	}
	
	/**
	 * 메일을 받을 사람(to recipient) 지정
	 * @param to
	 * @return {@link Email}
	 */
	public Email to(InternetAddress to) {
		if (to == null) return this;
		this.to.add(to);
		return this;
	}
	
	/**
	 *  메일의 참조범위(CC) 지정
	 * @param name
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email cc(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;	
		if (name == null) return cc(emailAddress);
		cc(named(name, emailAddress));
		return this;
	}
	
	/**
	 *  메일의 참조범위(CC) 지정
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email cc(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		cc(new InternetAddress(emailAddress));
		return this;
	}

	/**
	 *  메일의 참조범위(CC) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email cc(String... emailAddresses) throws AddressException {
		for (String emailAddress : emailAddresses) {
			cc(emailAddress);
		}
		return this;
	}
	
	/**
	 * 메일의 참조범위(CC) 지정
	 * @param cc
	 * @return {@link Email}
	 */
	public Email cc(InternetAddress cc) {
		this.cc.add(cc);
		return this;
	}
	
	/**
	 * 메일의 참조범위(CC) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email cc(List<String> emailAddresses) throws AddressException {
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		
		for (String email : emailAddresses) {
			logger.debug("cc: email : {}", email);
			cc(new InternetAddress(email));
		}
		return this;
	}
	
	/**
	 * 메일의 참조범위(BCC) 지정
	 * @param name
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email bcc(String name, String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		if (name == null || name.isEmpty()) return bcc(emailAddress);
		bcc(named(name, emailAddress));
		return this;
	}
	
	/**
	 *  메일의 참조범위(BCC) 지정
	 * @param emailAddress
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email bcc(String emailAddress) throws AddressException {
		if (emailAddress == null || emailAddress.isEmpty()) return this;
		bcc(new InternetAddress(emailAddress));
		return this;
	}

	/**
	 * 메일의 참조범위(BCC) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email bcc(String... emailAddresses) throws AddressException {
		for (String emailAddress : emailAddresses) {
			bcc(emailAddress);
		}
		return this;
	}
	
	/**
	 * 메일의 참조범위(BCC) 지정
	 * @param bcc
	 * @return {@link Email}
	 */
	public Email bcc(InternetAddress bcc) {
		if (bcc == null) return this;
		this.bcc.add(bcc);
		return this;
	}
	
	/**
	 * 메일의 참조범위(BCC) 지정
	 * @param emailAddresses
	 * @return {@link Email}
	 * @throws AddressException
	 */
	public Email bcc(List<String> emailAddresses) throws AddressException {
		if (emailAddresses == null || emailAddresses.isEmpty()) return this;
		for (String email : emailAddresses) {
			bcc(new InternetAddress(email));
		}
		return this;
	}
	
	/**
	 * The address with the name as its personal part, written into the header as UTF-8.
	 */
	private static InternetAddress named(String name, String emailAddress) throws AddressException {
		InternetAddress address = new InternetAddress(emailAddress);
		try {
			address.setPersonal(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AddressException(e.getMessage());
		}
		return address;
	}

	/**
	 * send the email message
	 * @throws MessagingException 
	 */
	@SuppressWarnings("restriction")
	public void send() throws MessagingException {
		
		// Must run first: it rejects a missing host, port, recipients, body or subject, and fills
		// null flags and timeouts, since Properties rejects null values.
		validate();
		Properties props = new Properties();
		props.put("mail.smtp.host", settings.host);
		props.put("mail.smtp.port", settings.port);
		props.put("mail.smtp.auth", settings.auth);
		props.put("mail.smtp.ssl.enable", settings.sslEnable);
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		// The protocol list is optional; when unset, JavaMail's own default applies.
		if (settings.protocol != null) {
			props.put("mail.smtp.ssl.protocols", settings.protocol);
		}
		props.put("mail.smtp.starttls.enable", settings.startTlsEnable);
		// Both timeouts are in milliseconds; validate defaults each to 5000, which is five
		// seconds.
		props.put("mail.smtp.connectiontimeout", settings.connectiontimeout);
		props.put("mail.smtp.timeout", settings.timeout);
		
		logger.debug("Email.send ::: host {} port : {} auth : {} sslEnable : {} startTlsEnable : {}", settings.host, settings.port, settings.auth, settings.sslEnable, settings.startTlsEnable);
	
		// The authenticator is asked for credentials only when mail.smtp.auth is true.
		Session session = Session.getInstance(props, settings.authenticator);
		session.setDebug(Boolean.parseBoolean(debugMode));
		SMTPMessage message = new SMTPMessage(session);
		
		// The default sender is parsed only here, so a malformed configured address surfaces as an
		// AddressException from send.
		if (from == null)
			from = new InternetAddress(defaultFrom);
		
		// The body is always sent as UTF-8 HTML, so plain text contents go out under that same
		// type.
		message.addHeader("Content-type", "text/HTML; charset=UTF-8");
		message.setContent(contents, "text/HTML; charset=UTF-8");
		message.addHeader("format", "flowed");
		message.addHeader("Content-Transfer-Encoding", "8bit");
		if (header != null && !header.isEmpty())
			message.addHeaderLine(header);
		// A non-strict parse accepts a comma-separated list of reply-to addresses.
		message.setReplyTo(InternetAddress.parse(replyTo, false));
		message.setFrom(from);
		// Empty lists are skipped; validate guarantees at least one of the three is non-empty.
		if (to.size() > 0)
			message.setRecipients(Message.RecipientType.TO, to.toArray(new InternetAddress[to.size()]));
		if (cc.size() > 0)
			message.setRecipients(Message.RecipientType.CC, cc.toArray(new InternetAddress[cc.size()]));
		if (bcc.size() > 0)
			message.setRecipients(Message.RecipientType.BCC, bcc.toArray(new InternetAddress[bcc.size()]));
		
		message.setSubject(subject, "UTF-8");
		

		// Transport.send connects, sends to all recipients and closes; any failure surfaces as
		// MessagingException.
		Transport.send(message);
	}
	
	/**
	 * validate if essential information is set.
	 */
	private void validate() {
		// check if smtp server hostname is omitted.
		if (settings.host == null || settings.host.isEmpty()) {
			throw new EssentialInfoOmittedException("메일 호스트 정보가 누락되어 메일을 보낼 수 없습니다.", "hostname of smtp server cannot be omitted.");
		}
		
		// check if smtp server's port number is omitted.
		if (settings.port == null || settings.port.isEmpty()) {
			throw new EssentialInfoOmittedException("메일 호스트의 포트 정보가 누락되어 메일을 보낼 수 없습니다.", "port number of smtp server cannot be omitted.");
		}
		
		// check if all of the recipients are omitted.
		if (to.size() + cc.size() + bcc.size() == 0 ) {
			throw new EssentialInfoOmittedException("메일 수신자 정보가 누락되어 메일을 보낼 수 없습니다.", "at least one of to(recipient), cc and bcc should be provided to send email.");
		}
		
		// check if the contents is omitted.
		if (contents == null || contents.isEmpty()) {
			throw new EssentialInfoOmittedException("메일 본문의 내용이 누락되어 메일을 보낼 수 없습니다..", "mail contents body cannot be omitted.");
		}
		
		// Subject is required too, so an empty subject stops the send before any connection is
		// made.
		if (subject == null || subject.isEmpty()) {
			throw new EssentialInfoOmittedException("메일의 제목이 누락되어 메일을 보낼 수 없습니다..", "mail subject cannot be omitted");
		}
		
		// Defaults are applied only after every required field passes, and they are written back
		// into settings, so they persist for later sends through this instance.
		if (settings.sslEnable == null || settings.sslEnable.isEmpty()) {
			settings.sslEnable = "false";
		}
		
		if (settings.startTlsEnable == null || settings.startTlsEnable.isEmpty()) {
			settings.startTlsEnable = "false";
		}
		
		if (settings.auth == null || settings.auth.isEmpty()) {
			settings.auth = "false";
		}
		
		if(settings.connectiontimeout == null || settings.connectiontimeout.isEmpty()) {
			settings.connectiontimeout = "5000";
		}
		 
		if (settings.timeout == null || settings.timeout.isEmpty()) {
			settings.timeout = "5000";
		}
	}
}
