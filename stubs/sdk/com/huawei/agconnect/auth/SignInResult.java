/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * The user a sign-in gave.
 */
package com.huawei.agconnect.auth;

public class SignInResult {

    private final AGConnectUser user;

    SignInResult(AGConnectUser user) {
        this.user = user;
    }

    public AGConnectUser getUser() {
        return user;
    }
}
