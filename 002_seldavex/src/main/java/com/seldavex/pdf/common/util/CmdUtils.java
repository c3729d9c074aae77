/*
 * Runs external commands through Apache Commons Exec or ProcessBuilder and returns their exit
 * codes, and also converts images to PDF and resizes images. Most overloads read the default
 * timeout from Config and pass it on to executeOnDir, executeAndGetExitCode or executePdfcmd. Each
 * of those builds a new executor, appends an optional space-separated argument string to the
 * caller's CommandLine, sets a watchdog when the timeout is positive, blocks until the process
 * ends and returns its exit value. Timeouts are counted in the unit named by a config property and
 * converted to milliseconds. executePdfcmd reruns a failed command according to three shared
 * static fields.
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

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdUtils {

	private static final Logger logger = LoggerFactory.getLogger(CmdUtils.class);
	
	/**
	 * Exit value treated as success. executeOnDir and executePdfcmd give it to the executor, and
	 * any other value is logged as an error or checked for retry.
	 */
	private static int pdfcmdSuccessReturn = 0;
	
	/**
	 * Retry settings read by executePdfcmd. A retry happens only when useConvRetry is true,
	 * retryErrorCodes is non-null and the exit code, as a string, matches retryErrorCodes as a
	 * regular expression. maxRetryCount caps the number of runs.
	 */
	private static boolean useConvRetry;
	private static int maxRetryCount;
	private static String retryErrorCodes;

	@PostConstruct
    public void init() {
    }
	
	public static int execute(String line) {
		CommandLine commandLine = CommandLine.parse(line);
		return execute(commandLine, null);
	}

	public static int execute(String line, String argument) {
		CommandLine commandLine = CommandLine.parse(line);
		return execute(commandLine, argument);
	}

	/**
	 * Each extra argument is added with quoting turned off, so it reaches the process exactly as
	 * given even if it contains spaces.
	 */
	public static int execute(String line, String[] arguments) {
		CommandLine commandLine = CommandLine.parse(line);
		for (String argument : arguments) {
			commandLine.addArgument(argument, false);
		}

		return execute(commandLine, null);
	}

	public static int execute(CommandLine commandLine) {
		// The timeout is a bare number counted in the unit from the default.timeout.unit property.
		long defaultTimeout = Config.getLong("com.seldavex.pdf.common.util.cmdutils.default.timeout");
		return execute(commandLine, null, defaultTimeout);
	}
	
	/***
	 * runs the command in the given working directory with the default timeout
	 * 
	 * @param commandLine
	 * @param dir
	 * @return
	 */
	public static int executeOnDir(CommandLine commandLine ,String dir) {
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
	
	/***
	 * timeout option has 0 that mean no timeout at all
	 * 
	 * @param commandLine
	 * @param argument
	 * @param timeoutLong
	 * @param dir if this is null, do not operate to set the work dir option
	 * @return
	 */
	public static int executeOnDir(CommandLine commandLine, String argument, long timeoutLong, String dir) {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PumpStreamHandler streamHandler = new PumpStreamHandler(baos);

		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(streamHandler);
		
		// With a null dir the child inherits the working directory of this JVM.
		if (dir != null) {
			executor.setWorkingDirectory(new File(dir));
		}
		
		// addArguments splits the string on spaces and changes the caller's CommandLine. Reusing
		// the same object in a later call therefore keeps the arguments added here.
		if (!"".equals(argument) && null != argument) {
			commandLine.addArguments(argument);
		}
		
		// A timeout of zero or less sets no watchdog, so the process may run without limit. For
		// example, 30 with unit "s" becomes a 30000 ms watchdog.
		if (timeoutLong > 0) {
			long timeout = convertTimeUnitToMilliSecond(timeoutLong);
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			executor.setWatchdog(watchdog);
		}
		executor.setExitValue(pdfcmdSuccessReturn);			// set default exit code

		// Stays -1 only if an exception is thrown before the exit value is read.
		int exitCode = -1;
		try {
			logger.info("CmdUtils-execute INFO: " + commandLine.toString(), CmdUtils.class);
			DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
			executor.execute(commandLine, resultHandler);
			// The command runs asynchronously, and waitFor blocks until the result handler reports
			// completion or failure. A failing exit code therefore comes back through the handler
			// rather than as an exception here.
			resultHandler.waitFor();
			
			exitCode = resultHandler.getExitValue();

			// When the watchdog ended the process for running too long, destroyProcess is called
			// once more on the same watchdog.
			if (timeoutLong > 0 && executor.isFailure(exitCode) && executor.getWatchdog().killedProcess()) {
				executor.getWatchdog().destroyProcess();
			}
			
			if (exitCode != pdfcmdSuccessReturn) {
				if (StringUtils.isNotEmpty(argument)) {
					// Takes the option name for the log message. For example, "--rotate=90"
					// becomes "rotate=90" and then "rotate".
					String[] cmdMethodName = argument.replace("--", "").split("=");
					logger.error("CmdUtils-execute ERROR: " + cmdMethodName[0] + " 실행 중에 에러가 발생하였습니다. [Error Code: " + exitCode + "]", CmdUtils.class);
				}
				else{
					logger.error("CmdUtils-execute ERROR: 실행 중에 에러가 발생하였습니다. [Error Code: " + exitCode + "]", CmdUtils.class);
				}
			}
		} catch (Exception e) {
			logger.error("CmdUtils-execute ERROR: " + e.getMessage(), CmdUtils.class);
		}
		
		return exitCode;
	}

	/**
	 * Unlike executeOnDir, this path sets no expected exit value and logs no failure. It returns
	 * the raw exit code, or -999999 if starting or waiting throws. That value is distinct from the
	 * -1 used elsewhere.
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

	/**
	 * Uses the unit from config, so a missing or unknown unit gives 0.
	 */
	public static long convertTimeUnitToMilliSecond(long timeout) {
		String timeUnit = Config.getProperty("com.seldavex.pdf.common.util.cmdutils.default.timeout.unit");
		return convertTimeUnitToMilliSecond(timeout, timeUnit);
	}
	
	/**
	 * @param timeout
	 * @param timeUnit "ms","s","m","h"
	 * @return
	 */
	public static long convertTimeUnitToMilliSecond(long timeout, String timeUnit) {
		long result = 0;
		// The unit is matched case-insensitively. A null or unknown unit falls through and returns
		// 0. For example, 2 with "m" gives 120000.
		if (StringUtils.equalsIgnoreCase(timeUnit, "MS"))
			result = timeout;
		else if (StringUtils.equalsIgnoreCase(timeUnit, "S"))
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS);
		else if (StringUtils.equalsIgnoreCase(timeUnit, "M"))
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.MINUTES);
		else if (StringUtils.equalsIgnoreCase(timeUnit, "H"))
			result = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.HOURS);

		return result;
	}

	/**
	 * The convenience overloads start with retryCount 0.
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
	 * Each call, including each retry, builds its own executor and watchdog, so a retry gets a
	 * full new timeout.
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

		executor.setExitValue(pdfcmdSuccessReturn);			// set default exit code

		int exitCode = -1;
		try {
			logger.info("CmdUtils-executePdfcmd INFO: " + commandLine.toString(), CmdUtils.class);
			DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
			executor.execute(commandLine, resultHandler);
			resultHandler.waitFor();

			exitCode = resultHandler.getExitValue();
			
			if (exitCode != pdfcmdSuccessReturn) {
				
				String exitCodeStr = String.valueOf(exitCode);
				// The exit code is lowercased and matched against the whole pattern. For example,
				// with the pattern "3|7", exit code 7 matches and 37 does not.
				if (useConvRetry && retryErrorCodes != null && exitCodeStr.toLowerCase().matches(retryErrorCodes)) {
					// The pre-increment counts this run. With maxRetryCount 2, the first matching
					// failure logs [1/2] and reruns. A second failure logs [2/2] and returns its
					// exit code, so at most two runs happen.
					logger.info("CmdUtils-executePdfcmd INFO: retry execute pdfcmd [" + ++retryCount + "/" + maxRetryCount + "] [ExitCode: " + exitCode + "]", CmdUtils.class);
					
					if(retryCount == maxRetryCount)
						return exitCode;
					
					// The argument is passed as null because the first call already appended it to
					// commandLine, and adding it again would duplicate it.
					return executePdfcmd(commandLine, null, timeoutLong, retryCount);
				} else {
					logger.error("CmdUtils-executePdfcmd ERROR: [ExitCode: " + exitCode + "]", CmdUtils.class);
				}
				
			} else {
				logger.info("CmdUtils-executePdfcmd INFO: Job Succeeded! [ExitCode: " + exitCode + "]", CmdUtils.class);
			}
		} catch (Exception e) {
			logger.info("CmdUtils-executePdfcmd ERROR: [ExitCode: " + exitCode + "]", CmdUtils.class);
		}
		
		return exitCode;
	}
	
	/**
	 * @param timeout
	 * @param timeUnit "ms","s","m","h"
	 * @return
	 */
	public static long convertTimeUnitToSecond(long timeout, String timeUnit) {
		// Units are matched the same way as in convertTimeUnitToMilliSecond. Converting from "ms"
		// truncates, so 1500 gives 1. An unknown unit gives 0.
		long result = 0;
		if (StringUtils.equalsIgnoreCase(timeUnit, "MS"))
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.MILLISECONDS);
		else if (StringUtils.equalsIgnoreCase(timeUnit, "S"))
			result = timeout;
		else if (StringUtils.equalsIgnoreCase(timeUnit, "M"))
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.MINUTES);
		else if (StringUtils.equalsIgnoreCase(timeUnit, "H"))
			result = TimeUnit.SECONDS.convert(timeout, TimeUnit.HOURS);

		return result;
	}
	
	/**
	 * Runs the array directly with no shell and no timeout. Stderr is merged into stdout, and each
	 * output line is logged at debug level.
	 */
	public static int executeCommand(String args[]) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; ++i) {
			sb.append(args[i]);
			sb.append(" ");
		}
		logger.info("CmdUtils-execute INFO: " + sb.toString(), CmdUtils.class);
		
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.redirectErrorStream(true);
		
		Process p = null;
		try {

            p = pb.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String cmd = null;
            // The output is read to the end before waitFor, so the child cannot stall on a full
            // output pipe.
            while ((cmd = br.readLine()) != null) {
                logger.debug(cmd);
            }
            br.close();
            int returnCode = p.waitFor();
            return returnCode;

		} catch (Exception e) {
			 // On any exception the process is destroyed if it had started, and -1 is returned.
			 logger.warn("exception occured", e);
			 if (p != null)
				 p.destroy();
			
			return -1;
		}
	
	}
	
	/**
	 * The document format comes from the source file's extension. The whole file is converted to
	 * PDF with no password, and any non-success code becomes a PdfioException naming the code (the
	 * message says image conversion failed).
	 */
	public static void imageToPdf(String srcPath, String destPath){
		String format = FileNameUtils.getExtension(srcPath);
		PdfioOptions options = ((PdfioOptions) new PdfioOptions()
				.input(srcPath)
				.output(destPath)
				.docFormat(format)
				.password(null)
				.target(Targets.PDF)
				.task(Tasks.CONVERT))
				.range(Range.ALL);
		
		Pdfio cmd = Pdfio.create(options);
		PdfioErrorCode code = cmd.execute();
		if(!code.isSuccessCode()){
			throw new PdfioException("이미지 변환에 실패하였습니다. ["+code.name()+"]");
		}
	}
	
	public static void tiffToPdf(String srcPath, String destPath){
		imageToPdf(srcPath, destPath);
	}
    
	/**
	 * Stretches the image to exactly the given size, without keeping the aspect ratio. The output
	 * format is the text after the last dot in the output path, so "out/a.png" is written as
	 * "png".
	 */
	public static void resize(String inputImagePath,
            String outputImagePath, int scaledWidth, int scaledHeight)
            throws IOException {
        // reads input image
        File inputFile = new File(inputImagePath);
        // ImageIO.read returns null when no reader accepts the file, and getType on the next step
        // would then throw a NullPointerException.
        BufferedImage inputImage = ImageIO.read(inputFile);
 
        // creates output image
        int imageType = inputImage.getType() != BufferedImage.TYPE_CUSTOM ? inputImage.getType()
                : (inputImage.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        // A BufferedImage cannot be created with TYPE_CUSTOM. Custom inputs therefore map to ARGB
        // when they have alpha and to RGB otherwise.
        BufferedImage outputImage = new BufferedImage(scaledWidth,
                scaledHeight, imageType);
 
        // scales the input image to the output image
        Graphics2D g2d = outputImage.createGraphics();
        g2d.drawImage(inputImage, 0, 0, scaledWidth, scaledHeight, null);
        // Disposing frees the graphics context before the image is written.
        g2d.dispose();
 
        // extracts extension of output file
        String formatName = outputImagePath.substring(outputImagePath
                .lastIndexOf(".") + 1);
 
        // writes to output file
        ImageIO.write(outputImage, formatName, new File(outputImagePath));
    }
	
}
