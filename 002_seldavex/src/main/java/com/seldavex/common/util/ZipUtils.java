/*
 * Packs the contents of a directory tree into one zip file, with entry names encoded in the given
 * charset. createZipFile first tries to create the zip's parent directory. It then collects the
 * tree through getFilesWithSubDir and writes one entry per collected file or directory, each named
 * by toPath relative to the root. Every failure is logged and returned as false rather than
 * thrown.
 */
package com.seldavex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtils {
	private static final Logger LOG = LoggerFactory.getLogger(ZipUtils.class);
	
	public static boolean createZipFile(String rootDirPath, String zipFileName,String charsetName,FilenameFilter filter) {
		String zipFileDir = FilenameUtils.getFullPath(zipFileName);
		// If the directory cannot be created, the error is only logged and the method continues;
		// opening the output stream then fails.
		if(FileUtils.notExistsDir(zipFileDir)) {
			if(!FileUtils.createDir(zipFileDir)) {
				LOG.error("ZipUtils-createZipFile ERROR: zip 파일이 보관될 디렉토리 생성에 실패하였습니다. [{}", zipFileDir);
			}	
		}

		File rootDir = new File(rootDirPath);
		
		// Only a regular file is rejected here.
		if(rootDir.isFile()) {
			LOG.error("ZipUtils-createZipFile ERROR: "+rootDirPath+"는 Dir가 아닙니다.");
			return false;
		}
		ZipArchiveOutputStream zos = null;
		try {
			File[] srcFiles = getFilesWithSubDir(rootDirPath, filter);
			if(srcFiles == null || srcFiles.length == 0) {
				LOG.error("ZipUtils-createZipFile ERROR: 압축하고자 하는 대상이 존재하지 않습니다.");
				return false;
			}
			
			zos = new ZipArchiveOutputStream(new FileOutputStream(zipFileName));
			zos.setEncoding(charsetName);
			

			for(File srcFile : srcFiles) {
				// The root is always the first collected element, and toPath(root, root) would
				// give "/", so it is skipped.
				if(srcFile.equals(rootDir)) {
					continue;
				}
				zos.putArchiveEntry(new ZipArchiveEntry(toPath(rootDir, srcFile)));

				// Directories get name-only entries with no content written.
				if(srcFile.isFile()) {
					IOUtils.link(new FileInputStream(srcFile), zos);
				}              
				zos.closeArchiveEntry();
			}
			zos.close();
		}catch (Exception e) {
			LOG.error("ZipUtils-createZipFile ERROR: "+e.getMessage());
			return false;
		} finally {
			// Runs on success and failure alike; the close in the try above writes the zip
			// central directory and reports its failure.
			org.apache.commons.io.IOUtils.closeQuietly(zos);
		}
		return true;
	}
	
	private static File[] getFilesWithSubDir(String rootFilePath, FilenameFilter filter) {
		Object[] resultFilesObj = ArrayUtils.EMPTY_OBJECT_ARRAY;
		
		File rootFile = new File(rootFilePath);
				
		if(rootFile.isFile()) {
			return new File[] { rootFile };
		}
		
		// The filter is applied at every level, so a subdirectory whose name it rejects is never
		// descended into.
		File[] files = rootFile.listFiles(filter);
		
		// The root is added before its children, so each directory comes before its contents and
		// the zip holds parent entries first.
		resultFilesObj = ArrayUtils.add(resultFilesObj, rootFile);
			
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				resultFilesObj = ArrayUtils.addAll(resultFilesObj, (Object[]) getFilesWithSubDir(files[i].getPath(), filter));
			} else {
				resultFilesObj = ArrayUtils.add(resultFilesObj, files[i]);
			}
		}
				
		File[] resultFiles = new File[resultFilesObj.length];
		for(int i = 0 ; i < resultFilesObj.length ; i++) {
			resultFiles[i] = (File) resultFilesObj[i];
		}

		return resultFiles;
	}

	private static String toPath(File root, File file) {
		String path = file.getAbsolutePath();

		// For root /data/in, the file /data/in/a/b.txt gives "/a/b.txt", which becomes "a/b.txt"
		// below; the directory /data/in/a becomes "a/".
		path = path.substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');

		if (path.startsWith("/")) {
			path = path.substring(1);
		}

		if (file.isDirectory() && ! path.endsWith("/")) {
			path += "/";
		}

		return path;
	}
}
