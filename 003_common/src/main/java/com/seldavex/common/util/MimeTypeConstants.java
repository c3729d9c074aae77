/*
 * Static facade that forwards extension and mime-type queries and registrations to the shared
 * Mimes.global() registry, so callers of the old package keep working unchanged.
 */
package com.seldavex.common.util;

import com.seldavex.file.Mimes;

import java.util.Map;
import java.util.Set;

/**
 * <b>Deprecated: </b>Use {@link com.seldavex.file.Mimes} instead
 */
@Deprecated
public class MimeTypeConstants {

    public static final String PDF = "pdf";
    public static final String DAP = "dap";

    /**
     * The three static maps and sets hold the references Mimes.global() returned when this class
     * was initialized.
     */
    public static Set<String> supportedExtensions = Mimes.global().getSupportedExtensions();

    public static Map<String, String> representativeExtension = Mimes.global().getRepresentativeExtension();

    public static Map<String, Set<String>> supportedMimes = Mimes.global().getSupportedMimes();

    public static boolean isSupportedExtension(String ext) {
        return Mimes.global().isSupportedExtension(ext);
    }

    public static boolean isSupportedMimetype(String mime) {
        return Mimes.global().isSupportedMimetype(mime);
    }

    public static boolean isMatchingExtension(String mime, String extension) {
        return Mimes.global().isMatchingExtension(mime, extension);
    }

    /**
     * Lowercases ext before the lookup, so "PDF" and "pdf" hit the same key; a null ext throws
     * NullPointerException.
     */
    public static String getRepresentativeExtension(String ext) {
        return representativeExtension.get(ext.toLowerCase());
    }

    /**
     * The varargs form without a flag registers with force set to true.
     */
    public static void add(MimeType... types) {
        add(true, types);
    }

    public static void add(boolean force, MimeType... types) {
        Mimes.global().add(force, types);
    }

}
