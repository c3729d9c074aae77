package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.util.CmdUtils;
import com.seldavex.pdf.common.util.PdfUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class OfficeConverter implements DocumentConvertable {
    private static final Logger log = LoggerFactory.getLogger(OfficeConverter.class);
    /**
     * Windows only: a prepared profile, copied into each run's UserInstallation when it exists.
     */
    private static final String USER_INSTALLATION_CACHE_PATH =
	    Config.getProperty("com.seldavex.pdf.conv.office.user.installation",
	    	    "C:/seldaVex/bin/userInstallation");
    private static final boolean onLinux =
	    System.getProperty("os.name").startsWith("Linux");

    @Override
    public void convert(File from, File to, File meta) {
	log.debug("convert from = {}, existence check result = {}", from.getAbsolutePath(), from.exists());
	log.debug("convert to = {}", to.getAbsolutePath());

	// STEP 1. 명령어 조립시작
	String fromPath = from.getAbsolutePath();
	String outDir = to.getParent();
	// addArguments splits on spaces, giving --convert-to and pdf as two arguments.
	CommandLine commandLine = new CommandLine(ConvertingModule.lowriter())
	    .addArguments("--convert-to pdf")
	    .addArgument(fromPath)
	    .addArgument("--outdir");
	
	// 리눅스와 윈도우의 처리가 조금 다름에 주의한다.
	// (1) 리눅스는 /tmp 아래에 임시 UserInstallation 디렉토리를 지정한다
	// (2) 윈도우는 설정된 임시 디렉토리에 UserInstallation 디렉토리를 두고, 캐시가 있으면 복사해 사용한다
	String token = "VU_" + UUID.randomUUID().toString();
	String winTmpDir = Config.getProperty("com.seldavex.pdf.conv.nt.office.temp",
		System.getProperty("java.io.tmpdir")).replace("\\", "/");
	String winUserInstallation = winTmpDir + File.separator + token;

	// soffice names the PDF after the source, e.g. report.docx gives report.pdf in to's directory;
	// to's own file name is not passed, so the PDF is moved to it after the run.
	commandLine.addArgument(outDir);
	if (onLinux) {
	    commandLine.addArgument("\"-env:UserInstallation=file:///tmp/" + token + "\"");
	} else {
	    commandLine.addArgument("\"-env:UserInstallation=file:///" + winUserInstallation + "\"");

	    // 가속기 사용
	    File uif = new File(USER_INSTALLATION_CACHE_PATH);
	    // Copying the cache spares soffice from building a new profile; a missing cache only slows
	    // the run.
	    if (uif.exists()) {
		FileUtils.copyDir(uif, new File(winUserInstallation));
		log.debug("Converting Acceleration on NT applied.");
	    } else {
		log.warn("Converting Acceleration on NT Failed!");
	    }

	    commandLine.addArguments("--nocrashreport --nolockcheck --norestore " +
		    "--nologo --nodefault");
	}

	// STEP 2. 조립된 커맨드라인을 실행한다
	long initTick = System.currentTimeMillis();
	int ret = CmdUtils.execute(commandLine);
	log.debug("CmdUtils-execute returned {} in {} ms", ret, (System.currentTimeMillis() - initTick));
	File converted = new File(outDir, FileNameUtils.changeExtension(from.getName(), "pdf"));
	if (!converted.equals(to)) {
	    converted.renameTo(to);
	}

	// STEP 3. 임시 UserInstallation 디렉토리를 정리한다
	if (onLinux) {
	    // The per-call profile is removed whatever the exit code was.
	    commandLine = new CommandLine("rm")
		    .addArgument("-rf")
		    .addArgument("/tmp/" + token);
	    ret = CmdUtils.execute(commandLine);
	    log.debug("CMD rm -rf /tmp/{} returned {}", token, ret);
	} else {
	    File tmpDir = new File(winUserInstallation);
	    if (tmpDir.exists()) {
		FileUtils.deleteDir(tmpDir);
		log.debug("Deleted directory {}", winUserInstallation);
	    }
	}

	// STEP 4. 완료후처리
	PdfUtils.postConvert(to);
    }
}
