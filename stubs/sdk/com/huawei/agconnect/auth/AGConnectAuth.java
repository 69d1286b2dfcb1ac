/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * Signs in with a phone credential whose code is the one sent, and keeps the signed-in user in memory.
 */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public class AGConnectAuth {

    private static final AGConnectAuth instance = new AGConnectAuth();

    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return instance;
    }

    public synchronized AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<SignInResult> signIn(AGConnectAuthCredential credential) {
        if (!PhoneAuthProvider.isValidCode(credential.phone, credential.verifyCode))
            return Tasks.fromException(new Exception("verify code error: " + credential.phone));
        AGConnectUser user = new AGConnectUser(credential.phone);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.fromResult(new SignInResult(user));
    }
}
