/*
 * History copy of a task output resource, mapped to its own table and indexed by file name and
 * owning history.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "task_history_output_resource", indexes = {
        @Index(name = "idx_thor_file_name", columnList = "resource_file_name"),
        @Index(name = "idx_thor_task_history", columnList = "task_history_id") })
public class TaskHistoryOutputResource extends AbsResourceLocator {

    private static final long serialVersionUID = 1L;

    public static TaskHistoryOutputResource of(TaskOutputResource taskOutputResource) {
        TaskHistoryOutputResource result = new TaskHistoryOutputResource();
        // The source's copyTo fills the new instance. Unlike input resources, TaskHistory does not
        // rewrite unit ids on these copies.
        taskOutputResource.copyTo(result);
        return result;
    }
}
