/*
 * Builds a connected, logged-in FTPClient from a host, a port, a user name and a password. These
 * can be given to the constructor or setters, read from a URI through fromUri, or read from
 * CommonApiSettings through fromConfig. create connects, logs in, switches the data connection
 * mode and sets the binary file type on the one FTPClient this instance holds, and disconnects it
 * if any step fails. The mode string is a key into a static table of handlers. The active_remote
 * mode also needs activeRemoteHost and activeRemotePort to be set before create, which the URI and
 * config import paths do.
 */
package com.seldavex.common.ftp;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.err.TransferException;
import com.seldavex.common.io.SessionCreatable;
import com.seldavex.common.lang.Favorites;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.net.uri.Uri;
import com.seldavex.common.net.uri.UserInfo;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.NetUtils;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates an ftp session from host, port and user/password information.
 *
 */
@SuppressWarnings("rawtypes")
public class FtpUserPassSession implements SessionCreatable<FTPClient, Map<Object, Object>> {
	private final Logger logger = LoggerFactory.getLogger(FtpUserPassSession.class);
	
	private String host;
	private int port;
	private String userName;
	private String password;
	/**
	 * Read only by the active_remote handler as the address passed to enterRemoteActiveMode.
	 */
	InetAddress activeRemoteHost;
	int activeRemotePort;
	
	/**
	 * Key into DATA_CONNECTION_MODE_HANDLERS; the import paths store it lower-cased, and a null or
	 * empty value means passive_local at create time.
	 */
	String dataConnectionMode;
	/**
	 * Applied in connect before the control connection opens, so commands and replies use this
	 * encoding.
	 */
	String controlEncoding = "UTF-8";
	
	
	/**
	 * Maps the four mode names to handlers. The two remote handlers log an IOException at warn
	 * level and return, so a failed mode switch does not make create fail. The two local handlers
	 * only call the client's enterLocal methods.
	 */
	static final Map<String, Handleable<FtpUserPassSession>> DATA_CONNECTION_MODE_HANDLERS = 
			FluentMap.<String, Handleable<FtpUserPassSession>>create()
			.entry("active_remote", new Handleable<FtpUserPassSession>() {
				@Override
				public void handle(FtpUserPassSession session) {
					try {
						session.ftpClient.enterRemoteActiveMode(session.activeRemoteHost, session.activeRemotePort);
					} catch (IOException e) {
						LoggerFactory.getLogger(FtpUserPassSession.class).warn(e.getMessage(), e);
					}
				}
			})
			
			.entry("passive_remote", new Handleable<FtpUserPassSession>() {
				@Override
				public void handle(FtpUserPassSession session) {
					try {
						session.ftpClient.enterRemotePassiveMode();
					} catch (IOException e) {
						LoggerFactory.getLogger(FtpUserPassSession.class).warn(e.getMessage(), e);
					}
				}
			})
			
			.entry("active_local", new Handleable<FtpUserPassSession>() {
				@Override
				public void handle(FtpUserPassSession session) {
					session.ftpClient.enterLocalActiveMode();
				}
			})
			
			.entry("passive_local", new Handleable<FtpUserPassSession>() {
				@Override
				public void handle(FtpUserPassSession session) {
					session.ftpClient.enterLocalPassiveMode();
				}
			})			
			;
	
	/**
	 * Each session owns a single client, and create returns this same instance, so calling create
	 * again reuses it.
	 */
	FTPClient ftpClient = new FTPClient();
	
	public FtpUserPassSession(){}
	
	public FtpUserPassSession(String host, int port, String userName, String password) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public InetAddress getActiveRemoteHost() {
		return activeRemoteHost;
	}
	
	public void setActiveRemoteHost(InetAddress activeRemoteHost) {
		this.activeRemoteHost = activeRemoteHost;
	}
	
	public int getActiveRemotePort() {
		return activeRemotePort;
	}
	
	public void setActiveRemotePort(int activeRemotePort) {
		this.activeRemotePort = activeRemotePort;
	}
	
	public FtpUserPassSession dataConnectionMode(String dataConnectionMode) {
		setDataConnectionMode(dataConnectionMode);
		return this;
	}
	
	public String getDataConnectionMode() {
		return dataConnectionMode;
	}
	
	public void setDataConnectionMode(String dataConnectionMode) {
		this.dataConnectionMode = dataConnectionMode;
	}
	
