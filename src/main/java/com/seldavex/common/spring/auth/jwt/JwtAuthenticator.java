/*
 * Authenticates a user by returning one encrypted token with the access lifetime from JwtService,
 * with no refresh token.
 */
package com.seldavex.common.spring.auth.jwt;

import com.seldavex.common.entity.Authenticator;
import com.seldavex.common.entity.IdentifiableUser;

import org.springframework.stereotype.Component;

@Component
public class JwtAuthenticator implements Authenticator<String,IdentifiableUser> {

    @Override
    public String authenticate(IdentifiableUser user) {
        return JwtService.getInstance().encryptedTokenFor(user);
    }
}
