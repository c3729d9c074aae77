package com.seldavex.common.lang;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

/**
 * 
 * picker is a simple filter to pick best of args.
 * favorites pick up first not empty argument.
 *
 * <pre>
 * T dBus = rabbit.dBus(pick(this.rabbitMQ , this.gsm9));
 * </pre>
 */
public class Favorites {
	
	public static Favorites create() { return new Favorites(); }
	
	/**
	 * Returns the first argument Is.notEmpty accepts, or null if none qualifies.
	 */
	public <T> T pick(T... args) {
		return pick(new Filter<T>() {
			
			@Override
			public boolean acceptable(T t) { return Is.notEmpty(t); }
			
		}, args);
	}

	public <T> T pick(Filter<T> picker, T... args) {
		
		if (picker == null) {
			Tracer
				.create()
				.snapshots(
						"picker", picker,
						"arguments", Plural.asList(args))
				.message("Picker filter should not be null. but it is")
				.fire(new InvalidArgumentException());
		}

		// Null or empty args give null without consulting the filter.
		if (Is.emptyArray(args)) return null;
		
		// Arguments are tried in order and the first accepted one wins, so later ones are never
		// tested.
		for (T t : args) { if (picker.acceptable(t)) { return t;}}
		
		return null;
	}
	
}
