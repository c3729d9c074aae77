/*
 * Holds a copy of the code, message, command line and timestamp of a TaskUnitErrorHistory, filled
 * by of(...) and read through getters and toString. It has no setters, so apart from code in the
 * same package, which can reach the package-private fields, of(...) is the only way to fill them.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.sql.Timestamp;

/**
 * An error the gateway reported for a task, as the client hands it on.
 */
public class PdfGatewayError {

    String code;
    String message;
    String commandLine;
    Timestamp timestamp;

    public static PdfGatewayError of(TaskUnitErrorHistory history) {
        PdfGatewayError error = new PdfGatewayError();
        error.code = history.getCode();
        error.message = history.getMessage();
        error.commandLine = history.getCommandLine();
        error.timestamp = history.getTimestamp();
        return error;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCommandLine() {
        return commandLine;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "code : " + code + ", message : " + message + ", command-line : " + commandLine + ", timestamp : " + timestamp;
    }
}
