/*
 * Breaker that accepts any class and returns values as they are, except Dates, which it renders by
 * the context's date option.
 */
package com.seldavex.common.format;

import com.seldavex.common.env.Config;
import com.seldavex.common.lang.ThreadContext;
import com.seldavex.common.util.DateUtils;

import java.util.Date;

public class ObjectReferenceBreaker extends AncientReferenceBreaker<Object> {

	@Override
	protected Object describeAlreadyConverted(Object entity) {
		// todo: allow something on reference break loop
		return entity;
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return true;
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object entity, int depth) {
		// Options are tested in the order 0, 1, 2; non-Date values skip all of this.
		if (entity instanceof Date) {
			boolean timeMillis = referenceContext.getDateFormatOption() == JsonizationContext.DATE_FORMAT_TIME_MILLIS;

			if (timeMillis) {
				return ((Date)entity).getTime();
			}

			boolean formated = referenceContext.getDateFormatOption() == JsonizationContext.DATE_FORMAT_FORMATTER;
			if (formated) {
				return DateUtils.format((Date)entity, referenceContext.getDateFormatPattern());
			}

			boolean itSelf = referenceContext.getDateFormatOption() == JsonizationContext.DATE_FORMAT_DATE_IT_SELF;
			if (itSelf) {
				return entity;
			}

			// With no option chosen, e.g. the default -1, a ThreadContext value wins over Config,
			// which defaults to true; true keeps the Date, false gives epoch millis.
			Boolean asDate = ThreadContext.get("object.reference.breaker.date.expression.as.date.format");
			if (asDate == null) {
				asDate = Config.getBoolean("object.reference.breaker.date.expression.as.date.format", true);
			}
			if (!asDate) {
				return ((Date)entity).getTime();
			}
		}
		return entity;
	}

}
