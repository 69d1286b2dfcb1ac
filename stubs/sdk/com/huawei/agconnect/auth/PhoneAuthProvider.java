/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * "Sends" a random 6-digit code valid 5 minutes (a test reads it with getSentCode), at most once per send interval.
 */
package com.huawei.agconnect.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PhoneAuthProvider {

    private static final long VALIDITY_SECONDS = 300;
    private static final SecureRandom random = new SecureRandom();
    // "+countryCode-phone" -> {code, sent at (elapsedRealtime ms)}
    private static final Map<String, Object[]> sent = new HashMap<>();

    public static void verifyPhoneCode(String countryCode, String phoneNumber, VerifyCodeSettings settings,
                                       final VerifyCodeSettings.OnVerifyCodeCallBack callback) {
        String phone = phone(countryCode, phoneNumber);
        long now = SystemClock.elapsedRealtime();
        Exception failure = null;
        synchronized (PhoneAuthProvider.class) {
            Object[] last = sent.get(phone);
            if (!phone.matches("\\+[1-9][0-9]{0,3}-[0-9]{4,14}")) {
                failure = new IllegalArgumentException("invalid phone number: " + phone);
            } else if (last != null && now - (Long) last[1] < settings.sendInterval * 1000L) {
                failure = new Exception("verify code send interval limit: " + phone);
            } else {
                sent.put(phone, new Object[]{String.format("%06d", random.nextInt(1000000)), now});
            }
        }
        final Exception result = failure;
        final String interval = String.valueOf(settings.sendInterval);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) callback.onVerifyFailure(result);
            else callback.onVerifySuccess(interval, String.valueOf(VALIDITY_SECONDS));
        });
    }

    public static AGConnectAuthCredential credentialWithVerifyCode(String countryCode, String phoneNumber, String password, String verifyCode) {
        return new AGConnectAuthCredential(phone(countryCode, phoneNumber), verifyCode);
    }

    /** Stand-in hook: the last code "sent by SMS" to this number, or null. */
    public static synchronized String getSentCode(String countryCode, String phoneNumber) {
        Object[] last = sent.get(phone(countryCode, phoneNumber));
        return last != null ? (String) last[0] : null;
    }

    static synchronized boolean isValidCode(String phone, String code) {
        Object[] last = sent.get(phone);
        return last != null && last[0].equals(code)
                && SystemClock.elapsedRealtime() - (Long) last[1] < VALIDITY_SECONDS * 1000;
    }

    private static String phone(String countryCode, String phoneNumber) {
        String cc = countryCode == null ? "" : countryCode.replaceFirst("^\\+", "");
        return "+" + cc + "-" + (phoneNumber == null ? "" : phoneNumber);
    }
}
