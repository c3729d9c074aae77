/*
 * Read-only view of a File, queried afresh on every call, that reports its permissions, type, size
 * and modification time; toString hands the whole object to ReflectionUtils.describeInstance.
 */
package com.seldavex.common.io.file;

import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.ReflectionUtils;

import java.io.File;
import java.util.Date;

public class FileDescriptor {
	private final File file;
	
	public FileDescriptor(File file) 
	{
		this.file = file;
	}
	
	public static FileDescriptor of(File file)
	{
		return new FileDescriptor(file);
	}

	public boolean writable()
	{
		return file.canWrite();
	}

	public boolean readable() 
	{
		return file.canRead();
	}

	public boolean executable() 
	{
		return file.canExecute();
	}
	
	public String permission() 
	{
		// One letter per right in rwx order, a dash when absent: readable and writable but not
		// executable gives "rw-".
		return (readable() ? "r" : "-") + (writable() ? "w" : "-") + (executable() ? "x" : "-");
	}
	
	public String getPermission()
	{
		return permission();
	}

	public String getPath() 
	{
		return this.file.getAbsolutePath();
	}

	public String getLastModifiedAt() 
	{
		// File.lastModified returns 0 for a missing file, which is formatted as the epoch rather
		// than failing.
		return DateUtils.format(new Date(this.file.lastModified()), "yyyy-MM-dd HH:mm:ss");
	}
	
	public boolean getIsFile()
	{
		return this.file.isFile();
	}
	
	public boolean getIsDirectory()
	{
		return this.file.isDirectory();
	}
	
	public boolean getExists()
	{
		return this.file.exists();
	}
	
	public long getLength()
	{
		return this.file.length();
	}
	
	public boolean getEmpty()
	{
		// A missing file also reports length 0, so it counts as empty.
		return this.file.length() == 0;
	}
	
	public boolean getIsHidden() 
	{
		return this.file.isHidden();
	}
	
	@Override
	public String toString()
	{
		if(file == null)
			return "Could not describe file because of null";
		return ReflectionUtils.describeInstance(this);
	}
}
