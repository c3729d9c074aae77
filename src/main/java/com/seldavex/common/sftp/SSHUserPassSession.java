package com.seldavex.common.sftp;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.SessionException;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.util.Properties;

public class SSHUserPassSession implements SSHSessionCreatable {
    private String host;
    private int port = 22;
    private String username;
    private String password;
    
    public SSHUserPassSession() {
    }

    public SSHUserPassSession(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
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
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public Session create(JSch jsch) {
        try {
            Session session = jsch.getSession(username, host, port);
            session.setPassword(password);
            return session;
        }
        catch (JSchException e) {
            throw new SessionException("Could not generate session", e);
        }
    }

    @Deprecated
    public static SSHUserPassSession getFromProperty() {
        return getFromProperty(Config.getAllProperties());
    }

    @Deprecated
    public static SSHUserPassSession getFromProperty(Properties props) {
        // The port property must be present and numeric, or Integer.parseInt throws.
        return new SSHUserPassSession(
                props.getProperty("com.seldavex.common.net.sftp.server.ip"),
                Integer.parseInt(props.getProperty("com.seldavex.common.net.sftp.server.port")),
                props.getProperty("com.seldavex.common.net.sftp.server.user.id"),
                props.getProperty("com.seldavex.common.net.sftp.server.user.password"));
    }
}
