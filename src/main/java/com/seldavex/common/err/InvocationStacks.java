/*
 * Builds a throwaway exception only to capture the current call stack, then prints it, logs it at
 * a chosen level, or returns it as text. Nothing is thrown: each static helper creates a fresh
 * instance, so the recorded trace is taken at that helper's call. The constructors add no state
 * and pass their arguments unchanged to the superclass.
 */
package com.seldavex.common.err;

import com.seldavex.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

/**
 * 논리적으로 오류는 아니지만, throwable에 포함된 invocation stacks를 활용해서 배경정보 확인용
 */
@Deprecated
public class InvocationStacks extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public InvocationStacks() {
	}

	public InvocationStacks(String message, Throwable cause) {
		super(message, cause);
	}

	public InvocationStacks(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public InvocationStacks(String userMessage, String message) {
		super(userMessage, message);
	}

	public InvocationStacks(String message) {
		super(message);
	}

	public InvocationStacks(Throwable cause) {
		super(cause);
	}

	public InvocationStacks(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public InvocationStacks(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public InvocationStacks(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	public static void printFootage() {
		// The trace goes to standard error, where printStackTrace writes by default; the top frame
		// is printFootage itself, so the caller is the next frame down.
		new InvocationStacks().printStackTrace();
	}
	
	public static void error() {
		// The new instance is given as the throwable argument, so its stack trace comes with the
		// message; warn, debug and trace differ from this only in log level.
		Constants.log().error("This is not a kind of actual exception."
					+ "It just shows invocation stacks", new InvocationStacks());
	}
	
	public static void warn() {
		Constants.log().warn("This is not a kind of actual exception."
					+ "It just shows invocation stacks", new InvocationStacks());
	}
	
	public static void debug() {
		Constants.log().debug("This is not a kind of actual exception."
					+ "It just shows invocation stacks", new InvocationStacks());
	}

	public static void trace() {
		Constants.log().trace("This is not a kind of actual exception."
				+ "It just shows invocation stacks", new InvocationStacks());
	}
	
	public static String footage() {
		// Collects the trace in an in-memory buffer instead of standard error, so the caller gets
		// it as a String.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(baos);

		new InvocationStacks().printStackTrace(printStream);
		// toString decodes the buffered bytes with the platform default charset; the first frame
		// listed is footage itself.
		return baos.toString();
	}
}
