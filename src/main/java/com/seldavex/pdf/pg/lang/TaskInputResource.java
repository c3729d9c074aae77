/*
 * Live input resource of a task. It can be rebuilt from a history copy or cloned.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "task_input_resource")
public class TaskInputResource extends AbsResourceLocator implements Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Only file name, URI and length are copied back from the history row; any other fields keep
     * the defaults of a new instance.
     */
    public static TaskInputResource of(TaskHistoryInputResource thir) {
        TaskInputResource tir = new TaskInputResource();
        tir.setResourceFileName(thir.getResourceFileName());
        tir.setResourceUri(thir.getResourceUri());
        tir.setResourceLength(thir.getResourceLength());

        return tir;
    }

    @Override
    public TaskInputResource clone() {
        // Narrows the inherited clone's return type so callers need no cast.
        return (TaskInputResource) super.clone();
    }
}
