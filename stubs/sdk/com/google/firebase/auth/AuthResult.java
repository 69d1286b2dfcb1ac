/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * The outcome of a successful sign-in: the signed-in user.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
