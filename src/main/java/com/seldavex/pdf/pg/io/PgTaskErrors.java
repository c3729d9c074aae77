/*
 * Receives the error history list from the errors endpoint; the no-argument constructor and setter
 * let the JSON mapper fill it.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.io.Serializable;
import java.util.ArrayList;

public class PgTaskErrors implements Serializable {
	ArrayList <TaskUnitErrorHistory> errors;

    public PgTaskErrors(){}

    public PgTaskErrors(ArrayList <TaskUnitErrorHistory> errors) {
        this.errors = errors;
    }

    public ArrayList <TaskUnitErrorHistory> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList <TaskUnitErrorHistory> errors) {
        this.errors = errors;
    }
}
