/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * Signs in with the accounts a test registers for provider tokens and keeps the signed-in user in memory.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    // Accounts the identity providers vouch for, by token (Facebook access token, Google id token, phone number).
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Stand-in hook: the account that signing in with this token (or phone number) gives. */
    public static synchronized void registerAccount(String token, FirebaseUser user) {
        accounts.put(token, user);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Succeeds with the account registered for the credential's token. A verified phone number
     * without one gets a new account, as Firebase creates one; an unknown provider token fails.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser account;
        try {
            String token = credential.verifiedToken();
            synchronized (FirebaseAuth.class) {
                account = accounts.get(token);
                if (account == null && credential instanceof PhoneAuthCredential) {
                    String uid = UUID.nameUUIDFromBytes(token.getBytes()).toString().replace("-", "");
                    account = new FirebaseUser(uid, null, null, token, null);
                    accounts.put(token, account);
                }
            }
            if (account == null) throw new FirebaseException("The supplied auth credential is malformed or has expired.");
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        }
        final FirebaseUser user = account.signedInWith(credential.getProvider());
        synchronized (this) {
            currentUser = user;
        }
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }
}
