package com.seldavex.pdf.cmd;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.IdHandler;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.LoggerFactory;

/**
 * {@link CommandListener}의 기본구현 클래스.
 * {@link PdfCommand}가 실패하였을 경우에 대한 후속처리를 수행한다.
 * <pre>
 * 0. input원본과 보조 리소스를 백업한다.
 * 1. 해당 오류에 대한 스택을 단일 텍스트 파일로 떨어뜨린다.
 * </pre>
 */
public class DefaultFailureListener<T extends AncientPdfCommand<T, ERROR_CODE>, ERROR_CODE extends CommandErrorCode> implements CommandListener<T, ERROR_CODE>{	
	public static final String PATH_ERROR_BACKUP= "com.seldavex.pdf.pdfio.error.backup";
	/** 오류 백업 path */
	private String errorBackupPath = Config.getProperty(PATH_ERROR_BACKUP);

	@Override
	public void onCommanded(T command) {
		CommandOptions options = command.getCommandOptions();
		File resource = options.getPdf().resource();
		// Backs up only when an exception was recorded and the input file still exists. getPdf()
		// must not be null.
		if(command.getException() == null || resource == null || !resource.exists()){
			return;
		}
		// Each failure gets its own directory, named by a fresh id, under the configured backup
		// path.
		File dest = new File(errorBackupPath + File.separator + IdHandler.getInstance().generateId());
		dest.mkdirs();
		PrintWriter out = null;
		try {
			// 백업 대상 File
			FileUtils.copyFileToDirectory(resource, dest);
			backupInputResource(options, dest);
			
			// report.txt holds the command line, the stack trace and the captured console output,
			// in that order.
			out = new PrintWriter(FileUtils.getFile(dest, "report.txt"));
			out.println("COMMAND LINE :");
			out.println(command.toCommandLine());
			out.println();
			out.println("EXCEPTION :");
			command.getException().printStackTrace(out);
			out.println();
			out.println("CONSOLE RESULT :");
			out.println(command.consoleOutput);
		} catch (IOException e) {
			// Backup or report problems are only logged, so they never replace the command's own
			// failure.
			LoggerFactory.getLogger(getClass()).warn("Failed on FailuareCommand. - {}", e.toString());
			return;
		} finally{
			IOUtils.closeQuietly(out);
		}
		
	}
	
	/**
	 * 보조적으로 사용되는 resource파일에 대해서 자동 back up행위를 수행한다.
	 * 
	 * <pre>
	 * 	0. 보조 리소스가 지정되었는지를 체크한다.
	 * 	1. 지적된 파일에 백업한다.
	 * </pre>
	 * @param options
	 * @param dest
	 * @throws IOException
	 */
	private void backupInputResource(CommandOptions<?> options, File dest) throws IOException {
		// 0. 보조 리소스가 지정되었는지를 체크한다.
		File inputResource = options.getInputResource();
		if (inputResource == null || !inputResource.exists()) {
			return;
		}
		// 1. 지적된 파일에 백업한다.
		FileUtils.copyFileToDirectory(inputResource, dest);
		return;
	}

}
