/*
 * Converts office documents to PDF by running the command configured at
 * com.seldavex.pdf.office.converter.path with source, metadata and target paths, then deleting the
 * metadata file, including one the caller supplied.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfficeConverter implements DocumentConvertable {
    private static final Logger logger = LoggerFactory.getLogger(OfficeConverter.class);

    File officeConverterFile = new File(Config.getProperty("com.seldavex.pdf.office.converter.path"));
    String commandPath = officeConverterFile.getAbsolutePath();

    @Override
    public void convert(File from, File to, File meta) {
        CommandLine commandLine = new CommandLine(commandPath);
        // The first character of the absolute path is dropped, so /data/a.docx is passed as
        // data/a.docx; the target path is trimmed the same way.
        commandLine.addArgument(from.getAbsolutePath().substring(1));
        if (meta == null) {
            //파일명으로부터 확장자를 제외한 기본 이름을 가져와서 metadata 파일명으로 설정한다.
            String metaFileName = FileNameUtils.getBaseName(to.getName()) + ".txt";
            // With to = /out/report.pdf the default meta file is /out/report.txt.
            meta = new File(to.getParentFile(), metaFileName);
        }
        commandLine.addArgument(meta.getAbsolutePath());
        commandLine.addArgument(to.getAbsolutePath().substring(1));

        CmdUtils.execute(commandLine);

        meta.delete();
    }
}
