/*
 * Routes resource events to listeners held by one process-wide instance, in a registry keyed first
 * by event type and then by Target. Listeners register for a type, either with a specific Target
 * or under an internal catch-all target. fireResourceEvent sends a ResourceChangeEvent only to its
 * own target. It sends any other event to every target registered for that type, with REGISTERED
 * events also filtered through CacheFilter.
 */
package com.seldavex.pdf.event;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.common.cache.CacheFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceEventDispatcher {
	private static final Logger logger = LoggerFactory.getLogger(ResourceEventDispatcher.class);
	
	private static ResourceEventDispatcher instance;
	public static ResourceEventDispatcher getInstance() {
		return instance;
	}

	static {
		// Runs once during class initialization, so the instance exists before getInstance can
		// return it.
		if (instance == null) {
			synchronized(ResourceEventDispatcher.class) {
				if (instance == null) {
					instance = new ResourceEventDispatcher();
				}
			}
		}

		cacheFilter = CacheFilter.getInstance();
	}
	
	/**
	 * Assigned in the static block above; static initializers run in textual order, so adding an
	 * initializer here would replace that value.
	 */
	static CacheFilter cacheFilter;
	
	private ResourceEventDispatcher() {
		// Pre-creating these maps lets a broadcast event find its map even before any listener has
		// registered.
		listenerMap.put(ResourceEventType.REGISTERED, new HashMap<Target, List<ResourceStateListener>>());
		listenerMap.put(ResourceEventType.MODIFIED, new HashMap<Target, List<ResourceStateListener>>());
		listenerMap.put(ResourceEventType.UNREGISTERED, new HashMap<Target, List<ResourceStateListener>>());
	}
	
	static class VoidTarget implements Target {}
	/**
	 * Key for listeners added without a target; they get only broadcast events, since a
	 * ResourceChangeEvent reaches its own target alone.
	 */
	private Target voidTarget = new VoidTarget();
	Map<EventType, Map<Target, List<ResourceStateListener>>> listenerMap = new ConcurrentHashMap<EventType, Map<Target, List<ResourceStateListener>>>();
	public void addEventListener(ResourceEventType eventType, ResourceStateListener listener) {
		addEventListener(eventType, voidTarget, listener);
	}
	
	public void addEventListener(ResourceEventType eventType, Target target, ResourceStateListener listener) {
		List<ResourceStateListener> listeners = getListenerList(eventType, target);
		listeners.add(listener);
	}

	@SuppressWarnings("unchecked")
	private List<ResourceStateListener> getListenerList(ResourceEventType eventType, Target target) {
		// Map and list are created on demand and the lookup relies on Target's equals and
		// hashCode; looking up a target that has no listeners leaves an empty list registered for
		// it, which later broadcasts include.
		Map<Target, List<ResourceStateListener>> map = listenerMap.get(eventType);
		if (map == null) {
			map = new HashMap<Target, List<ResourceStateListener>>();
			listenerMap.put(eventType, map);
		}
		
		List<ResourceStateListener> list = map.get(target);
		if (list == null) {
			list = new ArrayList<ResourceStateListener>();
			map.put(target, list);
		}
		
		return list;
	}
	
	
	@SuppressWarnings("unchecked")
	public void fireResourceEvent(ResourceEvent event) {
		List<Target> targets = new ArrayList<Target>();
		ResourceEventType eventType = event.getResourceEventType();

		if (event instanceof ResourceChangeEvent) {
			ResourceChangeEvent rce = (ResourceChangeEvent) event;
			targets.add(rce.getTarget());
		} else {
			Map<Target, List<ResourceStateListener>> map = listenerMap.get(eventType);
			if (Is.notEmpty(map)) {
				targets.addAll(map.keySet());
			}
		}
		
		for (Target target : targets) {
			// Registration events are only delivered for cacheable targets or the catch-all target
			if (eventType == ResourceEventType.REGISTERED && !cacheFilter.isCacheable(target) && !(target == voidTarget)) {
				continue;
			}
			
			List<ResourceStateListener> listeners = getListenerList(event.getResourceEventType(), target);
			
			// A listener returning false stops delivery to the remaining listeners of this target
			for (ResourceStateListener listener : listeners) {
				// A listener that throws is logged and the next listener still runs; only a false
				// return ends delivery, and only for the current target.
				try {
					boolean continuous = listener.onChange(event);
					if (!continuous) {
						break;
					}
				} catch (Throwable t) {
					logger.error(t.getMessage(), t);
				}
			}
		}
	}
}
