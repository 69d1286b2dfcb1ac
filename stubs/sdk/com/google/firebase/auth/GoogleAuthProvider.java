/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * Turns a Google id token (or, without one, an access token) into a credential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
