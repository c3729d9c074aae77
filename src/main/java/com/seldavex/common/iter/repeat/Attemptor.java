/*
 * Holds one retryable task and the state of its attempts. attempt() runs the Attemptable once and
 * keeps its result or thrown error, retriable() decides whether another run is wanted, and
 * callback() delivers the outcome. retriable() first asks the Condition whether the result is good
 * enough, and only if it is not does it ask the Continuable whether more attempts are allowed. A
 * driver such as FiniteAttemptor calls attempt, then retriable, then either reset (before a retry)
 * or callback.
 */
package com.seldavex.common.iter.repeat;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Attemptable;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Condition;
import com.seldavex.common.lang.Continuable;
import com.seldavex.common.lang.NotNullCondition;
import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.Is;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Attemptor<TRY_RESULT> {

	Logger logger = LoggerFactory.getLogger(getClass());
	
	protected Callback<TRY_RESULT> onTryFinished;
	
	protected Condition<TRY_RESULT> condition;

	
	protected Attemptable<TRY_RESULT> attemptable;
	
	protected Continuable<TRY_RESULT> continuable;
	
	protected TRY_RESULT result;
	
	private Throwable error;
	
	/**
	 * Counts calls to attempt(), including throwing ones; it is only reported by toString and is
	 * never reset.
	 */
	int repeatCount = 0;
	
	private String name;
	
	/**
	 * Installs a three-attempt CountBaseContinueable and a NotNullCondition as defaults; the
	 * fields have no initializers, so both null checks are true here and the defaults are always
	 * set.
	 */
	protected Attemptor(Attemptable<TRY_RESULT> attemptable){
		if(continuable == null){
			continuable = new CountBaseContinueable(this,3);
		}
		if(condition == null){
			condition = new NotNullCondition();
		}
		setAttemtable(attemptable);
	}

	protected Attemptor(Attemptable<TRY_RESULT> attemptable,Condition<TRY_RESULT> condition){
		if(continuable == null){
			continuable = new CountBaseContinueable(this,3);
		}
		if(this.condition == null){
			this.condition = new NotNullCondition();
		}
		
		setAttemtable(attemptable);
		// The default condition is set first and then replaced by the argument, so passing null
		// leaves condition null and satisfiable() reports it.
		setCondition(condition);
	}
	
	protected Attemptor(Attemptable<TRY_RESULT> attemptable,Condition<TRY_RESULT> condition,Callback<TRY_RESULT> onTryFinished){
		this(attemptable,condition);
		setOnTryFinished(onTryFinished);
	}
	
	protected Attemptor(Attemptable<TRY_RESULT> attemptable,Condition<TRY_RESULT> condition,Callback<TRY_RESULT> onTryFinished, Continuable<TRY_RESULT> continuable){
		this(attemptable,condition,onTryFinished);
		// Replaces the default count-based continuable; passing null makes retriable() answer
		// false whenever the condition is not met.
		setContinuable(continuable);
	}
	
	public static <RESULT> Attemptor<RESULT> of(Attemptable<RESULT> triable){
		// Uses the raw constructor, so the returned Attemptor is an unchecked conversion.
		return new Attemptor(triable);
	}
	
	public static <RESULT> Attemptor<RESULT> of(Attemptable<RESULT> triable,Condition<RESULT> condition){
		return new Attemptor<RESULT>(triable,condition);
	}
	
	public static <RESULT> Attemptor<RESULT> of(Attemptable<RESULT> triable,Condition<RESULT> condition, Callback<RESULT> onTryFinished){
		return new Attemptor<RESULT>(triable,condition,onTryFinished);
	}
	
	public static <RESULT> Attemptor<RESULT> of(Attemptable<RESULT> triable,Condition<RESULT> condition, Callback<RESULT> onTryFinished,Continuable<RESULT> proceedCondition){
		return new Attemptor<RESULT>(triable,condition,onTryFinished,proceedCondition);
	}
	
	public void attempt(){
		try {
			// The count is incremented before the call, so an attempt that throws still counts.
			// Any Throwable is logged at debug level and stored in error instead of propagating,
			// and result keeps its previous value, which is null after reset().
			repeatCount++;
			result = getAttemptable().attempt();
		} catch (Throwable e) {
			logger.debug("Exception occured during repetition",e);
			error = e;
		}
	}
	
	/**
	 * Passes the error to onTryFinished when one occurred, otherwise the result
	 */
	public void callback(){
		// Nothing happens without a callback; error takes precedence over result, so a throwing
		// last attempt reports only the error.
		if(Is.empty(onTryFinished)){ return; }
		if(Is.notEmpty(error)){
			onTryFinished.error(error);
		}else{
			onTryFinished.call(result);
		}
	}
	
	public boolean satisfiable(){
		if(Is.empty(condition)){
			Tracer.create()
					.snapshot("condition",condition)
					.snapshot("triable",attemptable)
					.message("Could not decide whether retry or not because 'condition' not provided")
					.fire(new InvalidArgumentException())
					;
		}
		// The Tracer report on a missing condition comes before this evaluation; the condition is
		// asked about the latest result, which is null after a throwing attempt that followed
		// reset().
		return condition.satisfiable(result);
	}

	public boolean retriable(){
		// Each call that gets past the condition consumes one count of a CountBaseContinueable.
		// With the default maximum of 3, a task that never satisfies the condition sees counts 0,
		// 1 and 2 allow retries, and count 3 stops it, so it runs at most four times.
		if(satisfiable()) return false;
		if(Is.empty(continuable)){
			logger.debug("Could not decide whether continue or not. because continuable implementation not provided.");
			return false;
		}
		return continuable.continuable(result);
	}
	
	public Attemptor<TRY_RESULT> onTryFinished(Callback<TRY_RESULT> callback){
		setOnTryFinished(callback);
		return this;
	}
	
	public Callback<TRY_RESULT> getOnTryFinished() {
		return onTryFinished;
	}

	public void setOnTryFinished(Callback<TRY_RESULT> onFinish) {
		this.onTryFinished = onFinish;
	}

	public Attemptor<TRY_RESULT> condition(Condition<TRY_RESULT> condition){
		setCondition(condition);
		return this;
	}
	public Condition<TRY_RESULT> getCondition() {
		return condition;
	}

	public void setCondition(Condition<TRY_RESULT> repeatCondition) {
		this.condition = repeatCondition;
	}

	public Attemptable<TRY_RESULT> getAttemptable() {
		return attemptable;
	}

	public Attemptor<TRY_RESULT> attemptable(Attemptable<TRY_RESULT> attemptable){
		setAttemtable(attemptable);
		return this;
	}
	public void setAttemtable(Attemptable<TRY_RESULT> triable) {
		this.attemptable = triable;
	}

	public Attemptor<TRY_RESULT> continuable(Continuable<TRY_RESULT> continueCondition){
		setContinuable(continueCondition);
		return this;
	}
	public Continuable<TRY_RESULT> getContinuable() {
		return continuable;
	}

	public void setContinuable(Continuable<TRY_RESULT> continueCondition) {
		this.continuable = continueCondition;
	}


	/**
	 * repeatCount and the continuable's own counter are kept, so reusing the attemptor after a
	 * finished run starts with its retry budget already used.
	 */
	public void reset(){
		result = null;
		error = null;
	}

	@Override
	public String toString() {
		return Words.of(",","[","]")
					.combine(":","name",name)
					.combine(":","attempt",attemptable)
					.combine(":","condition",condition)
					.combine(":","continueable",continuable)
					.combine(":","repeat-count",repeatCount)	
					.toString()
				;
	}

	/**
	 * See {@link #getName()}
	 * @param name
	 * @return this attemptor
	 */
	public Attemptor<TRY_RESULT> name(String name) {
		setName(name);
		return this;
	}
	
	/**
	 * Useful to identify attemptor in debug consol
	 * @return {@link #name}
	 */
	public String getName() {
		return name;
	}

	/**
	 * See {@link #getName()}
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
}
