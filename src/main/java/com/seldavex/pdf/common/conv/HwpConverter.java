package com.seldavex.pdf.common.conv;

import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.util.CmdUtils;
import com.seldavex.pdf.common.util.PdfUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class HwpConverter implements DocumentConvertable {
    private static final Logger log = LoggerFactory.getLogger(HwpConverter.class);

    @Override
    public void convert(File from, File to, File meta) {
        log.debug("convert from = {}, existence check result = {}", from.getAbsolutePath(), from.exists());
        log.debug("convert to = {}", to.getAbsolutePath());
        
        // A random subdirectory beside the output keeps concurrent HWP conversions from sharing
        // HTML files; to must have a parent directory.
        String uuid = UUID.randomUUID().toString();

        String fromPath = from.getAbsolutePath();
        String outDir = to.getParent() + "/" + uuid;

        // 만일 outDir가 없다면 만들어 준다.
        if (!new File(outDir).exists()) {
        	new File(outDir).mkdirs();
        }

        // STEP1. PHWRITER 를 이용하여 HWP 를 HTML 로 변환한다.
        CommandLine commandLine = new CommandLine(ConvertingModule.phwriter())
            .addArgument(fromPath)
            .addArgument("--output="
            + outDir);

        // execute converter
        long initTick = System.currentTimeMillis();
        // Step 2 runs whatever this returns; the code is only logged.
        int ret = CmdUtils.execute(commandLine);
        log.debug("CmdUtils-execute returned {} in {} ms", ret, (System.currentTimeMillis() - initTick));

        // STEP2. HTML 을 PDF 로 변환한다. (이 때 PHWRITER가 변환한 index.xhtml 를 가지고 변환한다)
        String indexPath = outDir + "/index.xhtml";
        String toPath = to.getAbsolutePath();
        
        commandLine =
            new CommandLine(ConvertingModule.wkwriter())
            .addArgument(indexPath)
            .addArgument(toPath);

        // execute converter
        initTick = System.currentTimeMillis();
        ret = CmdUtils.execute(commandLine);
        log.debug("CmdUtils-execute returned {} in {} ms", ret, (System.currentTimeMillis() - initTick));
        
        // HTML로 변환 생성된 temp 파일을 모두 지운다
        FileUtils.deleteDir(new File(to.getParent() + "/" + uuid));

        // PDF 후처리
        PdfUtils.postConvert(to);
    }
}
