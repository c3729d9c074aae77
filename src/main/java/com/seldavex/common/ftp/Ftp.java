/*
 * Moves files and whole directory trees between a local path and a remote path over FTP, using an
 * Apache Commons Net FTPClient built by an FtpUserPassSession. A session creator must be set
 * first, through create(URI), fromConfig(), loadFromConfig() or sessionCreator(...), because every
 * transfer uses the client it creates. remotePath and localPath are then set with the fluent
 * setters and serve as defaults for get, put, delete, ls and the other no-argument methods.
 * Directory transfers recurse entry by entry through fetchDir and sendDirectory, and most I/O
 * failures are rethrown as RemoteProcessException; close() disconnects the client.
 */
package com.seldavex.common.ftp;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.RemoteProcessException;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * <strong>Description :</strong>    Ftp<br>
 */

public class Ftp implements Closeable {
	
	private final Marker MARKER = MarkerFactory.getMarker("FTP");
	private final Logger logger = LoggerFactory.getLogger(Ftp.class);
	
	public static final String CONFIG_KEY_DATA_CONNECTION_MODE = "com.seldavex.common.ftp.data.connection.mode";
	public static final String CONFIG_KEY_ACTIVE_REMOTE_HOST = "com.seldavex.common.ftp.active.remote.host";
	public static final String CONFIG_KEY_ACTIVE_REMOTE_PORT = "com.seldavex.common.ftp.active.remote.port";
	public static final String CONFIG_KEY_FILE_NAME_ENCODING = "com.seldavex.common.net.ftp.server.filename.encoding";
	public static final String QUERY_PARAM_DATA_CONNECTION_MODE = "dataConnectionMode";
	public static final String QUERY_PARAM_ACTIVE_REMOTE_HOST = "activeRemoteHost";
	public static final String QUERY_PARAM_ACTIVE_REMOTE_PORT = "activeRemotePort";
	
	public static final String MODE_ACTIVE_REMOTE = "active_remote";
	public static final String MODE_PASSIVE_REMOTE = "passive_remote";
	public static final String MODE_ACTIVE_LOCAL = "active_local";
	public static final String MODE_PASSIVE_LOCAL = "passive_local";
	
	private FtpUserPassSession sessionCreator;
	/**
	 * Read from Config once per instance with a "utf-8" default; the constructor also replaces an
	 * empty setting with "utf-8".
	 */
	private String fileNameEncoding = Config.getProperty(CONFIG_KEY_FILE_NAME_ENCODING, "utf-8");
	private String remotePath;
	private String localPath;
	private Properties config;
	private FTPClient ftpClient;
	
	public Ftp() {
		// Falls back to UTF-8 when the setting is empty.
		if (StringUtils.isEmpty(fileNameEncoding)) {
			fileNameEncoding = "utf-8";
		}
	}
	
	/**
	 * Copies the current fileNameEncoding into the session as its control encoding and creates the
	 * FTPClient right away, so fileNameEncoding(...) must be called before this to affect the
	 * connection; a later call only changes the field.
	 */
	public Ftp sessionCreator(FtpUserPassSession sessionCreator) {
		this.sessionCreator = sessionCreator;
		this.sessionCreator.controlEncoding = fileNameEncoding;
		this.ftpClient = this.sessionCreator.create(null);
		return this;
	}
	
	public FtpUserPassSession getSessionCreator() {
		return sessionCreator;
	}
	
	public Ftp config(Properties config) {
		this.config = config;
		return this;
	}
	
	public Properties getConfig() {
		return config;
	}
	
	public Ftp fileNameEncoding(String fileNameEncoding) {
		this.fileNameEncoding = fileNameEncoding;
		return this;
	}
	
	public String getFileNameEncoding() {
		return fileNameEncoding;
	}
	
	/**
	 * The path component of the URI becomes the default remotePath, and the whole URI is handed to
	 * FtpUserPassSession.fromUri to build the session.
	 */
	public static Ftp create(URI indicator) {
		FtpUserPassSession ftpUserPassSession = FtpUserPassSession.fromUri(indicator);
		Ftp ftp = create();
		ftp.remotePath = indicator.getPath();
		return ftp.sessionCreator(ftpUserPassSession);
	}
	
	public static Ftp create() {
		return new Ftp();
	}
	
	public static Ftp fromConfig() {
		return create().loadFromConfig();
	}
	
	public Ftp loadFromConfig() {
		sessionCreator(FtpUserPassSession.fromConfig());
		return this;
	}
	
	/**
	 * The client is set to null only after a successful disconnect; a failed disconnect is logged
	 * and the client kept. A second close() does nothing because of the null check.
	 */
	@Override
	public void close() {
		if (null != ftpClient) {
			try {
				ftpClient.disconnect();
				ftpClient = null;
			} catch (IOException e) {
				logger.error("Failed to disconnect the current ftp connection.");
			}
		}
	}
	
