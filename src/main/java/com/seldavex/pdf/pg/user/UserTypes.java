/*
 * Names the three kinds of user distinguished in this package.
 */
package com.seldavex.pdf.pg.user;

public enum UserTypes {

	ADMIN,
	
	OPERATOR,
	
	ANONYMOUS
	;
}
