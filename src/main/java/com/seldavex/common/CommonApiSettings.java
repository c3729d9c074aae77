/*
 * Exposes the application's configuration keys as static typed accessors, each reading one
 * property through Config and, for some keys, supplying a fallback used when the key is absent. No
 * state is held in this class; each accessor is a single delegation to Config. The keys cover the
 * cipher key, concurrent process runs, FTP and SFTP, SMTP, the JWT key path, licensing, the bean
 * factory and thread pool sizing. Callers use the accessor rather than repeating the key strings
 * themselves.
 */
package com.seldavex.common;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.env.Config;
import com.seldavex.common.util.StringUtils;

public class CommonApiSettings {
	
	/**
	 * When the key is unset, the value falls back to the fully qualified name of the Aes class.
	 */
	public static String aesKey() {
		return Config.getProperty("com.seldavex.common.cipher.aes.key", Aes.class.getName());
	}
	
	public static boolean concurrentProcessRunAsAsync() {
		// Defaults to true, so concurrent process runs are asynchronous unless the property turns
		// them off.
		return Config.getBoolean("com.seldavex.common.pdf.command.process.async", true);
	}

	public static String sftpFileNameEncoding() {
		return Config.getProperty("com.seldavex.common.net.sftp.server.filename.encoding", "utf-8");
	}
	
	/**
	 * The caller supplies the fallback, so the default list stays with the caller rather than
	 * here.
	 */
	public static String referenceBreakerList(String defaultBreakerList) {
		return Config.getProperty("com.seldavex.common.format.reference.breaker.list", defaultBreakerList);
	}

	/**
	 * Public so other code can refer to the same property name that jwtSecretKeyPath reads; that
	 * accessor gives no fallback.
	 */
	public static final String PDF_JWT_ENCRYPTION_SECRET_KEY_PATH = "com.seldavex.pdf.jwt.encryption.secret.key.path";
	
	public static String jwtSecretKeyPath() {
		return Config.getProperty(PDF_JWT_ENCRYPTION_SECRET_KEY_PATH);
	}

	public static String ftpServerIp() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.ip");
	}
	
	public static int ftpServerPort() {
		// Falls back to 21, the standard FTP control port, when the key is unset.
		return Config.getInt("com.seldavex.common.net.ftp.server.port", 21);
	}	
	
	public static String ftpServerUserName() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.user.id");
	}	
	
	public static String ftpServerPassword() {
		return Config.getProperty("com.seldavex.common.net.ftp.server.user.password");
	}
	
	public static String ftpDataConnectionMode() {
		// The fallback mode is "passive_local"; the active remote host and port below have no
		// default.
		return Config.getProperty("com.seldavex.common.ftp.data.connection.mode", "passive_local");
	}
	
	public static String ftpActiveRemoteHost() {
		return Config.getProperty("com.seldavex.common.ftp.active.remote.host");
	}
	
	public static String ftpActiveRemotePort() {
		// The port is returned as a String, unlike ftpServerPort, so callers must parse it
		// themselves.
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
	 * Like the other SMTP accessors except the two timeouts, this one gives no fallback and leaves
	 * the value as a String for the caller to convert.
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
	
	public static String smtpProtocol() {
		String protocol = Config.getProperty("com.seldavex.pdf.integration.smtp.protocol");
		// An empty property is turned into null, so callers only have to test for one "unset"
		// case.
		return StringUtils.isEmpty(protocol) ? null : protocol;
	}
	
	public static String smtpUserName() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.username");
	}
	
	public static String smtpPassword() {
		return Config.getProperty("com.seldavex.pdf.integration.smtp.password");
	}
	
	public static String smtpConnectiontimeout() {	
		// Both SMTP timeouts fall back to the string "5000"; the unit is left to whatever consumes
		// the value.
		return Config.getProperty("com.seldavex.pdf.integration.smtp.connectiontimeout", "5000");
	}
	
	public static String smtpTimeout() {	
		return Config.getProperty("com.seldavex.pdf.integration.smtp.timeout", "5000");
	}

	public static String debugMode() {	
		return Config.getProperty("com.seldavex.pdf.is.debug.mode");
	}
	
	/**
	 * Reads the same key as debugMode, but through Config.getBoolean and without an explicit
	 * fallback.
	 */
	public static boolean isDebugMode() {	
		return Config.getBoolean("com.seldavex.pdf.is.debug.mode");
	}
		
	public static String beanFactoryClass() {
		// The fallback is a class name given as a string, pointing at PropertiesBeanFactory in the
		// lang package.
		return Config.getProperty("com.seldavex.common.lang.bean.factory.class", "com.seldavex.common.lang.PropertiesBeanFactory");
	}

	public static int defaultThreadPoolSize() {
		// Falls back to a pool of 8 threads when the key is unset.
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
	
	public static String deactivateCodePath() {
		return Config.getProperty("com.seldavex.pdf.deactivate.file.path");
	}
	
	/**
	 * Public constant for the session access overtime key; the accessor below repeats the literal
	 * key and falls back to "10s".
	 */
	public static final String PDF_AUTH_SESSION_ACCESS_OVERTIME = "com.seldavex.pdf.auth.session.access.overtime";
	
	public static String pdfAtuhSessionAccessOvertime() {
		return Config.getProperty("com.seldavex.pdf.auth.session.access.overtime", "10s");
	}
}
