/*
 * Wraps a JSch SFTP connection to copy single files or whole directory trees between a local path
 * and a remote path held in fields. Callers chain the setters, supply a session creator (directly
 * or through loadFromConfig), call open to connect the session and the sftp channel, use get, put,
 * ls or the stream methods, then close. get and put each choose file or directory mode, then
 * recurse through private fetchDir or sendDirectory overloads that build child paths by appending
 * "/" and the entry name. Most remote failures are logged and returned as false, null or an empty
 * list rather than thrown.
 */
package com.seldavex.common.sftp;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.StringUtils;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class Sftp implements Closeable {
    /**
     * Built once at class load, so it shows the spec version of the running JVM; open logs it only
     * when algorithm negotiation fails.
     */
    private static final String errorMessage = "\n"
            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n"
            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n"
            + "\n"
            + "CurrentSystemProperty\n"
            + "java.vm.specification.version : "
            + System.getProperty("java.vm.specification.version")
            + "\n"
            + "\n"
            + "When java.vm.specification.version is under 1.7,\n"
            + "following lines should be added to /etc/ssh/sshd_config file in sftp server. (in case of openssh)\n"
            + "\n"
            + "Ciphers +aes128-cbc\n"
            + "KexAlgorithms +diffie-hellman-group1-sha1\n"
            + "\n"
            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n"
            + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n"
            + "";

    private static final String SFTP = "Sftp";
    private static final Marker MARKER = MarkerFactory.getMarker(SFTP);
    private static final Logger LOG = LoggerFactory.getLogger(Sftp.class);
    private SSHSessionCreatable sessionCreator;
    /**
     * Read from Config when the instance is created; the constructor replaces an empty value with
     * "utf-8".
     */
    private String fileNameEncoding = Config.getProperty("com.seldavex.common.net.sftp.server.filename.encoding");
    private String remotePath;
	private String localPath;
	/**
	 * Both stay null until open succeeds and are set back to null by close.
	 */
	private Session session = null;
	private ChannelSftp channel = null;
	private Properties config;


	static {
		// isEnabled always returns true, so every JSch message is passed on, and log picks the
		// slf4j level.
		JSch.setLogger(new com.jcraft.jsch.Logger() {
			@Override
			public boolean isEnabled(int level) {
				return true;
			}
			@Override
			public void log(int level, String message) {
				// JSch levels are DEBUG 0, INFO 1, WARN 2, ERROR 3 and FATAL 4, so warnings map to
				// warn, errors and fatals to error, and debug and info to debug.
				if (level == 2)
					LOG.warn(MARKER, message);
				else if (level == 3 || level == 4)
					LOG.error(MARKER, message);
				else
					LOG.debug(MARKER, message);
			}
		});

		// The version is parsed as a double: "1.6" gives 1.6 and pins key exchange to
		// diffie-hellman-group1-sha1, while "1.8" or "11" leaves the JSch default.
		if (Double.parseDouble(System.getProperty("java.vm.specification.version").toString()) < 1.7) {
			JSch.setConfig("kex", "diffie-hellman-group1-sha1");
		}
	}

	public Sftp() {
		if (StringUtils.isEmpty(fileNameEncoding)) {
			fileNameEncoding = "utf-8";
		}
	}
	
	public Sftp sessionCreator(SSHSessionCreatable sessionCreator) {
		this.sessionCreator = sessionCreator;
		return this;
	}
	
	public SSHSessionCreatable getSessionCreator() {
		return sessionCreator;
	}
	
	public Sftp config(Properties config) {
		this.config = config;
		return this;
	}
	
	public Properties getConfig() {
		return config;
	}
	
	public Sftp fileNameEncoding(String fileNameEncoding) {
		this.fileNameEncoding = fileNameEncoding;
		return this;
	}
	
	public String getFileNameEncoding () {
		return fileNameEncoding;
	}
	
	
	public static Sftp create() {
		Sftp sftp = new Sftp();
		return sftp;
	}
	
	/**
	 * Replaces any session creator set earlier with one built from properties.
	 */
	public Sftp loadFromConfig() {
		sessionCreator(SSHUserPassSession.getFromProperty()); 
		return this;
	}
	
	public Sftp open() throws JSchException {
		JSch jsch = new JSch();
		try {
			// A session creator must be set before open, because it is dereferenced here without a
			// null check.
			session = getSessionCreator().create(jsch);
			// Extra properties are applied before connect so that they take part in negotiation.
			if(null != config) {
				session.setConfig(config);
			}
			session.connect();
			channel = ChannelSftp.class.cast(session.openChannel("sftp"));
			channel.connect();
			// A failed encoding setting only logs a warning; the channel stays connected and keeps
			// the server's default encoding.
			try { channel.setFilenameEncoding(fileNameEncoding); } catch (SftpException e) {
				LOG.warn(MARKER, "Failed in FileNameEncoding Setting {}", e.getLocalizedMessage());
			}
			return this;
		} catch (JSchException e) {
			if (e.getMessage().equals("Algorithm negotiation fail")) {
				LOG.debug(MARKER, errorMessage);
			}
			// Releases a session that may have connected before the channel failed, then rethrows
			// the original exception.
			close();
			throw e;
		}
	}

	@Override
	public void close() {
		// Each field is nulled after disconnect, so a second close, or close after a failed open,
		// does nothing.
		if (null != channel) {
			channel.disconnect();
			channel = null;
		}

		if (null != session) {
			session.disconnect();
			session = null;
		}
	}

	public Sftp localPath(String path) {
		this.localPath = path;
		return this;
	}

	public Sftp remotePath(String path) {
		this.remotePath = path;
		return this;
	}

	public Sftp get() throws FileNotFoundException {
		// The mode comes from the size of the remote listing, so a remote path that does not exist
		// lands in the single-file branch and fails there.
		return get(isDirectory(remotePath));
	}

	protected Sftp get(boolean isDirectory) {
		long startedAt = System.currentTimeMillis();

		if (isDirectory) {
			fetchDir();

			File file = new File(localPath);
			long size = FileUtils.sizeOfDirectory(file);
			// The size is the total of the local tree after the fetch, in whole kilobytes: 1536
			// bytes logs 1.
			LOG.debug(MARKER, "Elapsed Time to fetch remote directory [{}KB] is {}", size / 1024, System.currentTimeMillis() - startedAt);
			
		} else {
        	// A single-file failure is raised as an exception, while the directory branch goes on
        	// past failed files.
        	if (!fetch()) {
        		throw new IllegalStateException("Failed to fetch remote file [" + remotePath + "]");
        	}

        	File file = new File(localPath);
			LOG.debug(MARKER, "Elapsed Time to fetch remote file [{}KB] is {}", file.length() / 1024, System.currentTimeMillis() - startedAt);
		}

		return this;
	}

	// a directory listing contains at least "." and ".."
	public boolean isDirectory(String remotePath) {
		return this.ls(remotePath).size()>=2;
	}        

	public boolean isFile(String remotePath) {
		// Listing a regular file returns one entry for that file; a missing path or a failed ls
		// gives zero entries and so false.
		return this.ls(remotePath).size()==1;
	}        

	private Sftp fetchDir() {
		return fetchDir(remotePath);
	}

	private Sftp fetchDir(String remotePath) {
		return fetchDir(remotePath, localPath);
	}

	private Sftp fetchDir(String remotePath, String localPath) {

		File localDir = new File(localPath);
		boolean mkdirs = localDir.mkdirs();
		// mkdirs returns false when the directory already exists, so that case is allowed and only
		// a path that is still not a directory fails.
		if(!mkdirs && !localDir.isDirectory()) {
			throw new IllegalArgumentException("Given directory[" + localPath + "] is not allowed to create for the owner of this jvm process");
		}

		// Lists the remotePath field and passes the field values down, not the parameters of this
		// overload.
		List<LsEntry> result = ls();
		for (LsEntry entry : result) {
			fetchDir(this.remotePath, this.localPath, entry);
		}
		return this; 
	}

	private Sftp fetchDir(String remotePath, String localPath, LsEntry entry) {
		if (null == entry) return this;
		// Skipping "." and ".." keeps the recursion from visiting the same directory or its parent
		// again.
		if ("..".equals(entry.getFilename()) || ".".equals(entry.getFilename())) return this;

		String subLocalPath = localPath + "/" + entry.getFilename();
		String subRemotePath = remotePath + "/" + entry.getFilename();

		// Directories are created locally and then walked; every other entry is downloaded to the
		// matching local path.
		if (entry.getAttrs().isDir()) {
			File localDir = new File(subLocalPath);
			LOG.debug(MARKER, "Made dirs - {} {}", localDir, localDir.mkdirs());

			List<LsEntry> result = ls(subRemotePath);
			for (LsEntry child : result) {
				LOG.debug(MARKER, "Local file path : " + subLocalPath);
				LOG.debug(MARKER, "Remote file path : " + subRemotePath);
				fetchDir(subRemotePath, subLocalPath, child);
			}
		} else {
			fetch(subRemotePath, subLocalPath);
		}
		return this;
	}

	private boolean fetch() {
		return fetch(this.localPath);
	}

	private boolean fetch(String localPath) {
		return fetch(this.remotePath, localPath);
	}

	private boolean fetch(String remotePath, String localPath) {
		try {
			// JSch copies the remote file to the local path; an SftpException is logged and
			// reported as false.
			channel.get(remotePath, localPath);
			return true;
		} catch (SftpException e) {
			LOG.warn(MARKER, "Failed to execute fetch", e);
			return false;
		}
	}

	public InputStream inputStream() {
		return inputStream(this.remotePath);
	}

	public InputStream inputStream(String remotePath) {
		try {
			// Returns null on failure, so callers must check for null and close the stream once it
			// has been read.
			return channel.get(remotePath);
		} catch (SftpException e) {
			LOG.warn(MARKER, "Failed to execute fetch - {}" ,remotePath, e);
			return null;
		}
	}

	public OutputStream outputStream() {
		return outputStream(this.remotePath);
	}

	public OutputStream outputStream(String path) {
		try {
			// Opens a remote write stream, or returns null on failure; the data is written only
			// through the returned stream.
			return channel.put(path);
		} catch (SftpException e) {
			LOG.warn("Failed to outputStream. - {}" ,path, e);
			return null;
		}
	}


	public boolean put() {
		// Directory mode depends on the local path, unlike get, which checks the remote side.
		return put(new File(this.localPath).isDirectory());
	}

	public boolean put(boolean isDirectory) {
		long startedAt = System.currentTimeMillis();

		try {
			return isDirectory ? sendDirectory() : send();			
		} finally {
			LOG.debug(MARKER, "Elapsed time for putting file(s) via sftp is : " + (System.currentTimeMillis() - startedAt));			
		}
	}

	private boolean sendDirectory() {
		return sendDirectory(this.remotePath);
	}

	private boolean sendDirectory(String remotePath) {
		return sendDirectory(this.localPath, remotePath);
	}

	private boolean sendDirectory(String localPath, String remotePath) {
		File localFile = new File(localPath);
		// A local path that does not exist is reported as false, and nothing is sent.
		if (null != localPath && localFile.exists()) { 
			return sendDirectory(localFile, remotePath);
		} else {
			return false;
		}
	}

	private boolean sendDirectory(File localFile, String remotePath) {
		boolean sent = true;
		if (localFile.isDirectory()) {
			// The result of mkdir is not checked, so the children are still attempted when the
			// directory already exists.
			mkdir(remotePath);
			try {
				LOG.debug(MARKER, "Local file path : {}", localFile.getCanonicalPath());
			} catch (IOException e) {
				LOG.debug(MARKER, "Failed to getCanonicalPath()", e.getLocalizedMessage());
			}
			LOG.debug(MARKER, "Remote file path : {} ", remotePath);
			File[] children = localFile.listFiles();
			for (File child : children) {
				String subRemotePath = remotePath + "/" + child.getName();
				// The non-short-circuit &= sends every child even after a failure; the result is
				// true only if all of them succeeded.
				sent &= sendDirectory(child, subRemotePath);
			}
		} else {
			sent = send(localFile.getAbsolutePath(), remotePath);
		}
		return sent; 
	}

	private boolean send() {
		return send(this.remotePath);
	}

	private boolean send(String remotePath) {
		return send(this.localPath, remotePath);
	}

	private boolean send(String localPath, String remotePath) {
		try {
			LOG.debug(MARKER, "send {} to {}", localPath, remotePath);
			// Uploads the local file to the remote path; an SftpException is logged and returned
			// as false.
			channel.put(localPath, remotePath);
			return true;
		} catch (SftpException e) {
			LOG.warn(MARKER, "Failed to execute send", e);
			return false;
		}
	}

	public Sftp _put() {

		FileInputStream in = null;
		File localFile = new File(this.localPath);
		try {
			in = new FileInputStream(localFile);
			// cd changes the channel's working directory, so remote paths used later in relative
			// form resolve from here.
			channel.cd(this.remotePath);
			channel.put(in, localFile.getName());
		} catch (Exception e) { 
			LOG.warn(MARKER, "Failed to execute put", e);
			return this;
		} finally {
			// closeQuietly accepts null, so the stream is released even when opening the file
			// failed.
			IOUtils.closeQuietly(in);
		}

		return this;
	}


	@SuppressWarnings("unchecked")
	public List<LsEntry> ls() {
		return ls(this.remotePath);
	}

	@SuppressWarnings({ "unchecked" })
	public List<LsEntry> ls(String remotePath) {
        // On failure the immutable empty list is returned, so a missing path and an ls error look
        // the same to callers.
        List<LsEntry> entries = Collections.emptyList();
		try {
			entries = channel.ls(remotePath);
            return entries;
		} catch (SftpException e) {
			LOG.warn(MARKER, "Failed to execute ls.", e);
			return entries;
		}
	}

	public LsEntry getDirectoryInfo() throws FileNotFoundException {
		return getDirectoryInfo(this.remotePath);
	}

	public LsEntry getDirectoryInfo(String remoteDirPath) throws FileNotFoundException {
		List<LsEntry> ls = ls(remoteDirPath);
		for (LsEntry entry : ls) {
			// The "." entry holds the attributes of the listed directory itself; without one, null
			// is returned.
			if (".".equals(entry.getFilename())) {
				return entry;
			}
		}
		return null;
	}

	public LsEntry getFileInfo() throws FileNotFoundException {
		return getFileInfo(this.remotePath);
	}

	public LsEntry getFileInfo(String remoteFilePath) throws FileNotFoundException {
		List<LsEntry> ls = ls(remoteFilePath);
		// No entries means the path is missing or ls failed.
		if(ls.size() == 0) {
			throw new FileNotFoundException("Given File [" + remoteFilePath +"] doesn't exists on remote sftp server");
		}
		// More than one entry means the path listed as a directory.
		if(ls.size() != 1) {
			throw new IllegalArgumentException("Given remote file[" + remoteFilePath + "] path should not be directory but actually it is");
		}
		return ls.get(0);
	}

	public boolean mkdir() {
		return mkdir(this.remotePath);
	}

	public boolean mkdir(String remotePath) {
		LOG.debug(MARKER, "Making dirs - {}", remotePath);
    	try {
			return mkdirs(remotePath);
		} catch (Exception e) {
			LOG.warn(MARKER, "Failed to execute mkdir. {}", e.getLocalizedMessage());
    		return false;
    	}
	}

	private boolean mkdirs(String path) {
		int idx = path.lastIndexOf('/');
		// Parents are created first: "/a/b/c" gives idx 4 and recurses to "/a/b", then "/a", where
		// idx is 0 and the recursion stops, so "/a", "/a/b" and "/a/b/c" are made in that order.
		if (!exists(path) && idx > 0) {
			mkdirs(path.substring(0, idx));
		}
		try {
			// mkdir fails on a directory that already exists, so the result is false in that case
			// as well.
			channel.mkdir(path);
			return true;
		} catch (SftpException e) {
			return false;
		}
	}

	public boolean mkdir(File file) throws Exception {
		// Same parent-first recursion as mkdirs, but the parents come from File and the remote
		// path from File.getPath.
		if(!exists(file) && file.getParent() != null) {
			mkdir(file.getParentFile());
		}
		try {
			channel.mkdir(file.getPath());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean exists(File file) {
		return exists(file.getPath());
	}
	
	public boolean exists(String remotePath) {
		try {
			// A path exists when its listing is non-empty; any exception, including use before
			// open, counts as false.
			return !channel.ls(remotePath).isEmpty();
		} catch (Exception e) {

		}
		return false;
	}
}
