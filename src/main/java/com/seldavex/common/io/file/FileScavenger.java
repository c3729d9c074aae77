/*
 * Deletes files and directories with retries. clean wraps the target in an Attemptor whose attempt
 * deletes it, whose condition accepts a true result and whose continuable decides on retries, then
 * passes it to the FiniteAttemptor of the one instance made at class initialisation. Before a
 * plain file is deleted, FileLocker.lock waits for other holders of its lock; directories are
 * emptied depth first and removed only when every child went.
 */
package com.seldavex.common.io.file;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.iter.repeat.Attemptor;
import com.seldavex.common.iter.repeat.FiniteAttemptor;
import com.seldavex.common.lang.Attemptable;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Condition;
import com.seldavex.common.lang.Continuable;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.collection.FluentMap;

import java.io.File;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileScavenger {

	Logger logger = LoggerFactory.getLogger(getClass());
	static FileScavenger INSTANCE;
	FiniteAttemptor repeater = FiniteAttemptor.of(FileScavenger.class).start();
	
	static {
		if (INSTANCE == null) {
			synchronized (FileScavenger.class) {
				if (INSTANCE == null)
					INSTANCE = new FileScavenger();
			}
		}
	}
	
	public static FileScavenger getInstance()
	{
		return INSTANCE;
	}
	
	public FileScavenger clean(File abandoned, Callback<Boolean> callback)
	{
		// A null target is ignored and nothing is queued.
		if(abandoned == null)
			return this;
		logger.debug("FileScavenger requested to clean {}", abandoned);
		Attemptor<Boolean> attemptor = buildRepetition(abandoned);
		attemptor.onTryFinished(callback );
		repeater.attemptor(attemptor);
		return this;
	}

	public FileScavenger clean(File abandoned) 
	{
		return clean(abandoned, null);
	}

	private Attemptor<Boolean> buildRepetition(final File abandoned) 
	{
		Attemptor<Boolean> attemptor = Attemptor.of(new Attemptable<Boolean>() {

			@Override
			public Boolean attempt() 
			{
				if(abandoned.isDirectory())
				{
					boolean result =  deleteDir(abandoned);
					if(!result)
						logger.debug("Could not delete directory. dir : {}", FileDescriptor.of(abandoned));
					return result;
				}
				// lock waits for other holders of the file's lock and the locker is closed before
				// the delete, so the delete is not tried while another program still holds it.
				FileLocker fileLocker = FileLocker.of(abandoned);
				fileLocker.lock();
				Closer.close(fileLocker);
				boolean result = abandoned.delete();
				if(!result)
					logger.debug("Could not delete file. file : {}", FileDescriptor.of(abandoned));
				return result;
			}
			
			@Override
			public String toString()
			{
				return FluentMap.create()
						.entry("abandoned-file", abandoned.getAbsolutePath())
						.toString();
			}
		});
		attemptor.condition(new Condition<Boolean>() {

			@Override
			public boolean satisfiable(Boolean result) 
			{
				if(result == null)
					return false;
				return result ? true : false;
			}
		});
		
		attemptor.continuable(new Continuable<Boolean>() {
			
			// Kept inside this one Attemptor, so it counts retries for this file only.
			int count;
			
			@Override
			public boolean continuable(Boolean result) 
			{
				if(result == null)
					result = false;
				try 
				{
					// Back-off grows with each retry: 0 ms, then 100, then 200.
					Thread.sleep(count * 100);
				} 
				catch (InterruptedException e) 
				{
					Thread.currentThread().interrupt();
				}
				// For a failing result, count 0 and 1 answer yes and count 2 answers no after the
				// 200 ms sleep; a true result answers no without advancing count.
				boolean continuable = !result && count++ < 2;
				if(!continuable)
					logger.info("File Scavenger gave up cleaning file : {}", FileDescriptor.of(abandoned));
				return continuable;
			}
		});
		attemptor.setName(abandoned.getName());
		return attemptor;
	}
	
	private boolean deleteDir(File dir) 
	{
		if(dir == null)
			Tracer.create().snapshot("directory", dir).message("Could not delete directory because directory argument is null.").fire(new InvalidArgumentException());
		// A directory that is already gone counts as deleted.
		if(!dir.exists())
			return true;

		FileLocker.of(dir).lock();
		File[] files = dir.listFiles();
		// listFiles gives null on an I/O error, so the directory is reported as not deleted.
		if(files == null)
		{
			logger.warn("Could not list directory[{}]", FileDescriptor.of(dir));
			return false;
		}
		boolean result = deleteChildren(files);
		result = afterDeleteChildren(dir, result);
		return result;
	}

	private boolean afterDeleteChildren(File dir, boolean result) 
	{
		if(result)
		{
			boolean deleted = dir.delete();
			if(deleted)
				logger.debug("Deleted directory successfully.");
			else
				result = false;
		}
		else
			logger.debug("Could not delete directory. {}", FileDescriptor.of(dir));
		return result;
	}

	private boolean deleteChildren(File[] files) 
	{
		boolean result = true;
		// Keeps going after a failure so as much as possible is removed; one failure still makes
		// the whole result false.
		for(File file : files)
		{
			boolean deleted = deleteFile(file);
			if(!deleted)
			{
				logger.debug("Could not delete file.{}", FileDescriptor.of(file));
				result  = false;
			}
		}
		return result;
	}

	private boolean deleteFile(File file) 
	{
		boolean deleted = true;
		// Checked before isDirectory, which follows links: a link to a directory is removed itself
		// instead of having its target's contents deleted.
		if(Files.isSymbolicLink(file.toPath()))
			deleted = file.delete();
		else if(file.isDirectory())
			deleted = deleteDir(file);
		else
		{
			FileLocker fileLocker = FileLocker.of(file);
			fileLocker.lock();
			Closer.close(fileLocker);
			deleted = file.delete();
		}
		return deleted;
	}
}
