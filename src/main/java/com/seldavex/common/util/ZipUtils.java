/*
 * Zips a directory tree into one archive through Commons Compress, writing entry names in the
 * given charset. createZipFile makes the archive's parent directory when needed and collects the
 * root, the files and the subdirectories the filter admits, walking each directory level
 * recursively. It then writes an entry for every collected item except the root, copying file
 * contents into file entries. Failures are logged and reported as false rather than thrown.
 */
package com.seldavex.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UTF-8 지원 압축 라이브러리
 */
public class ZipUtils {
	private static final Logger logger = LoggerFactory.getLogger(ZipUtils.class);

	public static boolean createZipFile(String rootDirPath, String zipFileName, String charsetName, FilenameFilter filter) {
		String zipFileDir = FilenameUtils.getFullPath(zipFileName);
		if (FileUtils.notExistsDir(zipFileDir)) {
			// A failed directory creation is only logged; opening the archive file below then
			// fails and the method returns false.
			if (!FileUtils.createDir(zipFileDir)) {
				logger.error("ZipUtils-createZipFile ERROR: zip 파일이 보관될 디렉토리 생성에 실패하였습니다. [{}", zipFileDir);
			}
		}

		File rootDir = new File(rootDirPath);
		ZipArchiveOutputStream zos = null;
		try {
			File[] srcFiles = getFilesWithSubDir(rootDirPath, filter);
			// The collected array always holds at least the root, so a root with no eligible
			// children still produces an archive with no entries and returns true.
			if (srcFiles == null || srcFiles.length == 0) {
				logger.error("ZipUtils-createZipFile ERROR: 압축하고자 하는 대상이 존재하지 않습니다.");
				return false;
			}

			zos = new ZipArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
			zos.setEncoding(charsetName);
			for (File srcFile : srcFiles) {
				// The root itself gets no entry; its path relative to itself is empty.
				if (srcFile.equals(rootDir)) {
					continue;
				}
				zos.putArchiveEntry(getArchiveEntry(rootDir, srcFile));
				if (srcFile.isFile()) {
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
					try {
						IOUtils.link(bis, zos);
					} catch (Exception e) {
						throw e;
					} finally {
						Closer.closeQuietly(bis);
					}
				}
				zos.closeArchiveEntry();
			}
			// Closing here finishes the archive inside the try, so an error while completing it is
			// caught and turns into false.
			zos.close();
		} catch (Exception e) {
			logger.error("ZipUtils-createZipFile ERROR: " + e.getMessage());
			return false;
		} finally {
			Closer.closeQuietly(zos);
		}
		return true;
	}

	private static ZipArchiveEntry getArchiveEntry(File rootDir, File srcFile) {
		// Removes the root's absolute path text and uses '/' separators; with root /data/in,
		// /data/in/sub/a.txt becomes "sub/a.txt" and the directory /data/in/sub becomes "sub/".
		String path = srcFile.getAbsolutePath().replace(rootDir.getAbsolutePath(), "").replace(File.separatorChar, '/');
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (srcFile.isDirectory() && !path.endsWith("/")) {
			path = path + "/";
		}
		return new ZipArchiveEntry(path);
	}

	private static File[] getFilesWithSubDir(String rootFilePath, FilenameFilter filter) {
		List<File> filteredFileList = new ArrayList<File>();
		File rootFile = new File(rootFilePath);
		// Each recursive call adds its own directory first, which is how subdirectories get their
		// own entries.
		filteredFileList.add(rootFile);
		// The filter applies to directories as well as files, so a rejected directory's whole
		// subtree is skipped; listFiles returns null for a path that is not a directory, and the
		// loop then throws, which createZipFile catches.
		File[] children = rootFile.listFiles(filter);
		for (File child : children) {
			if (child.isFile()) {
				filteredFileList.add(child);
			} else {
				filteredFileList.addAll(Arrays.asList(getFilesWithSubDir(child.getPath(), filter)));
			}
		}
		return filteredFileList.toArray(new File[0]);
	}

}
