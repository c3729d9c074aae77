/*
 * Watches submitted FutureProcess objects on one background thread and tells registered listeners
 * when each one's Future is done. The constructor starts the scanner thread at once, so create()
 * returns a detector that is already polling. Callers push processes into a shared blocking queue
 * and the scanner takes them one at a time. It puts back any process whose future is still missing
 * or not yet done, and sends finished ones to every listener. close() interrupts the thread, while
 * stop() only sets a flag that the loop checks between scans.
 */
package com.seldavex.common.async;

import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FutureProcessCompletionDetector {
    private static final Logger logger = LoggerFactory.getLogger(FutureProcessCompletionDetector.class);
    private static final int MAX_CONCURRENT_LISTENER_COUNT = 10000;
    /**
     * Volatile so that a stop() call from another thread is seen by the scanner loop; it is read
     * only between scans.
     */
    volatile boolean stop = false;
    Thread scanner;
    /**
     * Work queue shared by push() callers and the scanner thread; unfinished processes go back to
     * its tail, so it acts as a round-robin.
     */
    LinkedBlockingQueue<FutureProcess> asyncs = new LinkedBlockingQueue<FutureProcess>();
    List<CompletionListener<FutureProcess>> listeners = new ArrayList<>();

    private FutureProcessCompletionDetector(){
        // Sleeping 100 ms after each single-item scan means each queued process is checked about
        // once per queue pass; with 10 queued processes the same one is rechecked roughly every
        // second.
        buildScanner( 100);
    }

    public static FutureProcessCompletionDetector create(){
        return new FutureProcessCompletionDetector();
    }
    
    public void push(FutureProcess futureProcess){
        asyncs.add(futureProcess);
    }

    private void buildScanner(final long loopFrequency) {
        scanner = new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                    while (!stop){
                        try {
                            scan();
                            if(loopFrequency > 0){
                                Thread.sleep(loopFrequency);
                            }

                        } catch (Throwable e){
                            if(e instanceof InterruptedException){
                                throw (InterruptedException)e;
                            }
                            logger.debug("Exception occurred during executing callback");
                            Tracer.create()
                                .message("Exception occurred during executing callback")
                                .log(new ConcurrencyException(e));
                        }
                    }
                }
                catch(InterruptedException e){
                    logger.debug("FutureProcessCompletionDetector Thread interuppted.");
                }

            }

            private void scan() throws InterruptedException {
                // Blocks until a process is available, so an idle detector waits here rather than
                // spinning.
                FutureProcess futureProcess = nextFutureProcess();
                Future<?> future = null;
                future = futureProcess.getFuture();
                // A process whose future is not yet set is put back unchanged and looked at again
                // on a later pass.
                if(Is.empty(future)){
                    // not started yet; check again later
                    asyncs.add(futureProcess);
                    return;
                }

                Boolean isDone = checkIfDone(futureProcess, future);
                if(Boolean.TRUE.equals(isDone)){
                    dispatch(futureProcess);
                } else{
                    asyncs.add(futureProcess);
                }
            }

            private Boolean checkIfDone(FutureProcess futureProcess, Future<?> future) {
                // Starts as false, so a Future whose isDone() throws is treated as unfinished and
                // goes back into the queue.
                Boolean isDone = false;
                try {
                    isDone = future.isDone();
                } catch (Exception e) {
                    logger.debug("FutureProcess : {}", futureProcess);
                    logger.error("Exception on Future.isDone.", e);
                }
                return isDone;
            }

            private void sleep() throws InterruptedException {
                Thread.sleep(100);
            }

            private FutureProcess nextFutureProcess() throws InterruptedException {
                FutureProcess futureProcess =  asyncs.take();
                return futureProcess;
            }

            private void dispatch(FutureProcess futureProcess) {
                // Each listener runs on the scanner thread in the order it was added; an exception
                // from one is logged and the rest are still called.
                for (CompletionListener listener : listeners) {
                    try{
                        listener.onCompleted(futureProcess);

                    }catch (Exception e)
                    {
                        logger.debug("CompletionListener threw an exception", e);
                    }
                }
            }

        });
        scanner.setName(getClass().getSimpleName());
        scanner.start();
    }
    
    @Override
    public void finalize(){
        stop();
    }
    
    public void stop(){
        stop = true;
    }

    public void listener(CompletionListener completionListener){
        listeners.add(completionListener);
    }

    /**
     * Interrupting the scanner makes its take() or sleep throw InterruptedException, which ends
     * the loop even when the queue is empty.
     */
    public void close() {
        if(Is.notEmpty(scanner)){
            try{
                scanner.interrupt();
            } catch(Exception e){
                logger.debug("Exception occurred as the result of shutting down "+getClass().getSimpleName()+". This is not an error.", e);
            }
        }
    }

}
