/*
 * Builds persisted task-unit error records, either from a thrown exception or by copying a stored
 * error history back. The Throwable path generates a fresh UUID id and stamps the current time. It
 * takes code and message from the exception's tracer when the exception is Traceable and its
 * tracer is non-empty, and otherwise from the exception itself.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.ExceptionCode;
import com.seldavex.common.err.Traceable;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.common.err.PDFVException;
import com.seldavex.pdf.pg.util.Timestamps;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * std error thrown by task-unit.
 */
@Entity
public class TaskUnitError extends AbsTaskUnitError<TaskUnitError> implements PdfTaskError, Cloneable {
	/**
	 * for serialization
	 */
	private static final long serialVersionUID = 1L;
	
	@Column(name="task_unit_id", length=36)
	private String taskUnitId;

	public String getTaskUnitId() {
		return taskUnitId;
	}

	public void setTaskUnitId(String taskUnitId) {
		this.taskUnitId = taskUnitId;
	}
	
	/**
	 * create std error from throwable
	 * @param e
	 * @return
	 */
	public static TaskUnitError of(Throwable e) {
		TaskUnitError error = new TaskUnitError().cause(e);
				
		// set timestamp
		error.setTimestamp(Timestamps.now());
		
		// generate id.
		error.setId(UUID.randomUUID().toString());
		
		// set cause-tracer.
		error.cause(e);
		
		if (e instanceof Traceable) {
			
			Traceable t = (Traceable)e;
			Tracer tracer = t.tracer();
			   
			// With a usable tracer, the code comes from its exception code (null if there is
			// none), and the backup path and command line come from tracer snapshots. The method
			// returns here, so the fallback below does not apply.
			if (Is.notEmpty(tracer)) {
				// exception-code.
				ExceptionCode exceptionCode = tracer.getExceptionCode();
				String exCode = null;
		        if (exceptionCode != null) {
		          exCode = exceptionCode.getCode();
		        }
				error.setCode(exCode);
				
		        // error-code snapshot for PDFVException, tracer message otherwise.
				if (e instanceof PDFVException) {
					// For a PDFVException the message is its "error-code" snapshot rather than the
					// tracer message.
					error.setMessage((String) ((PDFVException) e).snapshots().get("error-code"));
				} else {
					error.setMessage(tracer.getMessage());
				}
				
				// backup-path.
				error.setBackupPath((String)tracer.findSnapshot("backup-path"));
				
				// command-line.
				error.setCommandLine((String)tracer.findSnapshot("command-line"));
				
				return error;
			}
			
		} 
		
		// This is the fallback for non-Traceable exceptions or an empty tracer. For example, new
		// IllegalStateException("busy") gives code "IllegalStateException" and message "busy".
		error.setCode(e.getClass().getSimpleName());
		error.setMessage(e.getMessage());
		return error;
	}
	  
	/**
	 * create std error from error-history
	 * @param errorHistory
	 * @return
	 */
	public static TaskUnitError of(TaskUnitErrorHistory errorHistory) {
		// Copies six fields from the history, but leaves id and task-unit id unset, unlike the
		// Throwable path, which generates an id.
		TaskUnitError error = new TaskUnitError();
		error.setBackupPath(errorHistory.getBackupPath());
		error.setCause(errorHistory.getCause());
		error.setCode(errorHistory.getCode());
		error.setCommandLine(errorHistory.getCommandLine());
		error.setMessage(errorHistory.getMessage());
		error.setTimestamp(errorHistory.getTimestamp());
	        
		return error;
	}
	  
	@Override
	public TaskUnitError clone() {
		try {
			// The catch turns the checked exception into an unchecked one, so callers of clone
			// need not handle it.
			return (TaskUnitError) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
