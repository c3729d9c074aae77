package com.seldavex.common.lang.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 기밀로 취급해야 하면 클래스의 필드와 메소드에 @Confidential을 사용한다.<br>
 * 실행 시간에 조회할 수 있다.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Confidential { }
