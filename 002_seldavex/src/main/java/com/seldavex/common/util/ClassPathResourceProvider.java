/*
 * Opens classpath resources named by URIs through this class's class loader, returning a buffered
 * stream or null when the resource is absent.
 */
package com.seldavex.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;

public class ClassPathResourceProvider implements ResourceProvider {

    @Override
    public InputStream inputStream(URI classPathResource) throws IOException {
        // Opaque URIs such as classpath:a/b.txt keep the path in the scheme-specific part, and
        // getPath returns null for them.
        String path = classPathResource.isOpaque() ? classPathResource.getSchemeSpecificPart() : classPathResource.getPath();

        // Class loader resource names take no leading slash, so /a/b.txt becomes a/b.txt.
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }

        InputStream is = getClass().getClassLoader().getResourceAsStream(path);
        // A missing resource gives null, not an exception, so callers must check.
        if (is == null) {
            return null;
        }
        return new BufferedInputStream(is);
    }

    @Override
    public Collection<String> supportedSchemes() {
        return Arrays.asList("classpath");
    }

    @Override
    public void close() throws IOException {

    }
}
