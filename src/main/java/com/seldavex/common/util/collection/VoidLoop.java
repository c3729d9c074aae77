package com.seldavex.common.util.collection;

import com.seldavex.common.err.CancellationException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.Is;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * @desc 
 * <br/>VoidLoop provides util modules for 'forEach' jobs.
 * <br/>
 * <br/>Parameters for all modules
 * <br/>ignoreOnError - whether ignore or not an exception thrown by the callback. Default is FALSE
 */
public class VoidLoop {

	/**
	 * Handle collection elements, cancelling on the first error
	 *
	 * @param set
	 * @param handler
	 */
	public static <T> void forEach(Collection<T> set, Handleable<T> handler) {
		forEach(set, handler, false);
	}

	/**
	 * Handle collection elements under <code>ignoreOnError</code> option
	 *
	 * @param set
	 * @param handler
	 * @param ignoreOnError
	 */
	public static <T> void forEach(Collection<T> set, Handleable<T> handler, boolean ignoreOnError) {
		// An empty collection returns before the handler is checked, so a missing handler goes
		// unreported in that case.
		if (Is.empty(set)) {
			return;
		}
		
		if (Is.empty(handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("set", set)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		for (Iterator<T> iterator = set.iterator(); iterator.hasNext();) {
			T element = iterator.next();

			try {
				// Only Exception is caught. An Error thrown by the handler propagates whatever
				// ignoreOnError says.
				handler.handle(element);
			} catch (Exception e) {
				// Skips only this element; the remaining ones are still handled.
				if (ignoreOnError) continue;

				// Elements handled before the failing one are not undone, and the failing element
				// is recorded in the report.
				throw Tracer
						.of(e)
						.snapshot("trigger-element", element)
						.message("Canceled forEach due to an exception")
						.error(new CancellationException());
			}
		}
	}
	
	/**
	 * Print each element of the collection on its own line to standard output
	 * 
	 * @param set       - collection to print
	 */
	public static <E> void println(Collection<E> set) {
		println(set, System.out);
	}

	/**
	 * Print each element of the collection on its own line
	 * 
	 * @param set       - collection to print
	 * @param stream    - {@link PrintStream} object
	 */
	public static <E> void println(Collection<E> set, PrintStream stream) {
		for (Iterator<E> iterator = set.iterator(); iterator.hasNext();) {
			E e = iterator.next();
			// A null element prints as "null".
			stream.println(e);
		}
	}
	
	/**
	 * Run runnable <code>count</code> times, cancelling on the first error
	 */
	public static void repeat(int count, Runnable runnable) {
		repeat(count, runnable, false);
	}
	
	/**
	 * Run runnable <code>count</code> times under <code>ignoreOnError</code> option
	 */
	public static void repeat(int count, Runnable runnable, boolean ignoreOnError) {
		// A count of zero or less runs nothing. Only Exception is caught, so an Error from the
		// runnable stops the loop even with ignoreOnError.
		for (int i = 0; i < count; i++) {
			try {
				runnable.run();
			} catch (Exception e) {
				if (ignoreOnError) continue;

				Tracer
					.of(e)
					.snapshot("current-index", i)
					.snapshot("repeat-count", count)
					.message("Canceled running runnable due to an exception")
					.fire(new CancellationException());
			}
		}
	}	
}
