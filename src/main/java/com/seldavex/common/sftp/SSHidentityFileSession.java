/*
 * Builds an SSH session that authenticates with a private key file, for use as the session creator
 * of Sftp. Host, port, username, key path and passphrase are set through the constructor or
 * setters before create is called, and create registers the key on the JSch instance it is given
 * before asking it for the session.
 */
package com.seldavex.common.sftp;

import com.seldavex.common.err.SessionException;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

public class SSHidentityFileSession implements SSHSessionCreatable {
    private String host;
    /**
     * Defaults to the standard SSH port, so the no-argument constructor followed by setters only
     * needs a port set for a non-standard server.
     */
    private int port = 22;
    private String username;
    private String identityFilePath;
    private String passpharse;
    
    public SSHidentityFileSession() {
    }

    /**
     * Leaves the username unset; Sftp.create fills it in through setUsername right after
     * construction.
     */
    public SSHidentityFileSession(String host, int port, String identityFilePath) {
        this.host = host;
        this.port = port;
        this.identityFilePath = identityFilePath;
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
    public String getIdentityFilePath() {
        return identityFilePath;
    }
    public void setIdentityFilePath(String identityFilePath) {
        this.identityFilePath = identityFilePath;
    }

    public String getPasspharse() {
        return passpharse;
    }

    public void setPasspharse(String passpharse) {
        this.passpharse = passpharse;
    }

    /**
     * Adds the key, with a passphrase that may be null, to the passed JSch instance, so the
     * identity stays registered on that instance for any later sessions it creates. The session
     * comes back unconnected, and any JSch failure is rethrown as an unchecked SessionException.
     */
    public Session create(JSch jsch) {
        try {
        	jsch.addIdentity(identityFilePath, passpharse);
            return jsch.getSession(username, host, port);
        }
        catch (JSchException e) {
            throw new SessionException("Could not generate session", e);
        }
    }
}
