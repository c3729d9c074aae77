package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.util.Collection;

/**
 * This interface supported conversion.
 * 
 * @see HttpPdfGateway
 *
 */
public interface PdfGateway {
    /**
     * Register the PdfTask
     * 
     * @param task
     * @return Converting task.
     */
    PdfTask register(PdfTask task);

    /**
     * HttpPdfGateway requires an OBJECT_ID id to parse as a UUID.
     */
    TaskStatus getStatus(IdType type, String id);

    /**
     * This method is synchronized conversion method via register and monitoring (polling) for
     * completion.
     */
    PdfTask convert(PdfTask task);

    /**
     * @return Collector for task unit states that not success.
     */
    Collection<TaskUnitErrorHistory> getErrors(IdType type, String id);

    /**
     * This enum type as a type indicator of the Id.
     */
    public enum IdType {
        /** External id is client's identifier. */
        EXTERNAL,
        /** The first id that receive after registration. */
        OBJECT_ID
    }
}
