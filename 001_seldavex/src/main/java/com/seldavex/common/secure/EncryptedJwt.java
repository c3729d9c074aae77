/*
 * Issues and reads tokens whose claims are signed with HS256 and then wrapped in a direct-key JWE
 * using A128CBC-HS256, with one secret key serving both signing and encryption. The key is read
 * from the file at CommonApiSettings.jwtSecretKeyPath or, when that file is absent, taken from a
 * SecretKeyProvider and written there. A shared instance is built and given its key in the static
 * initializer. Issuing runs buildSignedJWT and then encryptWithJWE. Reading runs decryptedJwtFor
 * and then claim extraction, and verify adds the signature and expiry checks.
 */
package com.seldavex.common.secure;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.FileOperator;
import com.seldavex.common.util.If;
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
    private static final Logger logger = LoggerFactory.getLogger(EncryptedJwt.class);
    
    static {
        // Static initializers run in source order, so this provider is registered before the block
        // below builds the shared instance.
        Provider bc = BouncyCastleProviderSingleton.getInstance();
        Security.addProvider(bc);
    }
    
    /**
     * Serves as the HMAC key for signing and verifying and as the JWE content key; MACSigner needs
     * at least 256 bits and A128CBC-HS256 direct encryption exactly 256, so a 32-byte key
     * satisfies both.
     */
    private SecretKey secretKey;
    private static EncryptedJwt instance;

    static {
        // Runs once during class initialization, so getInstance returns an instance whose key is
        // already loaded; an exception while loading the key here fails class initialization.
        if (instance == null) {
            synchronized (EncryptedJwt.class) {
                if (instance == null) {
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
    
    public String touch(String token) {
        return token;
    }

    /**
     * Generate token with default expiration date(2 hours).
     * @param subject
     * @param claims
     * @return
     */
    @Deprecated
    public String tokenFor(final String subject, Map claims) {
        // Adds two hours to the current time, so a token made at 10:00 expires at 12:00.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 2);
        Date expiration  = cal.getTime();
        return tokenFor(subject, claims, expiration);
    }
    
    /**
     * Generate token with expiration date.
     * @param subject
     * @param claims
     * @param expiration
     * @return
     */
    @Deprecated
    public String tokenFor(final String subject, Map claims, Date expiration) {
        final SignedJWT signedJWT = buildSignedJWT(subject, claims, expiration);
        // The result is only signed, three dot-separated parts and not encrypted, so
        // decryptedJwtFor and verify cannot parse it as a JWE.
        final String token = signedJWT.serialize();

        return token;
    }

    private SignedJWT buildSignedJWT(final String subject, Map claims, final Date expiration) {
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .subject(subject);

        // Without an expiration no exp claim is written, and verify then never rejects the token
        // as expired.
        if (expiration != null) {
            builder.expirationTime(expiration);
        }

        Set<Map.Entry> entrySet = claims.entrySet();
        for (Map.Entry entry : entrySet) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Entries with a null key or value are dropped, and every other value is stored as its
            // toString, so an Integer 5 comes back as the string "5".
            if(key == null || val == null) continue;
            builder.claim(key.toString(), val.toString());
        }
        JWTClaimsSet claimsSet = builder.build();

        SignedJWT signedJWT = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claimsSet);

        try {
            // Loads the key on first use if the static initializer has not set it.
            if (secretKey == null) generateSecretKey();
            // A key shorter than 256 bits makes MACSigner throw KeyLengthException, reported as
            // EnvironmentException; other failures are wrapped in AncientRuntimeException.
            final JWSSigner signer = new MACSigner(secretKey.getEncoded());
            signedJWT.sign(signer);
            return signedJWT;
        } catch (KeyLengthException e) {
            throw new EnvironmentException("The secret key length is shorter than the minimum 256-bit requirement.", e);
        } catch (JOSEException e) {
            throw new MalformedParameterException("The JWS object couldn't be signed.", e);
        } catch (Exception e) {
            throw new AncientRuntimeException(e);
        }
    }

    private void generateSecretKey() {
        // A newly provided key is saved to the key file and reused from there on later runs.
        if (secretKey == null) {
            try {
                SecretKeyProvider provider = Beans.bean("secretKeyProvider", SecretKeyProvider.class);
                // When no provider bean is found, DefaultSecretKeyProvider is used instead; either
                // provider is asked for a key only when no key file exists.
                if(provider == null) {
                    logger.warn("SecretKeyProvider setting not found.Default Secret Key provider will be used.");
                    provider = new DefaultSecretKeyProvider();
                }
                String keyPath = CommonApiSettings.jwtSecretKeyPath();
                logger.info("keyPath={}", keyPath);
                 
                File keyFile = new File(keyPath);
                // The file bytes become the key as they are, with no length check, so a file of
                // the wrong size only fails later at signing or encryption.
                if(keyFile.exists()) {
                    byte[] key = new FileOperator(keyFile).toByteArray();
                    secretKey = new SecretKeySpec(key, "AES");
                } else {
                    secretKey = provider.secretKey();
                    // FileUtils.writeByteArrayToFile creates missing parent directories; if the
                    // write fails, an EnvironmentException is thrown, but secretKey already holds
                    // the new key for this run.
                    FileUtils.writeByteArrayToFile(keyFile, secretKey.getEncoded());
                }
            } catch (IOException e) {
                throw new EnvironmentException("secretKey 저장에 실패하였습니다.", "fail to write keyFile.", e);
            }
        }
    }

    /**
     * Generate an Signed and Encrypted token using the JWE.
     * @param subject
     * @param claims
     * @return
     */
    public String encryptedTokenFor(final String subject, final Map<String, Object> claims) {
        // Passing null leaves out the exp claim, so verify never rejects this token as expired.
        final SignedJWT signedJWT = buildSignedJWT(subject, claims, null);
        final String encrypted = encryptWithJWE(signedJWT);
        return encrypted;
    }

    /**
     * @param subject
     * @param values
     * @param expiration
     * @return
     */
    public String encryptedTokenFor(final String subject, final Map<String, Object> values, final Date expiration) {
        final SignedJWT signedJWT = buildSignedJWT(subject, values, expiration);
        String encrypted = null;
        encrypted = encryptWithJWE(signedJWT);
        return encrypted;
    }

    private String encryptWithJWE(SignedJWT signedJWT) {
        // The "JWT" content type marks the payload as a nested signed JWT; serializing then yields
        // the five-part compact JWE form.
        JWEObject jweObject = new JWEObject(
                new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256).contentType("JWT").build(),
                new Payload(signedJWT));

        try {
            if (secretKey == null) generateSecretKey();
            // DirectEncrypter requires a 256-bit key for A128CBC-HS256, otherwise
            // KeyLengthException is thrown and reported as EnvironmentException.
            jweObject.encrypt(new DirectEncrypter(secretKey.getEncoded()));
        } catch (KeyLengthException e) {
            throw new EnvironmentException("The symmetric key length is not compatible.", e);
        } catch (JOSEException e) {
            throw new MalformedParameterException("The JWE object couldn't be encrypted.", e);
        } catch (Exception e) {
            throw new AncientRuntimeException(e);
        }

        final String jweString = jweObject.serialize();

        return jweString;
    }

    /**
     * Get the decrypted claims from the supplied JWT value, based on the specified secret key.
     *
     * @param token
     * @return
     */
    public Map<String, Object> decryptedClaimsMapFor(String token) {
        JWTClaimsSet claims = decryptedClaimSetFor(token);
        Map<String, Object> claimMap = claims.getClaims();
        return claimMap;
    }

    /**
     * get the claims from the decrypted Token
     *
     * @param token
     * @return
     */
    public JWTClaimsSet decryptedClaimSetFor(final String token) {
        // Only decrypts and parses; neither the signature nor the expiration is checked here,
        // which verify adds.
        SignedJWT signedJWT = decryptedJwtFor(token);

        JWTClaimsSet claims;
        try {
            claims = signedJWT.getJWTClaimsSet();
        } catch (ParseException e) {
            throw new MalformedParameterException("The payload of the JWT doesn't represent a valid JSON " +
                    "object and a JWT claims set.", e);
        }
        return claims;
    }

    /**
     * get the SignedJWT from the encrypted Token
     *
     * @param token
     * @return
     */
    public SignedJWT decryptedJwtFor(final String token) {
        JWEObject jweObject;
        try {
            jweObject = JWEObject.parse(token);
            // A token encrypted under a different key fails in decrypt with JOSEException,
            // reported as MalformedParameterException; a string that is not a five-part JWE fails
            // earlier in parse.
            DirectDecrypter decrypter = new DirectDecrypter(secretKey.getEncoded());
            jweObject.decrypt(decrypter);
            SignedJWT signedJWT = jweObject.getPayload().toSignedJWT();
            return signedJWT;
        } catch (ParseException e) {
            throw new MalformedParameterException("The string couldn't be parsed to a valid JWE object.", e);
        } catch (KeyLengthException e) {
            throw new EnvironmentException("The symmetric key length is not compatible.", e);
        } catch (JOSEException e) {
            throw new MalformedParameterException("The JWE object couldn't be decrypted.", e);
        } catch (Exception e) {
            throw new AncientRuntimeException(e);
        }
    }

    /**
     * Verify the Token is valid.
     * The encrypted token is decrypted, its HS256 signature is checked and its expiration is tested.
     * @param token
     * @return
     */
    public JWTClaimsSet verify(String token) {
        // The signature is checked before expiry, so a tampered token is reported as modified even
        // when expired, and expiry is read only from a token whose signature matched.
        try {
            SignedJWT signedJWT = decryptedJwtFor(token);
            JWSVerifier verifier = new MACVerifier(secretKey.getEncoded());

            boolean verified = signedJWT.verify(verifier);
            If.isNotTrue(verified).message("Given Token is modified.")
                    .code().clear()
                    .integrity()
                    .malformed()
                    .token()
            .end().fire();
            JWTClaimsSet claimSetFor = signedJWT.getJWTClaimsSet();
            
            Date expiration = claimSetFor.getExpirationTime();
            // A token without exp passes; with exp at 10:00 and the clock at 10:01 it is rejected,
            // while exp equal to the current millisecond still passes.
            If.isTrue(expiration != null && expiration.before(new Date())).message("Given Token is expired.")
            .code().clear()
            .authentication()
            .token()
            .expired()
            .end()
            .fire();
            
            return claimSetFor;
        } catch (ParseException e) {
            throw Tracer.of(e).message("Given Token is not valid")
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

    /**
     * Get Claim value by key.
     * @param encryptedToken
     * @param key
     * @return
     */
    public Object getClaim(final String encryptedToken, String key) {
        // Reads the claim without checking signature or expiry; an absent key gives null.
        return decryptedClaimSetFor(encryptedToken).getClaim(key);
    }
}
