package com.seldavex.pdf.pg.lang;

import com.seldavex.pdf.pg.util.Timestamps;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

/**
 * A base pojo of AbsTask.
 */
@MappedSuperclass
public abstract class AbsTaskBase extends AbsTask {

	/**
	 * Required column. An unset oid fails at insert.
	 */
	@Column(name = "oid", nullable = false)
	private String oid;

	/** Name of this task. */
	private String name;

	/** When this task is created. */
	@Column(nullable = false)
	private Timestamp createdAt;

	/** When this task is queued. */
	private Timestamp queuedAt;

	/** When this task is completed. */
	private Timestamp completedAt;

	/** Retry count */
	private int retryCount;

	/** Max Retry count */
	private Integer maxRetryCount = -1;

	/** The progress. */
	private int progress;

	/**
	 * The URI of the server fetched this task.
	 */
	@Column(name = "node_uri", length = 250)
	private String nodeUri;

	/** External Id */
	@Column(length = 2048)
	private String externalId;

	/** Callback URI */
	@Column
	private String callbackUri;

	/** inner pg worker which has this task */
	private String taskHolder = "default";

	private String collectedBy;

	/**
	 * Gets the name of this task.
	 *
	 * @return the name of this task.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this task.
	 *
	 * @param name
	 *            the new name of this task.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the when this task is created.
	 *
	 * @return the when this task is created.
	 */
	public Timestamp getCreatedAt() {
		return createdAt;
	}

	/**
	 * Sets the when this task is created.
	 *
	 * @param createdAt
	 *            the new when this task is created.
	 */
	public void setCreatedAt(Timestamp createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * Gets the when this task is waiting to be processed.
	 *
	 * @return the when this task is waiting to be processed.
	 */
	public Timestamp getQueuedAt() {
		return queuedAt;
	}

	/**
	 * Sets the when this task is waiting to be processed.
	 *
	 * @param queuedAt
	 *            the new when this task is waiting to be processed.
	 */
	public void setQueuedAt(Timestamp queuedAt) {
		this.queuedAt = queuedAt;
	}

	/**
	 * Retry count.
	 * 
	 * @return the int
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Set retry count.
	 *
	 * @param retryCount the new retry count
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Gets the progress.
	 *
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * Sets the progress.
	 *
	 * @param progress the progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * @return The URI of the server fetched this task.
	 *
	 * @see #nodeUri
	 */
	public String getNodeUri() {
		return nodeUri;
	}

	/**
	 * @param nodeUri the URI of the server fetched this task.
	 *
	 * @see #nodeUri
	 */
	public void setNodeUri(String nodeUri) {
		this.nodeUri = nodeUri;
	}

	/**
	 * Set organization id.
	 *
	 * @param oid the new owner
	 */
	public void setOid(String oid) {
		this.oid = oid == null ? null : oid;
	}

	/**
	 * Get organization id.
	 *
	 * @return owner
	 */
	public String getOid() {
		return oid;
	}

	/**
	 * Gets the external id.
	 *
	 * @return the external id
	 */
	public String getExternalId() {
		return externalId;
	}

	/**
	 * Sets the external id.
	 *
	 * @param externalId the new external id
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * Sets the callback uri.
	 *
	 * @param callbackUri the new callback uri
	 */
	public void setCallbackUri(String callbackUri) {
		this.callbackUri = callbackUri;
	}

	/**
	 * Gets the callback uri.
	 *
	 * @return the callback uri
	 */
	public String getCallbackUri() {
		return callbackUri;
	}

	public String getTaskHolder() {
		return taskHolder;
	}

	public void setTaskHolder(String taskHolder) {
		this.taskHolder = taskHolder;
	}

	/**
	 * @return the collectedBy
	 */
	public String getCollectedBy() {
		return collectedBy;
	}

	/**
	 * @param collectedBy the collectedBy to set
	 */
	public void setCollectedBy(String collectedBy) {
		this.collectedBy = collectedBy;
	}

	/**
	 * Defaults to -1. It is an Integer so a null loaded from storage can be read;
	 * assureMaxRetryCountIsNotNull turns that null into 0.
	 */
	public Integer getMaxRetryCount() {
		return maxRetryCount;
	}

	/**
	 * Takes a primitive, so null can never be set through this setter.
	 */
	public void setMaxRetryCount(int maxRetryCount) {
		this.maxRetryCount = maxRetryCount;
	}

	public Timestamp getCompletedAt() {
		return completedAt;
	}

	public void setCompletedAt(Timestamp completedAt) {
		this.completedAt = completedAt;
	}

	@PrePersist
	public void prepersist() {
		// Filled only when absent, so a creation time set by the caller is kept.
		if (this.createdAt == null) {
			setCreatedAt(Timestamps.now());
		}
	}

	/**
	 * Assure max retry count is not null.
	 *
	 * @return this task
	 */
	public AbsTaskBase assureMaxRetryCountIsNotNull() {
		// Mutates and returns this, so it can be chained.
		if (this.maxRetryCount == null)
			this.maxRetryCount = 0;

		return this;
	}

	/**
	 * Milliseconds since creation, or -1 when createdAt is unset. A createdAt later than the local
	 * clock gives a negative value.
	 */
	public long age() {
		if (getCreatedAt() == null) {
			return -1L;
		}

		return System.currentTimeMillis() - getCreatedAt().getTime();
	}

	/**
	 * Returns -1 if the task never started. While running, it measures up to now. For example,
	 * started at 10:00:00 and completed at 10:00:05 gives 5000.
	 */
	public long elapsedTime() {
		if (getStartedAt() == null) {
			return -1L;
		}

		if (getCompletedAt() == null) {
			return System.currentTimeMillis() - getStartedAt().getTime();
		} else {
			return getCompletedAt().getTime() - getStartedAt().getTime();
		}
	}
}
