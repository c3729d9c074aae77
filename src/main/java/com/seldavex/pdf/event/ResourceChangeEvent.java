package com.seldavex.pdf.event;

import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Task;
import com.seldavex.pdf.common.PdfDocument;

/**
 * A resource event raised by a command that changed one target of the document.
 * The dispatcher hands it only to the listeners of that target.
 */
public class ResourceChangeEvent<T extends PdfDocument> extends ResourceEvent<T> {
	Target target;
	Task task;

	public ResourceChangeEvent(T pdf, ResourceEventType resourceEventType, Target target, Task task) {
		super(pdf, resourceEventType);
		this.target = target;
		this.task = task;
	}

	public Target getTarget() {
		return target;
	}

	public Task getTask() {
		return task;
	}
}
