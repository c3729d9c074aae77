/*
 * Builds an exception code out of at most three StatusCodes, kept in insertion order, either one
 * at a time through the named shortcut methods or all at once by parsing a six-character string in
 * inject. Every builder method returns self(), typed as the subclass T, so calls chain, and end()
 * hands back the Tracer the code belongs to. The code string concatenates the statuses' codes, the
 * description joins their descriptions, and generateMessage, which toString returns, puts both on
 * two tab-indented lines. A static code-to-constant map, filled once at class load, serves the
 * parsing.
 */
package com.seldavex.common.err;

import com.seldavex.common.SystemContext;
import com.seldavex.common.lang.Code;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionCode<T extends ExceptionCode, CONTAINER extends Tracer>
        implements Code {

	/**
	 * Shared by all instances and keyed by each constant's getCode value; inject looks up
	 * two-character fragments, so only constants whose code is two characters long can be found
	 * through it.
	 */
	static Map<String, StatusCodes> statusCodeMap = new HashMap<String, StatusCodes>();

	/**
	 * The Tracer returned by end() and getContainer(); it stays null for codes made without one.
	 */
	CONTAINER container;

	/**
	 * Puts every StatusCodes constant into the shared map under its code; if two constants shared
	 * a code, the one declared later would replace the earlier.
	 */
	private static Map<String, StatusCodes> generateStatusCodeMap(){
		StatusCodes[] statusCodes = StatusCodes.values();
		for(StatusCodes sc : statusCodes){
			statusCodeMap.put(sc.getCode(), sc);
		}

		return statusCodeMap;
	}

	static{
		// Runs once when the class loads, so the map is full before any inject call.
		generateStatusCodeMap();
	}

	public static ExceptionCode create(){
		return new ExceptionCode<>();
	}

	public static ExceptionCode create(Tracer container){
		return new ExceptionCode<>(container);
	}

	/**
	 * Holds the chosen statuses in the order added; its size drives the three-status cap in
	 * statusCode.
	 */
	protected List<StatusCodes> statuses = new ArrayList<>();

	protected ExceptionCode(){

	}

	protected ExceptionCode(CONTAINER container){
		this.container = container;
	}

	/**
	 * Returns the container so a fluent chain can continue on the Tracer; it is null when none was
	 * set.
	 */
	public CONTAINER end(){
		return container;
	}

	/**
	 * The unchecked cast holds only when a subclass binds T to its own type, which lets chained
	 * calls on a subclass keep returning the subclass.
	 */
	@SuppressWarnings ("unchecked")
	protected T self(){
		return (T) this;
	}

	/**
	 * Appends the status for each of the three fragments in turn; an unknown fragment throws
	 * InvalidArgumentException after the earlier fragments were already appended. Since statusCode
	 * ignores anything past three, a code already holding one status keeps only the first two
	 * fragments of the input.
	 */
	public T inject(String chainedCode){
		List<String> codeFragments = divideCode(chainedCode);

		for(String codeFragment : codeFragments){
			StatusCodes sc = statusCodeMap.get(codeFragment);
			if(sc == null){
				throw new InvalidArgumentException("Given exceptionCode[" + chainedCode + "] is invalid.");
			}
			statusCode(sc);
		}

		return self();
	}

	/**
	 * Null, empty or shorter than six characters input is rejected, and anything after the sixth
	 * is ignored.
	 */
	protected List<String> divideCode(String code){
		if(Is.empty(code) || code.length() < 6){
			throw new InvalidArgumentException("Given exceptionCode[" + code + "] is invalid.");
		}

		// For input "a1b2c3x" the fragments are "a1", "b2" and "c3"; the trailing "x" is dropped.
		List<String> codeFragments = new ArrayList<>();
		codeFragments.add(code.substring(0, 2));
		codeFragments.add(code.substring(2, 4));
		codeFragments.add(code.substring(4, 6));

		return codeFragments;
	}

	/**
	 * Empties the statuses but keeps the container, so the same object can be refilled.
	 */
	public T clear(){
		statuses.clear();
		return self();
	}

	// At most three status codes are kept.
	public T statusCode(StatusCodes sc){
		// Calls past the third are ignored yet still return self, so a chain never fails here;
		// duplicates are not filtered.
		if(statuses.size() < 3){
			statuses.add(sc);
		}
		return self();
	}

	public CONTAINER getContainer(){
		return container;
	}

	public void setContainer(CONTAINER container){
		this.container = container;
	}

	public String getDescriptions(){
		return generateDescriptionText();
	}

	/**
	 * Joins each status's description with " | " and strips the trailing separator; with no
	 * statuses the result is "". Example: descriptions "X" and "Y" build "X | Y | ", and cutting
	 * the last three characters leaves "X | Y".
	 */
	protected String generateDescriptionText(){
		StringBuilder result = new StringBuilder();

		StringBuilder desc = new StringBuilder();
		for(StatusCodes status : statuses){
			desc.append(status.getDescription()).append(" | ");
		}

		// Any non-empty list adds at least the three-character separator, so this check keeps the
		// deletion in range.
		if(desc.length() > 2){
			desc.delete(desc.length() - 3, desc.length());
			result.append(desc.toString());
		}

		return result.toString();
	}

	/**
	 * Two lines, each starting with a tab: the code, then, after SystemContext's line separator,
	 * the joined descriptions.
	 */
	public String generateMessage(){
		StringBuilder message = new StringBuilder();
		message.append("\t").append("ExceptionCode : ").append(getCode())
		        .append(SystemContext.lineSeparator()).append("\t")
		        .append("Meaning : ").append(getDescriptions());

		return message.toString();
	}

	/**
	 * Concatenates codes in list order; three two-character codes give a six-character string
	 * inject can parse back, and an empty list gives "".
	 */
	protected String generateCodes(){
		StringBuilder result = new StringBuilder();

		for(StatusCodes status : statuses){
			result.append(status.getCode());
		}

		return result.toString();
	}

	@Override
	public String getCode(){
		return generateCodes();
	}

	/**
	 * Returns the live list, so changes made through it change this code directly.
	 */
	public List<StatusCodes> getStatuses(){
		return statuses;
	}

	/**
	 * Stores the list as given; the cap applies only to later statusCode calls, so a list already
	 * holding three entries accepts no more.
	 */
	public void setStatuses(List<StatusCodes> statuses){
		this.statuses = statuses;
	}

	@Override
	public String toString(){
		return generateMessage();
	}

	/**
	 * Each shortcut below appends one StatusCodes constant through statusCode, so the cap and
	 * chaining apply to all of them.
	 */
	public T access(){
		return statusCode(StatusCodes.ACCESS);
	}

	public T async(){
		return statusCode(StatusCodes.ASYNC);
	}

	public T attempted(){
		return statusCode(StatusCodes.ATTEMPTED);
	}

	public T authentication(){
		return statusCode(StatusCodes.AUTHENTICATION);
	}

	public T authority(){
		return statusCode(StatusCodes.AUTHORITY);
	}

	public T authorization(){
		return statusCode(StatusCodes.AUTHORIZATION);
	}

	public T bad(){
		return statusCode(StatusCodes.BAD);
	}

	public T broken(){
		return statusCode(StatusCodes.BROKEN);
	}

	public T circular(){
		return statusCode(StatusCodes.CIRCULAR);
	}

	public T collection(){
		return statusCode(StatusCodes.COLLECTION);
	}

	public T combine(){
		return statusCode(StatusCodes.COMBINE);
	}

	public T command(){
		return statusCode(StatusCodes.COMMAND);
	}

	public T composition(){
		return statusCode(StatusCodes.COMPOSITION);
	}

	public T compression(){
		return statusCode(StatusCodes.COMPRESSION);
	}

	public T concurrency(){
		return statusCode(StatusCodes.CONCURRENCY);
	}

	public T config(){
		return statusCode(StatusCodes.CONFIG);
	}

	public T connection(){
		return statusCode(StatusCodes.CONNECTION);
	}

	public T constraint(){
		return statusCode(StatusCodes.CONSTRAINT);
	}

	public T conversion(){
		return statusCode(StatusCodes.CONVERSION);
	}

	public T creat(){
		return statusCode(StatusCodes.CREAT);
	}

	public T crypto(){
		return statusCode(StatusCodes.CRYPTO);
	}

	public T data(){
		return statusCode(StatusCodes.DATA);
	}

	public T database(){
		return statusCode(StatusCodes.DATABASE);
	}

	public T date(){
		return statusCode(StatusCodes.DATE);
	}

	public T delete(){
		return statusCode(StatusCodes.DELETE);
	}

	public T denied(){
		return statusCode(StatusCodes.DENIED);
	}

	public T discrepancy(){
		return statusCode(StatusCodes.DISCREPANCY);
	}

	public T disk(){
		return statusCode(StatusCodes.DISK);
	}

	public T duplicated(){
		return statusCode(StatusCodes.DUPLICATED);
	}

	public T empty(){
		return statusCode(StatusCodes.EMPTY);
	}

	public T encoding(){
		return statusCode(StatusCodes.ENCODING);
	}

	public T environment(){
		return statusCode(StatusCodes.ENVIRONMENT);
	}

	public T error(){
		return statusCode(StatusCodes.ERROR);
	}

	public T essential(){
		return statusCode(StatusCodes.ESSENTIAL);
	}

	public T excessive(){
		return statusCode(StatusCodes.EXCESSIVE);
	}

	public T exist(){
		return statusCode(StatusCodes.EXIST);
	}

	/**
	 * Appends EXPIRATION, whose name differs from the method's.
	 */
	public T expired(){
		return statusCode(StatusCodes.EXPIRATION);
	}

	public T extract(){
		return statusCode(StatusCodes.EXTRACT);
	}

	/**
	 * Appends FAILURE, whose name differs from the method's.
	 */
	public T failed(){
		return statusCode(StatusCodes.FAILURE);
	}

	public T file(){
		return statusCode(StatusCodes.FILE);
	}

	public T format(){
		return statusCode(StatusCodes.FORMAT);
	}

	public T found(){
		return statusCode(StatusCodes.FOUND);
	}

	public T handling(){
		return statusCode(StatusCodes.HANDLING);
	}

	public T identification(){
		return statusCode(StatusCodes.IDENTIFICATION);
	}

	public T indicated(){
		return statusCode(StatusCodes.INDICATED);
	}

	public T initialization(){
		return statusCode(StatusCodes.INITIALIZATION);
	}

	public T input(){
		return statusCode(StatusCodes.INPUT);
	}

	public T insertion(){
		return statusCode(StatusCodes.INSERTION);
	}

	public T instance(){
		return statusCode(StatusCodes.INSTANCE);
	}

	public T integration(){
		return statusCode(StatusCodes.INTEGRATION);
	}

	public T integrity(){
		return statusCode(StatusCodes.INTEGRITY);
	}

	public T invalid(){
		return statusCode(StatusCodes.INVALID);
	}

	public T invocation(){
		return statusCode(StatusCodes.INVOCATION);
	}

	public T io(){
		return statusCode(StatusCodes.IO);
	}

	public T length(){
		return statusCode(StatusCodes.LENGTH);
	}

	public T license(){
		return statusCode(StatusCodes.LICENSE);
	}

	public T location(){
		return statusCode(StatusCodes.LOCATION);
	}

	public T lock(){
		return statusCode(StatusCodes.LOCK);
	}

	public T malformed(){
		return statusCode(StatusCodes.MALFORMED);
	}

	public T mapping(){
		return statusCode(StatusCodes.MAPPING);
	}

	/**
	 * Appends SERIALIZATION, whose name differs from the method's.
	 */
	public T marshall(){
		return statusCode(StatusCodes.SERIALIZATION);
	}

	public T memory(){
		return statusCode(StatusCodes.MEMORY);
	}

	public T mime(){
		return statusCode(StatusCodes.MIME);
	}

	public T mismatch(){
		return statusCode(StatusCodes.MISMATCH);
	}

	public T negative(){
		return statusCode(StatusCodes.NEGATIVE);
	}

	/**
	 * The suppression here and on the other camel-case shortcuts covers identifier naming only;
	 * this one appends NO_SUCH.
	 */
	@SuppressWarnings ("checkstyle:IdentifierName")
	public T noSuch(){
		return statusCode(StatusCodes.NO_SUCH);
	}

	public T not(){
		return statusCode(StatusCodes.NOT);
	}

	@SuppressWarnings ("checkstyle:IdentifierName")
	public T notEnough(){
		return statusCode(StatusCodes.NOT_ENOUGH);
	}

	@SuppressWarnings ("checkstyle:IdentifierName")
	public T notFound(){
		return statusCode(StatusCodes.NOT_FOUND);
	}

	@SuppressWarnings ("checkstyle:IdentifierName")
	public T notTransferable(){
		return statusCode(StatusCodes.NOT_TRANSFERABLE);
	}

	public T number(){
		return statusCode(StatusCodes.NUMBER);
	}

	public T object(){
		return statusCode(StatusCodes.OBJECT);
	}

	public T omitted(){
		return statusCode(StatusCodes.OMITTED);
	}

	public T open(){
		return statusCode(StatusCodes.OPEN);
	}

	public T os(){
		return statusCode(StatusCodes.OS);
	}

	public T output(){
		return statusCode(StatusCodes.OUTPUT);
	}

	public T overload(){
		return statusCode(StatusCodes.OVERLOAD);
	}

	public T parameter(){
		return statusCode(StatusCodes.PARAMETER);
	}

	public T parsing(){
		return statusCode(StatusCodes.PARSING);
	}

	public T pattern(){
		return statusCode(StatusCodes.PATTERN);
	}

	public T pdf(){
		return statusCode(StatusCodes.PDF);
	}

	public T permission(){
		return statusCode(StatusCodes.PERMISSION);
	}

	public T persistence(){
		return statusCode(StatusCodes.PERSISTENCE);
	}

	public T process(){
		return statusCode(StatusCodes.PROCESS);
	}

	public T protocol(){
		return statusCode(StatusCodes.PROTOCOL);
	}

	public T purge(){
		return statusCode(StatusCodes.PURGE);
	}

	public T read(){
		return statusCode(StatusCodes.READ);
	}

	public T reference(){
		return statusCode(StatusCodes.REFERENCE);
	}

	public T reflection(){
		return statusCode(StatusCodes.REFLECTION);
	}

	public T register(){
		return statusCode(StatusCodes.REGISTER);
	}

	public T rejected(){
		return statusCode(StatusCodes.REJECTED);
	}

	public T relation(){
		return statusCode(StatusCodes.RELATION);
	}

	public T remote(){
		return statusCode(StatusCodes.REMOTE);
	}

	public T rename(){
		return statusCode(StatusCodes.RENAME);
	}

	public T resource(){
		return statusCode(StatusCodes.RESOURCE);
	}

	public T response(){
		return statusCode(StatusCodes.RESPONSE);
	}

	public T security(){
		return statusCode(StatusCodes.SECURITY);
	}

	public T size(){
		return statusCode(StatusCodes.SIZE);
	}

	public T space(){
		return statusCode(StatusCodes.SPACE);
	}

	public T status(){
		return statusCode(StatusCodes.STATUS);
	}

	public T such(){
		return statusCode(StatusCodes.SUCH);
	}

	public T text(){
		return statusCode(StatusCodes.TEXT);
	}

	public T thread(){
		return statusCode(StatusCodes.THREAD);
	}

	public T timeout(){
		return statusCode(StatusCodes.TIMEOUT);
	}

	public T token(){
		return statusCode(StatusCodes.TOKEN);
	}

	@SuppressWarnings ("checkstyle:IdentifierName")
	public T tooLong(){
		return statusCode(StatusCodes.TOO_LONG);
	}

	@SuppressWarnings ("checkstyle:IdentifierName")
	public T tooMany(){
		return statusCode(StatusCodes.TOO_MANY);
	}

	public T type(){
		return statusCode(StatusCodes.TYPE);
	}

	public T unavailable(){
		return statusCode(StatusCodes.UNAVAILABLE);
	}

	public T unexpected(){
		return statusCode(StatusCodes.UNEXPECTED);
	}

	public T unidentified(){
		return statusCode(StatusCodes.UNIDENTIFIED);
	}

	public T unique(){
		return statusCode(StatusCodes.UNIQUE);
	}

	public T unknown(){
		return statusCode(StatusCodes.UNKNOWN);
	}

	public T unsupported(){
		return statusCode(StatusCodes.UNSUPPORTED);
	}

	public T update(){
		return statusCode(StatusCodes.UPDATE);
	}

	public T validation(){
		return statusCode(StatusCodes.VALIDATION);
	}

	public T version(){
		return statusCode(StatusCodes.VERSION);
	}

	public T violation(){
		return statusCode(StatusCodes.VIOLATION);
	}

	/**
	 * A new StatusCodes constant with a two-character code becomes reachable through inject by way
	 * of the static map, but a shortcut method for it must be added here.
	 */
	public T wrong(){
		return statusCode(StatusCodes.WRONG);
	}

}
