/*
 * Holds the outcome of one gateway call: the task that was sent, the status reported for it and
 * the errors returned, all set through the constructor's setters and readable afterwards. isFailed
 * takes its answer from the status, and toString prints status, task oid and errors on separate
 * lines.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.SystemContext;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.util.List;

public class PdfGatewayResponse {

    Task task;
    TaskStatus taskStatus;
    List<PdfGatewayError> pdfGatewayErrors;

    public PdfGatewayResponse(Task task, TaskStatus taskStatus, List<PdfGatewayError> pdfGatewayErrors) {
        setTask(task);
        setTaskStatus(taskStatus);
        setPdfGatewayErrors(pdfGatewayErrors);
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * The answer comes entirely from TaskStatus, so a response built with a null status throws
     * NullPointerException here.
     */
    public boolean isFailed(){
        return taskStatus.isFailed();
    }
    /**
     * Reads the same field as getPdfGatewayErrors, so both return the very same list.
     */
    public List<PdfGatewayError> getErrors(){
        return pdfGatewayErrors;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public List<PdfGatewayError> getPdfGatewayErrors() {
        return pdfGatewayErrors;
    }

    public void setPdfGatewayErrors(List<PdfGatewayError> pdfGatewayErrors) {
        this.pdfGatewayErrors = pdfGatewayErrors;
    }

    @Override
    public String toString() {
        // A null error list prints as "null" through String.valueOf, but the task is dereferenced
        // for its oid and so must be set.
        return "status : " + taskStatus + SystemContext.lineSeparator() + "task oid : " + task.getOid() + SystemContext.lineSeparator() + "errors : " + String.valueOf(pdfGatewayErrors);
    }
}
