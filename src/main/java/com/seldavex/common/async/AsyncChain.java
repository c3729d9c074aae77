/*
 * Builds an ordered list of stages, each one a list of FutureProcess, and links every process in a
 * stage to every process in the nearest non-empty stages before and after it. Pushing adds
 * processes at a stage index under the write lock and links them at once. flush then hands only
 * the first non-empty stage to a new FutureStream and relies on those links for the rest.
 * Processes must therefore be pushed before flush, because links are made at push time.
 */
package com.seldavex.common.async;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AsyncChain {
	/**
	 * The outer index gives the stage order; an inner list may be an empty placeholder, created
	 * when a higher index is pushed.
	 */
	List<List<FutureProcess>> chain = new ArrayList<>();
	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	
	public static AsyncChain create() {
		return new AsyncChain();
	}
	
	/**
	 * A stage beyond the last one is added, with empty stages in between.
	 */
	public AsyncChain push(int index, FutureProcess...futureProcesses) {
		return pushList(index, Arrays.asList(futureProcesses));
	}
	
	public AsyncChain push(FutureProcess...futureProcesses) {
		// Without an index, processes join the last existing stage, or index 0 when the chain is
		// empty, so this never opens a new stage; with 3 stages, for example, they go to index 2.
		return push(Math.max(0, chain.size() - 1), futureProcesses);
	}
	
	public AsyncChain pushList(final List<FutureProcess> futureProcesses) {
		return pushList(Math.max(0, chain.size() - 1), futureProcesses);
	}
	
	public AsyncChain pushList(final int index, final List<FutureProcess> futureProcesses) {
		try {
			lock.writeLock().lock();
			assureIndex(index).addAll(futureProcesses);
			// Linking runs after the add, so it sees the updated chain, and the search for
			// neighbours skips empty stages.
			linkPrecedences(index, futureProcesses);
		} finally {
			lock.writeLock().unlock();			
		}
		return this;
	}

	private void linkPrecedences(final int index, final List<FutureProcess> futureProcesses) {
		// The new processes follow the nearest non-empty earlier stage and precede the nearest
		// non-empty later one; for example, pushing into index 2 of [A],[],[],[B] links A before
		// the new processes and the new processes before B.
		List<FutureProcess> precedences = getPrecedences(index);
		if (precedences != null)
			link(precedences, futureProcesses);
		List<FutureProcess> followers = getFollowers(index);
		if (followers != null)
			link(futureProcesses, followers);
	}
	
	/**
	 * Links every pair: before() records both directions, so 2 precedences and 3 followers give 6
	 * links.
	 */
	private void link(final List<FutureProcess> precedences, final List<FutureProcess> followers) {
		for (FutureProcess<?, ?, ?> precedence : precedences)
			precedence.before(followers);
	}

	/**
	 * Only the first non-empty stage goes to a new FutureStream; later stages are reachable only through the links
	 * made in link.
	 */
	public void flush() {
		if (Is.notEmpty(chain)) {
			for (List<FutureProcess> futureProcesses : chain) {
				if (Is.notEmpty(futureProcesses)) {
					FutureStream.create().pushAll(futureProcesses);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns null at index 0, or when every earlier stage is empty.
	 */
	private List<FutureProcess> getPrecedences(final int index) {
		if (!hasPrecedence(index)) return null;
		for (int i = index - 1; i >= 0; i--)
			if (Is.notEmpty(chain.get(i))) return chain.get(i);
		return null;
	}
	
	/**
	 * Returns null when no later stage has any processes.
	 */
	private List<FutureProcess> getFollowers(final int index) {
		for (int i = index + 1; i < chain.size(); i++)
			if (Is.notEmpty(chain.get(i))) return chain.get(i);
		return null;
	}
	
	private boolean hasPrecedence(final int index) {
		return index > 0;
	}
	
	/**
	 * Pads the chain with empty stages up to the index, so index 3 on a one-stage chain adds
	 * three; an empty stage list is then swapped for a fresh list before it is returned.
	 */
	private List<FutureProcess> assureIndex(final int index) {
		while (chain.size() <= index) chain.add(new ArrayList<>());
		List<FutureProcess> futureProcesses = chain.get(index);
		if (Is.empty(futureProcesses)) { 
			try {
				lock.writeLock().lock();
				if (Is.empty(futureProcesses)) {
					futureProcesses = new ArrayList<>();
					chain.set(index, futureProcesses);
				}
			} finally { lock.writeLock().unlock(); }
		} 
		return futureProcesses;
	}
}