	/**
	 * The order matters: connect first, then log in, then set the data connection mode, then set
	 * the binary file type. Anything other than an AncientRuntimeException is reported through
	 * Tracer with a session snapshot and a TransferException.
	 */
	@Override
	public FTPClient create(Map<Object, Object> map) {
		try {
			connect();
			login();
			initDataConnectionMode();
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (AncientRuntimeException e) {
			// Closes a connection that is partly set up before rethrowing, so a failed create does
			// not leave the socket open.
			disconnectQuietly();
			throw e;
		} catch (Throwable e) {
			disconnectQuietly();
			Tracer.of(e).snapshot("session", this)
				.message("Failed in create FtpSession")
				.fire(new TransferException());
		}
		
		return ftpClient;
	}

	private void disconnectQuietly() {
		// Disconnects only an open client and only logs an IOException from disconnect, so the
		// failure that caused the cleanup is the one that propagates.
		if(ftpClient.isConnected()) {
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
			}
		}
	}

	private void login() throws IOException {
		// Without a user name, login falls back to the anonymous user with an empty password.
		if(StringUtils.isEmpty(getUserName())) {
			logger.debug("Could not find user info from connection info. loggingin as anonymous : host : {}, port : {}", getHost(), getPort());
			boolean isLogin = ftpClient.login("anonymous", "");
			if(!isLogin) {
				throw new EnvironmentException("Could not anonymous login Ftp server. Given ftp info : host : " + getHost() + ", port : " + getPort());
			}
		} else {
			// When a user name is present, its password is sent as stored, even if it is null.
			boolean isLogin = ftpClient.login(getUserName(), getPassword());
			if(!isLogin) {
				// The password snapshot is masked, so the real password is not put into the
				// exception.
				throw new EnvironmentException("Could not login Ftp server. Given ftp info : host : " + getHost() + ", port : " + getPort())
					.snapshot("user-name", getUserName())
					.snapshot("password", "******")
					.snapshot("hostname", getHost())
					.snapshot("port", getPort())
				;
			}			
		}
	}

	private void connect() throws IOException {
		ftpClient.setControlEncoding(controlEncoding);
		
		logger.debug("host : {}, port : {}", getHost(), getPort());
		// A port of -1 is replaced by the default ftp port from NetUtils; importUri already turns
		// -1 into 21, so this case comes from the constructor, the setters or the config.
		ftpClient.connect(getHost() , getPort() == -1 ? NetUtils.findDefaultPort("ftp") : getPort());
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		// Sets the read timeout to 5000 milliseconds on the socket that is now open; it does not
		// bound the connect call above.
		ftpClient.setSoTimeout(5000);
	}


	
	private void initDataConnectionMode() {
		String dataConnectionMode = getDataConnectionMode();
		
		// Example: a null mode becomes passive_local, whose handler calls enterLocalPassiveMode.
		// The lookup is case-sensitive, so a value given to the setter must already be lower-case.
		if(Is.empty(dataConnectionMode)) {
			dataConnectionMode = "passive_local";
		}
		
		// A mode that is not in the table makes get return null, and the resulting failure is
		// reported by create as a TransferException.
		DATA_CONNECTION_MODE_HANDLERS.get(dataConnectionMode).handle(this);
	}

	
	public static FtpUserPassSession fromUri(URI indicator) {
		FtpUserPassSession session = new FtpUserPassSession();
		session.importUri(indicator);
		return session;
	}
	
	/**
	 * A missing URI port becomes 21. Without user info the user name becomes anonymous and the
	 * password is left unchanged, so login goes as anonymous with that password or an empty one.
	 */
	public void importUri(URI indicator) {
		Uri uri = Uri.from(indicator.toString(), true);
		
		String host = indicator.getHost();
		int port = indicator.getPort();
		
		if(port == -1) {
			port = 21;
		}
		
		UserInfo userInfo = uri.getUriAuthority().getUserInfo();
		
		setHost(host);
		setPort(port);
		
		if(userInfo == null) {
			setUserName("anonymous");
		} else {
			setUserName(userInfo.getName());
			setPassword(userInfo.getPassword());
		}
		
		handleDataConnectionModeSettingsFromUri(indicator, uri);
	}
	
	

	
	private void handleDataConnectionModeSettingsFromUri(URI indicator, Uri uri) {
		Favorites favorites = Favorites.create();
		// Each of the three values comes from the matching URI query parameter or
		// CommonApiSettings value, combined through Favorites.pick.
		String dataConnectionMode = favorites.pick(uri.getQuery().getValue("dataConnectionMode"), CommonApiSettings.ftpDataConnectionMode());
		String activeRemoteHost = favorites.pick(uri.getQuery().getValue("activeRemoteHost"), CommonApiSettings.ftpActiveRemoteHost());
		String activeRemotePortValue = favorites.pick(uri.getQuery().getValue("activeRemotePort"), CommonApiSettings.ftpActiveRemotePort());
		
		handleDataConnectionMode(dataConnectionMode, activeRemoteHost, activeRemotePortValue);
	}
	
