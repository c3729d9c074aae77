/*
 * Maps a PDFVException to the text of its CommandErrorCode; any other throwable, or a
 * PDFVException without a code, maps to null.
 */
package com.seldavex.pdf.cmd.err;

import com.seldavex.common.err.ExceptionCodeMappable;
import com.seldavex.pdf.cmd.CommandErrorCode;
import com.seldavex.pdf.common.err.PDFVException;

public class PdfvCodeMapper implements ExceptionCodeMappable {

    @Override
    public String map(Throwable t) {
        if(!(t instanceof PDFVException)) return null;

        CommandErrorCode code = PDFVException.class.cast(t).getErrorCode();

        return null == code? null : code.toString();
    }

}
