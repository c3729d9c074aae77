/*
 * Routes resource events to listeners grouped by event type and then by Target, through one
 * instance built in the static initializer. Listeners added without a target go under a shared
 * placeholder. A ResourceChangeEvent reaches only its own target, while any other event reaches
 * every target registered for its type. For REGISTERED events, targets the cache filter rejects
 * are skipped, except the placeholder. A listener's exception is logged and the next listener
 * still runs.
 */
package com.seldavex.pdf.event;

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
	
	static class VoidTarget implements Target {}
	
	/**
	 * Placeholder key for target-less listeners; it is compared by identity when firing, so it is
	 * exempt from the cacheability check.
	 */
	private Target voidTarget = new VoidTarget();
	
	static {
		if ( instance == null ) {
			synchronized (ResourceEventDispatcher.class) {
				if ( instance == null ) 
					instance = new ResourceEventDispatcher();
			}
		}
		cacheFilter = CacheFilter.getInstance();
	}
	
	
	static CacheFilter cacheFilter;
	
	/**
	 * Pre-filled with an empty per-target map for each of the three ResourceEventType values, so
	 * the lookup in fireResourceEvent finds a map for any of them.
	 */
	Map<EventType, Map<Target, List<ResourceStateListener>>> listenerMap = new ConcurrentHashMap<>();
	
	private ResourceEventDispatcher() {
		listenerMap.put(ResourceEventType.REGISTERED,    new HashMap<>());
		listenerMap.put(ResourceEventType.MODIFIED,      new HashMap<>());
		listenerMap.put(ResourceEventType.UNREGISTERED,  new HashMap<>());
	}

	public void addEventListener(ResourceEventType eventType, ResourceStateListener listener) {
		addEventListener(eventType, voidTarget, listener);
	}
	
	public void addEventListener(ResourceEventType eventType, Target target, ResourceStateListener listener) {
		List<ResourceStateListener> listeners = getListenerList(eventType, target);
		listeners.add(listener);
	}
	
	/**
	 * Creates missing map and list entries on demand, so calling it while firing for a target with
	 * no listeners leaves an empty list registered under that target.
	 */
	private List<ResourceStateListener> getListenerList(ResourceEventType eventType, Target target) {
		Map<Target, List<ResourceStateListener>> map = listenerMap.get(eventType);
		if ( map == null ) {
			map = new HashMap<Target, List<ResourceStateListener>>();
			listenerMap.put(eventType, map);
		}
		
		List<ResourceStateListener> list = map.get(target);
		if ( list == null ) {
			list = new ArrayList<ResourceStateListener>();
			map.put(target, list);
		}
		return list;
	}
	
	public void fireResourceEvent( ResourceEvent event ) {

		List<Target> targets = new ArrayList<Target>();
		
		ResourceEventType eventType = event.getResourceEventType();
		
		if ( event instanceof ResourceChangeEvent ) {
		    ResourceChangeEvent rce = (ResourceChangeEvent)event;
		    // Only the event's own target is notified, even if nothing was registered for it yet.
		    targets.add(rce.getTarget());    
		} else {
			Map<Target, List<ResourceStateListener>> map = listenerMap.get(eventType);
			targets.addAll(map.keySet());
			
		}
		
		for (final Target target: targets) {

			if ( eventType == ResourceEventType.REGISTERED ) {
				if ( !cacheFilter.isCacheable(target) && target != voidTarget ) continue ;
			}

			List<ResourceStateListener> listeners = getListenerList(event.getResourceEventType(), target);

			for (ResourceStateListener listener: listeners) {
				try {
					boolean continuous = listener.onChange(event);
					// Stops only this target's remaining listeners; the outer loop still moves on
					// to the next target.
					if ( continuous == false ) break;
				} catch (Throwable t) {
					logger.error(t.getMessage(), t);
				}
			}
		}
	}
}
