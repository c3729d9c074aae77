/*
 * Snapshots a task unit argument for history, copying its key and value under a fresh id; the
 * table indexes the task_unit_history_id column.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(indexes = @Index(name = "idx_tuag_tu_history", columnList = "task_unit_history_id"))
public class TaskUnitArgHistory extends AbsTaskUnitArg implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Only key and value are copied, so the snapshot never shares the source argument's id.
     */
    public static TaskUnitArgHistory of(TaskUnitArg arg) {
        TaskUnitArgHistory history = new TaskUnitArgHistory();
        history.newId();
        history.setKey(arg.getKey());
        history.setValue(arg.getValue());
        return history;
    }
}
