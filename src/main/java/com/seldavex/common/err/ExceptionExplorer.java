/*
 * Inspects one throwable: whether it or anything in its cause chain is an instance of a given
 * type, how long that chain is, and its stack trace as a string. Both chain walks stop at the
 * first throwable already visited, so a chain that loops back on itself ends instead of spinning.
 */
package com.seldavex.common.err;

import com.seldavex.common.util.Closer;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionExplorer {
	Logger logger = LoggerFactory.getLogger(this.getClass());
	private Throwable error;

	private ExceptionExplorer(Throwable error){
		if(error == null){
			Tracer.create()
			        .snapshot("error", error)
			        .message(
			                "Argument 'error' is mandatory. It should not be null.")
			        .fire(new InvalidArgumentException());
		}

		this.error = error;
	}
	
	public static ExceptionExplorer of(Throwable error){
		return new ExceptionExplorer(error);
	}

	/**
	 * Matches by the runtime class of the given instance, so that class or any subclass in the
	 * chain counts; a null argument fails at getClass.
	 */
	@SuppressWarnings ("unchecked")
    public boolean isCausedBy(Throwable expectedCause){
		return isCausedBy(expectedCause.getClass());
	}

	@SuppressWarnings ("unchecked")
    public boolean isCausedBy(Class<? extends Throwable> expectedCause){
		Throwable cause = error;
		Set<Throwable> alreadyCompared = new HashSet<Throwable>();

		while(cause != null && !alreadyCompared.contains(cause)){
			if(expectedCause.isInstance(cause)){
				return true;
			}

			alreadyCompared.add(cause);
			cause = cause.getCause();
		}

		return false;
	}

	/**
	 * Returns the printed trace, or null if building it throws, in which case the failure is only
	 * logged at debug level; both writers are closed either way.
	 */
	public String stackTraceMessage(){
		PrintWriter pw = null;
		StringWriter sw = null;

		try{
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			error.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
		catch(Exception e){
			// There are no available fix-able execution route
			// by this exception.
			Tracer.of(e)
			        .snapshot("error", error)
			        .message("Could not build stackTrace message")
			        .log(Tracer.LOG_LEVEL_DEBUG);
		}
		finally{
			Closer.close(new Closeable[]{pw, sw});
		}

		return null;
	}

	/**
	 * Counts the error itself, so a throwable with no cause gives 1 and one wrapping a single
	 * cause gives 2.
	 */
	public int causeDepth(){
		Throwable cause = error;
		int depth = 0;
		Set<Throwable> alreadyCompared = new HashSet<Throwable>();

		while(cause != null && !alreadyCompared.contains(cause)){
			depth++;
			alreadyCompared.add(cause);
			cause = cause.getCause();
		}

		return depth;
	}

	public Throwable getError(){
		return error;
	}

	public void setError(Throwable error){
		this.error = error;
	}

}
