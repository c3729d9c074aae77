/*
 * Runs external programs through Apache Commons Exec and waits for each one to finish, with an
 * optional watchdog that kills it after a configured timeout. The execute, executeOnDir,
 * executeAndGetExitCode and executePdfcmd overloads fill in the default timeout from Config and
 * then delegate to one full-argument method of their family. The timeout's unit comes from a
 * separate property. executePdfcmd can rerun a failed command, driven by the static retry fields.
 * The file also runs a command through ProcessBuilder, converts images to PDF through Pdfio, and
 * rescales an image with Java2D.
 */
package com.seldavex.pdf.common.util;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.StringUtils;
import com.seldavex.pdf.cmd.Pdfio;
import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.cmd.PdfioOptions;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.cmd.Tasks;
import com.seldavex.pdf.common.err.PdfioException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 실행 바이너리가 설치된 서버에 명령을 함.
 * 
 *
 */
public class CmdUtils {
	private static final Logger logger = LoggerFactory.getLogger(CmdUtils.class);
    
	/**
	 * Exit code counted as success; it is also handed to the executor through setExitValue, so the
	 * executor uses the same value when judging failure.
	 */
	private static int pdfcmdSuccessReturn = 0;
	

	/**
	 * Read only by executePdfcmd: a retry happens only when useConvRetry is true and the exit
	 * code, as a string, matches the regular expression in retryErrorCodes; maxRetryCount bounds
	 * the total number of runs.
	 */
	private static  boolean useConvRetry;
	private static  int maxRetryCount;
    private static String retryErrorCodes;
    
    @Deprecated
    public void init() {

    }
    
    /**
     * CommandLine.parse splits the line on whitespace and honours quotes. No extra argument is
     * passed, so the run uses the configured default timeout.
     */
    public static int execute(String line) {
		CommandLine commandLine = CommandLine.parse(line);
		return execute(commandLine, null);
	}
    
    public static int execute(String line, String argument) {
		CommandLine commandLine = CommandLine.parse(line);
		return execute(commandLine, argument);
	} 
	
    /**
     * Each extra argument is added with quoting handling turned off, so it is passed exactly as
     * given. A path that contains spaces still stays a single argument.
     */
    public static int execute(String line, String[] arguments) {
		CommandLine commandLine = CommandLine.parse(line);
		for (String argument : arguments) {
			commandLine.addArgument(argument, false);
		}
		return execute(commandLine, null);
	}
    
    /**
     * The default timeout is read from Config on each call, as a number in the unit set by the
     * timeout.unit property.
     */
    public static int execute(CommandLine commandLine) {
		long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
		return execute(commandLine, null, defaultTimeout);
	}

    public static int executeOnDir(CommandLine commandLine, String dir) {
        long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
        return executeOnDir(commandLine, null, defaultTimeout, dir);
    }
    
    public static int execute(CommandLine commandLine, String argument) {
		long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
		return execute(commandLine, argument, defaultTimeout);
	}   

    public static int execute(CommandLine commandLine, String argument, long timeoutLong) {
    	return executeOnDir(commandLine, argument, timeoutLong, null);
    }
    
    /**
     * Blocks until the process ends and returns its exit code. It returns -1 when launching or
     * waiting throws, because the exception is logged and not rethrown. Any non-zero exit is only
     * logged.
     */
    public static int executeOnDir(CommandLine commandLine, String argument, long timeoutLong, String dir) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PumpStreamHandler streamHandler = new PumpStreamHandler(baos);
		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(streamHandler);
		// With no directory, the child runs in the JVM's current working directory.
		if (dir != null) {
			executor.setWorkingDirectory(new File(dir));
		}
		// addArguments splits the string into several arguments. They are appended to the caller's
		// CommandLine object itself, so reusing one object across calls makes the arguments pile
		// up.
		if (!"".equals(argument) && null != argument) {
			commandLine.addArguments(argument);
		}
		
		// A timeout of zero or less installs no watchdog, so the process may run without any
		// limit.
		if (timeoutLong > 0) {
			long timeout = convertTimeUnitToMilliSecond(timeoutLong);
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			executor.setWatchdog(watchdog);
		}
		