	public Ftp localPath(String path) {
		this.localPath = path;
		return this;
	}
	
	public Ftp remotePath(String path) {
		this.remotePath = path;
		return this;
	}
	
	/**
	 * Chooses a directory or single-file download by probing remotePath on the server, so
	 * remotePath and localPath must both be set first.
	 */
	public Ftp get() throws FileNotFoundException {
		return get(isDirectory(remotePath));
	}
	
	/**
	 * Sizes are logged in whole kilobytes by integer division, so a 1,536-byte file logs as 1, and
	 * the elapsed time in milliseconds.
	 */
	protected Ftp get(boolean isDirectory) {
		long startedAt = System.currentTimeMillis();
		
		if (isDirectory) {
			fetchDir();
			File file = new File(localPath);
			long size = FileUtils.sizeOfDirectory(file);
			logger.debug(MARKER, "Elapsed Time to fetch remote directory [{}KB] is {}", size / 1024, (System.currentTimeMillis() - startedAt));
		} else {
			fetch();
			File file = new File(localPath);
			logger.debug(MARKER, "Elapsed Time to fetch remote file [{}KB] is {}", file.length() / 1024, (System.currentTimeMillis() - startedAt));
		}
		return this;
	}
	
	/**
	 * Probes by trying to change into the path; on success it changes back to the previous working
	 * directory, so later relative paths are unaffected. A failed change leaves the directory as
	 * it was, and an IOException is logged and reported as false.
	 */
	public boolean isDirectory(String remotePath) {
		boolean isDirectory = false;
		try {
			String previousDirectory = ftpClient.printWorkingDirectory();
			isDirectory = ftpClient.changeWorkingDirectory(remotePath);
			if (isDirectory) {
				ftpClient.changeWorkingDirectory(previousDirectory);
			}
		} catch (IOException e) {
			logger.warn("Failed to distinguish if {} is a directory or not.", remotePath);
		}
		return isDirectory;
	}
	
	public boolean isFile(String remotePath) {
		// True exactly when the listing holds one entry and the path cannot be entered as a
		// directory.
		return ls(remotePath).size() == 1 && !isDirectory(remotePath);
	}
	
	private Ftp fetchDir() {
		return fetchDir(remotePath);
	}
	
	private Ftp fetchDir(String remotePath) {
		return fetchDir(remotePath, localPath);
	}
	
	/**
	 * Records remotePath as the new default, then requires mkdirs() to return true; since mkdirs()
	 * returns false for a directory that already exists, the local target must not exist yet or
	 * IllegalArgumentException is thrown.
	 */
	private Ftp fetchDir(String remotePath, String localPath) {
		this.remotePath = remotePath;
		
		File localDir = new File(localPath);
		boolean mkdirs = localDir.mkdirs();
		if (!mkdirs) {
			throw new IllegalArgumentException("Given directory[" + localPath + "] is not allowed to create for the owner of this jvm process");
		}
		
		// Each top-level entry is handed to the per-entry overload, which recurses into
		// subdirectories.
		List<FTPFile> result = ls();
		for (FTPFile entry : result) {
			fetchDir(this.remotePath, this.localPath, entry);
		}
		return this;
	}
	
	/**
	 * Skips null entries and the "." and ".." entries a listing may contain, which would otherwise
	 * make the recursion revisit the same or the parent directory.
	 */
	private Ftp fetchDir(String remotePath, String localPath, FTPFile remoteFile) {
		if (remoteFile == null || "..".equals(remoteFile.getName()) || ".".equals(remoteFile.getName())) {
			return this;
		}
		
		String subLocalPath = localPath + "/" + remoteFile.getName();
		String subRemotePath = remotePath + "/" + remoteFile.getName();
		// An entry name whose resolved local path leaves localPath, such as "../x", is logged and
		// skipped instead of written.
		if (!isWithin(new File(localPath), new File(subLocalPath))) {
			logger.warn(MARKER, "Skipped remote entry [{}] which resolves outside of local directory [{}]", remoteFile.getName(), localPath);
			return this;
		}
		// Directories are created locally and their remote listing is walked recursively; plain
		// files are downloaded with fetch.
		if (remoteFile.isDirectory()) {
			
			File localDir = new File(subLocalPath);
			logger.debug(MARKER, "Made dirs - {} {}", localDir, localDir.mkdirs());
			
			List<FTPFile> result = ls(subRemotePath);
			for (FTPFile child : result) {
				logger.debug(MARKER, "Local file path : " + subLocalPath);
				logger.debug(MARKER, "Remote file path : " + subRemotePath);
				fetchDir(subRemotePath, subLocalPath, child);
			}
		} else {
			fetch(subRemotePath, subLocalPath);
		}
		
		return this;
	}
	
