/*
 * A mutable PdfDocument backed by a local file: the setters fill id, name and resource, and the
 * getters hand them back, with a key-value property map for extra data. The cache directory is not
 * stored. Each call to cacheLocation or cacheDir fetches the cacheLocationProvider bean, requested
 * as a DefaultCacheLocationProvider, and asks it for this document's location, so the id should be
 * set before any caching is done. The hash is computed from the file on each call to hash().
 */
package com.seldavex.pdf.common;

import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.DigestUtils;
import com.seldavex.pdf.common.cache.CacheLocationProvider;
import com.seldavex.pdf.common.cache.DefaultCacheLocationProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AncientPdfDocument implements PdfDocument {
    private final static Logger logger = LoggerFactory.getLogger(AncientPdfDocument.class);
    private static final long serialVersionUID = 1L;

    public AncientPdfDocument() {}

    protected String id;

    File resource;
    protected String hash;

    private String name;

    protected Map<Object, Object> properties = new HashMap<Object, Object>();

    @Override
    public File cacheLocation() {
        return cacheDir();
    }

    public File cacheDir() {
        CacheLocationProvider provider = Beans.bean("cacheLocationProvider", DefaultCacheLocationProvider.class);
        return provider.location(this);
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public File resource() {
        return resource;
    }

    @Override
    public String id() {
        // String.valueOf turns an unset id into the text "null" rather than a null reference, so
        // callers checking id() against null never get a match.
        return String.valueOf(id);
    }

    @Override
    public boolean exists() {
        // Throws NullPointerException when no resource has been set.
        return resource().exists();
    }

    // SHA-256 resource hash
    @Override
    public String hash() {
        try {
            // A missing file is logged at warn level and yields null instead of an exception, so
            // callers must cope with a null hash.
            return DigestUtils.getHashCode(resource, "sha-256");
        } catch (FileNotFoundException e) {
            logger.warn("exception occured",e);
        }
        return null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResource(File resource) {
        this.resource = resource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object addProperty(Object key, Object value) {
        // Returns the value previously stored under the key, or null if there was none; HashMap
        // accepts null keys and values.
        return properties.put(key, value);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

}
