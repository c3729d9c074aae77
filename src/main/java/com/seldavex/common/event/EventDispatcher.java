/*
 * Routes events to listeners registered per event class, from standalone dispatchers or from ones
 * shared by key through of. addListener creates each class's list on first use, and fire walks
 * that list, calling each listener inline or through Async according to its async flag.
 */
package com.seldavex.common.event;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.lang.Async;
import com.seldavex.common.util.Is;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

	/**
	 * Process-wide registry behind of(key); entries are created on demand and nothing here removes
	 * them.
	 */
	static AtomicHashMap<Object, EventDispatcher> dispatchers = new AtomicHashMap<Object, EventDispatcher>();

	public static EventDispatcher create() {
		return new EventDispatcher();
	}

	public static EventDispatcher of(Object key) {
		return dispatchers.getWith(key, new Callable<EventDispatcher>() {
			@Override
			public EventDispatcher call() throws Exception {
				return EventDispatcher.create();
			}
		});
	}

	private AtomicHashMap<Class<?>, List<Listener<?>>> listeners = new AtomicHashMap<Class<?>, List<Listener<?>>>();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void fire(final Event event) {
		// Lookup uses the event's exact runtime class, so listeners registered for a supertype or
		// interface are not reached.
		List<Listener<?>> listeners = this.listeners.get(event.getClass());
		if (Is.empty(listeners)) {
			return;
		}
		// The list is a CopyOnWriteArrayList, so listeners added during dispatch do not disturb
		// this loop.
		for (final Listener listener : listeners) {
			if (listener.async()) {
				Async.create().now(new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						listener.onDispatched(event);
						return event;
					}

				});
			} else {
				listener.onDispatched(event);
			}
		}
	}

	public <EVENT_SOURCE, T extends Event<EVENT_SOURCE>> void addListener(Class<T> clz, final Listener<EVENT_SOURCE> listener) {
		List<Listener<?>> listeners = assureListeners(clz);
		// Locking the list makes the contains-then-add pair atomic, so two threads cannot register
		// the same listener twice.
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public <T extends Event> void removeListener(Class<T> clz, final Listener<Event> listener) {

	}

	private <EVENT_SOURCE, T extends Event<EVENT_SOURCE>> List<Listener<?>> assureListeners(Class<T> clz) {
		return listeners.getWith(clz, new Callable<List<Listener<?>>>() {
			@Override
			public List<Listener<?>> call() throws Exception {
				return new CopyOnWriteArrayList<Listener<?>>();
			}
		});
	}

}
