package com.seldavex.pdf.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.common.env.Config;

import org.apache.commons.exec.CommandLine;
import org.junit.jupiter.api.Test;

class CmdUtilsTest {

	@Test
	void aTimeoutWithoutUnitIsInMilliseconds() {
		String key = "com.seldavex.pdf.common.util.cmdutils.default.timeout.unit";
		String shipped = Config.getProperty(key);
		try {
			Config.setProperty(key, "");
			assertEquals(5000, CmdUtils.convertTimeUnitToMilliSecond(5000));
			assertEquals(0, CmdUtils.execute(new CommandLine("true"), null, 5000));
		} finally {
			Config.setProperty(key, shipped);
		}
	}
}
