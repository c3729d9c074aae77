/*
 * Supplies the command timeout in milliseconds, parsed once from the configured default period and
 * cached in a static field for all instances.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.util.Period;
import com.seldavex.pdf.PdfApiSettings;

public class CmdEnvironment {

	private static Long DEFAULT_COMMAND_TIMEOUT;	
	
	public static CmdEnvironment create() {
		return new CmdEnvironment();
	}
	
	public long findCommandTimeout() {
		// Checked again inside the lock, so the setting is parsed at most once even when threads
		// race on the first call.
		if(DEFAULT_COMMAND_TIMEOUT == null) {
			synchronized(CmdEnvironment.class) {
				if(DEFAULT_COMMAND_TIMEOUT == null) {
					DEFAULT_COMMAND_TIMEOUT = Period.of(PdfApiSettings.defaultCommandTimeoutPeriod()).timeMillis();
				}
			}
		}
		
		return DEFAULT_COMMAND_TIMEOUT;
	}	
}
