/*
 * Mapped superclass adding success and failure count columns to statistics entities. The
 * self-bounded T lets the setters return the concrete subclass for chaining, and the getters read
 * a null count as 0.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class SuccessFailureStatistics<T extends SuccessFailureStatistics<T>>
extends BaseStatistics<T> {
	private static final long serialVersionUID = 1L;
	
	@Column
	private Integer successCount;
	
	@Column
	private Integer failureCount;
	
	public Integer getSuccessCount() { return successCount == null ? 0 : successCount; }
	public Integer getFailureCount() { return failureCount == null ? 0 : failureCount; }
	
	public T setSuccessCount(Integer successCount) {
		this.successCount = successCount;
		return (T) this;
	}
	
	public T setFailureCount(Integer failureCount) {
		this.failureCount = failureCount;
		return (T) this;
	}
}
