/*
 * Static accessors that each read one configuration key through Config, covering cipher, SFTP and
 * FTP, SMTP, debug, bean factory, thread pool and license settings. Accessors built on the
 * two-argument Config calls return a fallback when the key is absent, while single-argument ones
 * pass only the key. The boolean and int accessors use Config's typed getters, and the rest return
 * raw strings. This class keeps no state of its own.
 */
package com.seldavex.common;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.env.Config;

/**
 * This class contains configuration key-value pairs and reads them from configuration file
 */
public class CommonApiSettings {

	public static String aesKey() {
		return Config.getProperty("com.seldavex.common.cipher.aes.key", Aes.class.getName());
	}

	/**
	 * Defaults to true, so concurrent processes run asynchronously unless the key explicitly turns
	 * this off.
	 */
	public static boolean concurrentProcessRunAsAsync() {
		return Config.getBoolean("com.seldavex.common.pdf.command.process.async", true);
	}

	public static String sftpFileNameEncoding() {
		return Config.getProperty("com.seldavex.common.net.sftp.server.filename.encoding", "utf-8");
	}

	/**
	 * The caller supplies the fallback, so a configured value replaces the alternatives argument
	 * only when the key is present.
	 */
	public static String referenceBreakerList(String alternatives) {
		return Config.getProperty("com.seldavex.common.format.reference.breaker.list", alternatives);
	}

	public static String jwtSecretKeyPath() {
		return Config.getProperty("com.seldavex.pdf.jwt.encryption.secret.key.path");
	}

	public static String ftpServerIp() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.ip");
	}

	/**
	 * Falls back to 21, the standard FTP control port, when the key is absent.
	 */
	public static int ftpServerPort() {
		return Config.getInt("com.seldavex.common.net.ftp.server.port", 21);
	}

	public static String ftpServerUserName() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.user.id");
	}

	public static String ftpServerPassword() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.user.password");
	}

	/**
	 * Defaults to "passive_local" when no mode is configured.
	 */
	public static String ftpDataConnectionMode() {
		return Config.getProperty("com.seldavex.common.ftp.data.connection.mode", "passive_local");
	}

	public static String ftpActiveRemoteHost() {
		return Config.getProperty("com.seldavex.common.ftp.active.remote.host");
	}
	/**
	 * Unlike ftpServerPort, this returns the port as an unparsed string, so the caller must
	 * convert it.
	 */
	public static String ftpActiveRemotePort() {
		return Config.getProperty("com.seldavex.common.ftp.active.remote.port");
	}

	public static String smtpReplyTo() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.reply.to");
	}

	public static String smtpFrom() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.from.address");
	}

	public static String smtpHost() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.host");
	}

	/**
	 * The SMTP port, auth, SSL and STARTTLS values that follow are all raw strings, and parsing
	 * them is left to the caller.
	 */
	public static String smtpPort() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.port");
	}

	public static String smtpAuth() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.auth");
	}

	public static String smtpSslEnable() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.ssl.enable");
	}

	public static String smtpStartTlsEnable() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.starttls.enable");
	}

	public static String smtpUserName() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.username");
	}

	public static String smtpPassword() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.password");
	}

	/**
	 * Reads the same key as isDebugMode but returns the raw string instead of a parsed boolean.
	 */
	public static String debugMode() {
		return Config.getProperty("com.seldavex.pdf.is.debug.mode");
	}

	public static boolean isDebugMode() {
		return Config.getBoolean("com.seldavex.pdf.is.debug.mode");
	}

	/**
	 * Defaults to the fully qualified name of PropertiesBeanFactory.
	 */
	public static String beanFactoryClass() {
		return Config.getProperty("com.seldavex.common.lang.bean.factory.class", "com.seldavex.common.lang.PropertiesBeanFactory");
	}

	/**
	 * Defaults to 8 threads when the key is absent.
	 */
	public static int defaultThreadPoolSize() {
		return Config.getInt("com.seldavex.common.concurrent.channel.context.default.thread.pool.size", 8);
	}

	public static String addressProviderApiKey() {
		return Config.getProperty("com.seldavex.common.address.provider.api.key", "YOUR_ADDRESS_PROVIDER_API_KEY");
	}

	public static String licenseFilePath() {
		return Config.getProperty("com.seldavex.pdf.license.file.path");
	}

	public static String licenseSubkeyPath() {
		return Config.getProperty("com.seldavex.pdf.license.subkey.file.path");
	}

	public static String licenseServerUrl() {
		return Config.getProperty("com.seldavex.pdf.license.server.url");
	}


}
