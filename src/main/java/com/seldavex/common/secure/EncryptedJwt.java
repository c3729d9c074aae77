/*
 * Issues and reads tokens made of an HS256-signed JWT nested inside a JWE, using direct encryption
 * with A128CBC-HS256 and one secret key for both signing and encryption. getInstance registers the
 * BouncyCastle provider and loads the key before publishing the shared instance. The key comes
 * from a key file or, when the file is absent, from a SecretKeyProvider, and is then written to
 * that file. Issuing runs buildSignedJWT then encryptWithJWE. Reading runs decryptedJwtFor, and
 * verify adds the MAC and expiry checks that the other read methods skip.
 */
package com.seldavex.common.secure;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.FileOperator;
import com.seldavex.common.util.TimeShift;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jose.crypto.bc.BouncyCastleProviderSingleton;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.io.File;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptedJwt {

	private final Logger logger = LoggerFactory.getLogger(EncryptedJwt.class);

	/**
	 * Volatile, so a thread that sees it non-null also sees the key loaded by init.
	 */
	private static volatile EncryptedJwt instance;
	/**
	 * These static overrides are read only while no key is loaded. Set them before the first
	 * getInstance, because the key is never reloaded afterwards.
	 */
	private static SecretKeyProvider provider;
	private static String keyPath;

	private SecretKey secretKey;

	public static void setProvider(SecretKeyProvider provider) {
		EncryptedJwt.provider = provider;
	}
	
	public static void setKeyPath(String keyPath) {
		EncryptedJwt.keyPath = keyPath;
	}

	public static EncryptedJwt getInstance() {
		if (instance == null)
			synchronized (EncryptedJwt.class) {
				if (instance == null) {
					Provider bc = BouncyCastleProviderSingleton.getInstance();
					// Registering BouncyCastle before init makes its algorithms available to the
					// JOSE calls, and Security.addProvider ignores a provider that is already
					// installed.
					Security.addProvider(bc);

					EncryptedJwt created = new EncryptedJwt();
					created.init();
					instance = created;
				}
			}
		return instance;
	}

	public void init() {
		generateSecretKey();
	}

	/**
	 * Returns the token unchanged, with no parsing or checking.
	 */
	public String touch(String token) {
		return token;
	}

	
	@Deprecated
	public String tokenFor(String subject, Map claims) {

		// 현재 시각으로부터 2시간 뒤를 만료 시각으로 한다.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 2);
		Date expiration = cal.getTime();

		return tokenFor(subject, claims, expiration);
	}

	
	/**
	 * Subject와 Claims로 서명된 JWT를 만들고 compact 문자열로 직렬화하여 반환한다.
	 */
	@Deprecated
	public String tokenFor(String subject, Map claims, Date expiration) {
		SignedJWT signedJWT = buildSignedJWT(subject, claims, expiration);

		// Returns a compact JWS that is signed but not encrypted, so decryptedJwtFor, which parses
		// a JWE, cannot read it.
		return signedJWT.serialize();
	}

	private SignedJWT buildSignedJWT(String subject, Map claims, Date expiration) {
		JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
				.subject(subject)
		;

		if (expiration != null)
			builder.expirationTime(expiration);

		// claims must not be null. Because values are stored through toString, an Integer 5 reads
		// back as the string "5".
		Set<java.util.Map.Entry> entrySet = claims.entrySet();
		for (java.util.Map.Entry entry : entrySet) {
			Object key = entry.getKey();
			Object val = entry.getValue();

			if (key == null || val == null) {
				continue;
			}
			// claim 값은 문자열로 변환하여 넣는다.
			builder.claim(key.toString(), val.toString());
		}
		JWTClaimsSet claimsSet = builder.build();

		SignedJWT signedJWT = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claimsSet);
		try {
			// HS256 with MACSigner needs a secret of at least 256 bits, so a 16-byte key ends in
			// KeyLengthException. That case is tested before JOSEException because
			// KeyLengthException is its subclass.
			if (secretKey == null)
				generateSecretKey();
			JWSSigner signer = new MACSigner(secretKey.getEncoded());
			signedJWT.sign(signer);
			return signedJWT;
		} catch (Exception e) {
			if (e instanceof KeyLengthException)
				throw new EnvironmentException("The secret key length is shorter than the minimum 256-bit requirement.",
						e);
			if (e instanceof JOSEException)
				throw new MalformedParameterException("The JWS object couldn't be signed.", e);
			throw new AncientRuntimeException(e);
		}

	}

	private void generateSecretKey() {
		if (secretKey == null)
			try {
				// Provider order: the static override first, then the 'secretKeyProvider' bean,
				// then DefaultSecretKeyProvider.
				SecretKeyProvider provider = (null == EncryptedJwt.provider)
						? Beans.bean("secretKeyProvider", SecretKeyProvider.class) : EncryptedJwt.provider;
				if (provider == null) {
					logger.info("SecretKeyProvider setting not found.Default Secret Key provider will be used.");
					provider = new DefaultSecretKeyProvider();
				}

				final String keyPath = (null == EncryptedJwt.keyPath) ? CommonApiSettings.jwtSecretKeyPath() : EncryptedJwt.keyPath;
				logger.debug("keyPath={}",keyPath);
				
				// 키 파일이 있으면 읽어 쓰고, 없으면 새 키를 만들어 파일로 저장한다.
				File keyFile = new File(keyPath);
				if (keyFile.exists()) {
					byte[] key = new FileOperator(keyFile).toByteArray();
					// Raw bytes such as KeyCreater writes are wrapped as an AES key without a
					// length check. A wrong length shows up later as KeyLengthException when
					// signing or encrypting.
					secretKey = new SecretKeySpec(key, "AES");
				} else {
					secretKey = provider.secretKey();
					FileUtils.writeByteArrayToFile(keyFile, secretKey.getEncoded());
				}
			} catch (IOException e) {
				// A failure writing the key file, whose missing parent directories FileUtils
				// creates, is reported as EnvironmentException.
				throw new EnvironmentException("secretKey 저장에 실패하였습니다.", "fail to write keyFile.", e);
			}
	}

	/**
	 * 
	 * 서명된 JWT를 만들어 secretKey로 암호화한다. 만료 시각은 설정하지 않는다.
	 * 
	 * @param subject
	 *            : subject
	 * @param claims
	 *            : Map<String, Object> claims
	 * @return
	 */
	public String encryptedTokenFor(String subject, Map<String, Object> claims) {
		// Without an expiration there is no exp claim, so verify never rejects such a token as
		// expired.
		SignedJWT signedJWT = buildSignedJWT(subject, claims, null);
		return encryptWithJWE(signedJWT);
	}
	
	/**
	 * 
	 * 서명된 JWT를 만들어 secretKey로 암호화한다.
	 * 
	 * @param subject
	 *            : subject
	 * @param claims
	 *            : Map<String, Object> claims
	 * @param expiration
	 *            : 만료 시각
	 * @return
	 */
	public String encryptedTokenFor(String subject, Map<String, Object> claims, Date expiration) {
		return encryptWithJWE(buildSignedJWT(subject, claims, expiration));
	}

	private String encryptWithJWE(SignedJWT signedJWT) {
		JWEObject jweObject = new JWEObject(
				new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
				.contentType("JWT")// required to indicate nested JWT
				.build(),
				new Payload(signedJWT));
		try {               
			if (secretKey == null)
				generateSecretKey();
			// A128CBC-HS256 with direct encryption needs exactly 256 bits of key, half for the MAC
			// and half for AES. So a 32-byte key serves both this step and HS256 signing.
			jweObject.encrypt(new DirectEncrypter(secretKey.getEncoded()));
		}
		catch(Exception e) {
			if (e instanceof KeyLengthException)
				throw new EnvironmentException("The symmetric key length is not compatible.", e);
			if (e instanceof JOSEException)
				throw new MalformedParameterException("The JWE object couldn't be encrypted.", e);
			throw new AncientRuntimeException(e);
		}
		
		return jweObject.serialize();
	}

	/**
	 * Token을 claims로 변환한다.
	 * 
	 * @param token
	 *            : encrypted jwt token
	 */
	public Map<String, Object> decryptedClaimsMapFor(String token) {
		// Claims come back without signature or expiry checks, with values built here held as
		// strings.
		JWTClaimsSet claims = decryptedClaimSetFor(token);

		return claims.getClaims();
	}

	public JWTClaimsSet decryptedClaimSetFor(String token) {

		SignedJWT signedJWT = decryptedJwtFor(token);

		try {
			return signedJWT.getJWTClaimsSet();
		} catch (ParseException e) {
			throw new MalformedParameterException(
					"The payload of the JWT doesn't represent a valid JSON object and a JWT claims set.", e);
		}
	}

	public SignedJWT decryptedJwtFor(String token) {
		try {
			JWEObject jweObject = JWEObject.parse(token);
			// Relies on the key already loaded by init through getInstance; this method does not
			// load it. KeyLengthException is tested before its superclass JOSEException.
			DirectDecrypter decrypter = new DirectDecrypter(secretKey.getEncoded());
			jweObject.decrypt(decrypter);
			return jweObject.getPayload().toSignedJWT();
		} catch (Exception e) {
			if (e instanceof ParseException)
				throw new MalformedParameterException("The string couldn't be parsed to a valid JWE object.", e);
			if (e instanceof KeyLengthException)
				throw new EnvironmentException("The symmetric key length is not compatible.", e);
			if (e instanceof JOSEException)
				throw new MalformedParameterException("The JWE object couldn't be decrypted.", e);
			throw new AncientRuntimeException(e);
		}
	}

	/**
	 * 암호화된 토큰을 복호화하여 서명과 만료 시각(허용 초과 시간 포함)을 검사한다.
	 * 
	 * @param token
	 *            : encrypted jwt token
	 * @return 검증된 JWTClaimsSet
	 */
	public JWTClaimsSet verify(String token) {

		try {
			SignedJWT signedJWT = decryptedJwtFor(token); // Jwt format

			// The same key that encrypted the token checks its HS256 MAC.
			JWSVerifier verifier = new MACVerifier(secretKey.getEncoded());

			// Verifying means checking if the payload was modified.
			if (!signedJWT.verify(verifier))
				throw Tracer.create()
						.message("Given Token is modified.")
						.code().integrity().malformed().token()
						.end().error();

			JWTClaimsSet claimsSet = signedJWT.getJWTClaimsSet();
			
			Date expiration = claimsSet.getExpirationTime();
			
			if (expiration != null) {
				// Expiry is pushed later by the overtime period from settings. With exp 10:00 and
				// a ten-minute period, the token is rejected only once the clock passes 10:10.
				String overTime = CommonApiSettings.pdfAtuhSessionAccessOvertime();
				expiration = TimeShift.create(expiration).period(overTime).later().shift();

				if (expiration.before(new Date()))
					throw Tracer.create()
							.message("Given Token is expired.")
							.code().authentication().token().expired()
							.end().error();
			}
			
			return claimsSet;
		} catch (ParseException e) {
			// A ParseException here comes from reading the claims set, since decryptedJwtFor
			// already turns its own parse failures into MalformedParameterException.
			throw Tracer.of(e)
					.message("Given Token is not valid")
					.snapshot("token", token)
					.code().token().parsing().failed()
					.end()
					.error();
		} catch (JOSEException e) {
			throw Tracer.of(e)
					.message("Given Token is not valid")
					.snapshot("token", token)
					.code().invalid().authorization().token()
					.end()
					.error();
		}
	}

	public Object getClaim(String encryptedToken, String key) {
		// Reads one claim without MAC or expiry checks, and gives null when the claim is absent.
		return decryptedClaimSetFor(encryptedToken).getClaim(key);
	}
}
