package com.seldavex.common.code;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SeldavexErrorMessages {
	private final SeldavexMessageSource source;
	private final ThrowableCodeMappable mappable;
	private String undefinedCode = SeldavexException.CODE_UNDEFINED;

	public interface ThrowableCodeMappable {
		public String map(Throwable t);
	}

	public SeldavexErrorMessages(SeldavexMessageSource source, ThrowableCodeMappable mappable) {
		this.source = source;
		this.mappable = mappable;
	}

	public SeldavexErrorMessages setUndefinedCode(String undefinedCode) {
		this.undefinedCode = undefinedCode;
		return this;
	}

	/**
	 * The code comes from the innermost SeldavexException in the chain below the outermost one.
	 * With no SeldavexException it comes from mappable, otherwise undefinedCode.
	 */
	public SeldavexErrorMessage getMessage(Throwable t, Locale locale) {
		// First SeldavexException in the cause chain
		SeldavexException seldavexException = null;
		for (Throwable e = t; e != null; e = e.getCause()) {
			if (e instanceof SeldavexException) {
				seldavexException = (SeldavexException) e;
				break;
			}
		}

		SeldavexErrorMessage seldavexErrorMessage = new SeldavexErrorMessage();
		// Set Code
		if (seldavexException != null) {
			List<String> descendantCodes = seldavexException.descendantCodes();
			seldavexErrorMessage.setDetailCodes(descendantCodes);
			// descendantCodes lists the outermost first, so the last entry is the deepest code.
			seldavexErrorMessage.setCode(descendantCodes.get(descendantCodes.size() - 1));
		} else if (null != mappable) {
			seldavexErrorMessage.setCode(mappable.map(t));
		}
		// Covers both a missing mappable and a mappable that returns null.
		if (null == seldavexErrorMessage.getCode()) {
			seldavexErrorMessage.setCode(undefinedCode);
		}
		// Only reached without an SeldavexException. The detail codes become just the chosen code.
		if (null == seldavexErrorMessage.getDetailCodes()) {
			seldavexErrorMessage.setDetailCodes(Arrays.asList(seldavexErrorMessage.getCode()));
		}

		// Set Messages
		seldavexErrorMessage.setMessage(source.getMessage(seldavexErrorMessage.getCode(), locale));
		for (String code : seldavexErrorMessage.getDetailCodes()) {
			seldavexErrorMessage.putDetailMessage(code, source.getMessage(code, locale));
		}
		return seldavexErrorMessage;
	}
}
