/*
 * Uses an exclusive file-channel lock to wait for, or test for, locks held elsewhere. lock opens a
 * write stream, blocks until the lock is granted and closes the locker in finally; isLocked makes
 * one non-blocking attempt. Both reset the stream field to null afterwards, so each call starts
 * with a fresh stream.
 */
package com.seldavex.common.io.file;

import com.seldavex.common.err.StorageException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Closer;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileLocker implements Closeable
{
	Logger logger = LoggerFactory.getLogger(getClass());
	private File file;
	FileOutputStream fos = null;

	public FileLocker(File file)
	{
		this.file = file;
	}

	public static FileLocker of(File file)
	{
		return new FileLocker(file);
	}
	
	public void lock()
	{
		try
		{
			// Directories are skipped because a FileOutputStream can't be opened on one.
			if(file.isDirectory())
				return;
			logger.debug("trying to aquire file lock : {}", file.getAbsolutePath());
			// The stream made here is not in append mode, so opening it truncates the file to zero
			// length.
			assureFileOutputStream();
			long startedAt = System.currentTimeMillis();
			// Blocks until no other program holds an overlapping lock; a lock already held within
			// this JVM raises OverlappingFileLockException instead.
			FileLock fileLock = fos.getChannel().lock();
			if(fileLock != null)
				logger.debug("aquired file lock!!!{}. elapsed time to aquire lock : {}", file.getAbsolutePath(), System.currentTimeMillis() - startedAt);
			else
				logger.debug("could not aquire file lock!!! {}. elapsed time to fail in aquiring lock : {}", file.getAbsolutePath(), System.currentTimeMillis() - startedAt);
		} 
		catch (OverlappingFileLockException e) 
		{
			logger.debug("Another thread preoccupied the lock for file : {}.", file.getAbsolutePath());
		}
		catch (Throwable e) 
		{
			Tracer.of(e)
			.snapshot("file", FileDescriptor.of(file))
			.message("Could not aqquire lock")
			.log(new StorageException(e), Tracer.LOG_LEVEL_DEBUG)
			;
		}
		finally
		{
			Closer.close(this);
			fos = null;
		}
	}
	
	public boolean isLocked()
	{
		try
		{
			if(!file.exists())
				return false;
			if(fos == null)
				fos = new FileOutputStream(file, true);
			FileLock fileLock = fos.getChannel().tryLock();
			// tryLock returns null when another program holds the lock, which is the locked case;
			// a lock it does get is dropped with the channel when the stream closes.
			return fileLock == null;
		}
		catch (OverlappingFileLockException e) 
		{
			logger.debug("The file is locked by an another thread : {}.", file.getAbsolutePath());
			return true;
		}
		catch (Throwable e) 
		{
		}
		finally
		{
			Closer.close(this);
			fos = null;
		}
		return false;
	}
	
	private void assureFileOutputStream() throws FileNotFoundException 
	{
		if(fos == null)
			fos = new FileOutputStream(file);
		
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file) 
	{
		this.file = file;
	}

	@Override
	public void close() throws IOException 
	{
		if(fos != null)
			fos.close();
	}

	
}
