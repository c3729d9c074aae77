package com.seldavex.common.secure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.MalformedParameterException;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nimbusds.jwt.JWTClaimsSet;

class EncryptedJwtTest {

	@TempDir
	static File dir;

	@Test
	void issuesAndVerifiesTokensRefusingExpiredOnes() {
		EncryptedJwt.setKeyPath(new File(dir, "jwt.sk").getPath());
		EncryptedJwt jwt = EncryptedJwt.getInstance();

		String token = jwt.encryptedTokenFor("alice", Map.of("role", "admin"), new Date(System.currentTimeMillis() + 60000));
		JWTClaimsSet claims = jwt.verify(token);
		assertEquals("alice", claims.getSubject());
		assertEquals("admin", claims.getClaim("role"));
		assertEquals("admin", jwt.getClaim(token, "role"));

		// an hour past its expiry is beyond the default allowance of 10 s
		String expired = jwt.encryptedTokenFor("bob", Map.of(), new Date(System.currentTimeMillis() - 3600000));
		assertEquals("Given Token is expired.", assertThrows(AncientRuntimeException.class, () -> jwt.verify(expired)).getMessage().split("\\R")[0]);
		assertThrows(MalformedParameterException.class, () -> jwt.verify(token.substring(0, token.length() - 4) + "AAAA"));
	}
}
