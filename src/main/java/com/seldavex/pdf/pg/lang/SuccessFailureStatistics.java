/*
 * Adds success and failure counters, starting at 0, to BaseStatistics for subclasses such as
 * StationStatistics. Getters turn null into 0. Setters return the subclass type through the
 * self-referencing T, a cast that holds when each subclass names itself as T.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class SuccessFailureStatistics<T extends SuccessFailureStatistics<T>> extends BaseStatistics<T> {
	private static final long serialVersionUID = 1L;

	@Column
	private Integer successCount = 0;
	@Column
	private Integer failureCount = 0;

	public Integer getSuccessCount() {
		return successCount == null ? 0 : successCount;
	}

	public Integer getFailureCount() {
		return failureCount == null ? 0 : failureCount;
	}

	@SuppressWarnings("unchecked")
	public T setSuccessCount(Integer successCount) {
		this.successCount = successCount;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setFailureCount(Integer failureCount) {
		this.failureCount = failureCount;
		return (T) this;
	}

}
