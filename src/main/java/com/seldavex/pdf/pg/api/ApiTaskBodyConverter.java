/*
 * Turns an API request into a Task by filling a TaskBuilder in a fixed order: a PDF conversion of
 * the input URI first, then the steps each extra job's filler adds, in list order, then a
 * distribution to the output URI, and finally build. Each job's type selects a singleton filler
 * from ExtraJobFillerFactory.
 */
package com.seldavex.pdf.pg.api;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.pdf.pg.entity.Distribution;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskBuilder;

public class ApiTaskBodyConverter {

    public static Task convert(final ApiTaskBody apiTaskBody) throws MalformedParameterException {

        return buildTaskWithApiTaskBody(apiTaskBody);
    }

    private static Task buildTaskWithApiTaskBody(final ApiTaskBody apiTaskBody)
            throws MalformedParameterException {

        final TaskBuilder task = TaskBuilder.create(apiTaskBody.taskName());

        preFilling(apiTaskBody, task);

        for (final ExtraJob extraJob : apiTaskBody.extraJobs()) {

            final ExtraJobFiller extraJobFiller = ExtraJobFillerFactory.getFiller(extraJob.type());

            // A type with no filler aborts the whole conversion with MalformedParameterException,
            // recording the job type. Steps already added stay in a builder that is never
            // returned.
            if (extraJobFiller == null) {
                throw Tracer.create().message(
                        "Not supported extraJobType. Cannot find proper filler.").snapshot(
                        "extraJobType", extraJob.type()).error(
                        new MalformedParameterException());
            }

            extraJobFiller.fill(task, extraJob);
        }

        // Runs after every extra job, so distribution is always the last step in the chain.
        postFilling(apiTaskBody, task);

        return task.build();
    }

    private static void preFilling(final ApiTaskBody apiTaskBody, final TaskBuilder task) {
        task.conversion(PdfConversion.create(apiTaskBody.inputUri()));
    }

    private static void postFilling(final ApiTaskBody apiTaskBody, final TaskBuilder task) {
        task.next(Distribution.create().output(apiTaskBody.outputUri()));
    }
}
