/*
 * Builds a connected, logged-in Apache Commons Net FTPClient from host, port, credentials and a
 * data connection mode. Settings come from setters, a URI (fromUri), CommonApiSettings
 * (fromConfig) or Properties (getFromProperty). create then connects, logs in, applies the mode
 * through DATA_CONNECTION_MODE_HANDLERS and switches to binary transfers. Any failure disconnects
 * the client before the error leaves create.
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

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpUserPassSession implements SessionCreatable<FTPClient, Map> {
  private static final Logger logger = LoggerFactory.getLogger(FtpUserPassSession.class);
  private String host, userName, password;
  private int port;
  InetAddress activeRemoteHost;
  int activeRemotePort;
  String dataConnectionMode;
  /**
   * Maps each lowercase mode name to the call that applies it. Only the two remote modes send a
   * command to the server; their IOException is logged, not thrown, so create continues in the
   * client's current mode. The local modes only change client-side state.
   */
  static final Map<String, Handleable<FtpUserPassSession>> DATA_CONNECTION_MODE_HANDLERS = FluentMap
          .<String, Handleable<FtpUserPassSession>> create()
          .entry("active_remote", new Handleable<FtpUserPassSession>() {

            @Override
            public void handle(FtpUserPassSession session) {
              try {
                session.ftpClient.enterRemoteActiveMode(session.activeRemoteHost, session.activeRemotePort);
              } catch (IOException e) {
                logger.warn(e.getMessage(), e);
              }
            }

          })
          .entry("passive_remote", new Handleable<FtpUserPassSession>() {

            @Override
            public void handle(FtpUserPassSession session) {
              try {
                session.ftpClient.enterRemotePassiveMode();
              } catch (IOException e) {
                logger.warn(e.getMessage(), e);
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

          });

  /**
   * One client per session instance, so calling create twice reuses and reconnects the same
   * FTPClient.
   */
  FTPClient ftpClient = new FTPClient();

  private Map sessionParam;

  public FtpUserPassSession() {
  }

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

  @Override
  public FTPClient create(Map map) {
    // A runtime AncientRuntimeException is rethrown as is after disconnecting, while every other
    // Throwable is wrapped by Tracer into a TransferException that carries this session's
    // description.
    this.sessionParam = map;

    BufferedOutputStream bos = null;
    try {
      // Order matters: the data connection mode is applied on the open control connection, after
      // login; the remote modes send their command to the server at this point.
      connect();

      login();
      initDataConnectionMode();

      ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

    } catch (AncientRuntimeException ex) {
      disconnectQuietly();
      throw ex;
    } catch (Throwable ex) {
      disconnectQuietly();
      Tracer.of(ex)
              .snapshot("session", this)
              .message("Failed in create FtpSession")
              .fire(new TransferException());
    }

    return ftpClient;
  }

  /**
   * Disconnect errors are only logged, so the exception that triggered the cleanup is the one the
   * caller sees.
   */
  private void disconnectQuietly() {
    if (ftpClient.isConnected()) {
      try {
        ftpClient.disconnect();
      } catch (IOException e) {
        logger.warn(e.getMessage(), e);
      }
    }
  }

  private void login() throws IOException {
    // Credentials are used only when both user name and password are non-empty. Otherwise it logs
    // in as "anonymous" with an empty password. For example, importUri sets user "anonymous" with
    // a null password, which also takes the anonymous branch.
    if (StringUtils.isEmpty(getUserName()) == false &&
            StringUtils.isEmpty(getPassword()) == false) {
      boolean isLogin = ftpClient.login(getUserName(), getPassword());
      if (isLogin == false) {
        // The password is masked in the snapshot, while the user name, host and port are recorded
        // as given.
        throw new EnvironmentException("Could not login Ftp server.")
                .snapshot("user-name", getUserName()).snapshot("password", "******").snapshot("hostname",
                        getHost()).snapshot("port", getPort());
      }
    } else {
      logger.debug("Could not find user info from connection info. loggingin as anonymous : {}", this);
      boolean isLogin = ftpClient.login("anonymous", "");
      if (isLogin == false) {
        throw new EnvironmentException("Could not anonymous login Ftp server. Given ftp info : "
                + this);
      }
    }
  }

  private void connect() throws IOException {
    ftpClient.setControlEncoding("UTF-8");
    logger.debug("host : {}, port : {}", getHost(), getPort());
    // A port of -1 means unset and is resolved through NetUtils.findDefaultPort("ftp"). importUri
    // already replaces -1 with 21.
    ftpClient.connect(getHost(), getPort() == -1 ? NetUtils.findDefaultPort("ftp") : getPort());

    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

    // Applied after connect, so the 5000 ms read timeout covers replies on the open control
    // socket.
    ftpClient.setSoTimeout(5000);
  }

  private void initDataConnectionMode() {
    String dataConnectionMode = getDataConnectionMode();
    // No configured mode falls back to passive_local. The lookup key must match a map key exactly,
    // which is why handleDataConnectionMode stores the value lowercased.
    if (Is.empty(dataConnectionMode)) {
      dataConnectionMode = "passive_local";
    }

    DATA_CONNECTION_MODE_HANDLERS.get(dataConnectionMode).handle(this);
  }

  public static FtpUserPassSession fromUri(URI indicator) {
    FtpUserPassSession session = new FtpUserPassSession();
    session.importUri(indicator);
    return session;
  }

  public void importUri(URI indicator) {
    // Host and port are read from java.net.URI, while user info and query parameters come from the
    // library's own Uri parser.
    Uri uri = Uri.from(indicator.toString(), true);
    FtpUserPassSession ftpUserPassSession = null;

    String host = indicator.getHost();
    int port = indicator.getPort();
    if (port == -1) {
      port = 21;
    }

    indicator.getQuery();
    UserInfo userInfo = uri.getUriAuthority().getUserInfo();

    setHost(host);
    setPort(port);

    if (userInfo == null) {
      setUserName("anonymous");
    } else {
      ftpUserPassSession = new FtpUserPassSession(host
              , port
              , userInfo.getName()
              , userInfo.getPassword());
      setUserName(userInfo.getName());
      setPassword(userInfo.getPassword());
    }

    handleDataConnectionModeSettingsFromUri(indicator, uri);
  }

  private void handleDataConnectionModeSettingsFromUri(URI indicator, Uri uri) {

    // set first argument as base param
    Favorites favorites = Favorites.create();

    // Each value is chosen by Favorites.pick from the URI query parameter and the matching
    // CommonApiSettings value.
    String dataConnectionMode = favorites
            .pick(uri.getQuery().getValue("dataConnectionMode"), CommonApiSettings.ftpDataConnectionMode());
    String activeRemoteHost = favorites
            .pick(uri.getQuery().getValue("activeRemoteHost"), CommonApiSettings.ftpActiveRemoteHost());
    String activeRemotePortValue = favorites
            .pick(uri.getQuery().getValue("activeRemotePort"), CommonApiSettings.ftpActiveRemotePort());

    handleDataConnectionMode(dataConnectionMode, activeRemoteHost, activeRemotePortValue);

  }

  private void handleDataConnectionMode(String dataConnectionMode, String activeRemoteHost,
          String activeRemotePortValue) {
    // The mode is stored lowercased, so "Active_Remote" is stored as "active_remote" and matches
    // the handler key. The active_remote check is case-insensitive for the same reason.
    setDataConnectionMode(dataConnectionMode.toLowerCase());

    if ("active_remote".equalsIgnoreCase(dataConnectionMode)) {
      handleActiveRemoteModeSettings(activeRemoteHost, activeRemotePortValue);
    }
  }

  private void handleActiveRemoteModeSettings(String activeRemoteHost, String activeRemotePortValue) {
    // Validation runs first, so missing values fail before any parsing or host lookup.
    validateActiveRemoteArguments(activeRemoteHost, activeRemotePortValue);

    try {
      // The port is parsed before the host is resolved, so a non-numeric port raises
      // NumberFormatException without a DNS lookup. Only UnknownHostException is converted into an
      // InvalidArgumentException.
      int activeRemotePort = Integer.valueOf(activeRemotePortValue);
      setActiveRemoteHost(InetAddress.getByName(activeRemoteHost));
      setActiveRemotePort(activeRemotePort);
    } catch (UnknownHostException ex) {
      Tracer
              .of(ex)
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
    // Fires InvalidArgumentException when Any.isEmpty reports the host or port value empty,
    // attaching both values and this session's description.
    if (Any.isEmpty(activeRemoteHost, activeRemotePortValue)) {
      Tracer
              .create()
              .snapshots("active-remote-host", activeRemoteHost,
                      "active-remote-port", activeRemotePortValue)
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
   * Same path as importUri, but every value comes from CommonApiSettings, including the
   * active_remote host and port checks.
   */
  private void importConfig() {
    setHost(CommonApiSettings.ftpServerIp());
    setPort(CommonApiSettings.ftpServerPort());
    setUserName(CommonApiSettings.ftpServerUserName());
    setPassword(CommonApiSettings.ftpServerPassword());

    handleDataConnectionMode(CommonApiSettings.ftpDataConnectionMode(),
            CommonApiSettings.ftpActiveRemoteHost(), CommonApiSettings.ftpActiveRemotePort());
  }

  @Deprecated
  public static FtpUserPassSession getFromProperty() {
    return getFromProperty(Config.getAllProperties());
  }

  @Deprecated
  public static FtpUserPassSession getFromProperty(Properties props) {
    // Reads the four server property keys. The port is parsed with Integer.valueOf, so a missing
    // or non-numeric port property throws. No data connection mode is set, so create uses
    // passive_local.
    FtpUserPassSession fromProperty = new FtpUserPassSession(
            props.getProperty("com.seldavex.common.net.ftp.server.ip")
            , Integer.valueOf(props.getProperty("com.seldavex.common.net.ftp.server.port"))
            , props.getProperty("com.seldavex.common.net.ftp.server.user.id")
            , props.getProperty("com.seldavex.common.net.ftp.server.user.password")
    );

    return fromProperty;
  }

  @Override
  public String toString() {
    // Used in log messages and error snapshots, so it describes all fields reflectively.
    return ReflectionUtils.describeInstance(this);
  }
}