	/**
	 * Compares canonical paths, with a trailing separator added to the base so that "/data/out2"
	 * does not count as inside "/data/out". An IOException counts as outside, so the entry is
	 * skipped.
	 */
	private boolean isWithin(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	private boolean fetch() {
		return fetch(localPath);
	}
	
	private boolean fetch(String localPath) {
		return fetch(remotePath, localPath);
	}
	
	/**
	 * Creates missing local parent directories, then streams the remote file into the local one. A
	 * refused retrieval becomes an IOException so every failure surfaces as
	 * RemoteProcessException; the stream is flushed and closed in all cases, ignoring close
	 * errors, so the local file may remain partly written.
	 */
	private boolean fetch(String remotePath, String localPath) {
		BufferedOutputStream bos = null;
		
		try {
			File localFile = new File(localPath);
			File parentDir = localFile.getParentFile();
			if (parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}
			
			bos = new BufferedOutputStream(new FileOutputStream(localPath));
			// A retrieval refused by the server is reported as a failure.
			if (!ftpClient.retrieveFile(remotePath, bos)) {
				throw new IOException("Server refused retrieving [" + remotePath + "]");
			}
			return true;
		} catch (FileNotFoundException e) {
			throw new RemoteProcessException("Fetching remote file failed.", e);
		} catch (IOException e) {
			throw new RemoteProcessException("Fetching remote file failed.", e);
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
	
	public InputStream inputStream() {
		return inputStream(remotePath);
	}
	
	/**
	 * Returns null when the client throws IOException, after printing the stack trace.
	 */
	public InputStream inputStream(String remotePath) {
		try {
			return ftpClient.retrieveFileStream(remotePath);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public OutputStream outputStream() {
		return outputStream(remotePath);
	}
	
	/**
	 * Uses the client's unique-store call, so the server may choose a new file name instead of
	 * overwriting remotePath.
	 */
	public OutputStream outputStream(String remotePath) {
		try {
			return ftpClient.storeUniqueFileStream(remotePath);
		} catch (IOException e) {
			throw new RemoteProcessException(e);
		}
	}
	
	/**
	 * Chooses a directory or single-file upload from the local path; a missing local path is not a
	 * directory, so it goes through send and fails there.
	 */
	public boolean put() {
		return put(new File(localPath).isDirectory());
	}
	
	/**
	 * The elapsed time is logged in a finally block, so it is also recorded when the upload
	 * throws.
	 */
	public boolean put(boolean isDirectory) {
		long startedAt = System.currentTimeMillis();
		try {
			return isDirectory ? sendDirectory() : send();
		} finally {
			logger.debug(MARKER, "Elapsed time for putting file(s) via sftp is : " + (System.currentTimeMillis() - startedAt));
		}
	}
	
	public void delete() {
		delete(remotePath);
	}
	
	/**
	 * Directories are removed with a single rmd call and nothing below them is deleted first, so a
	 * non-empty remote directory is not cleared here.
	 */
	public void delete(String remotePath) {
		if (isDirectory(remotePath)) {
			try {
				ftpClient.rmd(remotePath);
			} catch (IOException e) {
				throw new RemoteProcessException("Removing remote directory failed.", e);
			}
		} else {
			try {
				ftpClient.deleteFile(remotePath);
			} catch (IOException e) {
				throw new RemoteProcessException("Removing remote file failed.", e);
			}
		}
	}
	
	private boolean sendDirectory() {
		return sendDirectory(remotePath);
	}
	
	private boolean sendDirectory(String remotePath) {
		return sendDirectory(localPath, remotePath);
	}
	
	/**
	 * Returns false without contacting the server when the local path does not exist.
	 */
	private boolean sendDirectory(String localPath, String remotePath) {
		File localFile = new File(localPath);
		if (localPath != null && localFile.exists()) {
			return sendDirectory(localFile, remotePath);
		}
		return false;
	}
	
	/**
	 * Creates the remote directory, then recurses into each local child with its name appended
	 * after "/"; files go through send. Returns true once the walk finishes, since failures
	 * surface as exceptions.
	 */
	private boolean sendDirectory(File localFile, String remotePath) {
		if (localFile.isDirectory()) {
			mkdir(remotePath);
			try {
				logger.debug(MARKER, "Local file path : {}", localFile.getCanonicalPath());
			} catch (IOException e) {
				logger.debug(MARKER, "Failed to getCanonicalPath()", e.getLocalizedMessage());
			}
			logger.debug(MARKER, "Remote file path : {} ", remotePath);
			File[] children = localFile.listFiles();
			for (File child : children) {
				String subRemotePath = remotePath + "/" + child.getName();
				sendDirectory(child, subRemotePath);
			}
		} else {
			send(localFile.getAbsolutePath(), remotePath);
		}
		
		return true;
	}
	
	private boolean send() {
		return send(remotePath);
	}
	
	private boolean send(String remotePath) {
		return send(localPath, remotePath);
	}
	
	/**
	 * Creates the remote parent directory when it is missing, then uploads; a refused store
	 * becomes an IOException and, like other I/O failures, is rethrown as RemoteProcessException.
	 * The local stream is closed in all cases.
	 */
	private boolean send(String localPath, String remotePath) {
		InputStream localInputStream = null;
		try {
			logger.debug(MARKER, "send {} to {}", localPath, remotePath);
			String parent = FileNameUtils.getParent(remotePath);
			if (!exists(parent)) {
				mkdir(parent);
			}
			localInputStream = new FileInputStream(localPath);
			if (!ftpClient.storeFile(remotePath, localInputStream)) {
				throw new IOException("Server refused storing [" + remotePath + "]");
			}
			return true;
		} catch (FileNotFoundException e) {
			throw new RemoteProcessException("Failed to send file.", e);
		} catch (IOException e) {
			throw new RemoteProcessException("Failed to send file.", e);
		} finally {
			Closer.close(localInputStream);
		}
	}
	
	public List<FTPFile> ls() {
		return ls(remotePath);
	}
	
	/**
	 * Wraps the client's array in a fixed-size list, so callers cannot add or remove entries.
	 */
	public List<FTPFile> ls(String remotePath) {
		try {
			return Arrays.asList(ftpClient.listFiles(remotePath));
		} catch (IOException e) {
			throw new RemoteProcessException("Failed to list children.", e);
		}
	}
	
	public List<FTPFile> children() {
		return children(remotePath);
	}
	
	/**
	 * Same listing as ls but without the "." and ".." entries.
	 */
	private List<FTPFile> children(String remotePath) {
		List<FTPFile> ls = ls(remotePath);
		List<FTPFile> result = new ArrayList<>();
		for (FTPFile entry : ls) {
			String name = entry.getName();
			if (Any.is(entry.getName(), ".", "..")) {
				continue;
			}
			result.add(entry);
			logger.debug("longname : {}", name);
		}
		return result;
	}
	
	public FTPFile getDirectoryInfo() throws FileNotFoundException {
		return getDirectoryInfo(remotePath);
	}
	
	/**
	 * Returns the listing's "." entry, which describes the directory itself, or null when the
	 * listing contains none.
	 */
	public FTPFile getDirectoryInfo(String remoteDirPath) throws FileNotFoundException {
		List<FTPFile> ls = ls(remoteDirPath);
		for (FTPFile entry : ls) {
			if (".".equals(entry.getName())) {
				return entry;
			}
		}
		return null;
	}
	
	public FTPFile getFileInfo() throws FileNotFoundException {
		return getFileInfo(remotePath);
	}
	
	public FTPFile getFileInfo(String remoteFilePath) throws FileNotFoundException {
		List<FTPFile> ls = ls(remoteFilePath);
		// Zero entries means the file is missing; more than one, or a path the client can enter,
		// means a directory.
		if (ls.size() == 0) {
			throw new FileNotFoundException("Given File [" + remoteFilePath + "] doesn't exists on remote sftp server");
		}
		if (ls.size() != 1 || isDirectory(remoteFilePath)) {
			throw new IllegalArgumentException("Given remote file[" + remoteFilePath + "] path should not be directory but actually it is");
		}
		return ls.get(0);
	}
	
	public boolean mkdir() {
		return mkdir(remotePath);
	}
	
	/**
	 * Missing parents, as given by FileNameUtils.getParent, are created first by recursion before
	 * the path itself; a path that already exists is left alone. Any exception is logged and
	 * returns false; otherwise it returns true.
	 */
	public boolean mkdir(String remotePath) {
		logger.debug(MARKER, "Making dirs - {}", remotePath);
		try {
			String parent = FileNameUtils.getParent(remotePath);
			remotePath = FileNameUtils.canonicalizePath(remotePath);
			if (!exists(remotePath)) {
				if (Is.notEmpty(parent)) {
					// create missing parent directories first
					mkdir(parent);
				}
				ftpClient.makeDirectory(remotePath);
			}
			logger.debug(MARKER, "mkdir succeeded : {}", remotePath);
		} catch (Exception e) {
			logger.error("Failed to mkdir  : [" + remotePath + "].Probably the directory already exists in remote host. {}", e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * A path counts as existing when its listing returns at least one entry; a listing error also
	 * yields false.
	 */
	public boolean exists(String remotePath) {
		try {
			FTPFile[] ftpFiles = ftpClient.listFiles(remotePath);
			if (Is.empty(ftpFiles)) {
				return false;
			} else {
				return ftpFiles.length > 0;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
