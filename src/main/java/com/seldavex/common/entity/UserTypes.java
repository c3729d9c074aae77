package com.seldavex.common.entity;

/**
 * 기본 사용자 타입.
 * 
 *
 */
public enum UserTypes implements Authority {
	/** 관리자 */
	ADMIN,
	/** 검증 완료 사용자 */
	CONFIRMED,
	/** 가입 완료 사용자 */
	REGISTERED,
	/** 임시 사용자 */
	ANONYMOUS
}
