/*
 * Preferences contract exposing isDefault, plus two annotations kept at runtime so reflection can
 * read them from implementing types and methods.
 */
package com.seldavex.pdf.pg.lang;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ServicePreferences {
	public boolean isDefault();
	@Documented
	@Target({ElementType.TYPE})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Category {
		String value();
	}
	
	@Documented
	@Target({ElementType.METHOD})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Specifics {
		// Only inputType has a non-blank default, "text"; description, setOn and enumValue default
		// to empty strings.
		String inputType() default "text";
		String description() default "";
		String setOn() default "";
		String enumValue() default "";
	}
}
