/*
 * Issues and reads encrypted JWTs for users by delegating to one EncryptedJwt held by a lazily
 * created singleton. Issued tokens carry userId, name and type claims, with expiries from the
 * periods in SpringApiSettings. The refresh flow verifies an access/refresh pair, checks that
 * their claims agree, and reissues an access token from the refresh claims. renewAccessToken
 * instead reissues from a single access token that is still valid.
 */
package com.seldavex.common.spring.auth.jwt;

import com.seldavex.common.entity.Authority;
import com.seldavex.common.entity.IdentifiableUser;
import com.seldavex.common.err.CodeAssignedException;
import com.seldavex.common.err.ExceptionCode;
import com.seldavex.common.secure.EncryptedJwt;
import com.seldavex.common.spring.SpringApiSettings;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.TimeShift;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JwtService {
    private static volatile JwtService instance;
    private EncryptedJwt encryptedJwt = EncryptedJwt.getInstance();

    /**
     * Double-checked locking on the volatile field means concurrent first calls still build only
     * one instance.
     */
    public static JwtService getInstance() {
        if (instance == null) {
            synchronized (JwtService.class) {
                if (instance == null) {
                    instance = new JwtService();
                }
            }
        }
        return instance;
    }

    private JwtService() { }

    public String  touch(String token) {
        return token;
    }

    /**
     * plain jwt token
     */
    @Deprecated
    public String tokenFor(IdentifiableUser user) {
        Map map = CollectionUtils.toTypedMap("name", user.name());
        return encryptedJwt.tokenFor(user.userId(), map);
    }

    @Deprecated
    public String tokenFor(String subject, Map claims) {
        return encryptedJwt.tokenFor(subject, claims);
    }

    @Deprecated
    public String tokenFor(String subject, Map claims, Date expiration) {
        return encryptedJwt.tokenFor(subject, claims, expiration);
    }

    /**
     * encrypted jwt token
     */
    public String encryptedAccessTokenFor(IdentifiableUser user) {
        Authority type = user.type();
        Map map = CollectionUtils.toTypedMap(
                "userId", user.userId(),
                "name", user.name(),
                "type", type.name());
        String expirationPeriod = SpringApiSettings.sessionAccessTimeoutPeriod();
        // The expiry is shifted later by the configured access period, "1H" unless overridden.
        Date expiration = TimeShift.create().period(expirationPeriod).later().shift();
        return encryptedJwt.encryptedTokenFor(user.userId(), map, expiration);
    }

    public String encryptedRefreshTokenFor(IdentifiableUser user) {
        Authority type = user.type();
        Map map = CollectionUtils.toTypedMap(
                "userId", user.userId(),
                "name", user.name(),
                "type", type.name(),
                "uuid", UUID.randomUUID().toString());
        String expirationPeriod = SpringApiSettings.sessionRefreshTimeoutPeriod();
        Date expiration = TimeShift.create().period(expirationPeriod).later().shift();
        return encryptedJwt.encryptedTokenFor(user.userId(), map, expiration);
    }

    public String encryptedAccessTokenWithRefreshToken(String accessToken, String refreshToken) {
        try {
            // Only a CodeAssignedException carrying the expired-token code is swallowed, so an
            // expired access token can still be refreshed. Any other failure becomes
            // InvalidAccessToken.
            getInstance().verify(accessToken);

        } catch (CodeAssignedException e) {
            String expiredTokenCode = ExceptionCode.create().authentication().token().expired().getCode();
            if (!e.tracer().getExceptionCode().getCode().equals(expiredTokenCode)) {
                throw new RuntimeException("InvalidAccessToken - ", e);
            }
        } catch (Exception e) {

            throw new RuntimeException("InvalidAccessToken", e);
        }

        try {
            // The refresh token gets no such tolerance: an expired refresh token throws
            // InvalidRefreshToken.
            getInstance().verify(refreshToken);

        } catch (Exception e) {
            throw new RuntimeException("InvalidRefreshToken", e);
        }

        Map<String, Object> givenAccessClaims = decryptedClaimsMapFor(accessToken);
        Map<String, Object> givenRefreshClaims = decryptedClaimsMapFor(refreshToken);

        // Verification alone does not tie the two tokens together; this claim comparison does.
        assureTokenOwnersAreIdentical(givenAccessClaims, givenRefreshClaims);

        Map<String, Object> refreshClaims = new HashMap<>(givenRefreshClaims);
        // Dropping exp lets the new expiry apply. Every other refresh claim, including uuid, is
        // copied into the new access token.
        refreshClaims.remove("exp"); // expiration claim is replaced by a new one

        String expirationPeriod = SpringApiSettings.sessionAccessTimeoutPeriod();
        Date expiration = TimeShift.create().period(expirationPeriod).later().shift();
        // Passes the fixed subject "refreshedAccessToken" instead of a user id.
        return encryptedJwt.encryptedTokenFor("refreshedAccessToken", refreshClaims, expiration);
    }

    private void assureTokenOwnersAreIdentical(Map<String, Object> accessClaims, Map<String, Object> refreshClaims) {
        //check owner
        Set<String> keys = accessClaims.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each access claim except exp must equal the refresh claim under the same key. Extra
            // refresh keys such as uuid are not checked. For example, access {userId:7, name:a,
            // type:X, exp:t1} against refresh {userId:7, name:a, type:X, uuid:u, exp:t2} passes,
            // but a different userId throws.
            if (!"exp".equals(key)) {
                Object val = accessClaims.get(key);
                if (!val.equals(refreshClaims.get(key))) {
                    throw new RuntimeException("user of accessToken and refreshToken are not identical.");
                }
            }
        }
    }

    /**
     * Builds the same claims and access lifetime as encryptedAccessTokenFor; JwtAuthenticator uses
     * it for single-token logins.
     */
    public String encryptedTokenFor(IdentifiableUser user) {
        Authority type = user.type();
        Map map = CollectionUtils.toTypedMap(
                "userId", user.userId(),
                "name", user.name(),
                "type", type.name());
        String expirationPeriod = SpringApiSettings.sessionAccessTimeoutPeriod();
        Date expiration = TimeShift.create().period(expirationPeriod).later().shift();
        return encryptedJwt.encryptedTokenFor(user.userId(), map, expiration);
    }

    public String encryptedTokenFor(String subject, Map<String, Object> claims) {
        return encryptedJwt.encryptedTokenFor(subject, claims);

    }

    public String encryptedTokenFor(String subject, Map<String, Object> claims, Date expiration) {
        return encryptedJwt.encryptedTokenFor(subject, claims, expiration);
    }

    public String renewAccessToken(String accessToken) {
        // verify runs first, so an expired or invalid token throws and cannot be renewed, unlike
        // on the refresh-token path.
        verify(accessToken);
        Map<String, Object> claimsMap = decryptedClaimsMapFor(accessToken);
        Map<String, Object> newClaimsMap = new HashMap<>();
        Set<String> keys = claimsMap.keySet();

        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            String key = iterator.next();
            String exp = "exp";
            String sub = "sub";
            // exp and sub are left out of the copy. A fresh expiry is computed below, and the old
            // subject is passed separately as the subject argument.
            if (!exp.equals(key) && !sub.equals(key)) {
                newClaimsMap.put(key, claimsMap.get(key));
            }
        }
        String expirationPeriod = SpringApiSettings.sessionAccessTimeoutPeriod();
        Date expiration = TimeShift.create().period(expirationPeriod).later().shift();

        return encryptedTokenFor((String)claimsMap.get("sub"), newClaimsMap, expiration);
    }

    /**
     * Decrypt Token
     */

    public Map<String, Object> decryptedClaimsMapFor(String token) {
        return encryptedJwt.decryptedClaimsMapFor(token);
    }

    public JWTClaimsSet decryptedClaimSetFor(String token) {
        return encryptedJwt.decryptedClaimSetFor(token);
    }

    public SignedJWT decryptedJwtFor(String token) {
        return encryptedJwt.decryptedJwtFor(token);
    }

    public JWTClaimsSet verify(String token) {
        // Failures surface as exceptions from EncryptedJwt; the refresh flow relies on an expired
        // token producing a CodeAssignedException with the expired-token code.
        return encryptedJwt.verify(token);
    }

    public Object getClaim(String encryptedToken, String key) {
        // Reads the claim after decryption alone, without calling verify.
        return decryptedClaimSetFor(encryptedToken).getClaim(key);
    }
}
