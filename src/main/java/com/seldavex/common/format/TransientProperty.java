package com.seldavex.common.format;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Property decorated with this annotation is omitted in beans and jsonizer.
 *
 */

@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.TYPE }) 
@Retention(RetentionPolicy.RUNTIME)
public @interface TransientProperty {

}
