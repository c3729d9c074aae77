package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.net.URI;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class AbsResourceLocator.
 */
@MappedSuperclass
public class AbsResourceLocator implements Serializable, Cloneable {

	/**
	 * Only clone() logs through this logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AbsResourceLocator.class);

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The id. */
	@Id
	@Column(name = "id", length = 36)
	private String id = UUID.randomUUID().toString();

	/** URI of a resource. */
	@Column(name = "resource_uri", nullable = false, length = 2000)
	String resourceUri;

	/** Name of a resource. */
	@Column(name = "resource_file_name", nullable = false)
	String resourceFileName;

	/**
	 * Stays 0 until set. The setter takes a primitive long, so callers cannot store null through
	 * it.
	 */
	@Column(name = "resource_length", nullable = true)
	long resourceLength;

	@Column(name = "undefined", nullable = false)
	boolean undefined;

	@Column(length = 36)
	private String taskUnitId;

	public AbsResourceLocator() {
		setUndefined(false);
	}

	/**
	 * Assure id.
	 */
	@PrePersist
	public void assureId() {
		// The id is already assigned at construction. This covers a setId(null) made before the
		// entity is persisted.
		if (this.id == null) {
			this.id = UUID.randomUUID().toString();
		}
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTaskUnitId() {
		return taskUnitId;
	}

	public void setTaskUnitId(String taskUnitId) {
		this.taskUnitId = taskUnitId;
	}

	/**
	 * Get an URI of this resource.
	 *
	 * @return the URI of this resource
	 */
	public String getResourceUri() {
		return resourceUri;
	}

	/**
	 * Set an URI of this resource. The file name is derived from it when not
	 * set yet.
	 *
	 * @param resourceUrl the URI of this resource
	 */
	public void setResourceUri(String resourceUrl) {
		this.resourceUri = resourceUrl;

		// The name is derived only while it is empty, so an explicitly set name survives later URI
		// changes.
		if (Is.empty(this.resourceFileName)) {
			this.resourceFileName = FilenameUtils.getName(resourceUrl);
		}
	}

	/**
	 * @return the resourceFileName
	 */
	public String getResourceFileName() {
		return resourceFileName;
	}

	/**
	 * Set the name of this resource.
	 *
	 * @param resourceFileName the name of this resource
	 */
	public void setResourceFileName(String resourceFileName) {
		this.resourceFileName = resourceFileName;
	}

	/**
	 * Unlike setResourceUri, this always overwrites the name. Only the URI path is used, so the
	 * query and fragment are left out.
	 */
	public void setResourceFileNameUsingUri() {
		If.isEmpty(resourceUri).message("resourceUri should not be null").fire();

		// URI.create throws IllegalArgumentException on malformed text.
		URI resourceUri = URI.create(this.resourceUri);
		String resourceName = FileNameUtils.getName(resourceUri.getPath());

		if (Is.empty(resourceName)) {
			resourceName = this.resourceUri;
		}

		setResourceFileName(resourceName);
	}

	/**
	 * @return the resourceLength
	 */
	public long getResourceLength() {
		return resourceLength;
	}

	/**
	 * @param resourceLength the resourceLength to set
	 */
	public void setResourceLength(long resourceLength) {
		this.resourceLength = resourceLength;
	}

	public boolean isUndefined() {
		return undefined;
	}

	/**
	 * @param undefined the undefined to set
	 */
	public void setUndefined(boolean undefined) {
		this.undefined = undefined;
	}

	public void copyTo(AbsResourceLocator another) {
		// The name is copied before the URI so that setResourceUri sees it already set. The id is
		// never copied, so the target keeps its own identity.
		another.setResourceFileName(resourceFileName);
		another.setResourceUri(resourceUri);
		another.setResourceLength(resourceLength);
		another.setTaskUnitId(taskUnitId);
		another.setUndefined(undefined);
	}

	/**
	 * Shallow copy. Unlike copyTo, the clone keeps the same id as the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			logger.error(e.getMessage(), e);
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("id : ").append(id).append(", resource-uri : ");
		result.append(resourceUri).append(", resource-file-name : ").append(resourceFileName);
		result.append(", resource-length : ").append(resourceLength).append(", task-unit-id : ");
		result.append(taskUnitId).append(", undefined : ").append(undefined);

		return result.toString();
	}

}
