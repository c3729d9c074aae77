/*
 * Represents one node in a graph of asynchronous work: it wraps a LazyProcess, keeps the processes
 * that must finish first (precedences) and those waiting on it (followers), and tracks completed
 * and canceled flags. after, before, laterThan and earlierThan update both sides of a link.
 * start() feeds the precedences' stored outputs into the LazyProcess and keeps its Future.
 * complete() must follow: it reads that Future, stores the output, runs an optional callback on a
 * ParallelStream and, on failure, cancels followers unless fault tolerant. await() waits on
 * precedences first, then on this process and its callback.
 */
package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.AsyncException;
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
 * @param <INPUT>       input object type of the process
 * @param <OUTPUT>      output object type of the process
 * @param <PREV_OUTPUT> output type of precedent process
 */
public class FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> {

    private static Logger logger = LoggerFactory.getLogger(FutureProcess.class);

    protected String name;
    protected LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess = new LazyProcess<>();
    /**
     * Kept in step with the other process's followers by after and before; setPrecedences and
     * setFollowers replace a list without touching the other side.
     */
    protected List<FutureProcess> precedences = new ArrayList<>();
    protected List<FutureProcess> followers = new ArrayList<>();
    /**
     * Set by complete() on success and on failure; together with canceled it drives isCompleted
     * and isReady.
     */
    protected boolean completed;
    /**
     * When true, cancel() ignores this process and executable() stays true, so it runs after a
     * precedence fails and also stops a cancel cascade before it reaches its own followers.
     */
    protected boolean faultTolerant = false;
    protected boolean canceled = false;

    /**
     * Created only when a non-empty callback is set; it resolves with the output after the
     * callback succeeds and is cancelled when the callback or the process fails. await() waits on
     * it.
     */
    FutureEntity<OUTPUT> callbackFuture;
    Future<OUTPUT> processFuture;

    protected Callback<OUTPUT> callback;
    private long startedAt;
    /**
     * Stays -1 until complete() runs, then holds the milliseconds since start(); startedAt 1000
     * and completion at 1250 give 250.
     */
    private long elapsedTime = -1;

    protected FutureProcess(String name) {
        setName(name);
    }

    protected FutureProcess() {
    }

    @SuppressWarnings("unchecked")
    public static FutureProcess create(String name) {
        return new FutureProcess(name);
    }

    @SuppressWarnings("unchecked")
    private static FutureProcess create() {
        return new FutureProcess();
    }

    @SuppressWarnings("unchecked")
    public static <INPUT, OUTPUT, TARGET, PREV_OUTPUT> FutureProcess create(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
        FutureProcess futureProcess = create();
        futureProcess.subsequence(subsequence, detector);
        return futureProcess;
    }

    @SuppressWarnings("unchecked")
    public static <INPUT, OUTPUT, PREV_OUTPUT> FutureProcess create(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
        FutureProcess futureProcess = create();
        futureProcess.subsequence(subsequence, ps);
        return futureProcess;
    }

    @SuppressWarnings("unchecked")
    public static <INPUT, OUTPUT, PREV_OUTPUT> FutureProcess create(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
        FutureProcess futureProcess = create();
        futureProcess.subsequence(subsequence);
        return futureProcess;
    }

