/*
 * Benchmarks every filesystem root: profile logs a description of the root, then testSpeed creates
 * a temporary file on it, times writeFile writing one random block many times and readFile reading
 * it back, and deletes the file. The same 8192-byte block is reused for every root, and failures
 * are logged rather than thrown, so one unusable root does not stop the rest.
 */
package com.seldavex.common.io.file;

import com.seldavex.common.Constants;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.RandomUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiskProfiler {

	Logger logger = LoggerFactory.getLogger(getClass());
	public static DiskProfiler create() 
	{
		return new DiskProfiler();
	}
	
	public void profile() 
	{
		File[] roots = File.listRoots();
		byte[] data = RandomUtils.getBytes(8192);
		for (File root : roots) {
			
			FluentMap<Object, Object> rootDescription = FluentMap.of(new LinkedHashMap<>())
					.entry("file-description", FileDescriptor.of(root))
					.entry("root", root)
					.entry("system-display-name", FileSystemView.getFileSystemView().getSystemDisplayName(root))
					.entry("description", FileSystemView.getFileSystemView().getSystemTypeDescription(root))
					.entry("is-computer-node", FileSystemView.getFileSystemView().isComputerNode(root))
					.entry("is-drive", FileSystemView.getFileSystemView().isDrive(root))
					.entry("is-traversable", FileSystemView.getFileSystemView().isTraversable(root));
			
			logger.info("===========================================================================================");
			logger.info("Root : {}", rootDescription);
			
			testSpeed(root, data);
		}
	}

	private void testSpeed(File root, byte[] data) 
	{
		File bigFile;
		try
		{
			// A root where the temporary file can't be created is logged and skipped.
			bigFile = File.createTempFile("performance-test", ".file", root);
		}
		catch(IOException e)
		{
			this.logger.error(e.getMessage());
			return;
		}
		try 
		{
			writeFile(bigFile, data);
			readFile(bigFile);
		}
		finally
		{
			// Runs even when writing or reading fails, so no benchmark file is left on the root.
			bigFile.delete();
		}
	}

	private void readFile(File bigFile) 
	{
		BufferedInputStream bis = null;
		try
		{
			bis = new BufferedInputStream(new FileInputStream(bigFile));
			long startedAt = System.currentTimeMillis();
			byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];

			int read = 0;
			long totalLength = 0;
			int iteration = 0;
			while((read = bis.read(buff)) > -1)
			{
				totalLength += read;
				if(iteration % 10000000 == 0)
				{
				}
				iteration++;
			}
			long elapsedTime = System.currentTimeMillis() - startedAt;
			// Long division truncates to whole MiB before the conversion to double, so a partial
			// last MiB is not counted.
			double totalSize = totalLength / (1024 * 1024);
			// Bytes per millisecond scaled by 1000 gives MiB per second; e.g. 781 MiB in 2,000 ms
			// logs 390.50.
			double speed = (1000 * totalSize)/elapsedTime;
			logger.info("||||||| Read speed : {} MB/s", String.format("%,.2f", speed));
		}
		catch(Throwable e)
		{
			this.logger.error(e.getMessage());
		}
		finally
		{
			Closer.close(bis);
		}

	}

	private void writeFile(File bigFile, byte[] data) 
	{
		BufferedOutputStream bos = null;
		try
		{
			bos = new BufferedOutputStream(new FileOutputStream(bigFile));
			long startedAt = System.currentTimeMillis();
			int repeat = 100000;
			int iteration = 0;
			for(int i = 0;i < repeat;i++)
			{
				bos.write(data);
				// Flushing after each block pushes it to the file stream at once, so the timing
				// covers delivering every byte rather than leaving some in the buffer.
				bos.flush();
				iteration++;
				if(iteration % 10000 == 0)
				{
				}
			}
			bos.flush();
			long elapsedTime = System.currentTimeMillis() - startedAt;
			// 8192 bytes times 100,000 repeats is 819,200,000, which fits in an int; integer
			// division by 1,048,576 then yields 781, not 781.25.
			double totalSize = (data.length * repeat)/(1024 * 1024);
			double speed = (1000 * totalSize)/elapsedTime;
			logger.info("||||||| Write speed : {} MB/s", String.format("%,.2f", speed));
		}
		catch(Throwable e)
		{
			this.logger.error(e.getMessage());
		}
		finally
		{
			Closer.close(bos);
		}
	}
	
}
