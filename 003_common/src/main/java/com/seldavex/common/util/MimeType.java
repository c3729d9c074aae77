/*
 * Keeps the old package name working by subclassing com.seldavex.file.MimeType, with shorter
 * constructors that pass null for whichever of the mime and alias sets they omit.
 */
package com.seldavex.common.util;

import java.util.Set;

/**
 * <b>Deprecated: </b>Use {@link com.seldavex.file.MimeType} instead
 */
@Deprecated
public class MimeType extends com.seldavex.file.MimeType {

    /**
     * Passes everything to com.seldavex.file.MimeType unchanged.
     */
    public MimeType(String extension, Set<String> mimes, Set<String> aliases) {
        super(extension, mimes, aliases);
    }

    public MimeType(String extension) {
        this(extension, null, null);
    }

    public MimeType(String extension, Set<String> mimes) {
        this(extension, mimes, null);
    }

}
