/*
 * Polls PDF gateways in the background until queued tasks finish, then hands each result to its
 * callback. detect enqueues a task with its callback. One monitor thread per detector takes
 * entries from the queue and asks the gateways for the task's status, putting unfinished tasks
 * back at the tail. Once a task is finished, the thread fetches the task, and its errors if it
 * failed, and calls the callback. Detectors are shared through static state: of returns the
 * detector already mapped to any of the given gateways, and shutdown interrupts all of them and
 * clears that state.
 */
package com.seldavex.pdf.pg.client;

import com.seldavex.common.async.CompletionDetector;
import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Loop;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.pdf.pg.entity.PdfGatewayError;
import com.seldavex.pdf.pg.entity.PdfGatewayResponse;
import com.seldavex.pdf.pg.io.PdfGateway;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpTaskCompletionDetector implements CompletionDetector<PdfTask, PdfGatewayResponse>{
	static Logger logger = LoggerFactory.getLogger(HttpTaskCompletionDetector.class);
	
	Thread monitor;
	List<PdfGateway> gateways = new ArrayList<PdfGateway>();
	/**
	 * Maps each gateway to the detector that polls it, so repeated calls to of with an overlapping
	 * gateway list reuse one detector and one thread.
	 */
	static AtomicHashMap<PdfGateway, HttpTaskCompletionDetector> detectorMap = new AtomicHashMap<PdfGateway, HttpTaskCompletionDetector>();
	static List<HttpTaskCompletionDetector> detectors = new ArrayList<HttpTaskCompletionDetector>();
	
	/**
	 * Holds task and callback pairs: detect adds from any thread while the monitor thread takes
	 * and re-adds, which LinkedBlockingQueue supports without extra locking.
	 */
	LinkedBlockingQueue<Duet<Task, Callback<PdfGatewayResponse>>> tasks = 
		new LinkedBlockingQueue<Duet<Task, Callback<PdfGatewayResponse>>>();
	
	public final static long DEFAULT_FREQUENCY = 10_000;
	
	long frequency = DEFAULT_FREQUENCY;
	
	/**
	 * The monitor thread is started here and blocks on the empty queue until detect adds a task.
	 */
	public HttpTaskCompletionDetector(List<PdfGateway> gateways) {
		buildRepeater();
		this.gateways = gateways;
	}
	
	public static HttpTaskCompletionDetector create() {
		return HttpTaskCompletionDetector.of(PdfGatewayContext.getInstance().getPdfGateways());
	}
	
	public static synchronized HttpTaskCompletionDetector of(List<PdfGateway> gateways) {
		
		if (Is.empty(gateways)) {
			Tracer.create().code().invalid().input().failed().end().message("PdfGateway Instance not found.").fire(new InvalidArgumentException());
		}
		
		// A hit on any listed gateway returns that gateway's detector: with A mapped to D1, of([A,
		// B]) returns D1 and B stays unmapped.
		for(PdfGateway gateway : gateways) {
			if (detectorMap.containsKey(gateway)) {
				return detectorMap.get(gateway);
			}
		}
		
		HttpTaskCompletionDetector detector = new HttpTaskCompletionDetector(gateways);
		
		for(PdfGateway gateway : gateways) {
			detectorMap.putIfAbsent(gateway, detector);
		}
		
		detectors.add(detector);
		
		return detector;
	}
	
	/**
	 * Interrupts every detector created through of(). The detectors are removed from the static
	 * list and map afterwards.
	 */
	public static synchronized void shutdown() {
		for(HttpTaskCompletionDetector detector : detectors ) {
			try {
				// close only interrupts the thread, and an IOException is logged so that the
				// remaining detectors are still closed.
				detector.close();
			} catch (IOException e) {
				logger.debug("Exception occured during shutting down HttpTaskCompletionDetector.");
			}
			for(PdfGateway gateway : detector.gateways) {
				detectorMap.remove(gateway);
			}
		}
		detectors.clear();
	}
	
	private void buildRepeater() {
		monitor = new Thread(new Runnable() {
			public void run() {
				
				try {
					
					// The loop ends only when take or sleep throws InterruptedException, which
					// close triggers.
					while(true) {
						repeat();
					}
					
				} catch (InterruptedException e) {
					
					logger.debug("Thread interrupted during detecting HttpTaskCompletion.");
					return;
					
				}
				
			}
			
			private void repeat() throws InterruptedException {
				Duet<Task, Callback<PdfGatewayResponse>> duet = null;
				Task task = null;
				Callback<PdfGatewayResponse> callback = null;
				
				duet = tasks.take();
				task = duet.getFirst();
				callback = duet.getSecond();
				
				boolean completed = isCompleted(task, callback);
				
				// An unfinished task goes back to the tail, so tasks are polled round-robin, while
				// a completed or errored one is dropped.
				if (!completed) {
					tasks.add(duet);
				}
				
				sleep();
			}
			
			private boolean isCompleted(Task task, Callback<PdfGatewayResponse> callback) {
				TaskStatus status = null;
				
				try {
					
					// Status, task and errors are read from the gateway that knows the task: the first
					// that answers its status. With none answering, the first existing gateway is asked
					// again, so its error is reported.
					PdfGateway gateway = Plural.firstExistence(gateways);
					for (PdfGateway candidate : gateways) {
						status = statusOn(candidate, task);
						if (status != null) {
							gateway = candidate;
							break;
						}
					}
					if (status == null) {
						status = gateway.getStatus(PdfGateway.IdType.OBJECT_ID, task.getOid());
					}
					
					
					// Returning false leaves the pair to be put back in the queue by repeat.
					if (!status.isFinished()) {
						return false;
					}
					
					
					// The task is read again from the gateway that answered, so the response
					// carries its finished state rather than the queued copy.
					task = gateway.getTask(PdfGateway.IdType.OBJECT_ID, task.getOid());
					
					List<PdfGatewayError> pdfGatewayErrors = null;
					// Errors are fetched only for failed tasks, and any other finished task gets a
					// response with null errors.
					if (status.isFailed()) {
						Collection<TaskUnitErrorHistory> errors = gateway.getErrors(PdfGateway.IdType.OBJECT_ID, task.getOid());
						pdfGatewayErrors = Loop.transform(new ArrayList<TaskUnitErrorHistory>(errors), 
							new Transformer<TaskUnitErrorHistory, PdfGatewayError>() {

								@Override
								public PdfGatewayError transform(TaskUnitErrorHistory taskUnitErrorHistory) {
									return PdfGatewayError.of(taskUnitErrorHistory);
								}
								
							});
					}
					
					PdfGatewayResponse response = new PdfGatewayResponse(task, status, pdfGatewayErrors);
					callback.call(response);
					
					
					return true;
					
				} catch (Exception e) {
					RuntimeException error = Tracer.create()
						.snapshot("tasks-queue-size", tasks.size())
						.snapshot("task", task)
						.message("Exception occured during executing callback on FutureStream's monitor thread.")
						.error(new ConcurrencyException(e));
					
					// The error ends the detection of this task, so it is reported once.
					callback.error(error);
					return true;
				}
				
			}
			
			/**
			 * The task's status on the gateway, null when that gateway does not know the task.
			 */
			private TaskStatus statusOn(PdfGateway gateway, Task task) {
				try {
					return gateway.getStatus(PdfGateway.IdType.OBJECT_ID, task.getOid());
				} catch (Exception e) {
					// Any exception counts as the task being unknown on this gateway, so the
					// search moves on to the next one.
					logger.trace("Task not found on a gateway", e);
					return null;
				}
			}

			private void sleep() throws InterruptedException {
				if (tasks.size() > 0) {
					// Spreads about one second over the queue: 4 queued tasks give a 250 ms pause,
					// and above 1000 tasks the integer division gives 0. The size check skips
					// sleeping, and avoids dividing by zero, when the queue is empty.
					long sleepTime = 1000 / tasks.size();
					
					Thread.sleep(sleepTime);		
				}
	
			}
		});
		
		monitor.setName(this.getClass().getSimpleName());
		monitor.start();
	}
	
	
	public long getFrequency() {
		return frequency;
	}
	
	public void setFrequency(long frequency) {
		this.frequency = frequency;
	}
	
	public void detect(PdfTask pdfTask, Callback<PdfGatewayResponse> callback) {
		
		if (Any.isEmpty(pdfTask, callback)) {
			Tracer.create().code().async().process().failed().end().snapshot("task", pdfTask).snapshot("callback", callback)
			.message("Could not detect completion without future nor callback.").fire(new InvalidArgumentException());
		}
		
		// The cast throws ClassCastException for a PdfTask that is not a Task, before anything is
		// queued.
		Duet<Task, Callback<PdfGatewayResponse>> duet = new Duet<Task, Callback<PdfGatewayResponse>>((Task) pdfTask, callback);
		tasks.add(duet);
	}
	
	public void close() throws IOException {
		if (Is.notEmpty(monitor)) {
			monitor.interrupt();
		}
	}
	
}
