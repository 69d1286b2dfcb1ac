/*
 * Stand-in for Firebase Auth (not served by any registry reachable here): only the members this app calls.
 * "Sends" a random 6-digit code per verification (a test reads it with getSentCode) and checks entered codes.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {

    public static final String PROVIDER_ID = "phone";

    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code sent}
    private static final Map<String, String[]> verifications = new HashMap<>();
    // phone number -> last code sent to it
    private static final Map<String, String> sentCodes = new HashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** Rejects numbers not in E.164 form; otherwise records a new code and reports it sent. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final String phone = options.phoneNumber;
        final String verificationId;
        if (phone.matches("\\+[1-9][0-9]{6,14}")) {
            verificationId = UUID.randomUUID().toString();
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (PhoneAuthProvider.class) {
                verifications.put(verificationId, new String[]{phone, code});
                sentCodes.put(phone, code);
            }
        } else {
            verificationId = null;
        }
        final Activity activity = options.activity;
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Callbacks bound to an activity are dropped once it is gone.
            if (activity != null && activity.isDestroyed()) return;
            if (verificationId == null) callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect: " + phone));
            else callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    /** Stand-in hook: the last code "sent by SMS" to this number, or null. */
    public static synchronized String getSentCode(String phoneNumber) {
        return sentCodes.get(phoneNumber);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty())
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without both verificationId and smsCode.");
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number of the verification when the code matches. */
    static synchronized String checkCode(String verificationId, String smsCode) throws FirebaseException {
        String[] verification = verifications.get(verificationId);
        if (verification == null) throw new FirebaseException("The verification ID used to create the phone auth credential is invalid.");
        if (!verification[1].equals(smsCode)) throw new FirebaseException("The sms verification code used to create the phone auth credential is invalid.");
        return verification[0];
    }
}
