/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * A provider token (Facebook access token, Google id or access token) to sign in with.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class AuthCredential {

    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    /** The token that names the account, once the credential has been checked. */
    String verifiedToken() throws FirebaseException {
        if (token == null || token.isEmpty()) throw new FirebaseException("Empty " + provider + " token.");
        return token;
    }
}
