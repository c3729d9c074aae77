/*
 * Serves resources over FTP for ftp-scheme URIs. Every operation first calls assureFtp, which
 * closes any connection left from an earlier call and opens a new one for the given URI. A
 * provider therefore holds at most one connection, in the ftp field, and each call replaces it. A
 * stream from inputStream is obtained from the current connection, and the next call on the same
 * provider, or close, closes that connection. Directory listings build each child URI by appending
 * the entry name to the parent URI.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.RemoteProcessException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.ftp.Ftp;
import com.seldavex.common.util.collection.Plural;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpResourceProvider extends BaseResourceProvider {

    Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Stays null until the first operation and is replaced by every later one.
     */
    Ftp ftp;

    public FtpResourceProvider() {

    }

    public FtpResourceProvider(URI uri) {
        super(uri);
    }

    @Override
    public InputStream inputStream() throws IOException {
        return inputStream(uri);
    }

    public InputStream inputStream(URI uri) throws IOException {
        assureFtp(uri);
        return ftp.inputStream();
    }

    private void assureFtp(URI uri) {
        // Errors while closing the previous connection are logged at debug level and ignored, so
        // the new connection is still opened.
        if(Is.notEmpty(ftp)){
            try {
                ftp.close();
            } catch (Exception e) {
                logger.debug("Exception on closing prev ftp object");
            }
        }
        ftp = Ftp.create(uri);
    }

    @Override
    public boolean isDirectory() throws IOException {
        return isDirectory(uri);
    }

    public boolean isDirectory(URI uri) throws IOException {
        try {
            assureFtp(uri);
            // Any Throwable, runtime errors included, is logged and rethrown as a
            // RemoteProcessException built by Tracer, with the URI recorded as a snapshot.
            return ftp.isDirectory(uri.getPath());
        } catch (Throwable e) {
            logger.debug("Exception on isDirectory", e);
            throw Tracer.of(e)
                    .snapshot("uri", uri.toString())
                    .message("Exception occurred during detecting isDirectory")
                    .error(new RemoteProcessException(e));
        }
    }

    @Override
    public List<URI> children() throws IOException {
        return children(uri);
    }

    public List<URI> children(URI parent) throws IOException {
        assureFtp(parent);

        // The listing comes from the connection just opened for parent, and each entry name is
        // turned into a URI under parent through UriUtils.childUri.
        List<FTPFile> children = ftp.children();
        List<URI> result = new ArrayList<URI>();
        if(Is.notEmpty(children)){
            for (FTPFile file : children){
                String name = file.getName();
                try {
                    URI child = UriUtils.childUri(parent, name);
                    result.add(child);
                } catch (URISyntaxException e) {
                    // A name that cannot form a valid URI is reported through Tracer, which fires
                    // RemoteProcessException with the name and the parent URI as snapshots.
                    Tracer.of(e)
                            .snapshot("ftp-child-file-name", name)
                            .snapshot("parent-uri", parent.toString())
                            .message("Could not list ftp directory children files")
                            .fire(new RemoteProcessException());
                }
            }
        }

        return result;
    }

    @Override
    public Collection<String> supportedSchemes() {
        return Plural.asList("ftp");
    }

    @Override
    public Map<String, Collection<String>> meta() {
        return null;
    }

    @Override
    public void close() throws IOException {
        // Only the latest connection is closed, and the field keeps its reference afterwards.
        if (ftp != null) {
            ftp.close();
        }
    }

}
