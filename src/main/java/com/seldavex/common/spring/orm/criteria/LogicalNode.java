package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import java.util.List;

/**
 * 논리 연산 노드의 인터페이스. 트리구조가 된다.
 * @see AnyLogicalNode
 */

public interface LogicalNode<T extends LogicalNode<T, P>, P extends Persistable> extends Criterial<P> {

	/**
	 * 비교대상이 될 LogicalNode 설정 
	 * @param	node
	 */
	public void child(T node);
	
	/**
	 * 비교대상 LogicalNode들
	 * @return
	 */
	public List<T> children();
	
	/**
	 * 비교대상이 될 Comparison 설정
	 * @param 	comparison
	 */
	public T comparison(Comparison<P> comparison);
	
	/**
	 * 비교대상 Comparison들
	 * @return
	 */
	public List<Comparison<P>> comparisons();
}
