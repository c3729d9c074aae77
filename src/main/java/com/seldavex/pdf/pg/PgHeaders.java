/*
 * Defines header keys and values as enums behind marker interfaces, and turns a Throwable into
 * failure headers stored under the enum names, such as "FAILURE".
 */
package com.seldavex.pdf.pg;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public final class PgHeaders {

    public interface Value {
    }

    public interface Key {
    }

    public interface Command extends Value {
    }

    public static enum Keys implements Key {

        AGENT,

        COMMAND,

        FAILURE,

        FAILURE_DETAIL,

        NAME

    }

    public static enum Commands implements Command {

        GET,

        PUT,
        
        EVENT

    }

    public static enum Event implements Value {

        ENQUEUED,
        
        TASK_COMPLETION

    }

    public static Map<String, Object> error(Throwable e) {
		return error(e, new HashMap<String, Object>());
    }

    /**
     * A null throwable returns the given map untouched, even when that map is null. Otherwise a
     * null map is replaced by a new one, and a given map is changed in place and returned.
     */
    public static Map<String, Object> error(Throwable e, Map<String, Object> headers) {
		if (null == e) {
		    return headers;
		} else {
		    Map<String, Object> relheaders = null == headers ? new HashMap<String, Object>() : headers;

		    relheaders.put(Keys.FAILURE.name(), "FAIL");

		    ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		    PrintWriter writer = new PrintWriter(os);
		    try {
				// The stack trace goes into an in-memory buffer; flushing moves the writer's
				// buffered text into it before toString reads it.
				e.printStackTrace(writer);
				writer.flush();
		    } finally {
				writer.close();
		    }
		    // Decodes the bytes with the platform default charset.
		    relheaders.put(Keys.FAILURE_DETAIL.name(), os.toString());
		    return relheaders;
		}
    }

    private PgHeaders() {
    }

}