	private void handleDataConnectionMode(String dataConnectionMode, String activeRemoteHost,
			String activeRemotePortValue) {
		// Stored lower-cased so that the case-sensitive handler lookup matches. The check below
		// ignores case, so for example Active_Remote is stored as active_remote and the remote
		// host and port get parsed.
		setDataConnectionMode(dataConnectionMode.toLowerCase());
		
		if("active_remote".equalsIgnoreCase(dataConnectionMode)) {
			handleActiveRemoteModeSettings(activeRemoteHost, activeRemotePortValue);
		}
	}
	
	private void handleActiveRemoteModeSettings(String activeRemoteHost, String activeRemotePortValue) {
		validateActiveRemoteArguments(activeRemoteHost, activeRemotePortValue);
		
		try {
			// Integer.parseInt is outside the catch below, so a non-numeric port leaves this
			// method as a NumberFormatException.
			final int activeRemotePort = Integer.parseInt(activeRemotePortValue);
			// getByName may do a DNS lookup while the URI or config is imported, not later during
			// create.
			final InetAddress inetAddress = java.net.InetAddress.getByName(activeRemoteHost);
			setActiveRemoteHost(inetAddress);
			setActiveRemotePort(activeRemotePort);
		} catch (UnknownHostException e) {
			Tracer.of(e)
				.snapshots("data-connection-mode", dataConnectionMode,
						"ftp-host", getHost(),
						"ftp-port", getPort(),
						"active-remote-host", activeRemoteHost,
						"active-remote-port", activeRemotePortValue)
				.message("Could not extract active remote host")
				.fire(new InvalidArgumentException());
		}
	}

	private void validateActiveRemoteArguments(String activeRemoteHost, String activeRemotePortValue) {
		if(Any.isEmpty(activeRemoteHost, activeRemotePortValue)) {
			// Runs before parsing, so missing active-remote values are reported together with the
			// session description.
			Tracer.create().snapshots("active-remote-host", activeRemoteHost, "active-remote-port", activeRemotePortValue)
				.snapshots("session", toString())
				.message(
					"'active_remote' data connection mode requires remote host, port information as a mandatory argument. but it's not provided")
				.fire(new InvalidArgumentException());
		}
	}	
	
	public static FtpUserPassSession fromConfig() {
		FtpUserPassSession session = new FtpUserPassSession();
		session.importConfig();
		return session;
	}
	
	/**
	 * Unlike importUri, this keeps the configured port as it is, so a port of -1 is resolved later
	 * in connect.
	 */
	private void importConfig() {
		setHost(CommonApiSettings.ftpServerIp());
		setPort(CommonApiSettings.ftpServerPort());
		setUserName(CommonApiSettings.ftpServerUserName());
		setPassword(CommonApiSettings.ftpServerPassword());
		handleDataConnectionMode(CommonApiSettings.ftpDataConnectionMode(), CommonApiSettings.ftpActiveRemoteHost(), CommonApiSettings.ftpActiveRemotePort());
	}
	
	@Deprecated
	public static FtpUserPassSession getFromProperty() {
		return getFromProperty(Config.getAllProperties());
	}
	
	@Deprecated
	public static FtpUserPassSession getFromProperty(Properties props) {
		// Integer.parseInt throws NumberFormatException when the port key is missing; the data
		// connection mode is left null, so create uses passive_local.
		FtpUserPassSession fromProperty = new FtpUserPassSession(
				props.getProperty("com.seldavex.common.net.ftp.server.ip"),
				Integer.parseInt(props.getProperty("com.seldavex.common.net.ftp.server.port")),
				props.getProperty("com.seldavex.common.net.ftp.server.user.id"),
				props.getProperty("com.seldavex.common.net.ftp.server.user.password"));
		return fromProperty;
	}
	
	@Override
	public String toString() {
		// Used as the session description in the failure snapshots of
		// validateActiveRemoteArguments.
		return ReflectionUtils.describeInstance(this);
	}
}
