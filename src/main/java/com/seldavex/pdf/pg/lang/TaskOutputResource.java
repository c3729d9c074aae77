/*
 * Live output resource of a task. It can be rebuilt from a history copy or cloned.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "task_output_resource")
public class TaskOutputResource extends AbsResourceLocator implements Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Only file name, URI and length are copied back from the history row; any other fields keep
     * the defaults of a new instance.
     */
    public static TaskOutputResource of(TaskHistoryOutputResource thor) {
        TaskOutputResource tor = new TaskOutputResource();
        tor.setResourceFileName(thor.getResourceFileName());
        tor.setResourceUri(thor.getResourceUri());
        tor.setResourceLength(thor.getResourceLength());

        return tor;
    }

    @Override
    public TaskOutputResource clone() {
        // Narrows the inherited clone's return type so callers need no cast.
        return (TaskOutputResource) super.clone();
    }
}
