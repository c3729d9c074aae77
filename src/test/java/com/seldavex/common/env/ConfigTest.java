package com.seldavex.common.env;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.seldavex.common.lang.Beans;
import com.seldavex.common.secure.DefaultSecretKeyProvider;
import com.seldavex.common.secure.SecretKeyProvider;
import com.seldavex.common.util.IdHandler;

import org.junit.jupiter.api.Test;

class ConfigTest {

	@Test
	void shippedSettingsAreReadAndNamedBeansMade() {
		assertEquals("./seldavex-jwt.sk", Config.getProperty("com.seldavex.pdf.jwt.encryption.secret.key.path"));
		assertEquals("fallback", Config.getProperty("no.such.key", "fallback"));
		assertInstanceOf(DefaultSecretKeyProvider.class, Beans.bean("secretKeyProvider", SecretKeyProvider.class));
	}

	@Test
	void unnamedBeanFallsBackToItsClass() {
		assertInstanceOf(IdHandler.class, Beans.bean("idHandler", IdHandler.class));
	}
}
