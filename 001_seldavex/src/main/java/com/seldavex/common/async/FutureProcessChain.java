/*
 * Runs groups of FutureProcess objects as ordered stages and reports each stage's result through
 * one Future. link() hands the stage pairs produced by ForEach.link to a helper that makes every
 * process of the first stage a precedence of every process of the second. execute() appends a
 * fault-tolerant callback stage after the last user stage, then pushes stage 0 into futureStream.
 * When the callback stage runs, it calls the user callback, waits on every earlier process and
 * fills futureEntity with a map from each process to its executed Future; execute() returns that
 * Future and await() blocks on it.
 */
package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Linkable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.ForEach;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class FutureProcessChain<INPUT, OUTPUT, PREV_OUT> {

    private static Logger logger = LoggerFactory.getLogger(FutureProcessChain.class);

    /**
     * Each inner list is one stage; execute() appends a stage holding only the callback process,
     * so right after execute() the last entry is that callback stage.
     */
    List<List<FutureProcess>> futureProcesses = new ArrayList<>();
    ParallelStream parallelStream;
    FutureStream futureStream = FutureStream.of(FutureProcessChain.class);

    /**
     * Completed only by the callback process, so execute() hands it out before it holds a value.
     */
    FutureEntity<Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>> futureEntity = new FutureEntity<>();
    Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>> futureProcessMap = new HashMap<>();

    private Callback<List<FutureProcess>> callback;

    protected FutureProcessChain() {
        // Sized to the processor count; buildCallbackProcess passes this stream to the callback
        // process's blocking subsequence.
        parallelStream = ParallelStream.of(ParallelStream.class, Runtime.getRuntime().availableProcessors());
    }

    public FutureProcessChain(ParallelStream parallelStream) {
        this.parallelStream = parallelStream;
    }

    @SuppressWarnings("unchecked")
    public static FutureProcessChain create() {
        return new FutureProcessChain();
    }

    @SuppressWarnings("unchecked")
    public static FutureProcessChain of(ParallelStream parallelStream) {
        return new FutureProcessChain(parallelStream);
    }

    @SuppressWarnings("unchecked")
    public FutureProcessChain futureProcess(int index, List<FutureProcess<INPUT, OUTPUT, PREV_OUT>> futureProcessList) {
        List<FutureProcess> list = assureList(index);
        list.addAll(futureProcessList);
        return this;
    }

    /**
     * Only fills a null slot at an existing index and never grows the chain; an index at or past
     * the stage count is reported to the Tracer with an InvalidArgumentException before
     * futureProcesses.get is reached.
     */
    private List<FutureProcess> assureList(int index) {
        if (index >= futureProcesses.size()) {
            Tracer.create().code().invalid().input().error().end().snapshot("index", index).snapshot("future-process-list-size", futureProcesses.size()).message("Could not insert PutureProcesses into the index out of range").fire(new InvalidArgumentException());
        }

        List<FutureProcess> list = futureProcesses.get(index);
        if (Is.nil(list)) {
            list = new ArrayList<>();
            futureProcesses.set(index, list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public FutureProcessChain futureProcess(int index, FutureProcess<INPUT, OUTPUT, PREV_OUT>... futureProcessArray) {
        List<FutureProcess<INPUT, OUTPUT, PREV_OUT>> list = Plural.asList(futureProcessArray);
        return futureProcess(index, list);
    }

    /**
     * Appends a whole new stage at the end, storing the given list itself.
     */
    public FutureProcessChain futureProcess(List<FutureProcess> futureProcessList) {
        futureProcesses.add(futureProcessList);
        return this;
    }

    @SuppressWarnings("unchecked")
    public FutureProcessChain futureProcess(FutureProcess... futureProcessArray) {
        List<FutureProcess> list = Plural.asList(futureProcessArray);

        return futureProcess(list);
    }

    public FutureProcessChain callback(Callback<List<FutureProcess>> callback) {
        this.callback = callback;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>> execute() {

        buildCallbackProcess();

        List<FutureProcess> firstProcesses = futureProcesses.get(0);
        if (Is.notEmpty(firstProcesses)) {
            futureStream.pushAll(firstProcesses);
            return futureEntity;
        }
        throw new InvalidArgumentException("No added Future Process found");
    }

    private void buildCallbackProcess() {
        // The subsequence ignores input and prev_outs; a failing user callback is only logged, so
        // the map is still organized and futureEntity is still set.
        FutureProcess callbackProcess = FutureProcess.create(new BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUT>>() {
            @Override
            public OUTPUT start(INPUT input, List<PREV_OUT> prev_outs) {

                try {
                    if (Is.notEmpty(FutureProcessChain.this.callback)) {
                        // Flattened when the callback stage runs, so the list passed to the
                        // callback includes the callback process itself.
                        List<FutureProcess> traverse = CollectionUtils.traverse(FutureProcessChain.this.futureProcesses);
                        FutureProcessChain.this.callback.call(traverse);
                    }
                } catch(Throwable e) {
                    logger.debug("Exception occurred as a result of Callback invocation", e);
                }

                try {
                    FutureProcessChain.this.organizeFutureProcessMap();
                    FutureProcessChain.this.futureEntity.entity(FutureProcessChain.this.futureProcessMap);
                } catch (Throwable e) {
                    logger.debug("Exception occurred during organizing FutureProcess Map", e);
                }
                return null;
            }

        }, parallelStream).faultTorerant(true).name("CallbackOfFutureProcessChain");

        // Read before futureProcess(callbackProcess) appends, so this is the last user stage.
        // faultTorerant(true) makes cancel() skip the callback process when an upstream process
        // fails, so futureEntity is still filled.
        List<FutureProcess> lastProcesses = futureProcesses.get(futureProcesses.size() - 1);
        futureProcess(callbackProcess);
        link(lastProcesses, Plural.asList(callbackProcess));
    }

    @SuppressWarnings("unchecked")
    public FutureProcessChain link() {
        ForEach.create(futureProcesses).link(new Linkable<List<FutureProcess>>() {
            @Override
            public void link(List<FutureProcess> one, List<FutureProcess> another) {
                FutureProcessChain.this.link(one, another);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private void link(List<FutureProcess> one, List<FutureProcess> another) {
        FutureProcess[] anothers = Plural.asArray(another, FutureProcess.class);
        for(FutureProcess futureProcess : one) {
            FutureProcess.earlierThan(futureProcess, anothers);
        }
    }

    @SuppressWarnings("unchecked")
    public void await() throws ExecutionException, InterruptedException {
        futureEntity.get();
    }

    @SuppressWarnings("unchecked")
    private void organizeFutureProcessMap() {
        // Skips the last stage, which holds the callback process that is running this method, so
        // it never awaits itself. A process whose await throws is left out of the map.
        for (List<FutureProcess> futureProcessList : futureProcesses.subList(0, futureProcesses.size() - 1)) {
            for (FutureProcess futureProcess : futureProcessList) {
                try {
                    futureProcess.await();
                    futureProcessMap.put(futureProcess, futureProcess.executedFuture());
                } catch (Throwable e) {
                    Boolean result = false;
                    logger.debug("FutureProcess.await threw exception which will be ignored here.");
                }
            }
        }
    }


}
