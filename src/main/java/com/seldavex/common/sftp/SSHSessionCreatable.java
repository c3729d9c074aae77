/*
 * Contract for objects that build a JSch SSH session from a given JSch instance.
 */
package com.seldavex.common.sftp;

import com.seldavex.common.io.SessionCreatable;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

public interface SSHSessionCreatable extends SessionCreatable<Session, JSch> {
	Session create(JSch jSch);
}
