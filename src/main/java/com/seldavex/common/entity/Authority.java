package com.seldavex.common.entity;

/**
 * 인증 주체 타입
 * 
 *
 */
public interface Authority {
	/**
	 * Has the same signature as the enum name(), so UserTypes implements this with no extra code.
	 */
	String name();
}
