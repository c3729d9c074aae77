/*
 * History copy of a task input resource, mapped to its own table and indexed by file name and
 * owning history.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "task_history_input_resource", indexes = {
        @Index(name = "idx_thir_file_name", columnList = "resource_file_name"),
        @Index(name = "idx_thir_task_history", columnList = "task_history_id") })
public class TaskHistoryInputResource extends AbsResourceLocator {

    private static final long serialVersionUID = 1L;

    public static TaskHistoryInputResource of(TaskInputResource taskInputResource) {
        TaskHistoryInputResource result = new TaskHistoryInputResource();
        // The source's copyTo fills the new instance. Unit ids are not remapped here; TaskHistory
        // does that after this call.
        taskInputResource.copyTo(result);
        return result;
    }
}
