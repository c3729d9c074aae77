/*
 * Holds one key/value argument of a runtime task unit, created by the of factories with a fresh
 * id. Equality and hashing follow the key only, so collections of these act as key-indexed and the
 * id plays no part in matching.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.All;

import javax.persistence.Entity;

@Entity
public class TaskUnitArg extends AbsTaskUnitArg implements PdfTaskArg, Cloneable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Gives the argument a new id through newId while keeping its key and value, so a reset unit's
     * arguments are saved as new rows.
     */
    public void reset() {
        this.newId();
    }
    
    public static TaskUnitArg of(String key, String value) {
        TaskUnitArg arg = new TaskUnitArg();
        arg.newId();
        arg.setKey(key);
        arg.setValue(value);
        return arg;
    }
    
    public static TaskUnitArg of(TaskUnitArgHistory argHistory) {
        TaskUnitArg arg = new TaskUnitArg();
        arg.newId();
        arg.setKey(argHistory.getKey());
        arg.setValue(argHistory.getValue());
        return arg;
    }
    
    /**
     * Object.clone is shallow, so the copy keeps the same id, key and value.
     */
    @Override
    public TaskUnitArg clone() {
        try {
            return (TaskUnitArg) super.clone();
        } catch (CloneNotSupportedException e) {
            // impossible
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public String toString() {
        return this.getKey() + " : " + this.getValue();
    }
    
    /**
     * A null key hashes to 0, matching equals, where two null keys compare equal.
     */
    @Override
    public int hashCode() {
        return null == this.getKey() ? 0 : this.getKey().hashCode();
    }
    
    /**
     * Two null keys, or two keys that All.isEmpty reports as empty, are equal; otherwise a null
     * key on this side is unequal and non-null keys compare case-sensitively.
     */
    @Override
    public boolean equals(Object another) {
        if (another instanceof TaskUnitArg) {
            TaskUnitArg anotherObj = (TaskUnitArg) another;
            if (All.isNull(this.getKey(), anotherObj.getKey())) {
                return true;
            }
            if (All.isEmpty(this.getKey(), anotherObj.getKey())) {
                return true;
            }
            if (null == this.getKey()) {
                return false;
            }
            return this.getKey().equals(anotherObj.getKey());
        }
        return false;
    }
}
