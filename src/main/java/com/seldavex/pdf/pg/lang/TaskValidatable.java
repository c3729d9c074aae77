/*
 * Contract for checks that reject a task by throwing InvalidTaskException.
 */
package com.seldavex.pdf.pg.lang;

public interface TaskValidatable {

    void validate(Task task) throws InvalidTaskException;

}