		executor.setExitValue(pdfcmdSuccessReturn);
		int exitCode = -1;
		try {
			logger.info("CmdUtils-execute INFO: " + commandLine.toString(), CmdUtils.class);
			DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
			// Starts the process asynchronously and then blocks on the handler. Together these
			// make the call synchronous while the handler captures the exit value.
			executor.execute(commandLine, resultHandler);
			resultHandler.waitFor();
			exitCode = resultHandler.getExitValue();
						
			// Kills the process only when the watchdog was set up, the exit was a failure, and the
			// watchdog reports it killed the process for timing out.
			if (timeoutLong > 0 && executor.isFailure(exitCode)
					&& executor.getWatchdog().killedProcess()) {
				executor.getWatchdog().destroyProcess();
			}
						
			if (exitCode == pdfcmdSuccessReturn) {
				// success
			} else {
				if (StringUtils.isNotEmpty(argument)) {
					// Derives a short name for the log. For example, "--merge=a.pdf" becomes
					// "merge=a.pdf" after the replace and "merge" after the split.
					String[] cmdMethodName = argument.replace("--", "").split("=");
					logger.error("CmdUtils-execute ERROR: " + cmdMethodName[0] + " 실행 중에 에러가 발생하였습니다. [Error Code: " + exitCode + "]", CmdUtils.class);
				}
				else {
					logger.error("CmdUtils-execute ERROR: " + "실행 중에 에러가 발생하였습니다. [Error Code: " + exitCode + "]", CmdUtils.class);
				}
			}
		} catch (Exception e) {
			logger.error("CmdUtils-execute ERROR: " + e.getMessage(), CmdUtils.class);
		}
		return exitCode;
	}
       
    /**
     * Unlike executeOnDir, this family logs nothing for a non-zero exit and returns -999999 when
     * launching or waiting throws, so callers can tell that case apart from an ordinary -1.
     */
    public static int executeAndGetExitCode(CommandLine commandLine) {
        long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
        return executeAndGetExitCode(commandLine, null, defaultTimeout);
    }
    
    
    public static int executeAndGetExitCode(CommandLine commandLine, String argument) {
        long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
        return executeAndGetExitCode(commandLine, argument, defaultTimeout);
    }
    
    public static int executeAndGetExitCode(CommandLine commandLine, String argument, long timeoutLong) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PumpStreamHandler streamHandler = new PumpStreamHandler(baos);
        
        DefaultExecutor executor = new DefaultExecutor();
        executor.setStreamHandler(streamHandler);
        
        if (!"".equals(argument) && null != argument) {
            commandLine.addArguments(argument);
        }
        
        if (timeoutLong > 0) {
            long timeout = convertTimeUnitToMilliSecond(timeoutLong);
            ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
            executor.setWatchdog(watchdog);
        }
        
        DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
        
        try {
            logger.info("CmdUtils-executeAndGetExitCode INFO: " + commandLine.toString(), CmdUtils.class);
            executor.execute(commandLine, resultHandler);
            resultHandler.waitFor();
        } catch (Exception e) {
            logger.error("CmdUtils-executeAndGetExitCode ERROR: " + e.getMessage(), CmdUtils.class);
            return -999999;
        }
        
        return resultHandler.getExitValue();
    }
    
    /* time unit : 설정값(MS, S, M, H)을 따른다, 설정이 없으면 MS */
    public static long convertTimeUnitToMilliSecond(long timeout) {
    	// If the property is absent the unit is "MS", so the configured number is used as
    	// milliseconds.
    	String timeUnit = Config.getProperty("com.seldavex.pdf.common.util.cmdutils.default.timeout.unit", "MS");
		return convertTimeUnitToMilliSecond(timeout, timeUnit);
	}
    
	/**
	 * Units are compared case-insensitively. For example, 30 with "s" gives 30000, and 2 with "M"
	 * gives 120000. A unit other than MS, S, M or H leaves the result at 0.
	 */
	public static long convertTimeUnitToMilliSecond(long timeout, String timeUnit) {
		long result = 0;
		if (StringUtils.equalsIgnoreCase(timeUnit, "MS")) {
			result = timeout;
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "S")) {
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS);
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "M")) {
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.MINUTES);
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "H")) {
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.HOURS);
		}
		
		return result;
	}
	
	/**
	 * Each public overload starts the retry counter at 0.
	 */
	public static int executePdfcmd(CommandLine commandLine) {
		long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
		return executePdfcmd(commandLine, null, defaultTimeout, 0);
	}
	
	public static int executePdfcmd(CommandLine commandLine, long timeout) {
		return executePdfcmd(commandLine, null, timeout, 0);
	}  
	
	public static int executePdfcmd(CommandLine commandLine, String argument) {
		long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
		return executePdfcmd(commandLine, argument, defaultTimeout, 0);
	}   
	
	public static int executePdfcmd(CommandLine commandLine, String argument, long timeout) {
		return executePdfcmd(commandLine, argument, timeout, 0);
	}   
	
	
	/**
	 * Runs a pdfcmd command and may run it again according to the retry fields. It returns the
	 * last exit code, or -1 if an exception interrupts the run before the exit value is read.
	 */
	public static int executePdfcmd(CommandLine commandLine, String argument, long timeoutLong, int retryCount) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PumpStreamHandler streamHandler = new PumpStreamHandler(baos);
		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(streamHandler);
		
		if (timeoutLong > 0) {
			long timeout = convertTimeUnitToMilliSecond(timeoutLong);
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			executor.setWatchdog(watchdog);
		}
		
		if (StringUtils.isNotEmpty(argument)) {
			commandLine.addArguments(argument);
		}
				
		executor.setExitValue(pdfcmdSuccessReturn);
		int exitCode = -1;
		try {
			logger.info("CmdUtils-executePdfcmd INFO: " + commandLine.toString(), CmdUtils.class);
			DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
			executor.execute(commandLine, resultHandler);
			resultHandler.waitFor();
			exitCode = resultHandler.getExitValue();
			
			if (exitCode == pdfcmdSuccessReturn) {
				// success
				logger.info("CmdUtils-executePdfcmd INFO: " + "Job Succeeded! [ExitCode: " + exitCode + "]", CmdUtils.class);
			} else {
				String exitCodeStr = String.valueOf(exitCode);
				// retryErrorCodes is used as a whole-string regular expression. A pattern such as
				// "1|5" retries only on exit codes 1 and 5.
				if(useConvRetry && exitCodeStr.toLowerCase().matches(retryErrorCodes)) {
					// Trace with maxRetryCount 3: the first failure raises the counter to 1 and
					// reruns, the second raises it to 2 and reruns, and the third reaches 3 and
					// returns. That makes three runs in total.
					logger.info("CmdUtils-executePdfcmd INFO: retry execute pdfcmd [" + (++retryCount) + "/" + maxRetryCount + "] [ExitCode: " + exitCode + "]", CmdUtils.class);
					if(retryCount == maxRetryCount) {
						return exitCode;
					} else {
						// The argument is already part of commandLine from the first run, so null
						// is passed to keep addArguments from appending it again.
						return executePdfcmd(commandLine, null, timeoutLong, retryCount);	
					}
				} else {
					logger.error("CmdUtils-executePdfcmd ERROR: " + "[ExitCode: " + exitCode + "]", CmdUtils.class);
				}
			}
			
		} catch (Exception e) {
			logger.info("CmdUtils-executePdfcmd ERROR: " + "[ExitCode: " + exitCode + "]", CmdUtils.class);
		}
		return exitCode;
	}
	
	/**
	 * Converting from MS truncates, so 1500 milliseconds gives 1 second. An unknown unit gives 0.
	 */
	public static long convertTimeUnitToSecond(long timeout, String timeUnit) {
		long result = 0;
		if (StringUtils.equalsIgnoreCase(timeUnit, "MS")) {
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.MILLISECONDS);
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "S")) {
			result = timeout;
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "M")) {
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.MINUTES);
		}
		else if (StringUtils.equalsIgnoreCase(timeUnit, "H")) {
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.HOURS);
		}
		
		return result;
	}
	
    /**
     * 명령어를 실행하고 정상수행되면 0을 리턴, 그렇지 않으면 0이 아닌 값을 리턴한다.
     * @param args 명령어와 파라미터가 나열된 배열
     * @return 0(정상수행), 0이 아닌값(비정상수행) 
     */
    public static int executeCommand(String[] args) {
		// The joined string is built only for the log line; ProcessBuilder receives the array
		// itself, so arguments that contain spaces are not split.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < args.length; i++) {
			sb.append(args[i]);
			sb.append(" ");
		}
		logger.info("CmdUtils-execute INFO: " + sb.toString(), CmdUtils.class);
		ProcessBuilder pb = new ProcessBuilder(args);
		// stderr is merged into stdout, so one reader drains both. Draining the output before
		// waitFor keeps the child from blocking on a full pipe.
		pb.redirectErrorStream(true);
		Process p = null;
		try {
			p = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				logger.debug(line);
			}
			br.close();
			// waitFor returns the process's own exit code. Any exception, including an interrupt
			// while waiting, leads to -1 below.
			return p.waitFor();
		} catch (Exception e) {
			logger.warn("exception occured", e);
			// p stays null when start itself failed, so there is no process to destroy.
			if (p != null) {
				p.destroy();
			}
			return -1;
		}
	}    

    /**
     * 
     * @param srcPath
     * @param destPath
     */
	public static void imageToPdf(String srcPath, String destPath) {
	    
	    // The source format is taken from the file extension, so "scan.tif" is converted as tif,
	    // over the whole page range, with no password.
	    String format = FileNameUtils.getExtension(srcPath);
        PdfioOptions options = new PdfioOptions()
                .input(srcPath)
                .output(destPath)
                .docFormat(format)
                .password(null)
                .target(Targets.PDF)
                .task(Tasks.CONVERT)
                .range(Range.ALL);
        
        Pdfio cmd = Pdfio.create(options);
        PdfioErrorCode code = cmd.execute();
        // The exception message includes the error code's name, so the log shows which Pdfio code
        // the conversion returned.
        if(! code.isSuccessCode()) {
            throw new PdfioException("이미지 변환에 실패하였습니다. [" + code.name() + "]");
        }	    
	    
	}	
	
    /**
     * Convert multipage tiff to pdf
     * 
     * @see #imageToPdf(String, String)
     * @param srcPath
     * @param destPath
     */
	public static void tiffToPdf(String srcPath, String destPath) {
	    // Uses the same single Pdfio conversion as any other image. The range is ALL, so every
	    // page of a multipage TIFF is converted.
	    imageToPdf(srcPath, destPath);
	}
	
	/**
	 * 이미지 크기 변환
	 * @param inputImagePath 입력 이미지
	 * @param outputImagePath 출력 이미지
	 * @param scaledWidth 가로 크기
	 * @param scaledHeight 세로 크기
	 * @throws IOException
	 */
	public static void resize(String inputImagePath, String outputImagePath, int scaledWidth, int scaledHeight) throws IOException {
		
		// BufferedImage 객체를 생성
		File inputFile = new File(inputImagePath);
		BufferedImage inputImage = ImageIO.read(inputFile);
		
		// 크기가 조절된 이미지를 위한 BufferedImage 객체 생성
		int imageType = inputImage.getType() != BufferedImage.TYPE_CUSTOM ? inputImage.getType()
				: (inputImage.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		// BufferedImage cannot be constructed with TYPE_CUSTOM. In that case an ARGB or RGB type
		// is chosen, depending on whether the source has alpha.
		BufferedImage outputImage = new BufferedImage(scaledWidth, scaledHeight, imageType);
		
		// 조절된 이미지를 그리기 위해 Graphics2D 객체 생성
		Graphics2D g2d = outputImage.createGraphics();
        // Stretches the image to exactly the given width and height. The aspect ratio is not
        // preserved, so 800x600 drawn to 100x100 is distorted.
        g2d.drawImage(inputImage, 0, 0, scaledWidth, scaledHeight, null);
        g2d.dispose();
 		
 		// 조절된 이미지를 파일로 저장
 		String formatName = outputImagePath.substring(outputImagePath.lastIndexOf(".") + 1);
 		// The format name is the text after the last dot, so "out.png" is written as png.
 		ImageIO.write(outputImage, formatName, new File(outputImagePath));
	}
}
