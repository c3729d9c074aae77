/*
 * Names the two kinds of task identifier: external id or object id.
 */
package com.seldavex.pdf.pg.io;

public enum IdType {
	EXTERNAL, OBJECT_ID
}
