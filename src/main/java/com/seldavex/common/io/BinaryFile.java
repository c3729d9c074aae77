package com.seldavex.common.io;

import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.io.BinaryEncoders;

import java.io.File;
import java.net.URI;

/**
 * A File whose whole contents can be returned as hex or Base64 text. All path handling is
 * inherited unchanged.
 */
public class BinaryFile extends File 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new {@code File} instance by converting the given pathname string into an abstract pathname.
	 * 
	 * @param pathname A pathname string
	 */
	public BinaryFile(String pathname) 
	{
		super(pathname);
	}

	/**
	 * Creates a new {@code File} instance from a parent pathname string and a child pathname string.
	 * If {@code parent} is {@code null} then the new {@code File} instance is created as if by invoking the single-argument {@code File} constructor on the given {@code child} pathname string.
	 * Otherwise the {@code parent} pathname string is taken to denote a directory, and the {@code child} pathname string is taken to denote either a directory or a file.  If the {@code child} pathname string is absolute then it is converted into a relative pathname in a system-dependent way.  If {@code parent} is the empty string, then the new {@code File} instance is created by converting {@code child} into an abstract pathname and resolving the result against a system-dependent default directory.  Otherwise each pathname string is converted into an abstract pathname and the child abstract pathname is resolved against the parent.
	 * 
	 * @param parent The parent pathname string
	 * @param child The child pathname string
	 */
	public BinaryFile(String parent, String child) 
	{
		super(parent, child);
	}
	
	/**
	 * See the description of {@link #BinaryFile(String, String)}.<br>
	 * {@code parent} denote a directory, and the {@code child} pathname string is taken to denote either a directory or a file.  If the {@code child} pathname string is absolute then it is converted into a relative pathname in a system-dependent way.  If {@code parent} is the empty string, then the new {@code File} instance is created by converting {@code child} into an abstract pathname and resolving the result against a system-dependent default directory.  Otherwise each pathname string is converted into an abstract pathname and the child abstract pathname is resolved against the parent.
	 * 
	 * @param parent The parent pathname string
	 * @param child The child pathname string
	 */
	public BinaryFile(File parent, String child) 
	{
		super(parent, child);
	}

	public BinaryFile(URI uri) 
	{
		super(uri);
	}

	public BinaryFile(File binaryFile) 
	{
		// Copies the absolute path, so a relative source path is fixed against the working
		// directory at construction time.
		super(binaryFile.getAbsolutePath());
	}

	public static BinaryFile of(String path)
	{
		return new BinaryFile(path);
	}
	
	public static BinaryFile of(URI uri)
	{
		return new BinaryFile(uri);
	}
	
	public static BinaryFile of(String parent, String child)
	{
		return new BinaryFile(parent, child);
	}
	
	public static BinaryFile of(File parent, String child)
	{
		return new BinaryFile(parent, child);
	}

	public static BinaryFile of(File binaryFile) 
	{
		return new BinaryFile(binaryFile);
	}

	/**
	 * Reads the entire file into memory before encoding, so memory use grows with file size.
	 */
	public String asHexString()
	{
		return new String(BinaryEncoders.create().hexaDecimal().encode(FileUtils.readFileToByteArray(this)));
	}
	
	public String asBase64()
	{
		// Same full read as asHexString. new String uses the platform default charset to turn the
		// encoded bytes into text.
		return new String(BinaryEncoders.create().base64().encode(FileUtils.readFileToByteArray(this)));
	}
}
