/*
 * Converts a DjVu file to PDF by running the configured converter with only the source path, then
 * moving the PDF it leaves in the working directory to the target. A nonzero exit or any exception
 * is logged and rethrown as a RuntimeException.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class DejavuConverter implements DocumentConvertable {
    private static final Logger logger = LoggerFactory.getLogger(DejavuConverter.class);

    File dejavuConverterFile = new File(Config.getProperty("com.seldavex.pdf.dejavu.converter.path"));
    String commandPath = dejavuConverterFile.getAbsolutePath();

    @Override
    public void convert(File from, File to, File meta) {
        CommandLine commandLine = new CommandLine(commandPath);

        // 만일 확장자가 DJVU라면 원본 파일의 확장자를 소문자 djvu로 바꿔버린다.
        String lowerCasedFrom = from.getAbsolutePath();
        // Only an exact upper-case DJVU extension is renamed; mixed case such as Djvu is passed on
        // as is.
        if (FileNameUtils.getExtension(lowerCasedFrom).equals("DJVU")) {
            lowerCasedFrom = FileNameUtils.removeExtension(lowerCasedFrom) + ".djvu";
            from.renameTo(new File(lowerCasedFrom));
        }

        commandLine.addArgument(lowerCasedFrom);

        File tempFile = null;
        try {
            int exitCode = CmdUtils.execute(commandLine);
            if (exitCode == 0) {
                // 변환 결과는 작업 디렉토리에 원본 기본 이름 + .pdf 로 생성된다.
                String tempFileName = FileNameUtils.getBaseName(from.getName()) + ".pdf";
                File baseDirectory = new File(System.getProperty("user.dir"));
                tempFile = new File(baseDirectory, tempFileName);
                
                FileUtils.rename(tempFile, to);
            } else {
                throw new IllegalStateException("dejavu converter exited with code " + exitCode);
            }
        } catch (Exception e) {
            logger.warn("exception occured", e);
            // tempFile is set only after a zero exit, so this delete runs only when the move
            // itself fails.
            if (tempFile != null) {
                tempFile.delete();
            }
            throw new RuntimeException("dejavu conversion failed: " + from.getAbsolutePath(), e);
        }
    }
}
