package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.AsyncException;
import com.seldavex.common.err.InvocationException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Loop;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.collection.VoidLoop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executes a unit of process asynchronously through an enclosed {@link LazyProcess}
 * and orders it against other FutureProcess instances.
 * 
 * Preceding processes are chained with {@link FutureProcess#after(FutureProcess...)}
 * or {@link FutureProcess#before(FutureProcess...)}. When this process is started,
 * the outputs of all its preceding processes are handed to the lazy process
 * as its previous outputs.
 * 
 * If a process fails and is not fault tolerant, its followers are canceled.
 */

public class FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> {

	private Logger logger = LoggerFactory.getLogger(FutureProcess.class);
	
	/**
	 * name field is to distinguish this from other 
	 * instances of FutureProcess. 
	 */
	protected String name;
	
	protected LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess = new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>();
		
	protected List<FutureProcess> precedences = new ArrayList<>();
	protected List<FutureProcess> followers = new ArrayList<>();
	
	protected boolean completed;
	protected boolean faultTolerant = false;
	
	/**
	 * This indicates the status of this process.
	 * If this flag is set to {@code true} and the process is not
	 * fault tolerant, the process can not be started.
	 */
	protected boolean canceled = false;
		
	/**
	 * Future of the registered callback.
	 * It is created only when a callback is registered.
	 */
	FutureEntity<OUTPUT> callbackFuture;
			
	/**
	 * Future of the execution started by {@link FutureProcess#start()}.
	 * Do not confuse this field with the futures of {@link LazyProcess}.
	 */
	Future<OUTPUT> processFuture;
	
	protected Callback<OUTPUT> callback;
	
	private long startedAt;
	
	/**
	 * Total elapsed time during executing this process. 
	 * After completion of this process, time taken
	 * to complete this can be obtained.
	 * The value of this field is -1 until the process is completed.
	 */
	private long elapsedTime = -1L;

	protected FutureProcess(String name) {
		setName(name);
	}
	
	protected FutureProcess() {}
	
	public static <INPUT, OUTPUT, PREV_OUTPUT> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> create(String name) {
		return new FutureProcess<INPUT, OUTPUT, PREV_OUTPUT>(name);
	}
	
	private static <INPUT, OUTPUT, PREV_OUTPUT > FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> create() {
		return new FutureProcess<INPUT, OUTPUT, PREV_OUTPUT>();
	}
	
	/**
	 * Creates FutureProcess instance with the specified
	 * non-blocking unit of process to execute lazily.
	 * 
	 * @param subsequence	Unit of non-blocking process operation.
	 * @param detector	Detector to determine if the process has been completed.
	 * @return FutureProcess
	 */
	public static <INPUT, OUTPUT, TARGET, PREV_OUTPUT> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> create(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> 
		subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
		FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> futureProcess = FutureProcess.create();
		futureProcess.subsequence(subsequence, detector);
		return futureProcess;
	}
	
	/**
	 * Creates FutureProcess instance with the specified
	 * blocking operation. The blocking operation will be managed by
	 * the input ParallelStream.
	 * 
	 * @param subsequence	Unit of blocking process.
	 * @param ps	Parallel stream to use handling an unit. 
	 * @return FutureProcess
	 */
	public static <INPUT, OUTPUT, PREV_OUTPUT> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> create(BlockingSubsequence<INPUT, OUTPUT,
	    List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
	  FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> futureProcess = FutureProcess.create();
	  futureProcess.subsequence(subsequence, ps);
	  return futureProcess;
	}
	
  /**
   * Creates FutureProcess instance with the specified
   * blocking operation.
   * 
   * @param subsequence	Unit of blocking process.
   * @return FutureProcess
   */
  public static <INPUT, OUTPUT, PREV_OUTPUT> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> create(BlockingSubsequence<INPUT, OUTPUT,
      List<PREV_OUTPUT>> subsequence) {
    FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> futureProcess = FutureProcess.create();
    futureProcess.subsequence(subsequence);
    return futureProcess;
  }
  
	
	/**
	 * Specifies the unit of non-blocking process to be done lazily.
	 * You must call {@link FutureProcess#start()} method
	 * to execute given unit of process explicitly.
	 * @param subsequence unit of non-blocking process
	 * @param subsequenceCallback callback of the subsequence
	 * @param detector detector of execution completion 
	 * @return FutureProcess itself
	 */
	public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, Callback<TARGET> subsequenceCallback,
	    CompletionDetector<TARGET, OUTPUT> detector) {
		// This configures the existing lazy process in place, so input set earlier is kept. The
		// lazyProcess(...) methods instead replace it.
		lazyProcess.futurizable(subsequence, subsequenceCallback, detector);
		return this;
	}
	
	/**
	 * Specifies the unit of non-blocking process to be done lazily,
	 * without a subsequence callback.
	 * @param subsequence unit of non-blocking process
	 * @param detector detector of execution completion 
	 * @return FutureProcess itself
	 */
	public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(NonBlockingSubsequence<INPUT,OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
	    CompletionDetector<TARGET, OUTPUT> detector) {
		lazyProcess.futurizable(subsequence, detector);
		return this;
	}
	
	/**
	 * Specifies the unit of blocking process to be done lazily.
	 * You must call {@link FutureProcess#start()} method
	 * to execute given unit of process explicitly.
	 * 
	 * @param subsequence unit of blocking process
	 * @param ps parallel stream running this subsequence
	 * @return FutureProcess itself
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
		lazyProcess.futurizable(subsequence, ps);
		return this;
	}
	
	/**
	 * Specifies the unit of blocking process to be done lazily.
	 * You must call {@link FutureProcess#start()} method
	 * to execute given unit of process explicitly.
	 * 
	 * @param subsequence unit of blocking process
	 * @return FutureProcess itself
	 */
  public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
    lazyProcess.futurizable(subsequence);
    return this;
  }
	
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> callback(Callback<OUTPUT> callback) {
		setCallback(callback);
		return this;
	}
	
	public Callback<OUTPUT> getCallback() {
		return callback;
	}

	/**
	 * An empty callback is ignored and keeps any callback already set.
	 */
	public void setCallback(Callback<OUTPUT> callback) {
		if(Is.empty(callback)) {
			return;
		} else {
			this.callback = callback;
			// Each non-empty callback gets a fresh callback future, which replaces the future tied
			// to any earlier callback.
			buildCallbackFuture();
		}
	}	
	
	private void buildCallbackFuture() {
		if(Is.empty(callback)) {
			return;
		} else {
			callbackFuture = new FutureEntity<>();
		}
	}

	/**
	 * Set the input that will be used in executing lazy process.
	 * 
	 * @param input	Any value object.
	 * @return This instance itself
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> input(INPUT input) {
		lazyProcess.input(input);
		return this;
	}

	/**
	 * Start execution of this process.
	 * The outputs of the preceding processes are passed to the lazy process.
	 * If this process is not executable, a future holding
	 * a {@link CancellationException} is returned.
	 * 
	 * @return Java's concurrent Future internally used while executing this process.
	 */
	public Future<OUTPUT> start() {
		// The start time is taken before the executable check, so complete() can still compute an
		// elapsed time for a process that was refused here.
		startedAt = System.currentTimeMillis();
		// A canceled process runs anyway when it is fault tolerant, because executable() ignores
		// the canceled flag in that case.
		if(executable() == false) {
			logger.debug("This FutureProcess is not executable. {}", this);
			CancellationException error = new CancellationException("FutureProcess's execution canceled due to its status is unexecutable.");
			// The callback's error method is invoked for the refusal, and the error is also stored
			// in the returned future, so the caller sees the cancellation either way.
			callbackOnError(error);
			FutureEntity<OUTPUT> futureEntity = new FutureEntity<>();
			futureEntity.error(error);
			processFuture = futureEntity;
			return futureEntity;
		}
		
		// This stays null rather than an empty list when there are no precedences.
		List<PREV_OUTPUT> prevOutputs = null;
		if(Is.notEmpty(precedences)) {
			// Outputs are listed in the order the precedences were linked, one entry per link. A
			// process linked twice contributes its output twice.
			prevOutputs = Loop.transform(precedences, new Transformer<FutureProcess, PREV_OUTPUT>() {
				@SuppressWarnings({ "unchecked" })
				@Override
				public PREV_OUTPUT transform(FutureProcess prev) {
					// This reads the output that complete() stored on the preceding lazy process.
					// It is only meaningful once that precedence has been completed.
					return (PREV_OUTPUT) prev.getLazyProcess().getOutput();
				}
			});
		}
		lazyProcess.setPrevOutputs(prevOutputs);
		// This replaces any future from an earlier start, so getFuture() reflects only the latest
		// run.
		this.processFuture = lazyProcess.start();
		return processFuture;
	}

	/**
	 * Check whether all of the preceding processes have been completed.
	 * 
	 * @return true if there is no preceding process or all of them are completed.
	 */
	public boolean isReady() {
		// A canceled precedence also counts as completed, so a follower becomes ready even when
		// something before it was canceled.
		if(Is.empty(precedences)) 
			return true;
		
		for(FutureProcess<?, ?, ?> futureProcess : precedences) {
			if(futureProcess.isCompleted() == false)			
			return false;
		}
		return true;
	}
	
	/**
	 * Set whether to make this instance be tolerant of error.
	 * If this is not fault tolerant, an error of this process
	 * cancels its followers, and this process is canceled
	 * when one of its preceding processes is canceled.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> faultTorerant(boolean faultTolerant) {
		setFaultTolerant(faultTolerant);
		return this;
	}
	
	public boolean isFaultTolerant() {
		return faultTolerant;
	}

	public void setFaultTolerant(boolean faultTolerant) {
		this.faultTolerant = faultTolerant;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
	
	public LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> getLazyProcess() {
		return lazyProcess;
	}
	
	public void setLazyProcess(LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess) {
		this.lazyProcess = lazyProcess;
	}
	
	private void addPrecedence(FutureProcess precedence) {
		this.precedences.add(precedence);
	}
	
	private void addFollower(FutureProcess follower) {
		this.followers.add(follower);
	}
	
	/**
	 * Define the order of this FutureProcess's locate position.
	 * In other words, this FutureProcess will be executed after 
	 * all of the given FutureProcess objects.
	 * 
	 * @param precedences processes that precede this.
	 * @return This instance itself.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> after(Collection<FutureProcess> precedences) {
		// Both directions are linked: this process records its precedences, and each precedence
		// records this process as a follower. Duplicates are not filtered.
		this.precedences.addAll(precedences);
		VoidLoop.forEach(precedences, new Handleable<FutureProcess>() {
			
			@Override
			public void handle(FutureProcess precedence) {
				precedence.addFollower(FutureProcess.this);
			}
		});
		
		return this;
	}
	
	/**
	 * Define the order of this FutureProcess's locate position.
	 * In other words, this FutureProcess will be executed after 
	 * all of the given FutureProcess objects.
	 * 
	 * @param futureProcess processes that precede this.
	 * @return This instance itself.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> after(FutureProcess... futureProcess) {
		return after(Plural.<FutureProcess>asList(futureProcess));
	}
	
	/**
	 * Define the order of this FutureProcess's locate position.
	 * The given processes will be executed after this FutureProcess.
	 * 
	 * @param followers processes that follow this.
	 * @return This instance itself.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> before(FutureProcess... followers) {
		return before(Plural.asList(followers));
	}
	
	/**
	 * @see FutureProcess#before(FutureProcess...)
	 * @param followers processes that follow this.
	 * @return This instance itself.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> before(Collection<FutureProcess> followers) {
		// This mirrors after(): followers are stored here, and each follower records this process
		// as a precedence.
		this.followers.addAll(followers);
		VoidLoop.forEach(followers, new Handleable<FutureProcess>() {
			
			@Override
			public void handle(FutureProcess follower) {
				follower.addPrecedence(FutureProcess.this);
			}
		});
		
		return this;
	}
	
	/**
	 * Make the first given FutureProcess follow every FutureProcess of the list.
	 * 
	 * @param later	FutureProcess to be executed later than FutureProcess lists.
	 * @param than	FutureProcess that should be executed before the former process. 
	 */
	public static void laterThan(FutureProcess later, FutureProcess... than) {
		// Nothing is linked when Any.isEmpty reports the arguments as empty.
		if(Any.isEmpty(later, than)) { return; }
		for(FutureProcess precedence : than) {
			// before() on each precedence does the linking, so both sides stay consistent.
			precedence.before(later);
		}
	}
	
	/**
	 * Make the first given FutureProcess precede every FutureProcess of the list.
	 * 
	 * @param earlier	FutureProcess to be executed earlier than FutureProcess lists.
	 * @param than	FutureProcess that should be come after execution of former process. 
	 */
	public static void earlierThan(FutureProcess earlier, FutureProcess... than) {
		if(Any.isEmpty(earlier, than)) { return; }
		for(FutureProcess thanProcess : than) {
			// after() on each later process records earlier as its precedence and adds them as
			// followers of earlier.
			thanProcess.after(earlier);
		}
	}
 
	public List<FutureProcess> getPrecedences() {
		return precedences;
	}

	public void setPrecedences(List<FutureProcess> precedences) {
		// Replacing the list does not update the followers lists of the processes involved, so the
		// two directions can disagree afterwards.
		this.precedences = precedences;
	}

	public List<FutureProcess> getFollowers() {
		return followers;
	}

	public void setFollowers(List<FutureProcess> followers) {
		// Replacing the list does not update the precedences lists of the processes involved.
		this.followers = followers;
	}

	/**
	 * Indicates that this process has been completed or canceled.
	 * @return true if this process is completed or canceled.
	 */
	public boolean isCompleted() {
		// Cancellation is reported as completion so that isReady() and await() do not wait forever
		// on a canceled precedence.
		return completed || canceled;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/**
	 * Get the executed Future of the lazy process assigned 
	 * to this instance.
	 * 
	 * @return Future instance of this process's execution
	 * 
	 * @throws InterruptedException
	 * @throws TimeoutException
	 * @throws ExecutionException Exception thrown during executing process on another thread
	 */
	public Future<OUTPUT> executedFuture(long timeout) throws InterruptedException, TimeoutException, ExecutionException {
		return lazyProcess.executedFuture(timeout);
	}
	
	/**
	 * Get the executed Future of the lazy process assigned 
	 * to this instance.
	 * 
	 * @return Future instance of this process's execution
	 * 
	 * @throws ExecutionException Exception thrown during executing process on another thread
	 * @throws InterruptedException
	 * @throws CancellationException
	 */
	public Future<OUTPUT> executedFuture() throws ExecutionException, InterruptedException, CancellationException {
		return lazyProcess.executedFuture();
	}
	
	/**
	 * Get the Future returned by {@link FutureProcess#start()}.
	 * 
	 * @return Future instance of this process's execution, or null if not started
	 */
	public Future<OUTPUT> getFuture() {
		return processFuture;
	}
	
	/**
	 * Wait for completion of preceding FutureProcess objects, then for the
	 * lazy process and the callback of this instance.
	 * Returns at once after the preceding processes if this is canceled or completed.
	 * 
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public void await() throws ExecutionException, InterruptedException {
		// Precedences are awaited first, recursively through their own precedences, and their
		// failures are only logged.
		awaitPrecedences();
			
		// Once complete() has run, completed is true, so this returns without waiting for the
		// callback future.
		if(isCanceled() || isCompleted()) { return; }
		
		try {
			// A failure of the lazy process is only logged here; complete() is what reports it to
			// the callback.
			lazyProcess.await();
		} catch(Throwable e) {
			logger.debug("Exception occurred during waitting lazy process : {}", e.getMessage());
		}
		
		if(Is.notEmpty(callbackFuture)) {
			try {
				// Only CancellationException is caught here; any other failure from the callback
				// future propagates to the caller.
				callbackFuture.get();
			} catch(CancellationException e) {
				// the callback future is canceled when the process failed or was canceled
				logger.debug("Canceled callback method due to preceding error : {}", e.getMessage());
			}
		}
		logger.debug("FutureProcess.await completed.{}", this);
	}

  private void awaitPrecedences() {
    if(Is.notEmpty(precedences)) {
      for(FutureProcess<?, ?, ?> precedence : precedences) {
      	try {
          precedence.await();
        } catch(Throwable t) {
        	logger.debug("Exception occurred during waitting preceding process : {}", t.getMessage());
        }
      }
    }
  }
	
	/**
	 * Get the time from the start to the completion of this process.
	 * 
	 * @return Total time period executed to complete this process, or -1 if not completed.
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}
	
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	/**
	 * Complete this process.
	 * This takes the output of the process Future and passes it to
	 * the callback. On error the callback's error method is invoked,
	 * the followers are canceled unless this is fault tolerant,
	 * and the callback future is canceled.
	 */
	public void complete()  {
		try {
			// The future is expected to be done already. A wait longer than 100 ms throws
			// TimeoutException, which the Throwable branch handles as a failure.
			OUTPUT output = processFuture.get(100, TimeUnit.MILLISECONDS);
			// The callback is scheduled before the output is stored. Followers read that stored
			// output in start(), so it must be set before they run.
			callbackOnComplete(output);
			lazyProcess.setOutput(output);
		} catch(AncientRuntimeException e) {
			callbackOnError(e);
			logger.debug("Could not complete FutureProcess due to error : {}", e.getMessage());
			// Without fault tolerance, the failure cancels followers recursively through cancel().
			if(isFaultTolerant() == false) {
				cancelFollwers();
			}
			
			if(Is.notEmpty(callbackFuture)) {
				callbackFuture.cancel(false);
			}
		} catch(Throwable e) {
			callbackOnError(e);
			Tracer.create().code().async().process().failed().end()
			.snapshot("FutureProcess", this)
			.message("Exception occurred during executing FutureProcess.")
			.log(new AsyncException(e));
			
			if(isFaultTolerant() == false) {
				cancelFollwers();
			}
			
			if(Is.notEmpty(callbackFuture)) {
				callbackFuture.cancel(false);
			}
		} finally {
			// The finally block marks the process completed even after a failure, so followers see
			// it as ready and it is never awaited again.
			elapsedTime = System.currentTimeMillis() - startedAt;
			setCompleted(true);
		}
	}
	
  // final to use the output in the inner callable instance
	private void callbackOnComplete(final OUTPUT output) {
	  if(Is.notEmpty(callback)) {
      ParallelStream.of(ParallelStream.class).reserve(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          try {
            // The callback future is filled only after call returns normally, so await() is
            // released only after the callback finishes.
            callback.call(output);
            callbackFuture.entity(output);
  
          } catch(Throwable e) {
            try {
              // If the callback itself throws, its error method gets the exception. The callback
              // future is then failed in the finally block, whether error succeeds or not.
              callback.error(e);
            } catch(Throwable ex) {
              logger.error("All of callback & error method threw exception.", ex);
              logger.error("callback method threw exception", e);
            } finally {
              callbackFuture.error(Tracer.of(e)
              .snapshot("output", output)
              .snapshot("callback", callback)
              .message("Exception occured during invoking callback")
              .error(new InvocationException()));
            }
          }
          return output;
        }
      });
	  }
	}
	
	/**
	 * Handle the error objects thrown during all processes related with
	 * this FutureProcess object. The callback's error method
	 * will be invoked for the given error object.
	 * 
	 * @param e error
	 */
	private void callbackOnError(final Throwable e) {
	  if(Is.notEmpty(callback)) {
  	  try {	  
  			// The error callback runs asynchronously, so errors thrown inside it are only logged
  			// and never reach the failing process.
  			ParallelStream.of(ParallelStream.class).push(new Callable<Object>() {
          @Override
          public Object call() throws Exception {
            try {
              callback.error(e);
              // Canceling the callback future releases anyone blocked in await(); await() treats
              // that cancellation as expected.
              callbackFuture.cancel(true);
            } catch(Exception ex) {
              logger.debug("Exception occurred during invoking callback.error", ex);
            }
            return e;
          }
  			});
  	  } catch(Throwable t) {
  	    // A failure to schedule the error callback is only logged, and the original error is not
  	    // rethrown.
  	    logger.debug("Exception occurred during pushing callback caller into ParallelStream", t);
  	  }
	  }
	}

	public boolean isCanceled() {
		return canceled;
	}

	private FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess) {
		setLazyProcess(lazyProcess);
		return this;
	}

	/**
	 * Replace the lazy process with a new one made of the given unit of process.
	 * 
	 * @param subsequence unit of blocking process
	 * @return FutureProcess itself 
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
	  // This builds a new LazyProcess, so any input set earlier through input() stays on the
	  // replaced instance. Call input() after this.
	  return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence));
	}
		
	/**
	 * Replace the lazy process with a new one made of the given unit of process
	 * and parallel stream.
	 * 
	 * @param subsequence unit of blocking process
	 * @param ps parallel stream to execute given subsequence 
	 * @return FutureProcess itself 
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
		return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, ps));
	}
	
	public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
	    CompletionDetector<TARGET, OUTPUT> detector) {
		return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, detector));
	}

	/**
	 * Set the name of this process. 
	 * 
	 * @param name	Identifiable name of this instance.
	 * @return FutureProcess Itself.
	 */
	public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> name(String name) {
		setName(name);
		return this;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
	  String result = null;
	  try {
  		// If building the description throws, for example with a null lazy process, this returns
  		// null instead of propagating.
  		result = String.valueOf(Plural.asMap(
  			"name", name,
  			"lazy-process", lazyProcess.getClass().getName(),
  			"lazy-process-input", lazyProcess.getInput(),
  			"canceled", isCanceled(),
  			"completed", isCompleted(),
  			"faultTolerant", isFaultTolerant()
  		));
	  } catch(Throwable e) {
	    logger.debug("Could not make string to describe this instance due to exception", e);
	  }
	  return result;
	}
			
	/**
	 * Cancels every following FutureProcess of this instance.
	 */
	public void cancelFollwers() {
		if(Is.notEmpty(followers)) {
			for(FutureProcess<?, ?, ?> follower : followers) {
				// A fault-tolerant follower ignores the cancel and does not pass it on, so
				// propagation stops at that follower.
				follower.cancel();
			}
		}
	}
	
	/**
	 * Cancel this process unless it is fault tolerant,
	 * then cancel its followers in turn.
	 */
	private void cancel() {
	  // A fault-tolerant process is never marked canceled here and keeps its followers untouched.
	  if(faultTolerant == false) {
      canceled = true;
      if(Is.notEmpty(processFuture)) {
        // The future is canceled before the lazy process, so a caller holding the future from
        // start() sees the cancellation.
        processFuture.cancel(false);
      }
      logger.debug("Canceling FutureProcess : {}", this);
      lazyProcess.cancel();
      if(Is.notEmpty(callbackFuture)) {
        callbackFuture.cancel(false);
      }
      // Cancellation spreads to every transitive follower through this recursive call.
      cancelFollwers();
	  }
	}

	public boolean executable() {
		// True unless the process is canceled and not fault tolerant.
		return faultTolerant || canceled == false;
	}
	
}
