/*
 * Authenticates a user by issuing a pair of encrypted tokens from JwtService, returned in a map
 * under accessToken and refreshToken.
 */
package com.seldavex.common.spring.auth.jwt;

import com.seldavex.common.entity.Authenticator;
import com.seldavex.common.entity.IdentifiableUser;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DualTokenJwtAuthenticator implements Authenticator<Map<String,String>,IdentifiableUser> {

    @Override
    public Map<String, String> authenticate(IdentifiableUser user) {
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put("accessToken", JwtService.getInstance().encryptedAccessTokenFor(user));
        // The refresh token carries an extra random uuid claim and the refresh lifetime, so the
        // two values differ.
        tokenMap.put("refreshToken", JwtService.getInstance().encryptedRefreshTokenFor(user));
        return tokenMap;
    }

}
