/*
 * Drives a task through a remote PDF gateway: it registers the task, then polls its status until
 * it is done or a time budget runs out. Subclasses supply the transport for register, getStatus,
 * getTask and getErrors keyed by an IdParam, and the IdType/id overloads here only wrap their
 * arguments into one. The options field must be set by the subclass before convert runs, because
 * awaitCompletion reads its timeouts from it.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.lang.MonitorFailureException;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class AbstractHttpPdfGateway implements PdfGateway
{
    protected static final Charset DFLT_CHARSET = Charset.forName("utf-8");
    protected ObjectMapper mapper = new ObjectMapper();

    protected HttpGatewayOptions options;

    public AbstractHttpPdfGateway() {
        super();
    }

    public abstract PdfTask register (PdfTask task);

    @Override
    public PdfTask convert(PdfTask task) {
        // Only Task instances are accepted, because the registered result is cast to Task and its
        // object id drives the polling; a null task also fails here.
        if(task instanceof Task == false) {
            throw new IllegalArgumentException("unsupported type." + (null == task ? "" : task.getClass().getName()));
        }

        Task registered = (Task) register(task);
        if(null == registered) {
            throw new RegisterFailureException("Failed to register task.");
        }

        // Any failure while waiting, including the TimeoutException from awaitCompletion, reaches
        // the caller as a MonitorFailureException.
        try {
            return awaitCompletion(registered);
        } catch (Throwable e) {
            throw new MonitorFailureException(e);
        }
    }

    @Override
    public TaskStatus getStatus (IdType type, String id) {
        return getStatus(new IdParam(type, id));
    }

    public abstract TaskStatus getStatus (IdParam param);

    @Override
    public Task getTask (IdType type, String id)
    {
        return getTask(new IdParam(type, id));
    }

    public abstract Task getTask (IdParam param);

    @Override
    public Collection <TaskUnitErrorHistory> getErrors (IdType type, String id)
    {
        return getErrors(new IdParam(type, id));
    }

    public abstract Collection <TaskUnitErrorHistory> getErrors (IdParam param);

    /**
     * Polls by object id. With the default 1,800,000 ms budget and a 3,000 ms period, acc takes 0,
     * 3000, … 1,800,000, so at most 601 status checks run before the TimeoutException. A finished
     * task is returned if it succeeded or if its retry count has reached the maximum; a finished
     * failure with retries left keeps the loop polling.
     */
    protected PdfTask awaitCompletion(Task registered) throws TimeoutException {
        IdType idType = IdType.OBJECT_ID;
        String id = registered.getOid();
        long acc = 0;
        while(options.getConversionTimeout() >= acc) {
            TaskStatus status = getStatus(idType, id);
            if(null != status && status.isFinished() == true) {
                Task updatedTask = getTask(idType, id);
                if(status.isSucceeded() == true) {
                    return updatedTask;
                } else {
                    if(updatedTask.getRetryCount() >= updatedTask.getMaxRetryCount()) {
                        return updatedTask;
                    }
                }
            }
            acc += options.getPollingPeriod();
            try {
                TimeUnit.MILLISECONDS.sleep(options.getPollingPeriod());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new TimeoutException();
    }
}
