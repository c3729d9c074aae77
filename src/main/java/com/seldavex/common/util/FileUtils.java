package com.seldavex.common.util;

import com.seldavex.common.err.StorageException;
import com.seldavex.common.err.Tracer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;

import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Local file helpers. Text is UTF-8 unless a charset is given. Reads throw {@link StorageException}
 * instead of IOException; deletes never throw.
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static String readFileToString(File file) {
		return readFileToString(file, StandardCharsets.UTF_8.name());
	}

	public static String readFileToString(File file, String charset) {
		try {
			return org.apache.commons.io.FileUtils.readFileToString(file, charset);
		} catch (IOException e) {
			throw readError(e, file);
		}
	}

	public static byte[] readFileToByteArray(File file) {
		try {
			return org.apache.commons.io.FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			throw readError(e, file);
		}
	}

	private static RuntimeException readError(IOException e, File file) {
		return Tracer.of(e).snapshot("file", file.getAbsolutePath()).message("Could not read file")
				.error(new StorageException());
	}

	/**
	 * Saves the text into a new file; an existing file is left as it is.
	 *
	 * @throws IOException when the file exists or can't be written
	 */
	public static void saveAs(File file, String contents) throws IOException {
		saveAs(file, contents, false);
	}

	/**
	 * Saves the text, creating the parent folders.
	 *
	 * @param overwrite whether an existing file is replaced; if not, an existing file gives IOException
	 */
	public static void saveAs(File file, String contents, boolean overwrite) throws IOException {
		if (!overwrite && file.exists()) {
			throw new IOException("File already exists : " + file.getAbsolutePath());
		}
		org.apache.commons.io.FileUtils.writeStringToFile(file, contents, StandardCharsets.UTF_8);
	}

	public static boolean notExistsDir(String path) {
		return !new File(path).isDirectory();
	}

	/**
	 * @return whether the folder exists afterwards
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}

	public static void assureParentExists(String path) {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null) {
			createDir(parent.getPath());
		}
	}

	public static void copyDir(File source, File destination) {
		try {
			org.apache.commons.io.FileUtils.copyDirectory(source, destination);
		} catch (IOException e) {
			throw Tracer.of(e).snapshot("source", source.getAbsolutePath())
					.snapshot("destination", destination.getAbsolutePath()).message("Could not copy directory")
					.error(new StorageException());
		}
	}

	public static boolean deleteDir(File dir) {
		return org.apache.commons.io.FileUtils.deleteQuietly(dir);
	}

	public static void copyFile(String source, String destination) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(new File(source), new File(destination));
	}

	public static boolean deleteFile(String path) {
		return path != null && org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
	}

	/**
	 * Moves the file, replacing the destination if it exists.
	 */
	public static void rename(File source, File destination) throws IOException {
		Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void rename(String source, String destination) throws IOException {
		rename(new File(source), new File(destination));
	}

	/**
	 * @return the path of the file with the current thread's id before the extension, e.g. "a/b.txt" in
	 *         thread 7 gives "a/b_7.txt"
	 */
	public static String makeThreadSafePath(File file) {
		String path = file.getPath();
		String extension = FileNameUtils.getExtension(path);
		return FileNameUtils.removeExtension(path) + "_" + Thread.currentThread().getId()
				+ (extension.isEmpty() ? "" : "." + extension);
	}

	/**
	 * @return the first file under the folder (searched with its subfolders) whose name matches the
	 *         regular expression, or null
	 */
	public static File findFirst(String dir, String regex) {
		File start = new File(dir);
		if (!start.isDirectory()) {
			return null;
		}
		Collection<File> found = org.apache.commons.io.FileUtils.listFiles(start, new RegexFileFilter(regex),
				TrueFileFilter.INSTANCE);
		return found.isEmpty() ? null : found.iterator().next();
	}
}
