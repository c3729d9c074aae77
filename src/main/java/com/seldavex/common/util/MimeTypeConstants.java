/*
 * Holds static lookup tables that decide whether a file extension and a MIME type are accepted,
 * and whether the two agree. A raw extension is checked against supportedExtensions, then folded
 * by representativeExtension into a group key such as "doc" or "ppt". supportedMimes maps each
 * MIME type to the group keys it may accompany, and isMatchingExtension compares against those
 * keys, not against raw extensions. All three tables are filled once in instance initializers of
 * anonymous collection subclasses and are held in public static fields that any code can read or
 * change.
 */
package com.seldavex.common.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * MIME Type 정의
 */
public class MimeTypeConstants {
    /**
     * Raw extensions accepted as input, filled by the anonymous subclass's initializer block; the
     * serialVersionUID is declared because HashSet is Serializable. Archive extensions such as
     * zip, tar or 7z are absent here even though the other two tables list them, so
     * isSupportedExtension rejects them.
     */
    public static Set<String> supportedExtensions = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            // Entries must stay lowercase, because isSupportedExtension lowercases its argument
            // before the lookup and a mixed-case entry could never match.
            String[] extensions = new String[] { 
                    "ppt", "pptx", "pptm", "pps", "ppsx", 
                    "xls", "xlsx", "xlsm", "xlsb",  
                    "doc", "docx", "docm", "dotx", "rtf", 
                    "txt", 
                    "odt", "ods", "odp",  
                    "pdf", "dap",
                    "hwp", "gul",
                    "dwg", "dwf", "dxf", "dgn",
                    "url", "mht", "mhtml", "htm", "html", "hml", "eml", 
                    "jpg", "jpe", "jpeg", "tif","tiff", "gif", "png", "bmp", "j2k",  "psd", 
                    "xml",
            };
            addAll(Arrays.asList(extensions));
        }
    };

    /**
     * Folds each raw extension into the group key used on the value side of supportedMimes. For
     * example, docx, docm, dotx and rtf all become doc, odt, ods and odp become odf, and eml
     * becomes html. Keys must be lowercase because getRepresentativeExtension lowercases before
     * calling get.
     */
    public static Map<String, String> representativeExtension = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("7z","7z");
            put("bmp","bmp");
            put("doc","doc");
            put("docx","doc");
            put("docm","doc");
            put("dotx","doc");
            put("rtf","doc");
            put("dwf","dwf");
            put("dwg","dwg");
            put("dxf","dxf");
            put("dgn","dgn");
            put("gif","gif");
            put("gzip","gzip");
            put("mht", "mht");
            put("mhtml", "mht");
            put("htm", "html");
            put("html", "html");
            put("hml", "hml");
            put("eml", "html");
            put("hwp","hwp");
            put("gul","gul");
            put("j2k","j2k");
            put("jpeg","jpg");
            put("jpg","jpg");
            put("jpe","jpg");
            put("pdf","pdf");
            put("png","png");
            put("psd","psd");
            put("ppt","ppt");
            put("pptx","ppt");
            put("pptm","ppt");
            put("pps","ppt");
            put("ppsx","ppt");
            put("tar","tar");
            put("tif","tif");
            put("tiff","tif");
            put("txt","txt");
            put("xls","xls");
            put("xlsb","xls");
            put("xlsm","xls");
            put("xlsx","xls");
            put("zip","zip");
            put("odt","odf");
            put("ods","odf");
            put("odp","odf");
            put("url","url");
            put("dap","dap");
            put("xml","xml");
        }
    };

    /**
     * Maps a MIME type to the set of group keys it may legitimately come with. A type listed
     * several times accumulates its keys. text/plain ends up as {doc, txt, url, mht, html, hml,
     * dxf}, and application/x-tika-msoffice as {ppt, xls, doc, hwp, gul}, with its repeated xls
     * entry absorbed by the set.
     */
    public static Map<String, Set<String>> supportedMimes = new HashMap<String, Set<String>>() {
        private static final long serialVersionUID = 1L;

        {
            // Passing a String[] makes each of these calls resolve to the private varargs put
            // below rather than HashMap.put, which only accepts a Set value; this is what lets a
            // repeated key add to its set instead of replacing it.
            put("application/vnd.ms-powerpoint", new String[] { "ppt" });
            put("application/vnd.openxmlformats-officedocument.presentationml.presentation", new String[] { "ppt" });
            put("application/vnd.openxmlformats-officedocument.presentationml.slideshow", new String[] { "ppt" });
            put("application/vnd.ms-powerpoint.presentation.macroenabled.12", new String[] { "ppt" });
            put("application/x-tika-ooxml", new String[] { "ppt" });
            put("application/x-tika-msoffice", new String[] { "ppt" });
            put("application/vnd.oasis.opendocument.presentation", new String[] { "ppt" });
            put("application/x-tika-msoffice", new String[] { "xls" });
            put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new String[] { "xls" });
            put("application/vnd.ms-excel.sheet.binary.macroenabled.12", new String[] { "xls" });
            put("application/vnd.ms-excel.sheet.macroenabled.12", new String[] { "xls" });
            put("application/vnd.ms-excel", new String[] { "xls" });
            put("application/x-tika-ooxml", new String[] { "xls" });
            put("application/x-tika-msoffice", new String[] { "xls" });
            put("application/msword", new String[] { "doc" });
            put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", new String[] { "doc" });
            put("application/vnd.openxmlformats-officedocument.wordprocessingml.template", new String[] { "doc" });
            put("application/rtf", new String[] { "doc" }); 
            put("text/plain", new String[] { "doc" });
            put("application/x-tika-ooxml", new String[] { "doc" });
            put("application/x-tika-msoffice", new String[] { "doc" });
            put("application/vnd.ms-word.document.macroenabled.12", new String[] { "doc" });
            put("application/pdf", new String[] { "pdf" });
            put("text/plain", new String[] { "txt" });
            put("text/plain", new String[] { "url" });   
            put("application/rtf", new String[] { "txt" });
            put("application/x-tika-msoffice", new String[] { "hwp" });
            put("application/x-hwp", new String[] { "hwp" });
            put("application/octet-stream", new String[] { "hwp" });
            put("application/xml", new String[] { "hwp" });
            put("application/x-tika-msoffice", new String[] { "gul" });
            put("message/rfc822", new String[] { "mht" });
            put("text/plain", new String[] { "mht" });
            put("application/xhtml+xml", new String[] { "mht" });
            put("text/html", new String[] { "mht" });
            put("message/rfc822", new String[] { "html" });
            put("text/plain", new String[] { "html" });
            put("application/xhtml+xml", new String[] { "html" });
            put("text/html", new String[] { "html" });
            put("text/plain", new String[] { "hml" });
            put("application/xml", new String[] { "hml" });
            put("application/x-compressed", new String[] { "zip" });
            put("application/x-zip-compressed", new String[] { "zip" });
            put("application/zip", new String[] { "zip" });
            put("multipart/x-zip", new String[] { "zip" });
            put("application/x-7z-compressed", new String[] { "7z" });
            put("application/x-tar", new String[] { "tar" });
            put("application/x-gtar", new String[] { "tar" });
            put("application/x-gzip", new String[] { "gzip" });
            put("application/x-compressed", new String[] { "gzip" });
            put("multipart/x-gzip",new String[] { "gzip" });
            put("image/jpeg", new String[] { "jpg" });
            put("image/tiff", new String[] { "tif" });
            put("image/gif", new String[] { "gif" });
            put("image/png", new String[] { "png" });
            put("image/bmp", new String[] { "bmp" });
            put("image/x-ms-bmp", new String[] { "bmp" });
            put("image/x-windows-bmp", new String[] { "bmp" });
            put("image/x-jp2-codestream", new String[] { "j2k" });
            put("image/jpeg", new String[] { "j2k" });
            put("application/acad", new String[] { "dwg" });
            put("image/vnd.dwg", new String[] { "dwg" });
            put("image/x-dwg", new String[] { "dwg" });
            put("application/dwf", new String[] { "dwf" });
            put("application/x-dwf", new String[] { "dwf" });
            put("drawing/x-dwf", new String[] { "dwf" });
            put("image/vnd.dwf", new String[] { "dwf" });
            put("image/x-dwf", new String[] { "dwf" });
            put("model/vnd.dwf", new String[] { "dwf" });
            put("application/dxf", new String[] { "dxf" });
            put("text/plain", new String[] { "dxf" });
            put("application/octet-stream", new String[] { "dgn" });
            put("application/zip", new String[] { "odf" });
            put("application/vnd.oasis.opendocument.text", new String[] { "odf" });
            put("application/vnd.oasis.opendocument.spreadsheet", new String[] { "odf" });
            put("application/vnd.oasis.opendocument.presentation", new String[] { "odf" });
            put("application/xml", new String[] { "dap" });
            put("application/xml", new String[] { "xml" });
            put("image/vnd.adobe.photoshop", new String[] { "psd" });
        }

        // Adds the extensions to the set kept for the MIME type, creating it on first use
        private void put(String key, String... values) {
            @SuppressWarnings("unchecked")
            Set<String> value = get(key);
            if (null == value) {
                // Here the second argument is a Set, so this call goes to the inherited
                // HashMap.put rather than back into this overload. It stores the new empty set
                // before the extensions are added to it.
                put(key, value = new HashSet<String>());
            }
            // A duplicate extension for the same MIME type is ignored by the HashSet, so listing a
            // pair twice is harmless.
            Collections.addAll(value, values);
        }
    };

    /**
     * Case-insensitive: "PDF" is lowercased to "pdf" and found. Only membership in the raw list is
     * tested; agreement with any MIME type is not checked here.
     */
    public static boolean isSupportedExtension(String extension) {
        if (Is.empty(extension)) {
            return false;
        }
        return supportedExtensions.contains(extension.toLowerCase());
    }

    /**
     * The key lookup is exact and case-sensitive. "Application/PDF" does not match
     * "application/pdf", and "text/plain; charset=UTF-8" is not reduced to "text/plain", so both
     * return false.
     */
    public static boolean isSupportedMimetype(String mimetype) {
        if (Is.empty(mimetype)) {
            return false;
        }
        return supportedMimes.containsKey(mimetype);
    }

    /**
     * Compares against group keys, not raw extensions, and does no lowercasing. A raw "DOCX" must
     * first go through getRepresentativeExtension to become "doc". Paired with
     * application/vnd.openxmlformats-officedocument.wordprocessingml.document, whose stored set is
     * {doc}, it then yields true; passing "docx" directly yields false.
     */
    public static boolean isMatchingExtension(String mimetype, String extension) {
        if (Any.isEmpty(mimetype, extension)) {
            return false;
        }

        Set<String> extensions = supportedMimes.get(mimetype);
        // A MIME type absent from the table gives false rather than an exception.
        if (null == extensions) {
            return false;
        }

        return extensions.contains(extension);
    }
    
    /**
     * Lowercases, then looks up, so "TIFF" gives "tif" and "ODS" gives "odf". An extension with no
     * mapping returns null, which callers must handle. Unlike the checks above, no empty test runs
     * before toLowerCase, so the argument must be non-null.
     */
    public static String getRepresentativeExtension(String extension) {
    	return representativeExtension.get(extension.toLowerCase());
    }
}
