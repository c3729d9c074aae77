/*
 * Sorts files by path into document, archive, image and drawing kinds. Most checks compare,
 * ignoring case, the type string from detect against fixed lists of MIME types, and some also
 * check the file name's extension. Every check that detects goes through detect(String), which
 * wraps the path in a File and passes it to the shared Mimes.global() instance, so each call
 * detects afresh with nothing cached between checks. The deprecated methods hand their work to
 * that same instance. Each isNotX method returns the negation of its isX partner.
 */
package com.seldavex.common.util;

import com.seldavex.file.Mimes;

import java.io.File;

public final class MimeTypeUtils {

	private MimeTypeUtils() {}
	
	public static boolean isPPT(String filePath) {
		// The type is detected before the name is looked at, so a file detected as one of the four
		// presentation types counts whatever its extension.
		String mimeType = detect(filePath);
		
		if (StringUtils.equalsIgnoreCase(mimeType, "application/vnd.ms-powerpoint") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.openxmlformats-officedocument.presentationml.presentation") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.ms-powerpoint.presentation.macroenabled.12")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.openxmlformats-officedocument.presentationml.slideshow")) {
			return true;
			
		} else if (StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-ooxml") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-msoffice")) {
			
			// Reached only for the two generic Tika container types, which stand for an Office
			// Open XML or OLE2 file that was not narrowed further, so the extension decides. For
			// example, report.PPTX detected as application/x-tika-ooxml yields true, while the
			// same type with a .docx name yields false.
			String ext = FileNameUtils.getExtension(filePath);
			if (StringUtils.equalsIgnoreCase(ext, "ppt") 
					|| StringUtils.equalsIgnoreCase(ext, "pptx") 
					|| StringUtils.equalsIgnoreCase(ext, "ppsx")
					|| StringUtils.equalsIgnoreCase(ext, "pptm")) {
				return true;
			}
		}
		
		// Any other detected type falls through to false without the extension being read.
		return false;
	}
	
	public static boolean isNotPPT(String filePath) {
		return !isPPT(filePath);
	}
	
	public static boolean isXLS(String filePath) {
		String mimeType = detect(filePath);
		if (StringUtils.equalsIgnoreCase(mimeType, "application/vnd.ms-excel") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.ms-excel.sheet.binary.macroenabled.12")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.ms-excel.sheet.macroenabled.12")) {
			return true;
			
		} else if (StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-ooxml") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-msoffice")) {
			
			// Same fallback as the presentation check: a generic container type alone proves
			// nothing, so budget.xlsb detected as application/x-tika-msoffice passes but notes.txt
			// with that type does not.
			String ext = FileNameUtils.getExtension(filePath);
			if (StringUtils.equalsIgnoreCase(ext, "xls") 
					|| StringUtils.equalsIgnoreCase(ext, "xlsx")
					|| StringUtils.equalsIgnoreCase(ext, "xlsm") 
					|| StringUtils.equalsIgnoreCase(ext, "xlsb")) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isNotXLS(String filePath) {
		return !isXLS(filePath);
	}
	
	public static boolean isDOC(String filePath) {
		String mimeType = detect(filePath);
		// Plain text and RTF are accepted as well, so any file detected as text/plain or
		// application/rtf makes both isDOC and isTXT true.
		if (StringUtils.equalsIgnoreCase(mimeType, "application/msword") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/vnd.openxmlformats-officedocument.wordprocessingml.template")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/rtf")
				|| StringUtils.equalsIgnoreCase(mimeType, "text/plain")) {
			return true;
			
		} else if (StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-ooxml") 
				|| StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-msoffice")) {
			
			// Only these three Word extensions make a generic container type count; a .docm name
			// with such a type returns false.
			String ext = FileNameUtils.getExtension(filePath);
			if (StringUtils.equalsIgnoreCase(ext, "dotx")
					|| StringUtils.equalsIgnoreCase(ext, "doc") 
					|| StringUtils.equalsIgnoreCase(ext, "docx")) {
				return true;
			}
		}
			
		return false;
	}
	
	public static boolean isNotDOC(String filePath) {
		return !isDOC(filePath);
	}
	
	/**
	 * @see Mimes#isPDF
	 */
	@Deprecated	
	public static boolean isPDF(String filePath) {
		// PDF detection is left wholly to Mimes.global(), so none of the lists in this class apply
		// to it.
		return Mimes.global().isPDF(filePath);
	}
	
	public static boolean isNotPDF(String filePath) {
		return !isPDF(filePath);
	}
	
	public static boolean isTXT(String filePath) {
		String mimeType = detect(filePath);
		if (StringUtils.equalsIgnoreCase(mimeType, "text/plain")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/rtf")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotTXT(String filePath) {
		return !isTXT(filePath);
	}
	
	public static boolean isHWP(String filePath) {
		// Both conditions must hold: the extension must be hwp and the type must be the OLE2
		// container or application/x-hwp. Both values are computed before the test, so detect runs
		// even when the extension already fails.
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		if (StringUtils.equalsIgnoreCase(ext, "hwp")
				&& (StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-msoffice")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/x-hwp"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotHWP(String filePath) {
		return !isHWP(filePath);
	}
	
	public static boolean isGUL(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		// The gul extension is accepted only with the generic OLE2 container type.
		if (StringUtils.equalsIgnoreCase(ext, "gul")
				&& StringUtils.equalsIgnoreCase(mimeType, "application/x-tika-msoffice")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotGUL(String filePath) {
		return !isGUL(filePath);
	}
	
	public static boolean isMHT(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		// A web archive may be detected as a mail message, plain text, XHTML or HTML, so all four
		// are accepted. isEML and isHTML accept the same four types, so only the extension
		// separates these checks.
		if ((StringUtils.equalsIgnoreCase(ext, "mht") || StringUtils.equalsIgnoreCase(ext, "mhtml"))
				&& (StringUtils.equalsIgnoreCase(mimeType, "message/rfc822")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/plain")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/xhtml+xml")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/html"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotMHT(String filePath) {
		return !isMHT(filePath);
	}
	
	public static boolean isEML(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		// A message saved as notes.eml and detected as text/plain still passes, because only the
		// extension is specific.
		if (StringUtils.equalsIgnoreCase(ext, "eml")
				&& (StringUtils.equalsIgnoreCase(mimeType, "message/rfc822")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/plain")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/xhtml+xml")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/html"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotEML(String filePath) {
		return !isEML(filePath);
	}
	
	public static boolean isHTML(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		if ((StringUtils.equalsIgnoreCase(ext, "htm") || StringUtils.equalsIgnoreCase(ext, "html"))
				&& (StringUtils.equalsIgnoreCase(mimeType, "message/rfc822")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/plain")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/xhtml+xml")
						|| StringUtils.equalsIgnoreCase(mimeType, "text/html"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotHTML(String filePath) {
		return !isHTML(filePath);
	}
	
	public static boolean isZIP(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		// Requires the zip extension, so a file detected as application/zip but named .jar fails.
		if (StringUtils.equalsIgnoreCase(ext, "zip")
				&& (StringUtils.equalsIgnoreCase(mimeType, "application/x-compressed")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/x-zip-compressed")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/zip")
						|| StringUtils.equalsIgnoreCase(mimeType, "multipart/x-zip"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotZIP(String filePath) {
		return !isZIP(filePath);
	}
	
	public static boolean is7Z(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		if (StringUtils.equalsIgnoreCase(ext, "7z")
				&& StringUtils.equalsIgnoreCase(mimeType, "application/x-7z-compressed")) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNot7Z(String filePath) {
		return !is7Z(filePath);
	}
	
	public static boolean isTAR(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		if (StringUtils.equalsIgnoreCase(ext, "tar")
				&& (StringUtils.equalsIgnoreCase(mimeType, "application/x-tar")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/x-gtar"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotTAR(String filePath) {
		return !isTAR(filePath);
	}
	
	public static boolean isGZIP(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		String mimeType = detect(filePath);
		
		// application/x-compressed is accepted here and in isZIP, so the extension alone decides
		// which of the two checks a file with that type passes.
		if ((StringUtils.equalsIgnoreCase(ext, "gz")
				|| StringUtils.equalsIgnoreCase(ext, "gzip")
				|| StringUtils.equalsIgnoreCase(ext, "tgz"))
				&&  (StringUtils.equalsIgnoreCase(mimeType, "application/x-gzip")
						|| StringUtils.equalsIgnoreCase(mimeType, "application/x-compressed")
						|| StringUtils.equalsIgnoreCase(mimeType, "multipart/x-gzip"))) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotGZIP(String filePath) {
		return !isGZIP(filePath);
	}
	
	public static boolean isImage(String filePath) {
		String ext = FileNameUtils.getExtension(filePath);
		// Decided by extension alone, with no detection, so the file need not be readable and any
		// file named with a png extension passes; isSupportImage is the content-type counterpart.
		return StringUtils.equalsIgnoreCase(ext, "jpg") 
				|| StringUtils.equalsIgnoreCase(ext, "jpeg")
				|| StringUtils.equalsIgnoreCase(ext, "tif")
				|| StringUtils.equalsIgnoreCase(ext, "tiff")
				|| StringUtils.equalsIgnoreCase(ext, "gif")
				|| StringUtils.equalsIgnoreCase(ext, "png")
				|| StringUtils.equalsIgnoreCase(ext, "bmp")
				|| StringUtils.equalsIgnoreCase(ext, "j2k");
	}
	
	public static boolean isSupportImage(String filePath) {
		String mimeType = detect(filePath);
		// Decided by detected type alone, ignoring the name; three spellings of BMP are accepted.
		return StringUtils.equalsIgnoreCase(mimeType, "image/jpeg") 
				|| StringUtils.equalsIgnoreCase(mimeType, "image/tiff")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/gif")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/png")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/bmp")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/x-ms-bmp")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/x-windows-bmp")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/x-jp2-codestream");
	}
	
	public static boolean isURL(String filePath) {
		boolean result = false;
		String mimeType = detect(filePath);
		
		// Any file detected as plain text counts, which is the text/plain case of isTXT without
		// RTF.
		if (StringUtils.equalsIgnoreCase(mimeType, "text/plain")) {
			result = true;
		}
		
		return result;
	}
	
	public static boolean isAutoCAD(String filePath) {
		String mimeType = detect(filePath);
		// Either test is enough: a matching type returns at once, otherwise a dwg, dwf or dxf
		// extension alone still gives true.
		if (StringUtils.equalsIgnoreCase(mimeType, "application/acad")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/vnd.dwg")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/x-dwg")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/dwf")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/x-dwf")
				|| StringUtils.equalsIgnoreCase(mimeType, "drawing/x-dwf")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/vnd.dwf")
				|| StringUtils.equalsIgnoreCase(mimeType, "image/x-dwf")
				|| StringUtils.equalsIgnoreCase(mimeType, "application/dxf")) {
			return true;
		}
			
		String ext = FileNameUtils.getExtension(filePath);
		if (StringUtils.equalsIgnoreCase(ext, "dwg")
				|| StringUtils.equalsIgnoreCase(ext, "dwf")
				|| StringUtils.equalsIgnoreCase(ext, "dxf")) {
			return true;
		}
			
		return false;
	}
	
	public static boolean isHWP_sample(String filePath) {
		// The result rests on MimeTypeConstants.isMatchingExtension pairing the detected type with
		// hwp, not on the lists in isHWP.
		return MimeTypeConstants.isMatchingExtension(detect(filePath), "hwp");
	}
	
	/**
	 * @see Mimes#matchExtWithMime
	 */
	@Deprecated	
	public static String matchExtWithMime(String filePath) {
		return Mimes.global().matchExtWithMime(filePath);
	}
	
	/**
	 * @see Mimes#validateContentsType
	 */
	@Deprecated	
	public static void validateContentsType(String filePath) {
		Mimes.global().validateContentsType(filePath);
	}
	
	/**
	 * @see Mimes#detect
	 */
	@Deprecated	
	public static String detect(File file) {
		return Mimes.global().detect(file);
	}

	/**
	 * @see Mimes#getRepresentativeExtension
	 */
	@Deprecated	
	public static String getRepresentativeExtension(String filePath) {
		return getRepresentativeExtension(new File(filePath));
	}
	
	/**
	 * @see Mimes#getRepresentativeExtension
	 */
	@Deprecated	
	public static String getRepresentativeExtension(File file) {
		return Mimes.global().getRepresentativeExtension(file);
	}
	
	/**
	 * @see Mimes#detect
	 * @param filePath file path
	 * @return mime type
	 */
	@Deprecated
	public static String detect(String filePath) {
		// The path is wrapped as given, with no existence check, and every detecting check in this
		// class reaches Mimes.global().detect through here.
		return detect(new File(filePath));
	}
	
}
