/*
 * Classifies files into document, archive, image and drawing families by comparing the content
 * type that Apache Tika detects against fixed lists of MIME strings, often also requiring or
 * falling back to the file's extension. Every classifier except isImage goes through
 * detect(String), which wraps the path in a File and runs the single shared TIKA instance; a read
 * failure is logged and yields a null type. Each is-method has an isNot-method that simply negates
 * it, so both read the file. matchExtWithMime and validateContentsType combine detection with the
 * lookups in MimeTypeConstants to rewrite or reject a path whose extension and content disagree.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.IntegrityException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.err.UnsupportedFormatException;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.apache.tika.Tika;
import org.apache.tika.config.TikaConfig;
import org.apache.tika.mime.MimeType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only helper: the private constructor keeps it from being instantiated, and all state is
 * the immutable MIME constants plus the shared TIKA detector.
 */
public final class MimeTypeUtils {
    private static final Logger logger = LoggerFactory.getLogger(MimeTypeUtils.class);

    private MimeTypeUtils() {}

    /**
     * The first four are specific PowerPoint types; the last two are generic Office container
     * types that Tika can report, which on their own do not tell a presentation from a spreadsheet
     * or a document.
     */
    private static final String PPT_MIME_TYPE_A = "application/vnd.ms-powerpoint";
    private static final String PPT_MIME_TYPE_B = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String PPT_MIME_TYPE_C = "application/vnd.ms-powerpoint.presentation.macroenabled.12";
    private static final String PPT_MIME_TYPE_D = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
    private static final String PPT_MIME_TYPE_E = "application/x-tika-ooxml";
    private static final String PPT_MIME_TYPE_F = "application/x-tika-msoffice";

