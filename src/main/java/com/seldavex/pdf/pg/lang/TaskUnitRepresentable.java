/*
 * Read-only view of a task unit's name, command and definition name.
 */
package com.seldavex.pdf.pg.lang;

public interface TaskUnitRepresentable {

    String getName();

    String getCommand();

    String getTaskUnitDefName();

}
