/*
 * Contract for building an unconnected JSch SSH session from a given JSch instance.
 */
package com.seldavex.common.sftp;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

public interface SSHSessionCreatable {
	public Session create(JSch jsch) throws JSchException;
}
