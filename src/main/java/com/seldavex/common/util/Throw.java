package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.collection.Plural;

import java.util.Map;

/**
 *
 * <b>Convenience methods to throw exception on error condition</b>
 */
public class Throw {
	/**
	 * Fire an InvalidArgumentException with the message and snapshots when target is empty
	 *
	 * @param target
	 * 		to check
	 * @param snapshots
	 * 		key and value pairs to record
	 */
	public static <T> void ifEmpty(T target, String targetName, String message, Object... snapshots) {
		// The Tracer comes from If.isEmpty(target) and carries the message. Whether it actually
		// fires is decided by that check.
		Tracer tracer = If.isEmpty(target)
			.code()
				.essential()
					.input()
						.omitted()
				.end().message(message);

		Map<Object, Object> snapshotMap = null;
        // Extra snapshots are recorded first. A null varargs array skips them.
        if (snapshots != null)    {
            snapshotMap = Plural.asMap(snapshots);
	        tracer.addSnapshots(snapshotMap);
        }

		tracer
				.snapshot(targetName, target)
				.fire(new InvalidArgumentException());
    }

	public static <T> void ifEmpty(T target, String targetName) {
		// No varargs are passed, so snapshots is an empty array, not null.
		ifEmpty(target, targetName, "One of the essential input parameter is empty");
	}

}
