/*
 * Wraps an Attemptor as the source of an event, so that listeners registered for AttemptEvent can
 * inspect the attemptor after each of its attempts.
 */
package com.seldavex.common.iter.repeat;

import com.seldavex.common.event.Event;

public class AttemptEvent implements Event<Attemptor<Object>>{

	Attemptor<Object> source;
	

	public AttemptEvent(Attemptor<Object> triable) {
		setSource(triable);
	}
	
	/**
	 * Takes a raw Attemptor, so attemptors of any result type can be wrapped.
	 */
	public static AttemptEvent of(Attemptor attemptor){
		return new AttemptEvent(attemptor);
	}
	
	
	public Attemptor<Object> getSource() {
		return source;
	}

	public void setSource(Attemptor<Object> triable) {
		this.source = triable;
	}

	@Override
	public Attemptor<Object> source(){
		return getSource();
	}
	
}