    /**
     * Define a single operational unit which needs a detector to be completed.
     *
     * @param subsequence
     * @param subsequenceCallback
     * @param detector
     * @param <TARGET>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, Callback<TARGET> subsequenceCallback, CompletionDetector<TARGET, OUTPUT> detector) {
        lazyProcess.futurizable(subsequence, subsequenceCallback, detector);

        return this;
    }

    /**
     * Define a single operational unit which needs a detector to be completed.
     *
     * @param subsequence
     * @param detector
     * @param <TARGET>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
        lazyProcess.futurizable(subsequence, detector);
        return this;
    }

    /**
     * Define a single operational unit which will be completed by exact operation flow.
     *
     * @param subsequence
     * @param ps
     * @return
     */
    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
        lazyProcess.futurizable(subsequence, ps);
        return this;
    }

    /**
     * Define a single operational unit which will be completed by exact operation flow.
     *
     * @param subsequence
     * @return
     */
    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> subsequence(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
        lazyProcess.futurizable(subsequence);
        return this;
    }


    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> callback(Callback<OUTPUT> callback) {
        setCallback(callback);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Callback<OUTPUT> getCallback() {
        return callback;
    }

    /**
     * An empty callback is ignored, keeping the earlier callback and callbackFuture; a non-empty
     * one gets a new callbackFuture. Only this method writes callback, so a non-empty callback
     * always comes with a callbackFuture.
     */
    @SuppressWarnings("unchecked")
    public void setCallback(Callback<OUTPUT> callback) {
        if (Is.empty(callback)) {
            return;
        }

        this.callback = callback;
        buildCallbackFuture();
    }

    private void buildCallbackFuture() {
        if (Is.empty(callback)) {
            return;
        }

        callbackFuture = new FutureEntity<>();
    }

    /**
     * Stored on the current LazyProcess; a later lazyProcess(...) call swaps in a new object and
     * the input stays on the replaced one.
     */
    public FutureProcess input(INPUT input) {
        lazyProcess.input(input);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<OUTPUT> start() {
        // Set first so complete() can measure elapsedTime even when the process is refused below.
        startedAt = System.currentTimeMillis();
        // A canceled, non-fault-tolerant process never runs its LazyProcess; the caller gets a
        // Future already failed with a CancellationException, and the callback's error path is
        // scheduled.
        if (!executable()) {
            logger.debug("This FutureProcess is not executable. {}", this);
            CancellationException e =
                    new CancellationException("FutureProcess's execution canceled due to its status is unexecutable.");
            callbackOnError(e);
            processFuture = new FutureEntity<>();
            ((FutureEntity) processFuture).error(e);
            return processFuture;
        }

        // Stays null, not an empty list, without precedences. Otherwise it holds each precedence's
        // output as stored by its complete(), in precedence order: precedences [A, B] with outputs
        // "x" and "y" give ["x", "y"], and a precedence linked twice appears twice.
        List<PREV_OUTPUT> prevOutputs = null;

        if (Is.notEmpty(precedences)) {
            prevOutputs = Loop.transform(precedences, new Transformer<FutureProcess, PREV_OUTPUT>() {
                @Override
                public PREV_OUTPUT transform(FutureProcess target) {
                    return (PREV_OUTPUT) target.getLazyProcess().getOutput();
                }
            });
        }
        lazyProcess.setPrevOutputs(prevOutputs);
        processFuture = lazyProcess.start();
        return processFuture;
    }

    /**
     * Counts canceled precedences as done because isCompleted includes canceled, so a failure
     * upstream does not leave its followers unready.
     */
    public boolean isReady() {
        if (Is.empty(precedences))
            return true;

        for (FutureProcess futureProcess : precedences) {
            if (!futureProcess.isCompleted())
                return false;
        }

        return true;
    }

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

    @SuppressWarnings("unchecked")
    private void addPrecedence(FutureProcess precedence) {
        precedences.add(precedence);
    }

    @SuppressWarnings("unchecked")
    private void addFollower(FutureProcess follower) {
        followers.add(follower);
    }

    @SuppressWarnings("unchecked")
    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> after(final Collection<FutureProcess> precedences) {
        this.precedences.addAll(precedences);

        VoidLoop.forEach(precedences, new Handleable<FutureProcess>() {
            @Override
            public void handle(FutureProcess precedence) {
                precedence.addFollower(FutureProcess.this);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> after(FutureProcess... futureProcess) {
        return after(Plural.asList(futureProcess));
    }

    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> before(FutureProcess... futureProcess) {
        return before(Plural.asList(futureProcess));
    }

    @SuppressWarnings("unchecked")
    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> before(final Collection<FutureProcess> followers) {
        this.followers.addAll(followers);

        VoidLoop.forEach(followers, new Handleable<FutureProcess>() {
            @Override
            public void handle(FutureProcess follower) {
                follower.addPrecedence(FutureProcess.this);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public static void laterThan(FutureProcess later, FutureProcess... than) {
        if (Any.isEmpty(later, than))
            return;

        for (FutureProcess precedence : than) {
            precedence.before(later);
        }
    }

    @SuppressWarnings("unchecked")
    public static void earlierThan(FutureProcess earlier, FutureProcess... than) {
        if (Any.isEmpty(earlier, than))
            return;

        for (FutureProcess thanProcess : than) {
            thanProcess.after(earlier);
        }
    }

    @SuppressWarnings("unchecked")
    public List<FutureProcess> getPrecedences() {
        return precedences;
    }

    @SuppressWarnings("unchecked")
    public void setPrecedences(List<FutureProcess> precedences) {
        this.precedences = precedences;
    }

    @SuppressWarnings("unchecked")
    public List<FutureProcess> getFollowers() {
        return followers;
    }

    @SuppressWarnings("unchecked")
    public void setFollowers(List<FutureProcess> followers) {
        this.followers = followers;
    }

    /**
     * True for canceled processes too, so isReady treats a canceled precedence like a finished
     * one.
     */
    public boolean isCompleted() {
        return completed || canceled;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public Future<OUTPUT> executedFuture(long timeout) throws InterruptedException, TimeoutException, ExecutionException {
        return lazyProcess.executedFuture(timeout);
    }

    public Future<OUTPUT> executedFuture() throws ExecutionException, InterruptedException, CancellationException {
        return lazyProcess.executedFuture();
    }

    public Future<OUTPUT> getFuture() {
        return this.processFuture;
    }

    @SuppressWarnings("unchecked")
    public void await() throws ExecutionException, InterruptedException {
        awaitPrecedences();
        if (canceled || completed) {
            return;
        }

        try {
            lazyProcess.await();
        } catch (Throwable e) {
            logger.debug("Exception occurred during waitting lazy process : {}", e.getMessage());
        }
        if (Is.notEmpty(callbackFuture)) {
            try {
                callbackFuture.get();
            } catch (CancellationException e) {
                logger.debug("Canceled callback method due to preceding error : {}", e.getMessage());
            }
        }

        logger.debug("FutureProcess.await completed.{}", this);
    }

    /**
     * Applies the same limit separately to the lazy process and to the callback future, so the
     * whole call can take about twice the limit; precedences are not awaited here.
     */
    private void await(long time) throws InterruptedException, TimeoutException, ExecutionException {
        try {
            lazyProcess.await(time);
        } catch (Throwable e) {
            logger.debug("Exception occurred during waitting lazy process : {}", e.getMessage());
        }
        if (Is.notEmpty(callbackFuture)) {
            try {
                callbackFuture.get(time, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                logger.debug("Canceled callback method due to preceding error : {}", e.getMessage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void awaitPrecedences() {
        if (Is.notEmpty(precedences)) {
            for (FutureProcess precedence : precedences) {
                try {
                    precedence.await();
                } catch (Throwable t) {
                    logger.debug("Exception occurred during waitting preceding process : {}", t.getMessage());
                }
            }
        }
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    @SuppressWarnings("unchecked")
    public void complete() {
        try {
            OUTPUT output = processFuture.get(100, TimeUnit.MILLISECONDS);
            // The callback is scheduled before the output is stored, so it may run before
            // getLazyProcess().getOutput() returns this value to followers.
            callbackOnComplete(output);
            lazyProcess.setOutput(output);
        } catch (AncientRuntimeException e) {
            callbackOnError(e);
            logger.debug("Could not complete FutureProcess due to error : {}", e.getMessage());
            if (!isFaultTolerant()) {
                cancelFollwers();
            }
            if (Is.notEmpty(callbackFuture)) {
                callbackFuture.cancel(false);
            }
        } catch (Throwable e) {
            callbackOnError(e);
            Tracer.create().code().async().process().failed().end().snapshot("FutureProcess", this).message("Exception occurred during executing FutureProcess.").log(new AsyncException(e));
            if (!isFaultTolerant()) {
                cancelFollwers();
            }
            if (Is.notEmpty(callbackFuture)) {
                callbackFuture.cancel(false);
            }
        } finally {
            // Runs on success and on failure, so completed is set either way and followers'
            // isReady stops waiting on this process.
            elapsedTime = System.currentTimeMillis() - startedAt;
            setCompleted(true);
        }
    }

    @SuppressWarnings("unchecked")
    private void callbackOnComplete(final OUTPUT output) {
        if (Is.notEmpty(callback)) {
            ParallelStream.of(ParallelStream.class).reserve(new Callable() {
                @Override
                public Object call() throws Exception {
                    try {
                        callback.call(output);
                    } catch (Exception ex) {
                        callbackFuture.cancel(true);
                        throw ex;
                    }
                    callbackFuture.entity(output);
                    return output;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void callbackOnError(final Throwable e) {
        if (Is.notEmpty(callback)) {
            try {
                ParallelStream.of(ParallelStream.class).push(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            callback.error(e);
                            callbackFuture.cancel(true);
                        } catch (Exception ex) {
                            logger.debug("Exception occurred during invoking callback.error", ex);
                        } return e;
                    }
                });
            } catch (Throwable t) {
                logger.debug("Exception occurred during pushing callback caller into ParallelStream", t);
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Replaces the whole LazyProcess, so any subsequence, input or output held by the previous one
     * is no longer used.
     */
    private FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess) {
        setLazyProcess(lazyProcess);
        return this;
    }

    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
        return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence));
    }

    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
        return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, ps));
    }

    public <TARGET> FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> lazyProcess(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
        return lazyProcess(new LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, detector));
    }

    public FutureProcess<INPUT, OUTPUT, PREV_OUTPUT> name(String name) {
        setName(name);
        return this;
    }

    @SuppressWarnings("unchecked")
    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        // Returns null when building the description throws, for example when lazyProcess is null.
        String result = null;
        try {
            result = String.valueOf(Plural.asMap(
                    "name", name,
                    "lazy-process", lazyProcess.getClass().getName(),
                    "lazy-process-input", lazyProcess.getInput(),
                    "canceled", isCanceled(),
                    "completed", isCompleted(),
                    "faultTolerant", isFaultTolerant()
            ));
        } catch (Throwable e) {
            logger.debug("Could not make string to describe this instance due to exception", e);
        }

        return result;
    }

    /**
     * Cancels each follower, which then cancels its own followers; a process reachable by two
     * paths is cancelled once per path.
     */
    public void cancelFollwers() {
        if (Is.notEmpty(followers)) {
            for (FutureProcess follower : followers) {
                follower.cancel();
            }
        }
    }

    /**
     * A fault-tolerant process returns at once and does not pass the cancel on: with A → B (fault
     * tolerant) → C, a failure in A reaches neither B nor, through B, C. Otherwise the flag is set
     * first, then the started Future, the LazyProcess and callbackFuture are cancelled before
     * recursing.
     */
    private void cancel() {
        if (faultTolerant)
            return;

        canceled = true;
        if (Is.notEmpty(processFuture)) {
            processFuture.cancel(false);
        }
        logger.debug("Canceling FutureProcess : {}", this);
        lazyProcess.cancel();
        if (Is.notEmpty(callbackFuture)) {
            callbackFuture.cancel(false);
        }
        cancelFollwers();
    }

    /**
     * A fault-tolerant process runs even when setCanceled(true) was called; otherwise only
     * uncanceled processes run.
     */
    public boolean executable() {
        return faultTolerant || !canceled;
    }
}
