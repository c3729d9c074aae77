/*
 * Exercises JwtService through a Spring context that holds JwtAuthenticator,
 * DualTokenJwtAuthenticator and JwtIdHandler. A random 32-byte key is written to a temp file and
 * handed to EncryptedJwt before any test runs. The test issues an access and refresh token pair,
 * then verifies, decrypts and renews the tokens. It also checks that an expired token fails with
 * the expired code and that generated ids decrypt back to their number.
 */
package com.seldavex.common.spring.auth.jwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.entity.Authority;
import com.seldavex.common.entity.IdentifiableUser;
import com.seldavex.common.entity.UserTypes;
import com.seldavex.common.err.CodeAssignedException;
import com.seldavex.common.err.ExceptionCode;
import com.seldavex.common.secure.EncryptedJwt;
import com.seldavex.common.util.AESUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class JwtServiceTest {

	/**
	 * A fixed admin user whose userId, name and type the token claims are compared against.
	 */
	static final IdentifiableUser ANN = new IdentifiableUser() {
		public String name() { return "Ann"; }
		public Authority type() { return UserTypes.ADMIN; }
		public String userId() { return "user-1"; }
		public String email() { return "ann@example.org"; }
		public String password() { return "secret"; }
	};

	@TempDir
	static Path dir;

	@BeforeAll
	static void key() throws Exception {
		byte[] key = new byte[32];
		new SecureRandom().nextBytes(key);
		// The key path is static and is set once in @BeforeAll, so it is in place before the
		// context below issues tokens.
		EncryptedJwt.setKeyPath(Files.write(dir.resolve("jwt.key"), key).toString());
	}

	@Test
	void issuesRenewsVerifiesAndDecryptsTokens() {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(JwtAuthenticator.class,
				DualTokenJwtAuthenticator.class, JwtIdHandler.class)) {
			JwtService jwt = JwtService.getInstance();
			Map<String, String> tokens = context.getBean(DualTokenJwtAuthenticator.class).authenticate(ANN);
			String access = tokens.get("accessToken");
			String refresh = tokens.get("refreshToken");
			assertEquals("user-1", jwt.verify(access).getSubject());
			assertNotNull(jwt.decryptedClaimsMapFor(refresh).get("uuid"));
			assertEquals("Ann", jwt.getClaim(jwt.renewAccessToken(access), "name"));
			assertEquals("user-1", jwt.verify(jwt.encryptedAccessTokenWithRefreshToken(access, refresh)).getClaim("userId"));
			assertEquals("ADMIN", jwt.decryptedClaimSetFor(context.getBean(JwtAuthenticator.class).authenticate(ANN)).getClaim("type"));

			// An expiry one hour (3,600,000 ms) before now gives a token that verify must reject.
			String expired = jwt.encryptedTokenFor("user-1", new HashMap<>(), new Date(System.currentTimeMillis() - 3600_000L));
			CodeAssignedException e = assertThrows(CodeAssignedException.class, () -> jwt.verify(expired));
			assertEquals(ExceptionCode.create().authentication().token().expired().getCode(), e.tracer().getExceptionCode().getCode());

			JwtIdHandler ids = context.getBean(JwtIdHandler.class);
			// generateId(42L) yields text that AESUtils.decrypt turns back into "42".
			assertEquals("42", AESUtils.decrypt(ids.generateId(42L)));
			assertNotNull(ids.generateId());
		}
	}
}
