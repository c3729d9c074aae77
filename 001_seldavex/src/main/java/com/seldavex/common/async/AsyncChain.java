package com.seldavex.common.async;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *
 * Chain of FutureProcess
 * <pre>
 * -----------------------------------------------------------
 *  (A1) (A2) (A3)    [ 0 ]
 *
 *  (B1) (B2) (B3)    [ 1 ]
 *     \  \   /
 *  (C1)   (C3)       [ 2 ]
 *
 *          ... ...
 *
 *           (D1)     [ N ]
 * -----------------------------------------------------------
 * </pre>
 *
 *
 */
public class AsyncChain {

    /**
     * The outer index is the rank. Each inner list holds the processes of one rank, and they are
     * linked to the processes of the neighbouring ranks.
     */
    List<List<FutureProcess>> chain = new ArrayList<>();

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static AsyncChain create() {
        return new AsyncChain();
    }

    public AsyncChain() {
    }

    /**
     * add FutureProcesses to the rank `index`
     * @param index rank of the chain
     * @param fps the future processes
     * @return chain of the futures
     */
    public AsyncChain push(int index, FutureProcess... fps) {
        return pushList(index, Arrays.asList(fps));
    }


    /**
     * add FutureProcesses to the last rank of the chain.
     * @param fps the future processes
     * @return chain of the futures
     */
    public AsyncChain push(FutureProcess... fps) {
        // Targets the last existing rank, chain.size() - 1, or rank 0 when the chain is empty.
        return push(Math.max(chain.size() - 1, 0), fps);
    }


    /**
     * add a FutureProcess list to last element of chain
     * @param list the future process list
     * @return chain of the futures
     */
    public AsyncChain pushList(List<FutureProcess> list) {
        // Like push(FutureProcess...), this targets the last existing rank, or rank 0 when the
        // chain is empty.
        return pushList(Math.max(chain.size() - 1, 0), list);
    }

    /**
     * add a FutureProcess list based on index `index`.
     * @param index rank of the chain
     * @param list the future process list
     * @return chain of the futures
     */
    public AsyncChain pushList(int index, List<FutureProcess> list) {

        try {

            lock.writeLock().lock();
            List<FutureProcess> l = assureIndex(index);

            l.addAll(list);

            /*
             * link the each of FPs to the rank of index - 1
             */
            linkPrecedences(index, list);
            if(hasFollower(index)) linkFollowers(index, list);

        } finally {
            lock.writeLock().unlock();
        }
        return this;
    }

    /**
     * Rank 0 has no predecessors, so its processes get no links.
     */
    private void linkPrecedences(int index, List<FutureProcess> list) {
        List<FutureProcess> pre = getPrecedences(index);
        if(pre != null) {
            link(pre, list);
        }
    }
    private void linkFollowers(int index, List<FutureProcess> list) {
        List<FutureProcess> followers = getFollowers(index);
        if(followers != null) {
            link(list, followers);
        }
    }

    /**
     * Links both directions. For example, with 2 predecessors and 3 new processes, before runs
     * twice with the 3-item list and after runs three times with the 2-item list.
     */
    private void link(List<FutureProcess> pre, List<FutureProcess> list ) {
        for(FutureProcess fp : pre) {
            fp.before(list);
        }
        for(FutureProcess fp : list) {
            fp.after(pre);
        }
    }

    /**
     * Submits only the first non-empty rank to a new FutureStream; later ranks are not pushed here.
     * An empty chain does nothing.
     */
    public void flush() {
        for(List<FutureProcess> first : chain) {
            if(Is.notEmpty(first)) {
                FutureStream.create().pushAll(first);
                break;
            }
        }
    }



    // The nearest non-empty rank before or after index, so empty ranks are skipped.
    private List<FutureProcess> getPrecedences(int index) {
        if(!hasPrecedence(index))
            return null;
        for(int i = index - 1; i >= 0; i--) {
            if(Is.notEmpty(chain.get(i))) return chain.get(i);
        }
        return null;
    }
    private List<FutureProcess> getFollowers(int index) {
        if(!hasFollower(index))
            return null;
        for(int i = index + 1; i < chain.size(); i++) {
            if(Is.notEmpty(chain.get(i))) return chain.get(i);
        }
        return null;
    }

    private boolean hasPrecedence(int index) {
        return index > 0;
    }

    private boolean hasFollower(int index) {
        // True when a rank exists after index. For example, with 3 ranks, index 1 gives true and
        // index 2 gives false.
        return chain.size() > index + 1;
    }

    /**
     * assure the rank at index, if it is empty, create a new list for it
     * @param index the number of level
     * @return the list of the chain elements
     */
    private List<FutureProcess> assureIndex(int index) {
        // chain.get requires 0 <= index < chain.size(). Missing ranks are first appended as empty
        // lists.
        while(chain.size() <= index) {
            chain.add(new ArrayList<FutureProcess>());
        }
        List<FutureProcess> list = chain.get(index);
        // A null or empty slot is replaced by a fresh list, which is then returned.
        if(Is.empty(list)) {
            try {
                lock.writeLock().lock();
                if(Is.empty(list)) {
                    list = new ArrayList<FutureProcess>();
                    chain.set(index, list);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return list;
    }



}
