/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * A phone number and the verification code entered for it.
 */
package com.huawei.agconnect.auth;

public class AGConnectAuthCredential {

    final String phone;
    final String verifyCode;

    AGConnectAuthCredential(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
