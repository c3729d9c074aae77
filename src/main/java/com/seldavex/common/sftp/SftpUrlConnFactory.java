/*
 * Contract for opening an Sftp for a URL and releasing it later through close.
 */
package com.seldavex.common.sftp;

import com.seldavex.common.net.GenericUrlConnectionFactory;

import java.io.IOException;
import java.net.URL;

public interface SftpUrlConnFactory extends GenericUrlConnectionFactory {
    
    public void close(Sftp sftp);
    
    public Sftp open(URL url) throws IOException;
}
