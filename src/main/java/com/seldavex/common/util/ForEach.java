/*
 * Applies caller-supplied callbacks across a wrapped collection in the collection's own iterator
 * order. The callbacks can run once per element, produce one output per element into a new list,
 * visit consecutive pairs, or fold the elements into an accumulator. The collection is held by
 * reference and not copied, so changes made to it after of(...) show up in later calls. Only
 * reduce copies it into a list, so that each step can be given its index and the total.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Linkable;
import com.seldavex.common.lang.Mappable;
import com.seldavex.common.lang.Reduceable;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @brief	Iterate a collection by for-each query
 * 
 *          <pre>
 *          ForEach
 *          	&lt;Person&gt; eachOnPerson = ForEach.create(persons);
 *          eachOnPerson.each(new Handleable&lt;Person&gt;() {
 *          	public void handle(Person person) {
 *          		System.out.println(person.toString());
 * 			});
 *          
 * 3 가지 동작 형태를 제공함.
 * 	1) mapper	: 복수를 단일로 mapping
 * 	2) link		: 두개씩 짝을 지어 링크시킴
 * 	3) reducer	: 복수 건을 누적시켜서 취합함.
 * 
 * @see Reduceable
 * @see Mappable
 * @see Linkable
 */
public class ForEach<ELEMENT> {
	private Collection<ELEMENT> collection;

	private ForEach(Collection<ELEMENT> collection) {
		this.collection = collection;
	}

	@Deprecated
	public static <ELEMENT> ForEach<ELEMENT> create(Collection<ELEMENT> collection){
		return of(collection);
	}
	/**
	 * The collection is wrapped as is, and no null check is made here.
	 */
	public static <ELEMENT> ForEach<ELEMENT> of(Collection<ELEMENT> collection) {
		return new ForEach<>(collection);
	}

	@SafeVarargs public static <ELEMENT> ForEach<ELEMENT> of(ELEMENT... elements) {
		return new ForEach<>(Plural.asList(elements));
	}

	/**
	 * One output is added per element, null outputs included, so the result has the collection's
	 * size and order.
	 */
	@SuppressWarnings("unchecked")
	public <OUTPUT> List<OUTPUT> map(Mappable<ELEMENT, OUTPUT> mappable) {
		List<OUTPUT> result = new ArrayList<>();
		for (ELEMENT elem : collection) {
			result.add(mappable.map(elem));
		}
		return result;
	}

	/**
	 * 순서가 항상 유지되는 list과 같은 유형에만 유효한 함수
	 * 
	 * @param linker
	 */
	public void link(Linkable<ELEMENT> linker) {
		// The collection and the linker are checked before any iteration, through IfAny. When the
		// check fires, both are recorded as snapshots and InvalidArgumentException is fired.
		IfAny.isEmpty(collection, linker)
				.code()
				.essential()
				.input()
				.omitted()
				.end()
				.snapshot("collection",collection)
				.snapshot("linker", linker)
				.message(
						"Could not link collection because one of the essential input parameter is null")
						.fire(new InvalidArgumentException());

		Iterator<ELEMENT> iterator = collection.iterator();
		// prev starts as null and each call is gated by All.isNotEmpty. For [a, b, c] with
		// non-empty elements, the linker sees (a, b) and then (b, c).
		ELEMENT prev = null;
		ELEMENT current = null;
		while (iterator.hasNext()) {
			current = iterator.next();
			if(All.isNotEmpty(prev,current)){
				linker.link(prev, current);
			}
			// prev advances even when a pair was skipped, so an element that fails the check
			// blocks both the pair before it and the pair after it.
			prev = current;
		}
	}

	/**
	 * list 이외의 set등에서도 정상 작동하는지는 테스트 필요함.
	 * 
	 * @param reduceable
	 * @param initialAccumulator
	 * @return
	 */
	public <ACCUMULATIVE> ACCUMULATIVE reduce(
			Reduceable<ACCUMULATIVE, ELEMENT> reduceable,
			ACCUMULATIVE initialAccumulator) {
		validate(reduceable, initialAccumulator);
		// The copy fixes the order and the size up front. For three elements, the reducer sees
		// index and size as (0, 3), (1, 3) and (2, 3). An empty collection returns
		// initialAccumulator unchanged.
		List<ELEMENT> elements = new ArrayList<>(collection);
		ACCUMULATIVE accumulator = initialAccumulator;
		for (int i = 0; i < elements.size(); i++) {
			accumulator = reduceable.reduce(accumulator, elements.get(i), i,
					elements.size());
		}

		return accumulator;
	}

	private <ACCUMULATIVE> void validate(
			Reduceable<ACCUMULATIVE, ELEMENT> reduceable,
			ACCUMULATIVE initialAccumulator) {
		// When Any.isNull holds for either argument, Tracer records both inputs and fires
		// InvalidArgumentException before any element is reduced.
		if (Any.isNull(reduceable, initialAccumulator)) {
			Tracer
					.create()
					.snapshot("reducer", reduceable)
					.snapshot("initialAccumulator", initialAccumulator)
					.code()
					.essential().input()
					.omitted()
					.end()
					.message(
							"Could not reduce because one of essential input parameter is null")
					.fire(new InvalidArgumentException());
		}

	}

	public void each(Handleable<ELEMENT> handleable) {
		for (ELEMENT elem : collection) {
			handleable.handle(elem);
		}
	}

}
