/*
 * Keeps a default key/value argument owned by one task definition, whose many-to-one field holds
 * the task_unit_def_id foreign key. toArg turns it into a runtime TaskUnitArg; equality prefers
 * the id and falls back to the key only while this side has no id.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class TaskUnitDefDefaultArg extends AbsTaskUnitArg implements Serializable{
    
    private static final long serialVersionUID = 1L;
    @ManyToOne
    @JoinColumn(name = "task_unit_def_id", foreignKey = @ForeignKey(name = "fk_tudda__tud"))
    private TaskUnitDef taskUnitDef;
    
    public TaskUnitDef getTaskUnitDef() {
        return taskUnitDef;
    }
    
    public void setTaskUnitDef(TaskUnitDef taskUnitDef) {
        this.taskUnitDef = taskUnitDef;
    }
    
    /**
     * The fresh id means equals compares by id from the start for arguments made here.
     */
    public static TaskUnitDefDefaultArg of(String key, String value) {
        TaskUnitDefDefaultArg arg = new TaskUnitDefDefaultArg();
        arg.newId();
        arg.setKey(key);
        arg.setValue(value);
        return arg;
    }
    
    /**
     * Builds a new TaskUnitArg with its own id, so units never share the definition's argument
     * rows.
     */
    public TaskUnitArg toArg() {
        return TaskUnitArg.of(this.getKey(), this.getValue());
    }
    
    @Override
    public boolean equals(Object another){
        if (another == null){
            return false;
        }
        
        if (this == another) {
            return true;
        }
        // With an id on this side, the other's id must match exactly; with no id, a non-null key
        // must match the other's key case-sensitively, and a null key never matches.
        if (another instanceof TaskUnitDefDefaultArg){
            TaskUnitDefDefaultArg anotherArg = (TaskUnitDefDefaultArg) another;
            if (null == this.getId()){
                if (null != this.getKey()){
                    return this.getKey().equals(anotherArg.getKey());
                }
                else {
                    return false;
                }
            }
            else {
                return this.getId().equals(anotherArg.getId());
            }
        }
        return false;
    }
    
    @Override
    public String toString() {
        return this.getKey() + " : " + this.getValue();
    }
}
