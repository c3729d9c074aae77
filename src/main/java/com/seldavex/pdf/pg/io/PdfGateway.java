/*
 * Defines the client operations of a remote PDF gateway: registering or fully converting a task,
 * looking up its status, task data and error history by an id of a given kind, and pinging the
 * server.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.util.Collection;

public interface PdfGateway
{
    public enum IdType {
        EXTERNAL, OBJECT_ID
    }

    PdfTask register (PdfTask task);

    TaskStatus getStatus (IdType type, String id);

    Task getTask (IdType type, String id);

    PdfTask convert(PdfTask task);

    Collection <TaskUnitErrorHistory> getErrors(IdType type, String id);

    String ping();
}
