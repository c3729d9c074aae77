/*
 * Issues and reads tokens that are HMAC-signed JWTs nested inside directly encrypted JWEs, both
 * keyed by one AES key. A static block registers the BouncyCastle provider and builds the single
 * instance, whose init loads the key from a configured file or generates and saves one.
 * buildSignedJWT makes the HS256 JWT, which tokenFor serializes as is and encryptedTokenFor passes
 * to encryptWithJWE. The decrypt methods remove only the JWE layer, while verify also checks the
 * signature and expiry.
 */
package com.seldavex.common.secure;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.util.FileOperator;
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
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptedJwt{
	private static final Logger logger = LoggerFactory.getLogger(EncryptedJwt.class);
	/**
	 * Used for HS256 signing and verifying and as the direct JWE key; A128CBC_HS256 needs exactly
	 * 256 bits, so a key file must hold 32 bytes.
	 */
	private SecretKey secretKey;
	private static EncryptedJwt instance;
	static {
		Provider bc = BouncyCastleProviderSingleton.getInstance();
		Security.addProvider(bc);

		if(instance == null) {
			synchronized (EncryptedJwt.class){
				if(instance == null) {
					instance = new EncryptedJwt();
					instance.init();
				}
			}
		}
	}

	public static EncryptedJwt getInstance() {
		return instance;
	}

	public void init() {
		generateSecretKey();
	}

	/**
	 * Returns the token unchanged.
	 */
	public String touch(String jwt) {
		String modifiedJwt = jwt;
		return modifiedJwt;
	}

	/**
	 * Adds an expiry two hours from now and delegates to the three-argument form.
	 */
	@Deprecated
	public String tokenFor(String subject, Map claims) {
		/*
		 * 토큰 만료시간을 지정한다. 현재는 2시간으로 지정함.
		 */
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 2);
		Date expiration = cal.getTime();

		return tokenFor(subject, claims, expiration);
	}

	/**
	 * Serializes the signed JWT with no JWE layer, so decryptedJwtFor and verify fail to parse its
	 * output as a JWE.
	 */
	@Deprecated
	public String tokenFor(String subject, Map claims, Date expiration) {
		SignedJWT signedJWT = buildSignedJWT(subject, claims, expiration);

		String token = signedJWT.serialize();
		return token;
	}

	/**
	 * Skips entries whose key or value is null and stores each value as its toString, so {"n": 5}
	 * comes back as the string "5"; a null claims map fails at entrySet. A null expiration leaves
	 * out the exp claim, and verify then never treats the token as expired.
	 */
	private SignedJWT buildSignedJWT(String subject, Map claims, Date expiration) {
		JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
			.subject(subject);


		if(expiration != null) {
			builder.expirationTime(expiration);
		}


		Set<Map.Entry> entrySet = claims.entrySet();
		for(Map.Entry entry: entrySet) {
			Object key = entry.getKey();
			Object val = entry.getValue();
			if(key == null || val == null) {continue;}
			builder.claim(key.toString(), val.toString());
		}

		JWTClaimsSet claimsSet = builder.build();

		SignedJWT signedJWT = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claimsSet);

		try {
			/*
			 * 서명 생성 단계.
			 */
			if(secretKey == null) {
				generateSecretKey();
			}
			JWSSigner signer = new MACSigner(secretKey.getEncoded());
			signedJWT.sign(signer);
		} catch(Exception e) {
			// KeyLengthException is a JOSEException, so it must be tested first to get its own
			// message.
			if(e instanceof KeyLengthException) {
				throw new EnvironmentException("The secret key length is shorter than the minimum 256-bit requirement.", e);
			} else if(e instanceof JOSEException) {
				throw new MalformedParameterException("The JWS object couldn't be signed.", e);
			} else {
				throw new AncientRuntimeException(e);
			}
		}

		return signedJWT;
	}

	/**
	 * Does nothing while a key is held. An existing file's raw bytes become the key whatever their
	 * length; otherwise a new 256-bit AES key is generated and written to that path, so later runs
	 * reuse it.
	 */
	private void generateSecretKey(){
		if (secretKey == null){
			try {
				String keyPath = Config.getProperty("com.seldavex.pdf.jwt.encryption.secret.key.path");
				logger.info("keyPath={}", keyPath);
				File keyFile = new File(keyPath);
				if (keyFile.exists()){
					byte[] key = new FileOperator(keyFile).toByteArray();
					secretKey = new SecretKeySpec(key, "AES");
				}else {
					KeyGenerator keyGen = KeyGenerator.getInstance("AES");
					keyGen.init(256);
					secretKey = keyGen.generateKey();
					FileUtils.writeByteArrayToFile(keyFile, secretKey.getEncoded());

				}
			} catch (NoSuchAlgorithmException e) {
				throw new EnvironmentException("secretKey 생성에 실패하였습니다.", "fail to get keygenerator instance.", e);
			} catch (IOException e){
				throw new EnvironmentException("secretKey 저장에 실패하였습니다.", "fail to write keyFile.", e);
			}
		}
	}

	/**
	 * Omits the expiration, so verify accepts these tokens with no time limit.
	 */
	public String encryptedTokenFor(String subject, Map<String, Object> claims) {
		// JWE 토큰 생성하기
		SignedJWT signedJWT = buildSignedJWT(subject, claims, null);
		String encrypted = encryptWithJWE(signedJWT);
		return encrypted;
	}

	public String encryptedTokenFor(String subject, Map<String, Object> claims, Date expiration) {
		SignedJWT signedJWT = buildSignedJWT(subject, claims, expiration);

		String encrypted = null;

		encrypted = encryptWithJWE(signedJWT);

		return encrypted;
	}

	/**
	 * With DIR the shared key is itself the content key, and A128CBC_HS256 both encrypts and
	 * authenticates the payload.
	 */
	private String encryptWithJWE(SignedJWT signedJWT) {
		JWEObject jweObject = new JWEObject(
				new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
						.contentType("JWT") // required to indicate nested JWT
						.build(),
				new Payload(signedJWT));

		try{
			if (secretKey == null){
				generateSecretKey();
			}
			jweObject.encrypt(new DirectEncrypter(secretKey.getEncoded()));

		} catch (Exception e){
			if (e instanceof KeyLengthException){
				throw new EnvironmentException("The symmetric key length is not compatible.", e);
			} else if (e instanceof JOSEException){
				throw new MalformedParameterException("The JWE object couldn't be encrypted.", e);
			} else {
				throw new AncientRuntimeException(e);
			}
		}
		String jweString = jweObject.serialize();
		return jweString;
	}

    /**
     * Returns the claims after decryption only, without checking the HS256 signature or the
     * expiry; verify does both.
     */
    public Map<String, Object> decryptedClaimsMapFor(String token) {
        JWTClaimsSet claims = decryptedClaimSetFor(token);
        Map<String, Object> claimMap = claims.getClaims();

        return claimMap;
    }

	public JWTClaimsSet decryptedClaimSetFor(String token) {
		SignedJWT signedJWT = decryptedJwtFor(token);

		try {
			JWTClaimsSet claims = signedJWT.getJWTClaimsSet();
			return claims;
		} catch (ParseException e) {
			throw new MalformedParameterException("The payload of the JWT doesn't represent a valid JSON object and a JWT claims set.", e);
		}
	}

	/**
	 * Uses secretKey without the null check of the signing path, relying on the static initializer
	 * having loaded it. A token altered in transit usually fails at decrypt, because the
	 * authentication tag no longer matches, giving MalformedParameterException.
	 */
	public SignedJWT decryptedJwtFor(String token) {
		SignedJWT signedJWT = null;

		try {
			JWEObject jweObject = JWEObject.parse(token);
			DirectDecrypter decrypter = new DirectDecrypter(secretKey.getEncoded());

			// Decrypt with shared key
			jweObject.decrypt(decrypter);
            signedJWT = jweObject.getPayload().toSignedJWT();
		} catch (Exception e) {
			if(e instanceof ParseException) {
				throw new MalformedParameterException("The string couldn't be parsed to a valid JWE object.", e);
			} else if(e instanceof KeyLengthException) {
				throw new EnvironmentException("The symmetric key length is not compatible.", e);
			} else if(e instanceof JOSEException) {
				throw new MalformedParameterException("The JWE object couldn't be decrypted.", e);
			} else {
				throw new AncientRuntimeException(e);
			}
		}

        return signedJWT;
    }

    /**
     * Decrypts, checks the HS256 signature with the same key, then rejects an exp in the past,
     * e.g. one a second ago. Errors from decryptedJwtFor such as MalformedParameterException pass
     * through unwrapped, since only ParseException and JOSEException become SecurityException
     * here.
     */
    public JWTClaimsSet verify(String token){
		try {
			SignedJWT signedJWT = decryptedJwtFor(token);

			JWSVerifier verifier = new MACVerifier(secretKey.getEncoded());

			boolean verified = signedJWT.verify(verifier);

			if(!verified) {
				throw new SecurityException("Given Token is modified.");
			}

			JWTClaimsSet claimSetFor = signedJWT.getJWTClaimsSet();

			Date expiration = claimSetFor.getExpirationTime();

			if(expiration != null && expiration.before(new Date())) {
				throw new SecurityException("Given Token is expired.");
			}

			return claimSetFor;
		} catch(ParseException e) {
			throw new SecurityException("Given Token is not valid", e);
		} catch(JOSEException e) {
			throw new SecurityException("Given Token is not valid", e);
		}


	}

	/**
	 * Reads one claim without signature or expiry checks; values set through buildSignedJWT come
	 * back as strings and an absent key gives null.
	 */
	public Object getClaim(String encryptedToken, String key) {
		return decryptedClaimSetFor(encryptedToken).getClaim(key);
	}
}
