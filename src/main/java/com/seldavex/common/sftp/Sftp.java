/*
 * Wraps one JSch SSH session and its sftp channel to copy files and whole directory trees between
 * a local path and a remote path kept in fluent-set fields. A caller sets a session creator
 * (directly, from a URI, or from properties), calls open to connect, then uses get, put, delete,
 * ls or the stream methods, and finally close. Most operations default to the remotePath and
 * localPath fields and pass through overloads that take explicit paths. Remote listings decide
 * whether a path is treated as a file or a directory, and many failures are logged and returned as
 * false, null or an empty list rather than thrown.
 */
package com.seldavex.common.sftp;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.SystemContext;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.TransferException;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.StringUtils;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class Sftp implements Closeable {
    
    /**
     * Built once when the class loads, and includes this JVM's VM specification version; open logs
     * it only when the connection fails with "Algorithm negotiation fail".
     */
    private static final String errorMessage = new StringBuilder().append("\n")
            .append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            .append("\n")
            .append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            .append("\n")
            .append("\n")
            .append("CurrentSystemProperty").append("\n")
            .append("java.vm.specification.version : ").append(System.getProperty("java.vm.specification.version")).append("\n")
            .append("\n")
            .append("When java.vm.specification.version is under 1.7,").append("\n")
            .append("following lines should be added to /etc/ssh/sshd_config file in sftp server. (in case of openssh)").append("\n")
            .append("\n")
            .append("Ciphers +aes128-cbc").append("\n")
            .append("KexAlgorithms +diffie-hellman-group1-sha1").append("\n")
            .append("\n")
            .append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            .append("\n")
            .append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            .append("\n")
            .append("").toString();
        
    private static final String SFTP = "Sftp";
    
    static {
    	// JSch.setLogger is static, so every JSch use in this JVM logs through slf4j at debug
    	// level under the Sftp marker. isEnabled returns true for all levels, so JSch hands over
    	// every message.
    	JSch.setLogger(new Logger() {
    		private final Marker MARKER = MarkerFactory.getMarker(SFTP);
            private final org.slf4j.Logger logger = LoggerFactory.getLogger(Sftp.class);
    		@Override
    		public void log(int level, String message) {
    			this.logger.debug(MARKER, message);
    		}
    		@Override
    		public boolean isEnabled(int level) {
    			return true;
    		}
    	});
    	
    	// JSch.setConfig is also global, so on a JVM older than 1.7 every later session offers
    	// only this key exchange algorithm.
    	if(SystemContext.jvmVersion() < 1.7) {
    		JSch.setConfig("kex", "diffie-hellman-group1-sha1");
    	}
    }

    private final Marker MARKER = MarkerFactory.getMarker(SFTP);
    private final org.slf4j.Logger logger = LoggerFactory.getLogger(Sftp.class);

    private SSHSessionCreatable sessionCreator;
    /**
     * Taken from common settings; the constructor replaces an empty value with utf-8.
     */
    private String fileNameEncoding = CommonApiSettings.sftpFileNameEncoding();
    private String remotePath;
    private String localPath;
    /**
     * Both stay null until open succeeds and go back to null in close.
     */
    private Session session = null;
    private ChannelSftp channel = null;    
    /**
     * Applied to the session before it connects, and skipped when null.
     */
    private Properties config;
    
    public Sftp(){
    	if(StringUtils.isEmpty(fileNameEncoding)) {
    		this.fileNameEncoding = "utf-8";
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
		return this.config;
	}
	
	public Sftp fileNameEncoding(String fileNameEncoding) {
		this.fileNameEncoding = fileNameEncoding;
		return this;
	}

	public String getFileNameEncoding() {
		return fileNameEncoding;
	}
	
	public static Sftp create(URI indicator) {
		String userInfo = indicator.getUserInfo();
		
		SSHSessionCreatable sessionCreator = null;
		String host = indicator.getHost();
		int port = indicator.getPort();
		port = port == -1? 22: port;
		
		String query = indicator.getQuery();
		String certLocation = FormatUtils.findValueInUrlQuery(query, "cert");
		if(certLocation != null) {
			org.slf4j.LoggerFactory.getLogger(Sftp.class).debug("cert : {}", certLocation);
			sessionCreator = new SSHidentityFileSession(host, port, certLocation);
			((SSHidentityFileSession)sessionCreator).setUsername(userInfo);
		} else {
			if (userInfo == null || userInfo.isEmpty()) {
				throw new InvalidArgumentException(
						"Provided URI indicator doesn't includes either user/password nor certification path.")
								.snapshot("URI", indicator).snapshot("userInfo", userInfo);
			}
			String[] split = userInfo.split(":", 2);
			if (split.length == 1) {
				sessionCreator = new SSHUserPassSession(host, port, split[0], null);
			}

			else if (split.length > 1) {
				sessionCreator = new SSHUserPassSession(host, port, split[0], split[1]);
			} else {
				throw new InvalidArgumentException("Provided URI indicator doesn't include password neither certification path.")
				.snapshot("URI", indicator);
			}			
		}

		Sftp sftp = Sftp.create();
		sftp.remotePath = indicator.getPath();
		return sftp.sessionCreator(sessionCreator);
	}
	
	public static Sftp create() {
		return new Sftp();
	}

	/**
	 * Replaces any current session creator with the one SSHUserPassSession builds from properties.
	 */
	public Sftp loadFromConfig() {
		sessionCreator(SSHUserPassSession.getFromProperty());
		return this;
	}

	/**
	 * A session creator must be set first, or getSessionCreator returns null here. The encoding
	 * argument is applied only to this channel and does not update the fileNameEncoding field,
	 * which getFileNameEncoding still returns.
	 */
	public Sftp open(String fileNameEncoding) throws JSchException {
	    JSch jsch = new JSch();
	    try {
            // The host key file is loaded only when ~/.ssh/known_hosts exists as a regular file.
            File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
            if(knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getAbsolutePath());
            }
            session = getSessionCreator().create(jsch);
            if(null != config) {
                // Config has to be set before connect so that it applies to the handshake.
                session.setConfig(config);
            }
            session.connect();
			channel = ChannelSftp.class.cast(session.openChannel("sftp"));
			channel.connect();
            try {
                channel.setFilenameEncoding(fileNameEncoding);
            }
            catch(SftpException e) {
                // If the channel rejects the encoding, the value is written straight into its
                // fields instead.
                this.editEncodingDirectly(fileNameEncoding, channel);
            }
	    }
	    catch(JSchException e) {
	        if("Algorithm negotiation fail".equals(e.getMessage())) {
	            logger.warn(MARKER, errorMessage);
	        }	        
	        // Closing here releases a session that may already be connected before the channel
	        // failed. The original exception is then rethrown.
	        close();
	        throw e;
	    }
		return this;
	}
	
	public Sftp open() throws JSchException {
	    return open(fileNameEncoding);
	}
	
	@Override
	public void close() {
		if(null != channel) {
			channel.disconnect();
			channel = null;
		}
		
		if(null != session) {
			session.disconnect();
			session = null;
		}
	}
	
	// Sets the channel's encoding fields via reflection when the server rejects setFilenameEncoding
	private void editEncodingDirectly(String fileNameEncoding, ChannelSftp channel) {
	    try {
            // The UTF-8 flag is forced to false whatever name is given. A missing or inaccessible
            // field is only printed, and the channel keeps its previous encoding.
            ReflectionUtils.enforceFieldValue(channel, "fEncoding",             fileNameEncoding);
            ReflectionUtils.enforceFieldValue(channel, "fEncoding_is_utf8",     false);
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public Sftp localPath(String path){
		this.localPath = path;
		return this;
	}
	
	public Sftp remotePath(String path){
		this.remotePath = path;
		return this;
	}
	
	/**
	 * Picks directory or file mode by listing remotePath on the server.
	 */
	public Sftp get() throws SftpException{
		return get(isDirectory(this.remotePath));
	}
	
	protected Sftp get(boolean isDirectory) throws SftpException {
		long startedAt = System.currentTimeMillis();
		if(isDirectory) {
			fetchDir();
			File file = new File(localPath);
			long size = FileUtils.sizeOfDirectory(file);
			// Size is reported in whole kilobytes by integer division, so 2047 bytes logs as 1.
			logger.trace(MARKER, "Elapsed Time to fetch remote directory [{}KB] is {}"
					, size / 1024L
					, System.currentTimeMillis() - startedAt);
		} else {
			fetch();
			File file = new File(localPath);
			logger.trace(MARKER, "Elapsed Time to fetch remote file [{}KB] is {}"
					, file.length() / 1024L
					, System.currentTimeMillis() - startedAt);
		}
		return this;
	}
	
	/**
	 * Relies on a directory listing holding at least "." and "..", while a file lists as its
	 * single entry. A failed listing gives an empty list, so both isDirectory and isFile return
	 * false.
	 */
	public boolean isDirectory(String remotePath) {
		return ls(remotePath).size() >= 2;
	}
	
	public boolean isFile(String remotePath) {
		return ls(remotePath).size() == 1;
	}
	
	private Sftp fetchDir() throws SftpException {
		return this.fetchDir(this.remotePath);
	}
	private Sftp fetchDir(String remotePath) throws SftpException {
		return this.fetchDir(remotePath, localPath);
	}
	private Sftp fetchDir(String remotePath, String localPath) throws SftpException {
		File localDir = new File(localPath);
		// mkdirs returns false when the directory already exists, so the isDirectory check
		// separates that case from a real failure.
		boolean mkdirs = localDir.mkdirs();
		if(!mkdirs && !localDir.isDirectory()){
			throw new IllegalArgumentException("Given directory["+ localPath +"] is not allowed to create for the owner of this jvm process");
		}
		// Entries come from ls() of the remotePath field, and each is fetched against the
		// remotePath and localPath fields.
		List<LsEntry> result = ls();
		for (LsEntry entry : result) {
			this.fetchDir(this.remotePath, this.localPath, entry);
        }
		return this;
	}
	/**
	 * Skips "." and ".." to stop the recursion from looping on itself. A remote "a/x.txt" under
	 * the root lands at localPath/a/x.txt. The mkdirs result is only logged, and a failed
	 * subdirectory listing just yields no children.
	 */
	private Sftp fetchDir(String remotePath, String localPath, LsEntry entry) throws SftpException {
		if(entry == null || "..".equals(entry.getFilename()) || ".".equals(entry.getFilename()) ) {
			return this;
		}
		
		//local
		String subLocalPath = localPath + "/" + entry.getFilename();
		
		//remote
		String subRemotePath = remotePath + "/" + entry.getFilename();
		
		if(entry.getAttrs().isDir()){
			File localDir = new File(subLocalPath);
			logger.debug(MARKER, "Made dirs - {} {}", localDir, localDir.mkdirs());
			List<LsEntry> result = ls(subRemotePath);
			
			for (LsEntry child : result) {
				logger.debug(MARKER, "Local file path : " + subLocalPath);
				logger.debug(MARKER, "Remote file path : " + subRemotePath);
				fetchDir(subRemotePath, subLocalPath, child);
            }
			
		} else {
			fetch(subRemotePath, subLocalPath);
		}
		return this;
	}
	
	private boolean fetch() throws SftpException{
		return fetch(this.localPath);
	}
	private boolean fetch(String localPath) throws SftpException{
		return fetch(this.remotePath, localPath);
	}
	private boolean fetch(String remotePath, String localPath) throws SftpException {
		try{
			// Copies the remote file to the local path. The method either returns true or rethrows
			// after logging.
			channel.get(remotePath, localPath);
			return true;
		} catch (SftpException e) {
			logger.warn(MARKER, "Failed to execute fetch", e);
			throw e;
		}
	}
	
	public InputStream inputStream() {
		return inputStream(this.remotePath);
	}
	
	/**
	 * Returns null instead of throwing when the remote get fails, so callers must check for null.
	 */
	public InputStream inputStream(String remotePath) {
		try {
			return channel.get(remotePath);
		} catch (SftpException e) {
			logger.warn(MARKER, "Failed to execute fetch - {}", remotePath, e);
			return null;
		}
	}
	
	public OutputStream outputStream() {
		return outputStream(this.remotePath);
	}
	
	/**
	 * Opens a remote upload stream. A failure is logged without the Sftp marker and returns null.
	 */
	public OutputStream outputStream(String path) {
		try {
			return channel.put(path);
		} catch (SftpException e){
			logger.warn("Failed to outputStream. - {}", path, e);
			return null;
		}
	}
	
	public boolean put(){
		// A local path that is missing or is a plain file takes the single-file branch.
		return put(new File(localPath).isDirectory());
	}
	public boolean put(boolean isDirectory){
		long startedAt = System.currentTimeMillis();
		try {
			return isDirectory ? this.sendDirectory() : this.send();
		} finally {
			// Runs in finally, so the elapsed time is logged even when sending throws.
			logger.debug(MARKER, "Elapsed time for putting file(s) via sftp is : " + (System.currentTimeMillis() - startedAt));
		}
	}
	
	public void delete() throws SftpException {
		delete(this.remotePath);
	}
	
	public void delete(String remotePath) throws SftpException {
		// Uses rmdir when the listing looks like a directory and rm otherwise, including when the
		// listing failed.
		if(isDirectory(remotePath)) {
			channel.rmdir(remotePath);
		} else {
			channel.rm(remotePath);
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
		// Returns false without contacting the server when the local path does not exist.
		if(localPath != null && localFile.exists()){
			return sendDirectory(localFile, remotePath);
		}
		return false;
	}
	
	/**
	 * Mirrors the local tree onto the server, building each remote child path as parent + "/" +
	 * name. The result of mkdir is ignored. `sent &=` keeps uploading the remaining children after
	 * a failure but reports false if any child failed.
	 */
	private boolean sendDirectory(File localFile, String remotePath) {
		boolean sent = true;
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
				sent &= sendDirectory(child, subRemotePath);
			}
		}
		else {
			sent = send(localFile.getAbsolutePath(), remotePath);
		}	
		return sent;
	}

	private boolean send() {
		return send(this.remotePath);
	}

	private boolean send(String remotePath) {
		return send(localPath, remotePath);
	}

	private boolean send(String localPath, String remotePath) {
		try {
			logger.debug(MARKER, "send {} to {}", localPath, remotePath);
			// Creates a missing remote parent directory first so that put does not fail on a new
			// subdirectory.
			String parent = FileNameUtils.getParent(remotePath);
			if(! exists(parent)) {
				mkdir(parent);
			}
			channel.put(localPath, remotePath);
			
			return true;
		} catch (SftpException e) {
			// The failure is wrapped in a TransferException only to carry both paths into the log.
			// The method returns false instead of throwing.
			logger.warn(MARKER, "Failed to execute send", new TransferException("Sftp file transfer failed.", e)
					.snapshot("localPath" , localPath)
					.snapshot("remotePath", remotePath));
			return false;
		}
	}
	
	public Sftp _put() {
		File localFile = new File(localPath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(localFile);
			// Changes the channel's working directory, and that stays in effect for later relative
			// paths on this channel. The file is uploaded under its local name inside remotePath.
			channel.cd(remotePath);
			channel.put(in, localFile.getName());
		} catch (Exception e) {
			logger.error(MARKER, "Failed to execute put", e);
			throw new IllegalStateException("Failed to execute put", e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return this;
	}
	
	public List<LsEntry> ls(){
		return this.ls(this.remotePath);
	}
	
	@SuppressWarnings("unchecked")
	public List<LsEntry> ls(String remotePath){
		List<LsEntry> empty = Collections.emptyList();
		try {
			return channel.ls(remotePath);
		} catch (SftpException e) {
			logger.warn(MARKER, "Failed to execute ls.", e);
		}
		return empty;
	}
	public List<LsEntry> children(){
		return this.children(this.remotePath);
	}
	
	/**
	 * Same as ls but drops the "." and ".." entries, leaving only real children.
	 */
	private List<LsEntry> children(String remotePath) {
		List<LsEntry> ls = ls(remotePath);
		
		List<LsEntry> result = new ArrayList<LsEntry>();
		for (LsEntry entry : ls) {
			if(Any.is(entry.getFilename(), ".", "..")) {
				continue;
			}
			result.add(entry);
		}
		return result;
	}
	public LsEntry getDirectoryInfo() throws FileNotFoundException {
		return getDirectoryInfo(this.remotePath);
	}
	
	/**
	 * Returns the "." entry, which describes the directory itself. Returns null when the listing
	 * fails or contains no such entry, as for a plain file.
	 */
	public LsEntry getDirectoryInfo(String remoteDirPath) throws FileNotFoundException {
		List<LsEntry> ls = this.ls(remoteDirPath);
		
		for (LsEntry entry : ls) {
			if(".".equals(entry.getFilename())) {
				return entry;
			}
		}
		return null;
	}
	
	public LsEntry getFileInfo() throws FileNotFoundException {
		return getFileInfo(this.remotePath);
	}
	
	/**
	 * Classifies by listing size: 0 entries throws FileNotFoundException, 1 returns that entry,
	 * and 2 or more means a directory and throws IllegalArgumentException.
	 */
	public LsEntry getFileInfo(String remoteFilePath) throws FileNotFoundException {
		List<LsEntry> ls = this.ls(remoteFilePath);
		
		if (ls.size() == 0) {
			throw new FileNotFoundException("Given File [" + remoteFilePath + "] doesn't exists on remote sftp server");
		}
		
		if (ls.size() == 1) {
			return ls.get(0);
		}
		else {
			throw new IllegalArgumentException("Given remote file[" + remoteFilePath + "] path should not be directory but actually it is");
		}
	}
	
	public boolean mkdir() {
		return mkdir(this.remotePath);
	}
	
	/**
	 * Creates missing ancestors recursively, parent first, so /a/b/c with nothing present makes
	 * /a, then /a/b, then /a/b/c. The recursion stops at a path that already exists or whose
	 * parent is empty. Returns true when the path already existed, and false on any exception.
	 */
	public boolean mkdir(String remotePath) {
		logger.debug(MARKER, "Making dirs - {}", remotePath);
		try {
			// The parent is taken from the raw path before canonicalization, and only the path
			// itself is canonicalized.
			String parent = FileNameUtils.getParent(remotePath);
			remotePath = FileNameUtils.canonicalizePath(remotePath);
			if(!exists(remotePath)) {
				if(Is.notEmpty(parent)) {
					mkdir(parent);
				}
				channel.mkdir(remotePath);			
			}
			logger.debug(MARKER, "mkdir succeeded : {}", remotePath);
			return true;
		} catch (Exception e) {
			logger.error("Failed to mkdir  : ["+ remotePath + "].Probably the directory already exists in remote host.",  e.getLocalizedMessage());
		}
		return false;
	}
	public boolean exists(String remotePath) {
		try {
			// Any non-empty listing counts as existing. Every exception, including "no such file",
			// counts as absent.
			Vector<?> ls = channel.ls(remotePath);
			return ls.isEmpty()? false: true;
		} catch (Exception e) {
			return false;
		}
	}
}
