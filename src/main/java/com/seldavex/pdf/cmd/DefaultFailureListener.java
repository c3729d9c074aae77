/*
 * Command listener that keeps the inputs of a failed command for later inspection. It acts only
 * when the command recorded an exception, the input PDF exists, and a backup directory is
 * configured. It then copies the PDF, and any existing input resource, into a new subdirectory
 * named by a generated id.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.util.IdHandler;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.PdfApiSettings;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.LoggerFactory;

public class DefaultFailureListener<T extends AncientPdfCommand<T, ERROR_CODE>, ERROR_CODE extends CommandErrorCode> implements CommandListener<T, ERROR_CODE> {
	
	private String errorBackupPath = PdfApiSettings.backupDirOnError();
	
	@Override
	public void onCommanded(T command) {
		CommandOptions options = command.getCommandOptions();
		File resource = options.getPdf().resource();
		
		// Commands that finished without an exception leave nothing behind.
		if (command.getException() == null) return;
		if (resource == null || !resource.exists()) return;
		
		if (Is.empty(errorBackupPath)) {			
			LoggerFactory.getLogger(getClass()).info("Pdfio error backup and report were skipped due to the ommition of \"com.seldavex.pdf.pdfio.error.backup\" setting.");			
			return;
		}
		
		// A fresh generated id per failure keeps backups of different runs apart.
		File dest = new File(errorBackupPath + File.separator +  IdHandler.getInstance().generateId());
		dest.mkdirs();
		
		try {
			FileUtils.copyFileToDirectory(resource, dest);
			backupInputResource(options, dest);			
		}
		catch (IOException e) {
			LoggerFactory.getLogger(getClass()).warn("Failed on FailuareCommand. - {}", e.toString());
		}
		
	}	
	
	private void backupInputResource(CommandOptions<?> options, File dest) throws IOException {
		File inputResource = options.getInputResource();
		if (inputResource == null || !inputResource.exists()) {
			return;
		}
	
		FileUtils.copyFileToDirectory(inputResource, dest);
	}
	
}
