/*
 * Wraps one deferred unit of work, an input plus a Futurizable that turns it into a Future, so
 * that it can be built now and run later. The futurizable(...) overloads pick a blocking or
 * non-blocking Futurizer, and input and previous outputs are set separately. start() runs the
 * Futurizable and records the Future it returns, or the error, in triggerFuture. await() waits
 * first on that trigger and then on the Future itself, so callers may wait before start() has been
 * called. getOutput reads the Future's result once it is done and otherwise falls back to a value
 * set by hand.
 */
package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> {

    Logger logger = LoggerFactory.getLogger(getClass());
    INPUT input;
    OUTPUT output;
    /**
     * Results of earlier processes, passed along with input to Futurizable.start; they must be set
     * before start() to be seen.
     */
    List<PREV_OUTPUT> prevOutputs;
    Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable;
    Future<OUTPUT> future;
    /**
     * Completed by start() with either the Future or the error, so waiters can block until start
     * has run.
     */
    FutureEntity<Future> triggerFuture = new FutureEntity<Future>();

    public LazyProcess(INPUT input, Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable){
        this.input = input;
        this.futurizable = futurizable;
    }

    public LazyProcess(Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable){
        this.futurizable = futurizable;
    }

    /**
     * Leaves the futurizable unset; one must be supplied through a futurizable(...) overload or
     * setFuturizable before start().
     */
    public LazyProcess(){}

    public LazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence){
        futurizable(subsequence);
    }

    public LazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps){
        futurizable(subsequence, ps);
    }

    public <TARGET> LazyProcess(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector){
        futurizable(subsequence, detector);
    }

    @SuppressWarnings("unchecked")
    public Future<OUTPUT> start() {
        try {
            // prevOutputs is read at call time, so a later setPrevOutputs has no effect on a
            // process that is already started.
            future = futurizable.start(input, prevOutputs);
        }catch(Exception e) {
        	// The failure goes into triggerFuture rather than being thrown, so it reaches whoever
        	// awaits this process instead of the thread that called start.
        	RuntimeException error = Tracer.create()
                    .snapshot("futurizable", futurizable)
                    .snapshot("input", input)
                    .message("Exception occurred when invoking Futurizable.start.")
                    .error(new ConcurrencyException(e));
        	triggerFuture.error(error);
            logger.debug("Exception occurred when invoking Futurizable.start.", e);
            // On failure this returns whatever future held before, which is null when start has
            // never succeeded.
            return future;
        }
        triggerFuture.entity(future);
        return future;
    }

    public INPUT getInput() {
        return input;
    }

    public void setInput(INPUT input) {
        this.input = input;
    }

    public OUTPUT getOutput() {
        // The result is read only from a finished Future, so this never blocks; while running, or
        // when get() throws, the manually set output is returned.
        if (Is.notEmpty(future) && future.isDone()) {
            try {
                return future.get();
            } catch (AncientRuntimeException e) {
                logger.debug("Exception occurred on getOutput in LazyProcess", e);
            } catch (Throwable e) {
                logger.debug(e.getMessage());
            }
        }

        return output;
    }

    public void setOutput(OUTPUT output) {
        this.output = output;
    }

    public Futurizable<INPUT, OUTPUT, PREV_OUTPUT> getFuturizable() {
        return futurizable;
    }

    public void setFuturizable(Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable) {
        this.futurizable = futurizable;
    }

    public <TARGET> LazyProcess futurizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
            CompletionDetector<TARGET, OUTPUT> detector)
    {
        setFuturizable(buildFuturizable(subsequence, detector));
        return this;
    }

    public  <TARGET> LazyProcess futurizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
    		Callback<TARGET> subsequenceCallback, CompletionDetector<TARGET, OUTPUT> detector)
    {
        // Same non-blocking futurizer, but also handing it a callback for the subsequence's
        // target.
        setFuturizable(new NonBlockingFuturizer<>(subsequence,subsequenceCallback,detector));
        return this;
    }


    /**
     * Protected so that a subclass can return a different Futurizable from the same subsequence
     * and detector.
     */
    protected <TARGET> Futurizable<INPUT, OUTPUT, PREV_OUTPUT> buildFuturizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
            CompletionDetector<TARGET, OUTPUT> detector)
    {
        return new NonBlockingFuturizer<>(subsequence, detector);
    }

    public <TARGET> LazyProcess futurizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps){
        setFuturizable(buildFuturizable(subsequence, ps));
        return this;
    }

    /**
     * Blocking variant tied to the given ParallelStream; the overload below builds one without a
     * stream.
     */
    protected Futurizable<INPUT, OUTPUT, PREV_OUTPUT> buildFuturizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps){
        return new BlockingFuturizer<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, ps);
    }

    public <TARGET> LazyProcess futurizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence){
        setFuturizable(buildFuturizable(subsequence));
        return this;
    }

    protected Futurizable<INPUT, OUTPUT, PREV_OUTPUT> buildFuturizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence){
        return new BlockingFuturizer<INPUT, OUTPUT, PREV_OUTPUT>(subsequence);
    }

    public List<PREV_OUTPUT> getPrevOutputs() {
        return prevOutputs;
    }

    public void setPrevOutputs(List<PREV_OUTPUT> prevOutputs) {
        this.prevOutputs = prevOutputs;
    }

    public LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> input(INPUT input){
        setInput(input);
        return this;
    }

    /**
     * Returns the Future only after both waits in await(timeout) have finished.
     */
    public Future<OUTPUT> executedFuture(long timeout) throws InterruptedException, TimeoutException, ExecutionException {
        await(timeout);
        return getFuture();
    }

    public Future<OUTPUT> executedFuture() throws ExecutionException, InterruptedException, CancellationException {
        await();
        return getFuture();
    }

    public Future<OUTPUT> getFuture() {
        return future;
    }

    public void setFuture(Future<OUTPUT> future) {
        this.future = future;
    }

    public void await() throws ExecutionException, InterruptedException {
        // Blocks until start() has stored a Future or an error, then waits on that Future's own
        // completion.
        Future future = triggerFuture.get();
        future.get();
    }

    public void await(long time) throws InterruptedException, TimeoutException, ExecutionException {

        // The timeout applies to each wait on its own, so await(500) can take up to about 1000 ms
        // in total.
        Future future = triggerFuture.get(time, TimeUnit.MILLISECONDS);
        // A null Future from the trigger skips the second wait.
        if(Is.notEmpty(future)){
            future.get(time, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cancels both the work and the trigger, with interruption allowed, so threads blocked in
     * await() are released as well.
     */
    public void cancel() {
        if(Is.notEmpty(future)){
            future.cancel(true);
        }

        if(Is.notEmpty(triggerFuture)){
            triggerFuture.cancel(true);
        }
    }

    @Override
    public String toString() {
        Map<Object, Object> map = null;
        try {
            // Only futurizable and input are shown; if building the map fails, map stays null and
            // the result is the string "null".
            map = Plural.asMap("futurizable", futurizable, "input", input);
        } catch (Exception e) {
            logger.debug("Could not build map", e);
        }
        return String.valueOf(map);
    }
}
