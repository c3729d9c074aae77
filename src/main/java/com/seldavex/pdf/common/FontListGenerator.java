/*
 * Runs the external Pdfio tool once, synchronously, to write the list of available fonts to the
 * given path. Options come from PdfApiSettings, are turned into a Commons Exec command line and
 * run by a DefaultExecutor; the exit code is logged, and any failure is reported through Tracer
 * with the Pdfio error name and numeric code.
 */
package com.seldavex.pdf.common;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.cmd.AncientPdfCommand;
import com.seldavex.pdf.cmd.Pdfio;
import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.cmd.PdfioOptions;
import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.cmd.Tasks;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontListGenerator {

    private static final Logger logger = LoggerFactory.getLogger(FontListGenerator.class);

    public static void generate(String outputPath) {
        FileUtils.assureParentExists(outputPath);

        PdfioOptions options = PdfioOptions.create()
            .task(Tasks.GENERATE)
            .target(Targets.AVAILABLE_FONT_LIST)
            .output(outputPath)
            .additionalFontInfo(PdfApiSettings.additionalFontInfoJsonPath())
            .fontDir(PdfApiSettings.fontDir())
            .logDir(PdfApiSettings.commandLogDir());

        CommandLine commandLine = Pdfio.create(options, false).toCommandLine();

        // Starts as the UNKNOWN code, so a failure before execute returns that is not an
        // ExecuteException, such as the process failing to start, is reported as UNKNOWN.
        int returnCode = PdfioErrorCode.UNKNOWN.getCode();

        try {
            DefaultExecutor executor = new DefaultExecutor();
            // Commons Exec throws ExecuteException on a non-zero exit by default; the catch takes
            // the code from it.
            returnCode = executor.execute(commandLine);

            logger.info("Pdfio Exit: " + PdfioErrorCode.valueOf(returnCode) + ", Command: " + commandLine.toString());
            // A returned code other than COMMAND_OK is turned into an exception so it reaches the
            // same catch and Tracer report, with returnCode still holding the returned value.
            if (returnCode != PdfioErrorCode.COMMAND_OK.getCode()) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            if (e instanceof ExecuteException) {
                // The exit value is passed through negativeExitCode before it is reported.
                returnCode = AncientPdfCommand.negativeExitCode(((ExecuteException) e).getExitValue());
            }
            logger.error("Failed to generate font list.", e);
            // Failures are logged and handed to Tracer, which throws them.
            Tracer.create().code().invalid().environment().error().end()
                .message(String.format("Failed to generate fontList - returned error [%s(error-code:%d)]", PdfioErrorCode.valueOf(returnCode), returnCode)).fire();
        }
    }

}