    /**
     * Accepts at once on a specific PowerPoint type; on a generic container type it falls back to
     * the extension, so a "deck.pptx" reported only as application/x-tika-ooxml is accepted while
     * a "book.xlsx" with the same type is rejected. Any other type returns false without looking
     * at the extension.
     */
    public static boolean isPPT(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_A) ||
            StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_B) ||
            StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_C) ||
            StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_D))  {
            return true;
        } else if (StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_E) ||
            StringUtils.equalsIgnoreCase(mimeType, PPT_MIME_TYPE_F)) {
            // The extension is read only on this branch because the container type alone is
            // ambiguous between formats.
            String ext = FileNameUtils.getExtension(filePath);

            if (StringUtils.equalsIgnoreCase(ext, "ppt") ||
                    StringUtils.equalsIgnoreCase(ext, "pptx") ||
                    StringUtils.equalsIgnoreCase(ext, "ppsx") ||
                    StringUtils.equalsIgnoreCase(ext, "pptm"))
                return true;
        }

        return false;
    }

    public static boolean isNotPPT(String filePath) {
        return !isPPT(filePath);
    }

    /**
     * The same two generic container types appear again here, so the extension check in isXLS is
     * what keeps spreadsheets apart from presentations and documents.
     */
    private static final String XLS_MIME_TYPE_A = "application/vnd.ms-excel";
    private static final String XLS_MIME_TYPE_B = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String XLS_MIME_TYPE_C = "application/vnd.ms-excel.sheet.binary.macroenabled.12";
    private static final String XLS_MIME_TYPE_D = "application/vnd.ms-excel.sheet.macroenabled.12";
    private static final String XLS_MIME_TYPE_E = "application/x-tika-ooxml";
    private static final String XLS_MIME_TYPE_F = "application/x-tika-msoffice";
    
    /**
     * Same two-step rule as isPPT: a specific Excel type wins outright, and a generic container
     * type is accepted only with one of the four spreadsheet extensions.
     */
    public static boolean isXLS(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_C) ||
                StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_D))  {
            return true;
        } else if (StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_E) ||
                StringUtils.equalsIgnoreCase(mimeType, XLS_MIME_TYPE_F)) {
            String ext = FileNameUtils.getExtension(filePath);

            if (StringUtils.equalsIgnoreCase(ext, "xls") ||
                    StringUtils.equalsIgnoreCase(ext, "xlsx") ||
                    StringUtils.equalsIgnoreCase(ext, "xlsm") ||
                    StringUtils.equalsIgnoreCase(ext, "xlsb"))
                return true;
        } else {
            return false;
        }

        return false;
    }

    public static boolean isNotXLS(String filePath) {
        return !isXLS(filePath);
    }

    /**
     * Note that rtf and text/plain are in the direct-match group, so any plain text file counts as
     * a document here whatever its extension.
     */
    private static final String DOC_MIME_TYPE_A = "application/msword";
    private static final String DOC_MIME_TYPE_B = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String DOC_MIME_TYPE_C = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
    private static final String DOC_MIME_TYPE_D = "application/rtf";
    private static final String DOC_MIME_TYPE_E = "text/plain";
    private static final String DOC_MIME_TYPE_F = "application/x-tika-ooxml";
    private static final String DOC_MIME_TYPE_G = "application/x-tika-msoffice";
    
    /**
     * A specific word-processing, rtf or plain-text type returns true; a generic container type
     * needs a dotx, doc or docx extension. For example "notes.txt" holding text is true, and
     * "file.hwp" reported as x-tika-msoffice is false.
     */
    public static boolean isDOC(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_C) ||
                StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_D) ||
                StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_E))  {
            return true;
        } else if (StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_F) ||
                StringUtils.equalsIgnoreCase(mimeType, DOC_MIME_TYPE_G)) {
            String ext = FileNameUtils.getExtension(filePath);

            if (StringUtils.equalsIgnoreCase(ext, "dotx") ||
                    StringUtils.equalsIgnoreCase(ext, "doc") ||
                    StringUtils.equalsIgnoreCase(ext, "docx"))
                return true;
        } else {
            return false;
        }

        return false;
    }

    public static boolean isNotDOC(String filePath) {
        return !isDOC(filePath);
    }

    /**
     * Decided by content alone; a PDF saved as "scan.bin" is still true, and "scan.pdf" holding
     * text is false.
     */
    private static final String PDF_MIME_TYPE = "application/pdf";
    public static boolean isPDF(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, PDF_MIME_TYPE))  {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotPDF(String filePath) {
        return !isPDF(filePath);
    }

    /**
     * These two types are also accepted by isDOC, so a text file satisfies both isTXT and isDOC.
     */
    private static final String TXT_MIME_TYPE_A = "text/plain";
    private static final String TXT_MIME_TYPE_B =  "application/rtf";
    public static boolean isTXT(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, TXT_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, TXT_MIME_TYPE_B))  {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotTXT(String filePath) {
        return !isTXT(filePath);
    }

    /**
     * HWP needs both an "hwp" extension and one of these types, because the generic Office
     * container type shared with other formats cannot identify HWP by itself.
     */
    private static final String HWP_MIME_TYPE_A = "application/x-tika-msoffice";
    private static final String HWP_MIME_TYPE_B = "application/x-hwp";
    /**
     * Both the extension and the detected type are computed before the test, so the file is read
     * even when the extension already fails.
     */
    public static boolean isHWP(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(ext, "hwp") &&
                (StringUtils.equalsIgnoreCase(mimeType, HWP_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, HWP_MIME_TYPE_B))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotHWP(String filePath) {
        return !isHWP(filePath);
    }

    /**
     * GUL is recognised only through the generic Office container type, so the "gul" extension is
     * the only thing separating it from other container files.
     */
    private static final String GUL_MIME_TYPE = "application/x-tika-msoffice";
    public static boolean isGUL(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(ext, "gul") &&
                StringUtils.equalsIgnoreCase(mimeType, GUL_MIME_TYPE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotGUL(String filePath) {
        return !isGUL(filePath);
    }

    /**
     * The MHT, EML and HTML checks share the same four textual types and are told apart only by
     * extension; a text/html file named "page.eml" passes isEML.
     */
    private static final String MHT_MIME_TYPE_A = "message/rfc822";
    private static final String MHT_MIME_TYPE_B = "text/plain";
    private static final String MHT_MIME_TYPE_C = "application/xhtml+xml";
    private static final String MHT_MIME_TYPE_D = "text/html";
    /**
     * Requires an "mht" or "mhtml" extension and a detected type from the list; both conditions
     * must hold.
     */
    public static boolean isMHT(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if((StringUtils.equalsIgnoreCase(ext, "mht") || StringUtils.equalsIgnoreCase(ext, "mhtml")) &&
                (StringUtils.equalsIgnoreCase(mimeType, MHT_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, MHT_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, MHT_MIME_TYPE_C) ||
                StringUtils.equalsIgnoreCase(mimeType, MHT_MIME_TYPE_D))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotMHT(String filePath) {
        return !isMHT(filePath);
    }

    private static final String EML_MIME_TYPE_A = "message/rfc822";
    private static final String EML_MIME_TYPE_B = "text/plain";
    private static final String EML_MIME_TYPE_C = "application/xhtml+xml";
    private static final String EML_MIME_TYPE_D = "text/html";
    /**
     * Requires exactly the "eml" extension together with one of the four textual types.
     */
    public static boolean isEML(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if (StringUtils.equalsIgnoreCase(ext, "eml") &&
                (StringUtils.equalsIgnoreCase(mimeType, EML_MIME_TYPE_A) ||
                    StringUtils.equalsIgnoreCase(mimeType, EML_MIME_TYPE_B) ||
                    StringUtils.equalsIgnoreCase(mimeType, EML_MIME_TYPE_C) ||
                    StringUtils.equalsIgnoreCase(mimeType, EML_MIME_TYPE_D))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotEML(String filePath) {
        return !isEML(filePath);
    }
    
    private static final String HTML_MIME_TYPE_A = "message/rfc822";
    private static final String HTML_MIME_TYPE_B = "text/plain";
    private static final String HTML_MIME_TYPE_C = "application/xhtml+xml";
    private static final String HTML_MIME_TYPE_D = "text/html";
    /**
     * Requires an "htm" or "html" extension; because message/rfc822 is in the list, a mail message
     * renamed "mail.html" also passes.
     */
    public static boolean isHTML(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if ((StringUtils.equalsIgnoreCase(ext, "htm") || StringUtils.equalsIgnoreCase(ext, "html") ) &&
                (StringUtils.equalsIgnoreCase(mimeType, HTML_MIME_TYPE_A) ||
                        StringUtils.equalsIgnoreCase(mimeType, HTML_MIME_TYPE_B) ||
                        StringUtils.equalsIgnoreCase(mimeType, HTML_MIME_TYPE_C) ||
                        StringUtils.equalsIgnoreCase(mimeType, HTML_MIME_TYPE_D))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotHTML(String filePath) {
        return !isHTML(filePath);
    }

    /**
     * application/x-compressed is also in the GZIP list, so only the extension decides between
     * isZIP and isGZIP for that type.
     */
    private static final String ZIP_MIME_TYPE_A = "application/x-compressed";
    private static final String ZIP_MIME_TYPE_B = "application/x-zip-compressed";
    private static final String ZIP_MIME_TYPE_C = "application/zip";
    private static final String ZIP_MIME_TYPE_D = "multipart/x-zip";
    /**
     * True only when the extension is "zip" and the detected type is one of these four.
     */
    public static boolean isZIP(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if (StringUtils.equalsIgnoreCase(ext, "zip") &&
                (StringUtils.equalsIgnoreCase(mimeType, ZIP_MIME_TYPE_A) ||
                        StringUtils.equalsIgnoreCase(mimeType, ZIP_MIME_TYPE_B) ||
                        StringUtils.equalsIgnoreCase(mimeType, ZIP_MIME_TYPE_C) ||
                        StringUtils.equalsIgnoreCase(mimeType, ZIP_MIME_TYPE_D))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotZIP(String filePath) {
        return !isZIP(filePath);
    }

    private static final String SEVEN_ZIP_MIME_TYPE = "application/x-7z-compressed";
    /**
     * True only for the "7z" extension together with the single 7-Zip type.
     */
    public static boolean is7Z(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if (StringUtils.equalsIgnoreCase(ext, "7z") &&
                StringUtils.equalsIgnoreCase(mimeType, SEVEN_ZIP_MIME_TYPE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNot7Z(String filePath) {
        return !is7Z(filePath);
    }

    private static final String TAR_MIME_TYPE_A = "application/x-tar";
    private static final String TAR_MIME_TYPE_B = "application/x-gtar";
    /**
     * True only for the "tar" extension together with either tar type.
     */
    public static boolean isTAR(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if (StringUtils.equalsIgnoreCase(ext, "tar") &&
                (StringUtils.equalsIgnoreCase(mimeType, TAR_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, TAR_MIME_TYPE_B))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotTAR(String filePath) {
        return !isTAR(filePath);
    }

    /**
     * The "tgz" extension is accepted below, so a tar archive compressed with gzip and named that
     * way counts as GZIP rather than TAR.
     */
    private static final String GZIP_MIME_TYPE_A = "application/x-gzip";
    private static final String GZIP_MIME_TYPE_B = "application/x-compressed";
    private static final String GZIP_MIME_TYPE_C = "multipart/x-gzip";
    /**
     * Needs a gz, gzip or tgz extension and one of these three types.
     */
    public static boolean isGZIP(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        String mimeType = detect(filePath);

        if ((StringUtils.equalsIgnoreCase(ext, "gz") ||
                StringUtils.equalsIgnoreCase(ext, "gzip") ||
                StringUtils.equalsIgnoreCase(ext, "tgz")) &&
                (StringUtils.equalsIgnoreCase(mimeType, GZIP_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, GZIP_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, GZIP_MIME_TYPE_C))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotGZIP(String filePath) {
        return !isGZIP(filePath);
    }

    /**
     * Unlike the other checks this one never reads the file: the answer comes from the extension
     * alone, so "photo.png" holding text is still true.
     */
    public static boolean isImage(String filePath) {
        String ext = FileNameUtils.getExtension(filePath);
        if(StringUtils.equalsIgnoreCase(ext, "jpg") ||
                StringUtils.equalsIgnoreCase(ext, "jpeg") ||
                StringUtils.equalsIgnoreCase(ext, "tif") ||
                StringUtils.equalsIgnoreCase(ext, "tiff") ||
                StringUtils.equalsIgnoreCase(ext, "gif") ||
                StringUtils.equalsIgnoreCase(ext, "png") ||
                StringUtils.equalsIgnoreCase(ext, "bmp") ||
                StringUtils.equalsIgnoreCase(ext, "j2k")) {
            return true;
        } else {
            return false;
        }
    }

    private static final String JPG_MIME_TYPE = "image/jpeg";
    private static final String TIF_MIME_TYPE  ="image/tiff";
    private static final String GIF_MIME_TYPE = "image/gif";
    private static final String PNG_MIME_TYPE = "image/png";
    private static final String BMP_MIME_TYPE_A = "image/bmp";
    private static final String BMP_MIME_TYPE_B = "image/x-ms-bmp";
    private static final String BMP_MIME_TYPE_C =  "image/x-windows-bmp";
    private static final String J2K_MIME_TYPE = "image/x-jp2-codestream";

    /**
     * The opposite of isImage: content alone decides, so a JPEG named "photo.dat" is true here
     * while isImage returns false for it.
     */
    public static boolean isSupportImage(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, JPG_MIME_TYPE) ||
                StringUtils.equalsIgnoreCase(mimeType, TIF_MIME_TYPE) ||
                StringUtils.equalsIgnoreCase(mimeType , GIF_MIME_TYPE ) ||
                StringUtils.equalsIgnoreCase(mimeType, PNG_MIME_TYPE) ||
                StringUtils.equalsIgnoreCase(mimeType, BMP_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, BMP_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, BMP_MIME_TYPE_C ) ||
                StringUtils.equalsIgnoreCase(mimeType, J2K_MIME_TYPE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any content detected as text/plain makes isURL true, so the same file also satisfies isTXT
     * and isDOC.
     */
    private static final String URL_MIME_TYPE_A = "text/plain";
    public static boolean isURL(String filePath) {

        boolean result = false;
        String mimeType = detect(filePath);

        if (StringUtils.equalsIgnoreCase(mimeType, URL_MIME_TYPE_A)) {
            result = true;
        }

        return result;
    }

    /**
     * Three groups of drawing types for DWG, DWF and DXF; a match in any group is enough.
     */
    private static final String DWG_MIME_TYPE_A = "application/acad";
    private static final String DWG_MIME_TYPE_B = "image/vnd.dwg";
    private static final String DWG_MIME_TYPE_C =  "image/x-dwg";
    private static final String DWF_MIME_TYPE_A = "application/dwf";
    private static final String DWF_MIME_TYPE_B =  "application/x-dwf";
    private static final String DWF_MIME_TYPE_C = "drawing/x-dwf";
    private static final String DWF_MIME_TYPE_D = "image/vnd.dwf";
    private static final String DWF_MIME_TYPE_E =  "image/x-dwf";
    private static final String DXF_MIME_TYPE_A = "application/dxf";

    /**
     * Unlike the other format checks, content type and extension are alternatives here: a
     * recognised drawing type, or failing that a dwg, dwf or dxf extension, gives true.
     */
    public static boolean isAutoCAD(String filePath) {
        String mimeType = detect(filePath);

        if(StringUtils.equalsIgnoreCase(mimeType, DWG_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, DWG_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, DWG_MIME_TYPE_C) ||
                StringUtils.equalsIgnoreCase(mimeType, DWF_MIME_TYPE_A) ||
                StringUtils.equalsIgnoreCase(mimeType, DWF_MIME_TYPE_B) ||
                StringUtils.equalsIgnoreCase(mimeType, DWF_MIME_TYPE_C) ||
                StringUtils.equalsIgnoreCase(mimeType, DWF_MIME_TYPE_D) ||
                StringUtils.equalsIgnoreCase(mimeType, DWF_MIME_TYPE_E) ||
                StringUtils.equalsIgnoreCase(mimeType, DXF_MIME_TYPE_A))  {
            return true;
        } else {
            // Reached only when the content type is not in the drawing lists, so "plan.dwg"
            // holding anything at all is still accepted.
            String ext = FileNameUtils.getExtension(filePath);
            if( StringUtils.equalsIgnoreCase(ext, "dwg") ||
                    StringUtils.equalsIgnoreCase(ext, "dwf" ) ||
                    StringUtils.equalsIgnoreCase(ext, "dxf")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Passes the detected type and the fixed extension "hwp" to
     * MimeTypeConstants.isMatchingExtension; the extension of the path itself is not consulted.
     */
    public static boolean isHWP_sample(String filePath) {

        return MimeTypeConstants.isMatchingExtension(detect(filePath),"hwp");
    }

    /**
     * 확장자와 mime type이 일치하지 않는 경우, 지원 가능한 mime type이면 확장자를 변환 후 전달됩니다.
     *
     * @param filePath 검사 대상 경로
     * @return 올바른 확장자를 반영한 문자열
     */
    public static String matchExtWithMime(String filePath) {
        // The extension comes from the path text and the type from the file content; the two are
        // compared below.
        final String ext = FileNameUtils.getExtension(filePath);
        final String mime = detect(filePath);


        // The path's extension is first normalised through
        // MimeTypeConstants.getRepresentativeExtension before matching, so only a real
        // disagreement with the detected type triggers a rename.
        if(!MimeTypeConstants.isMatchingExtension(mime, MimeTypeConstants.getRepresentativeExtension(ext))) {
            // On a mismatch the candidate extensions are looked up by the detected type in
            // MimeTypeConstants.supportedMimes.
            Set<String> extensions = MimeTypeConstants.supportedMimes.get(mime);

            // An empty or absent set means the detected type is not supported, and the Tracer
            // records the type under the "mime" snapshot.
            if (Is.empty(extensions)) {
                Tracer.create()
                        .code().unsupported().mime().found().end()
                        .message("Unsupported mime type flowed in.")
                        .snapshot("mime", mime).fire();
            }

            // When a type maps to several extensions, the first one in the set's iteration order
            // is used.
            final String correctExt = extensions.iterator().next();

            // Only the extension is replaced: a path ending "report.txt" whose content maps first
            // to "pdf" comes back ending "report.pdf". The file on disk is not renamed.
            return FileNameUtils.removeExtension(filePath) + "." + correctExt;
        }

        // Returned unchanged when the extension already agrees with the detected type.
        return filePath;
    }

    /**
     * 경로를 통해 전달된 파일에 대하여 하기 두개의 항목을 확인 후
     * 일치하지 않는 경우 예외가 발생됩니다.
     *
     * 1. 파일의 현재 확장자가 서비스 측에서 지원하는 값과 일치하는가?
     * 2. 파일의 마임타입이 확장자가 지칭하는 파일의 마임타입과 일치하는가?
     *
     * 확장자가 없는 경우, 파일의 마임타입으로 확장자를 추정할 수 없으면
     * MalformedParameterException이 발생합니다.
     *
     * @param filePath 확인 대상 파일의 경로
     */
    public static void validateContentsType(final String filePath) {
        // An empty extension selects the estimation branch further down instead of the two checks.
        final String ext = FileNameUtils.getExtension(filePath);

        if(Is.notEmpty(ext)) {

            // The extension is checked against the supported list before detect is called, so this
            // test needs only the path text.
            if(!MimeTypeConstants.isSupportedExtension(ext)) {
                // Reported with the extension as the snapshot and an UnsupportedFormatException.
                Tracer.create()
                        .code().unsupported().format().error().end()
                        .snapshot("extension", ext)
                        .message("Unsupported document type")
                        .fire(new UnsupportedFormatException());
            }

            // The file content is read only once the extension itself has passed.
            final String mime = detect(filePath);


            // Two failures share one report: a type the service does not support at all, or a
            // supported type that does not fit the extension after that extension is normalised to
            // its representative form.
            if(!MimeTypeConstants.isSupportedMimetype(mime) ||
                    !MimeTypeConstants.isMatchingExtension(mime, MimeTypeConstants.getRepresentativeExtension(ext))) {
                // Both the extension and the detected type are recorded so the discrepancy can be
                // seen, and an IntegrityException is passed.
                Tracer.create()
                        .code().format().discrepancy().error().end()
                        .snapshot("extension", ext)
                        .snapshot("mime-type", mime)
                        .message("The extension of the file doesn't match its mime type")
                        .fire(new IntegrityException());
            }

        } else {
            // This calls the Tika-based overload in this class, not the MimeTypeConstants one used
            // above, because there is no extension to normalise.
            final String estimated = getRepresentativeExtension(filePath);
            // The ternary turns an empty estimate into null, so a type with no known extension
            // reaches the check the same way as a failed detection.
            If.isNull(estimated == null || estimated.isEmpty() ? null : estimated).message("Cannot estimate given file's mime type.")
                    .snapshot("file-path", filePath)
                    .fire(new MalformedParameterException());
        }

    }

    // 매번 생성하지 않고 공유하여 사용하는 Tika 인스턴스
    public static final Tika TIKA = new Tika();

    /**
     * Returns the type Tika detects from the file; if reading fails with an IOException the error
     * is logged and null is returned, so every caller must cope with a null type.
     */
    public static String detect(File file) {

        String mimeType = null;
        try {
            mimeType = TIKA.detect(file);
        } catch (IOException e) {
            // The exception is logged and not rethrown, so a missing file shows up to callers only
            // as a null type.
            logger.error(e.getMessage(), e);
        }

        return mimeType;
    }

    /**
     * Convenience overload that wraps the path in a File; the lookup itself is done by the File
     * overload.
     */
    public static String getRepresentativeExtension(String filePath) {
        return getRepresentativeExtension(new File(filePath));
    }

    /**
     * Turns the detected content type into Tika's preferred extension for it; when detection or
     * the type lookup fails, the failure is logged and null is returned.
     */
    public static String getRepresentativeExtension(File file) {
        String extension = null;

        try {
            // The detected type string is resolved through Tika's default MIME repository, which
            // knows the file extensions registered for each type.
            MimeType mimeType = TikaConfig.getDefaultConfig().getMimeRepository().forName(TIKA.detect(file));

            // Tika gives an empty string when the type has no known extension, which is why
            // validateContentsType handles empty and null alike.
            extension = mimeType.getExtension();

        } catch (Exception e) {
            // The broad catch covers both the read error from detect and an unknown type name from
            // forName, so neither escapes to the caller.
            logger.error("Failed to assume given file[{}]'s extension due to", file.getName(), e);
        }

        return extension;
    }

    /**
     * Path-based entry point used by every classifier above; it only wraps the path in a File, so
     * a path that cannot be read gives the null type from detect(File).
     */
    public static String detect(String filePath) {
        return detect(new File(filePath));
    }
}
