/*
 * Registers a PDF task with a list of gateways tried in order and returns the first non-empty
 * registration result. Before registering, it can copy the previous stage's output into the first
 * task unit's "input" argument. A failure whose cause chain holds a ConnectException moves on to
 * the next gateway, and any other failure stops the loop and is rethrown. When no gateway yields a
 * result, a traced RegisterFailureException reports the gateway count and the task.
 */
package com.seldavex.pdf.pg.async;

import com.seldavex.common.async.NonBlockingSubsequence;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.pdf.pg.entity.PdfGatewayResponse;
import com.seldavex.pdf.pg.io.PdfGateway;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskRegisterSubsequence<PREV_OUTPUT>
implements NonBlockingSubsequence<PdfTask, PdfGatewayResponse, PdfTask, PREV_OUTPUT> {
	static final Logger logger = LoggerFactory.getLogger(TaskRegisterSubsequence.class);
	
	/**
	 * Each cause is matched by its exact class, so a subclass of ConnectException does not count
	 * as recoverable.
	 */
	static Set<Class<? extends Throwable>> recoverableExceptions = new HashSet<Class<? extends Throwable>>() {{
		add(ConnectException.class);
	}};
	
	/**
	 * The order of this list is the order in which start tries the gateways.
	 */
	protected List<PdfGateway> gateways = new ArrayList<PdfGateway>();
	protected boolean prevOutputAsInput = false;
	
	TaskRegisterSubsequence(PdfGateway pdfGateway, boolean prevOutputAsInput) {
		this.gateways.add(pdfGateway);
		this.prevOutputAsInput = prevOutputAsInput;
	}
	
	public TaskRegisterSubsequence(PdfGateway pdfGateway) {
		this.gateways.add(pdfGateway);
	}
	
	public TaskRegisterSubsequence(List<PdfGateway> pdfGateways) {
		super();
		this.gateways.addAll(pdfGateways);
	}
	
	public static <PREV_OUTPUT> TaskRegisterSubsequence<PREV_OUTPUT> create(PdfGateway pdfGateway) {
		return new TaskRegisterSubsequence<PREV_OUTPUT>(pdfGateway);
	}
	
	public static <PREV_OUTPUT> TaskRegisterSubsequence<PREV_OUTPUT> create(PdfGateway pdfGateway, boolean prevOutputAsInput) {
		return new TaskRegisterSubsequence<PREV_OUTPUT>(pdfGateway, prevOutputAsInput);
	}
	
	public static <PREV_OUTPUT> TaskRegisterSubsequence<PREV_OUTPUT> create(List<PdfGateway> pdfGateways) {
		return new TaskRegisterSubsequence<PREV_OUTPUT>(pdfGateways);
	}
	
	@Override
	public PdfTask start(PdfTask pdfTask, PREV_OUTPUT prevOutput) {
		// A PdfTask that is not a Task fails here with ClassCastException, before any gateway is
		// tried.
		Task task = (Task)pdfTask;
		
		// This runs before register because it changes the same task object that the gateway
		// receives.
		assureInputArgument(prevOutput, task);
		
		PdfTask result = null;
		
		for (PdfGateway gateway : gateways) {
			
			try {
				result = gateway.register(pdfTask);
				
				if (Is.notEmpty(result)) {
					// 예외발생하지 않았고 결과값이 null 이 아니면 성공으로 간주함
					return result;
				}
			} catch (Throwable e) {
				if (recoverable(e)) {
					logger.debug("Recoverable Exception occured.", e);
					continue;
				} else {
					if (e instanceof AncientRuntimeException) {
						throw (AncientRuntimeException)e;
					} else {
						throw new RegisterFailureException("Unrecoverable Exception occured", e);
					}
				}
			}
		}
		
		// Reached when every gateway returned an empty result or threw a recoverable error, and at
		// once when the list is empty.
		throw Tracer.create()
			.snapshot("pdfgateway-collector-server-count", gateways.size())
			.snapshot("requested-task", task.describe())
			.message("Tried all PdfGateway channel(web). but all have failed.")
			.error(new RegisterFailureException());
	}
	
	/**
	 * The walk starts at e's cause, so e's own class is never matched and only wrapped exceptions
	 * are recoverable.
	 */
	private boolean recoverable(Throwable e) {
		Throwable cause = e;
		while ((cause = cause.getCause()) != null) {
			if (recoverableExceptions.contains(cause.getClass())) {
				return true;
			}
		}
		
		return false;
	}
	
	private PdfGateway pdfGateway() {
		return Plural.first(gateways);
	}
	
	private void assureInputArgument(PREV_OUTPUT prevOutput, Task task) {
		if (prevOutputAsInput) {
			// At least one unit is needed here, because an empty unit collection makes next()
			// throw NoSuchElementException.
			TaskUnit firstUnit = task.getUnits().iterator().next();
			String inputValue = firstUnit.findInputArgValue();
			
			// The argument is filled only when it is missing: with prevOutput "a.pdf" and no input
			// on the first unit, input=a.pdf is added, while an existing input is kept.
			if (Is.empty(inputValue) && Is.notEmpty(prevOutput)) {
				firstUnit.addTaskUnitArg(TaskUnitArg.of("input", prevOutput.toString()));
			}
		}
	}

}
