/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * A verification id and the SMS code entered for it; valid only when the code is the one sent.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthCredential extends AuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, verificationId);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /** The verified phone number. */
    @Override
    String verifiedToken() throws FirebaseException {
        return PhoneAuthProvider.checkCode(verificationId, smsCode);
    }
}
