/*
 * Uses a throwable of this type only to capture the calling thread's stack at the moment a static
 * helper creates it, and the helpers never throw it. printFootage prints that stack with
 * printStackTrace, and the four logging helpers hand a fresh instance to SLF4J at error, warn,
 * debug or trace level with a fixed note. footage returns the printed stack as a string. The
 * constructors just forward to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 예외가 아닌 실행 시점에 호출 스택 정보를 확인하기 위한 목적으로 구성되었다.
 *
 */
public class InvocationStacks extends AncientRuntimeException {
	/**
	 * Shared by all the helpers. Whether debug and trace output appears depends on the level the
	 * logging backend sets for this class name.
	 */
	static final Logger logger = LoggerFactory.getLogger(InvocationStacks.class);

	public InvocationStacks() {
		super();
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

	/**
	 * 새로운 호출 스택을 출력한다
	 */
	public static void printFootage() {
		// Without an argument, printStackTrace writes to System.err; the first frame shown is this
		// method, followed by its caller.
		new InvocationStacks().printStackTrace();
	}
	
	public static void error() {
		// The instance is built before SLF4J checks the level, so the stack is captured even when
		// nothing is logged. It is passed as the Throwable argument, so the backend prints its
		// stack after the message.
		logger.error("This is not a kind of actual exception.It just shows invocation stacks", new InvocationStacks());
	}

	public static void warn() {
		logger.warn("This is not a kind of actual exception.It just shows invocation stacks", new InvocationStacks());
	}

	public static void debug() {
		logger.debug("This is not a kind of actual exception.It just shows invocation stacks", new InvocationStacks());
	}

	public static void trace() {
		logger.trace("This is not a kind of actual exception.It just shows invocation stacks", new InvocationStacks());
	}

	public static String footage() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PrintStream and ByteArrayOutputStream.toString both use the platform default charset, so
		// the text decodes as it was written.
		PrintStream printStream = new PrintStream(baos);
		new InvocationStacks().printStackTrace(printStream);
		return baos.toString();
	}
}
