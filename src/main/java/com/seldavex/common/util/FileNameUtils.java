package com.seldavex.common.util;

import org.apache.commons.io.FilenameUtils;

/**
 * File name helpers: those of commons-io plus the ones below. Remote paths (FTP, SFTP) use '/'.
 */
public class FileNameUtils extends FilenameUtils {

	/**
	 * @return the name with its extension replaced, e.g. ("a/b.hwp", "pdf") gives "a/b.pdf"
	 */
	public static String changeExtension(String fileName, String extension) {
		return removeExtension(fileName) + EXTENSION_SEPARATOR + extension;
	}

	public static boolean isDapFile(String fileName) {
		return "dap".equalsIgnoreCase(getExtension(fileName));
	}

	/**
	 * @return the parent path without its end separator, e.g. "/a/b/c.txt" gives "/a/b" and "/a" gives
	 *         "/"; empty for a bare name and for "/", which has no parent
	 */
	public static String getParent(String path) {
		return "/".equals(path) ? "" : getFullPathNoEndSeparator(path);
	}

	/**
	 * @return the path with "." and ".." resolved and '/' as separator, without an end separator, e.g.
	 *         "/a/./b/../c/" gives "/a/c"
	 */
	public static String canonicalizePath(String path) {
		return normalizeNoEndSeparator(path, true);
	}
}
