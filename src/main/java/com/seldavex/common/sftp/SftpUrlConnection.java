/*
 * Adapts Sftp to java.net.URLConnection, so URL-based code can read and write remote files.
 * connect asks the factory for an Sftp built from the URL, the stream getters use the URL's
 * decoded path on it, and close hands it back to the factory.
 */
package com.seldavex.common.sftp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class SftpUrlConnection extends URLConnection implements Closeable {

    private SftpUrlConnFactory factory;
    private Sftp sftp;
    
    public SftpUrlConnection(URL url, SftpUrlConnFactory factory) {
        super(url);
        this.factory = factory;
    }
    
    @Override
    public void connect() throws IOException {
        this.sftp = this.factory.open(this.url);
    }
    
    @Override
    public void close() {
        // The factory is called even when connect never ran, in which case it receives null.
        this.factory.close(sftp);
        this.sftp = null;
    }
    
    @Override
    public InputStream getInputStream() throws IOException {
        if (null == sftp) {
            this.connect();
        }
        // Connects lazily. If the factory still yields no Sftp, it falls back to URLConnection's
        // default, which throws UnknownServiceException.
        return null == sftp? super.getInputStream(): sftp.inputStream(this.path());
    }
    
    @Override
    public OutputStream getOutputStream() throws IOException {
        // Does not connect on its own, so connect or getInputStream must come first or the default
        // URLConnection behaviour applies.
        return null == sftp? super.getOutputStream(): sftp.outputStream(this.path());
    }

    private String path() throws IOException {
        // Percent-escapes are decoded with the Sftp's encoding field, so "/a%20b" becomes "/a b".
        return URLDecoder.decode(this.url.getPath(), sftp.getFileNameEncoding());
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Releases the connection through the factory if the object is garbage-collected without
        // close.
        super.finalize();
        this.close();
    }
}
