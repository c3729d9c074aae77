/*
 * A Future whose value is handed in from outside: entity(v) or error(t) runs the inner FutureTask,
 * which completes it and wakes every thread blocked in get. get waits for that completion and then
 * throws any stored RuntimeException as it is, not wrapped in ExecutionException.
 */
package com.seldavex.common.conc;

import com.seldavex.common.util.Is;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FutureEntity<V> implements Future<V> {
	static Logger logger = LoggerFactory.getLogger(FutureEntity.class);

	V entity;
	Exception err;
	UUID uuid = UUID.randomUUID();

	FutureTask<V> futureTask = new FutureTask<>(new Callable<V>() {

		@Override
		public V call() throws Exception {

			if (Is.notEmpty(err)) {

				throw err;
			}
			return entity;
		}
	});

	public void entity(V e) {

		// Assigned before run so the callable returns it; FutureTask runs only once, so a second
		// entity call changes the field but not the value get returns.
		entity = e;
		futureTask.run();
	}

	/**
	 * Only unchecked errors are accepted here; they are thrown again by get.
	 */
	public void error(RuntimeException t) {

		error = t;
		futureTask.run();
	}

	/*
	 * cancel and interrupt
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {

		return futureTask.cancel(mayInterruptIfRunning);
	}

	private RuntimeException error;

	public boolean isCancelled() {

		return futureTask.isCancelled();
	}

	public boolean isDone() {

		return futureTask.isDone();
	}

	/*
	 * retrieve entity
	 */
	public V get() throws InterruptedException, ExecutionException {

		V result = futureTask.get();
		if (Is.notEmpty(error)) {

			throw error;
		}
		return result;

	}

	public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

		V result = futureTask.get(timeout, unit);
		if (Is.notEmpty(error)) {

			throw error;
		}
		return result;
	}
}
