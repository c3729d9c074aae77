/*
 * Describes a stored resource by name, location, path and length.
 */
package com.seldavex.common.spring.orm;

public interface ResourceEntity {

	public String name();

	public String location();

	public String path();

	public Long length();
}
