/*
 * Represents a PDF as a local file with an id, a name and a free-form property map. The cache
 * location is resolved through a provider bean on every call, exists and hash query the file each
 * time instead of storing a result, and toString gathers id, name, path and existence into JSON.
 */
package com.seldavex.pdf.common;

import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.DigestUtils;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.common.cache.CacheLocationProvider;
import com.seldavex.pdf.common.cache.DefaultCacheLocationProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AncientPdfDocument implements PdfDocument {

    private static final Logger logger = LoggerFactory.getLogger(AncientPdfDocument.class);

    private static final long serialVersionUID = 1L;

    protected String id;

    File resource;

    protected String hash;

    private String name;

    protected Map<Object, Object> properties = new HashMap<>();

    @Override
    public File cacheLocation() {
        return cacheDir();
    }

    /**
     * Each call fetches the provider through Beans and asks it for a location for this document,
     * so the result follows whatever that provider derives from the document's current state.
     */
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
        // String.valueOf turns an unset id into the text "null" rather than a null reference.
        return String.valueOf(id);
    }

    @Override
    public boolean exists() {
        // Needs the resource set first; toString calls this as well.
        return resource().exists();
    }

    @Override
    public String hash() {

        try {
            // Recomputed on every call; a FileNotFoundException is logged and the method returns
            // null, so callers must handle a null hash.
            return DigestUtils.getHashCode(resource, "sha-256");
        } catch (FileNotFoundException e) {
            logger.warn("exception occured", e);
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
        return properties.put(key, value);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    @Override
    public String toString() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id());
        map.put("name", name());
        // The path text: Gson can't read the fields of java.io.File on Java 17.
        map.put("resource", Objects.toString(resource(), null));
        map.put("exists", exists());

        return FormatUtils.toJson(map);
    }

}
