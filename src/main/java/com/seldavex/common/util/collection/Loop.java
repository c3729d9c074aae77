package com.seldavex.common.util.collection;

import com.seldavex.common.err.CancellationException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Invokable;
import com.seldavex.common.lang.Transformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * @desc 
 * <br/>Loop provides util modules for 'transform' and 'forEach' jobs which give results; see
 * {@link VoidLoop} for jobs without one.
 * <br/>An exception thrown by the callback cancels the loop.
 */
public class Loop {

	/**
	 * Transform each element, in iteration order. An empty or null collection gives an empty list.
	 *
	 * @param set
	 * @param transformer
	 * @return transformed elements
	 */
	public static <INPUT, OUTPUT> List<OUTPUT> transform(Collection<INPUT> set, Transformer<INPUT, OUTPUT> transformer) {
		List<OUTPUT> result = new ArrayList<OUTPUT>();
		if (set == null) {
			return result;
		}
		for (INPUT element : set) {
			try {
				result.add(transformer.transform(element));
			} catch (Exception e) {
				throw Tracer
						.of(e)
						.snapshot("trigger-element", element)
						.message("Canceled transform due to an exception")
						.error(new CancellationException());
			}
		}
		return result;
	}

	/**
	 * Invoke each element, in iteration order, and give the results of the invocations.
	 *
	 * @param set
	 * @param invokable
	 * @return invocation results
	 */
	public static <INPUT, OUTPUT> List<OUTPUT> forEach(Collection<INPUT> set, final Invokable<INPUT, OUTPUT> invokable) {
		return transform(set, new Transformer<INPUT, OUTPUT>() {
			@Override
			public OUTPUT transform(INPUT element) {
				return invokable.invoke(element);
			}
		});
	}
}
