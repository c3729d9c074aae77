/*
 * Builds an error code from up to three StatusCodes, added one at a time through statusCode, its
 * named shortcuts, or inject, which reads them from a six-character string in two-character
 * pieces. getCode joins the codes of the held statuses in order, getDescriptions joins their
 * descriptions, and toString combines both into a two-line message. Every adding method returns
 * this cast to T, so subclasses keep their own type through a chain, and end hands back the
 * CONTAINER given at creation so the chain can resume on it. One static map from code to constant,
 * filled once from StatusCodes.values(), serves every instance.
 */
package com.seldavex.common.err;

import com.seldavex.common.SystemContext;
import com.seldavex.common.lang.Code;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionCode<T extends ExceptionCode, CONTAINER extends Tracer> implements Code {
	/**
	 * Keyed by each constant's getCode. If two constants share a code, HashMap.put keeps the one
	 * that comes later in values() order. inject looks its fragments up here.
	 */
	static Map<String, StatusCodes> statusCodeMap = new HashMap<>();
	/**
	 * Null when the object is built through create() or the no-argument constructor, so end then
	 * returns null.
	 */
	CONTAINER container;

	private static Map<String, StatusCodes> generateStatusCodeMap() {
		StatusCodes[] statusCodes = StatusCodes.values();
		for (StatusCodes sc : statusCodes) {
			statusCodeMap.put(sc.getCode(), sc);
		}

		return statusCodeMap;
	}

	/**
	 * Insertion order is the order of the code: the first status added gives the first piece of
	 * getCode.
	 */
	protected List<StatusCodes> statuses = new ArrayList<StatusCodes>();

	static {
		// This block must follow the declaration of statusCodeMap, because static initializers run
		// in text order; placed earlier, it would find the map still null.
		generateStatusCodeMap();
	}

	/**
	 * Returns a raw ExceptionCode. Its chained calls give back ExceptionCode and its end gives
	 * Tracer, which are the erasures of T and CONTAINER.
	 */
	public static ExceptionCode create() {
		return new ExceptionCode<>();
	}

	public static ExceptionCode create(Tracer container) {
		return new ExceptionCode<>(container);
	}

	protected ExceptionCode() {
	}

	protected ExceptionCode(CONTAINER container) {
		this.container = container;
	}

	public CONTAINER end() {
		return container;
	}

	/**
	 * Appends to the current statuses without clearing them. After one earlier status, only the
	 * first two fragments fit. A fragment with no matching constant is rejected.
	 */
	public T inject(String chainedCode) {
		// Fragments are added one by one, so if the second or third fragment is unknown, the
		// earlier ones are already in statuses when the exception is thrown.
		List<String> codeFragments = divideCode(chainedCode);
		for (String codeFragment : codeFragments) {
			StatusCodes sc = statusCodeMap.get(codeFragment);
			if (sc == null) {
				throw new InvalidArgumentException("Given exceptionCode[" + chainedCode + "] is invalid.");
			}
			// This does nothing while three statuses are held; with two already present, for
			// example, only the first fragment is kept.
			statusCode(sc);
		}

		return (T) this;
	}

	// 6자리 코드를 2자리씩 세 조각으로 나눈다
	protected List<String> divideCode(String code) {
		// An empty code or a code under six characters is rejected here, and characters past the
		// sixth are ignored.
		if (Is.empty(code) || code.length() < 6) {
			throw new InvalidArgumentException("Given exceptionCode[" + code + "] is invalid.");
		}

		List<String> codeFragments = new ArrayList<>();
		codeFragments.add(code.substring(0, 2));
		codeFragments.add(code.substring(2, 4));
		codeFragments.add(code.substring(4, 6));

		return codeFragments;
	}

	/**
	 * Empties the list in place, so a list obtained earlier from getStatuses is emptied too.
	 */
	public T clear() {
		statuses.clear();
		return (T) this;
	}

	/**
	 * Adds nothing once three statuses are held, and gives no sign of it: after input(), io() and
	 * file(), a call to timeout() leaves the list as it was. Duplicates are allowed, so
	 * input().input() holds INPUT twice.
	 */
	public T statusCode(StatusCodes sc) {
		if (statuses.size() < 3) {
			statuses.add(sc);
		}
		return (T) this;
	}

	public CONTAINER getContainer() {
		return container;
	}

	public void setContainer(CONTAINER container) {
		this.container = container;
	}

	public String getDescriptions() {
		return generateDescriptionText();
	}

	protected String generateDescriptionText() {
		StringBuilder result = new StringBuilder();
		StringBuilder desc = new StringBuilder();

		for (StatusCodes status : statuses) {
			// Example: descriptions A and B build A | B | here, and the step below cuts the
			// trailing three characters to leave A | B. With no statuses the result is an empty
			// string.
			desc.append(status.getDescription()).append(" | ");
		}

		// Any held status adds at least the three separator characters, so this check keeps the
		// cut away from an empty builder.
		if (desc.length() > 2) {
			desc.delete(desc.length() - 3, desc.length());
			result.append(desc.toString());
		}

		return result.toString();
	}

	/**
	 * Both lines are tab-indented. With no statuses, the two labels appear with nothing after
	 * them.
	 */
	public String generateMessage() {
		StringBuilder message = new StringBuilder();

		message.append("\t").append("ExceptionCode : ").append(getCode()).append(SystemContext.lineSeparator())
				.append("\t").append("Meaning : ").append(getDescriptions());

		return message.toString();
	}

	/**
	 * Joins the codes with no separator, and an empty list yields an empty string. If each code is
	 * two characters, three statuses give a six-character string that inject reads back into the
	 * same statuses, provided no two constants share a code.
	 */
	protected String generateCodes() {
		StringBuilder result = new StringBuilder();
		for (StatusCodes status : statuses) {
			result.append(status.getCode());
		}

		return result.toString();
	}

	@Override
	public String getCode() {
		return generateCodes();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are not held to three
	 * entries.
	 */
	public List<StatusCodes> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<StatusCodes> statuses) {
		this.statuses = statuses;
	}

	@Override
	public String toString() {
		return generateMessage();
	}

	/**
	 * Each shortcut from here on appends its one constant through statusCode and shares the
	 * three-slot limit. For example, create().input().invalid().getCode() joins the codes of INPUT
	 * and INVALID in that order.
	 */
	public T input() {
		return statusCode(StatusCodes.INPUT);
	}

	public T environment() {
		return statusCode(StatusCodes.ENVIRONMENT);
	}

	public T os() {
		return statusCode(StatusCodes.OS);
	}

	public T io() {
		return statusCode(StatusCodes.IO);
	}

	public T authentication() {
		return statusCode(StatusCodes.AUTHENTICATION);
	}

	public T authority() {
		return statusCode(StatusCodes.AUTHORITY);
	}

	public T config() {
		return statusCode(StatusCodes.CONFIG);
	}

	public T resource() {
		return statusCode(StatusCodes.RESOURCE);
	}

	public T database() {
		return statusCode(StatusCodes.DATABASE);
	}

	public T reference() {
		return statusCode(StatusCodes.REFERENCE);
	}

	public T version() {
		return statusCode(StatusCodes.VERSION);
	}

	public T integrity() {
		return statusCode(StatusCodes.INTEGRITY);
	}

	public T protocol() {
		return statusCode(StatusCodes.PROTOCOL);
	}

	public T location() {
		return statusCode(StatusCodes.LOCATION);
	}

	public T size() {
		return statusCode(StatusCodes.SIZE);
	}

	public T length() {
		return statusCode(StatusCodes.LENGTH);
	}

	public T initialization() {
		return statusCode(StatusCodes.INITIALIZATION);
	}

	public T purge() {
		return statusCode(StatusCodes.PURGE);
	}

	public T delete() {
		return statusCode(StatusCodes.DELETE);
	}

	public T update() {
		return statusCode(StatusCodes.UPDATE);
	}

	public T creat() {
		return statusCode(StatusCodes.CREAT);
	}

	public T read() {
		return statusCode(StatusCodes.READ);
	}

	public T security() {
		return statusCode(StatusCodes.SECURITY);
	}

	public T essential() {
		return statusCode(StatusCodes.ESSENTIAL);
	}

	public T type() {
		return statusCode(StatusCodes.TYPE);
	}

	public T mime() {
		return statusCode(StatusCodes.MIME);
	}

	public T object() {
		return statusCode(StatusCodes.OBJECT);
	}

	public T conversion() {
		return statusCode(StatusCodes.CONVERSION);
	}

	public T extract() {
		return statusCode(StatusCodes.EXTRACT);
	}

	public T combine() {
		return statusCode(StatusCodes.COMBINE);
	}

	public T rename() {
		return statusCode(StatusCodes.RENAME);
	}

	public T crypto() {
		return statusCode(StatusCodes.CRYPTO);
	}

	public T compression() {
		return statusCode(StatusCodes.COMPRESSION);
	}

	public T integration() {
		return statusCode(StatusCodes.INTEGRATION);
	}

	public T license() {
		return statusCode(StatusCodes.LICENSE);
	}

	public T file() {
		return statusCode(StatusCodes.FILE);
	}

	public T process() {
		return statusCode(StatusCodes.PROCESS);
	}

	public T memory() {
		return statusCode(StatusCodes.MEMORY);
	}

	public T disk() {
		return statusCode(StatusCodes.DISK);
	}

	public T thread() {
		return statusCode(StatusCodes.THREAD);
	}

	public T lock() {
		return statusCode(StatusCodes.LOCK);
	}

	public T encoding() {
		return statusCode(StatusCodes.ENCODING);
	}

	public T remote() {
		return statusCode(StatusCodes.REMOTE);
	}

	public T access() {
		return statusCode(StatusCodes.ACCESS);
	}

	public T wrong() {
		return statusCode(StatusCodes.WRONG);
	}

	public T malformed() {
		return statusCode(StatusCodes.MALFORMED);
	}

	public T invalid() {
		return statusCode(StatusCodes.INVALID);
	}

	public T notFound() {
		return statusCode(StatusCodes.NOT_FOUND);
	}
	
	public T notEnough() {
		return statusCode(StatusCodes.NOT_ENOUGH);
	}

	public T omitted() {
		return statusCode(StatusCodes.OMITTED);
	}
	
	public T excessive() {
		return statusCode(StatusCodes.EXCESSIVE);
	}
	
	public T duplicated() {
		return statusCode(StatusCodes.DUPLICATED);
	}

	public T discrepancy() {
		return statusCode(StatusCodes.DISCREPANCY);
	}

	public T notTransferable() {
		return statusCode(StatusCodes.NOT_TRANSFERABLE);
	}
	
	public T unsupported() {
		return statusCode(StatusCodes.UNSUPPORTED);
	}

	public T empty() {
		return statusCode(StatusCodes.EMPTY);
	}

	/**
	 * Here, and in expired and marshall, the constant's name differs from the method's: FAILURE,
	 * EXPIRATION and SERIALIZATION.
	 */
	public T failed() {
		return statusCode(StatusCodes.FAILURE);
	}

	public T expired() {
		return statusCode(StatusCodes.EXPIRATION);
	}

	public T timeout() {
		return statusCode(StatusCodes.TIMEOUT);
	}

	public T collection() {
		return statusCode(StatusCodes.COLLECTION);
	}

	public T tooMany() {
		return statusCode(StatusCodes.TOO_MANY);
	}

	public T negative() {
		return statusCode(StatusCodes.NEGATIVE);
	}

	public T insertion() {
		return statusCode(StatusCodes.INSERTION);
	}

	public T instance() {
		return statusCode(StatusCodes.INSTANCE);
	}
	
	public T unknown() {
		return statusCode(StatusCodes.UNKNOWN);
	}
	
	public T validation() {
		return statusCode(StatusCodes.VALIDATION);
	}
	
	public T concurrency() {
		return statusCode(StatusCodes.CONCURRENCY);
	}
	
	public T format() {
		return statusCode(StatusCodes.FORMAT);
	}

	public T mismatch() {
		return statusCode(StatusCodes.MISMATCH);
	}
	
	public T broken() {
		return statusCode(StatusCodes.BROKEN);
	}
	
	public T rejected() {
		return statusCode(StatusCodes.REJECTED);
	}
	
	public T pattern() {
		return statusCode(StatusCodes.PATTERN);
	}
	
	public T date() {
		return statusCode(StatusCodes.DATE);
	}
	
	public T marshall() {
		return statusCode(StatusCodes.SERIALIZATION);
	}
	
	public T unavailable() {
		return statusCode(StatusCodes.UNAVAILABLE);
	}
	
	public T register() {
		return statusCode(StatusCodes.REGISTER);
	}
	
	public T indicated() {
		return statusCode(StatusCodes.INDICATED);
	}
	
	public T identification() {
		return statusCode(StatusCodes.IDENTIFICATION);
	}
	
	public T persistence() {
		return statusCode(StatusCodes.PERSISTENCE);
	}
	
	public T connection() {
		return statusCode(StatusCodes.CONNECTION);
	}
	
	public T unidentified() {
		return statusCode(StatusCodes.UNIDENTIFIED);
	}
	
	public T invocation() {
		return statusCode(StatusCodes.INVOCATION);
	}
	
	public T reflection() {
		return statusCode(StatusCodes.REFLECTION);
	}
	
	public T permission() {
		return statusCode(StatusCodes.PERMISSION);
	}
	
	public T denied() {
		return statusCode(StatusCodes.DENIED);
	}
	
	public T noSuch() {
		return statusCode(StatusCodes.NO_SUCH);
	}
	
	/**
	 * Word-like shortcuts such as such, not and noSuch still take one slot each, so a phrase built
	 * from not() and found() uses two of the three.
	 */
	public T such() {
		return statusCode(StatusCodes.SUCH);
	}
	
	public T not() {
		return statusCode(StatusCodes.NOT);
	}
	
	public T open() {
		return statusCode(StatusCodes.OPEN);
	}
	
	public T bad() {
		return statusCode(StatusCodes.BAD);
	}
	
	public T overload() {
		return statusCode(StatusCodes.OVERLOAD);
	}
	
	public T exist() {
		return statusCode(StatusCodes.EXIST);
	}
	
	public T text() {
		return statusCode(StatusCodes.TEXT);
	}
	
	public T number() {
		return statusCode(StatusCodes.NUMBER);
	}
	
	public T circular() {
		return statusCode(StatusCodes.CIRCULAR);
	}
	
	public T tooLong() {
		return statusCode(StatusCodes.TOO_LONG);
	}
	
	public T composition() {
		return statusCode(StatusCodes.COMPOSITION);
	}
	
	public T space() {
		return statusCode(StatusCodes.SPACE);
	}
	
	public T attempted() {
		return statusCode(StatusCodes.ATTEMPTED);
	}
	
	public T error() {
		return statusCode(StatusCodes.ERROR);
	}
	
	public T output() {
		return statusCode(StatusCodes.OUTPUT);
	}
	
	public T pdf() {
		return statusCode(StatusCodes.PDF);
	}
	
	public T command() {
		return statusCode(StatusCodes.COMMAND);
	}
	
	public T status() {
		return statusCode(StatusCodes.STATUS);
	}
	
	public T relation() {
		return statusCode(StatusCodes.RELATION);
	}
	
	public T mapping() {
		return statusCode(StatusCodes.MAPPING);
	}
	
	public T token() {
		return statusCode(StatusCodes.TOKEN);
	}
	
	public T authorization() {
		return statusCode(StatusCodes.AUTHORIZATION);
	}
	
	public T parsing() {
		return statusCode(StatusCodes.PARSING);
	}
	
	public T async() {
		return statusCode(StatusCodes.ASYNC);
	}
	
	public T handling() {
		return statusCode(StatusCodes.HANDLING);
	}

	public T unexpected() {
		return statusCode(StatusCodes.UNEXPECTED);
	}
	
	public T response() {
		return statusCode(StatusCodes.RESPONSE);
	}

	public T found() {
		return statusCode(StatusCodes.FOUND);
	}
	
	public T unique() {
		return statusCode(StatusCodes.UNIQUE);
	}
	
	public T data() {
		return statusCode(StatusCodes.DATA);
	}
	
	public T violation() {
		return statusCode(StatusCodes.VIOLATION);
	}

	public T parameter() {
		return statusCode(StatusCodes.PARAMETER);
	}

	/**
	 * Every StatusCodes constant can already be added through statusCode or inject, since
	 * statusCodeMap is built from all of values(); a shortcut only adds a named call.
	 */
	public T constraint() {
		return statusCode(StatusCodes.CONSTRAINT);
	}
}
