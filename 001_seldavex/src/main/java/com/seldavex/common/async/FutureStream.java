/*
 * Runs FutureProcess objects and starts their followers once they become ready. push starts each
 * process through a ParallelStream and hands it to this stream's own completion detector. The
 * detector calls onCompleted back on its scanner thread. onCompleted marks the process complete
 * and pushes each follower whose isReady() is true, so a chain of dependent processes moves
 * forward one completion at a time. A static map keeps one FutureStream per group key, and
 * shutdown() closes and removes them all.
 */
package com.seldavex.common.async;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.collection.VoidLoop;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FutureStream implements CompletionListener<FutureProcess> {

    private final Object group;
    static Logger logger = LoggerFactory.getLogger(FutureStream.class);

    ParallelStream parallelStream = ParallelStream.of(FutureStream.class, 1);
    /**
     * Registry of one FutureStream per group key, filled lazily by of() and emptied by shutdown().
     */
    static AtomicHashMap<Object, FutureStream> instances = new AtomicHashMap<Object, FutureStream>();
    
    public FutureStream(Object group){
        // Field initializers run before the constructor body, so the detector declared further
        // down already exists when this registers the instance as its listener.
        detector.listener(this);
        this.group = group;
    }
    
    /**
     * Uses the FutureStream class itself as the default group key, so all create() callers share
     * one instance.
     */
    public static FutureStream create(){
        return of(FutureStream.class);
    }

    public static FutureStream of(Object group){
        // Two threads can both build an instance here; putIfAbsent keeps the first one stored, and
        // both callers return that one. The other one's scanner thread is stopped; its parallel
        // stream is the shared one of the FutureStream group, so it stays open.
        if(!instances.containsKey(group)){
            FutureStream futureStream = create(group);
            instances.putIfAbsent(group, futureStream);
            if(instances.get(group) != futureStream){
                futureStream.detector.close();
            }
        }
        return instances.get(group);
    }
    
    /**
     * Each instance built here gets its own detector and scanner thread.
     */
    private static FutureStream create(Object group){
        FutureStream futureStream = new FutureStream(group);
        return futureStream;
    }
    
    public static void shutdown(){
        // Each stream is closed before its entry is removed; a failed close is logged and the
        // entry is still removed.
        if(Is.notEmpty(instances)){
            Collection<FutureStream> streams = instances.values();
            if(Is.notEmpty(streams)){
                for(FutureStream ps : streams){
                    try{
                        ps.close();
                    } catch(Exception e){
                        logger.debug("Exception occurred during closing all instance of futureStream");
                    }
                    instances.remove(ps.getGroup(), ps);
                }
            }
        }
    }

    /**
     * One detector per FutureStream, and so one scanner thread per group; close() is the only
     * place in this class that shuts it down.
     */
    FutureProcessCompletionDetector detector = FutureProcessCompletionDetector.create();
    
    @Override
    public void onCompleted(FutureProcess futureProcess) {
        try{
            // The process is completed before its followers are examined, so a follower's
            // isReady() check can see this one as finished.
            futureProcess.complete();

            List<FutureProcess> followers = futureProcess.getFollowers();

            pushIfReady(followers);

        } catch(AncientRuntimeException e){
            logger.debug("Exception occurred on onCompleted in FutureStream", e);
        } catch(Throwable e){
            Tracer.create()
                .snapshot("future-process", futureProcess)
                .message("FutureStream's onCompleted failed.")
                .log(new ConcurrencyException(e));
        }
    }

    protected void pushIfReady(List<FutureProcess> followers) {
        if(Is.empty(followers)){
            return;
        }
        
        VoidLoop.forEach(followers, new Handleable<FutureProcess>(){
        
            @Override
            public void handle(FutureProcess futureProcess) {
                try{
                    // Followers that are not ready yet are skipped here; they get another chance
                    // when another process that they follow completes.
                    if(futureProcess.isReady()){
                        FutureStream.this.push(futureProcess);
                    }
                    
                  
                } catch(AncientRuntimeException e){
                    logger.debug("Exception occurred on pushIfReady in FutureStream", e);
                } catch(Throwable e){
                    Tracer.create()
                        .snapshot("future-process", futureProcess)
                        .message("FutureStream's pushIfReady failed.")
                        .log(new ConcurrencyException(e));
                }
            
            }
        
        }, false);
        

    }

    public FutureStream push(FutureProcess ...futureProcesses){
        return pushAll(Plural.asList(futureProcesses));
    }

    /**
     * Start is submitted before the process is queued for detection; until the started process
     * exposes its future, the detector simply keeps re-queuing it.
     */
    public FutureStream pushAll(Collection<FutureProcess> futureProcesses){
        if(Is.notEmpty(futureProcesses)){
            for(FutureProcess futureProcess : futureProcesses){
                start(futureProcess);
                detector.push(futureProcess);
            }
        }
        return this;
    }
    
    private void start(final FutureProcess futureProcess) {
        parallelStream.push(new Callable(){
        
            @Override
            public Object call() throws Exception {
                return futureProcess.start();
            }
        
        });
    }

    public Object getGroup(){
        return group;
    }
    
    public void close(){
        // A failure to close the parallel stream is printed and does not prevent the detector from
        // being closed.
        if(Is.notEmpty(parallelStream)){
            try{
                parallelStream.close();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        
        if(Is.notEmpty(detector)){
            detector.close();
        }
    }

}
