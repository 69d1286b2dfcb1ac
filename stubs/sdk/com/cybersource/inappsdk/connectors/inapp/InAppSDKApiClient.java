/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * performApi checks the card (Luhn, expiry) and answers on the main looper with the card data AES-encrypted under a key from the merchant id.
 */
package com.cybersource.inappsdk.connectors.inapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.cybersource.inappsdk.common.error.SDKError;
import com.cybersource.inappsdk.datamodel.response.SDKGatewayResponse;
import com.cybersource.inappsdk.datamodel.transaction.SDKTransactionObject;
import com.cybersource.inappsdk.datamodel.transaction.callbacks.SDKApiConnectionCallback;
import com.cybersource.inappsdk.datamodel.transaction.fields.SDKCardData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InAppSDKApiClient {
    public enum Environment { ENV_PROD, ENV_TEST }

    public enum Api { API_ENCRYPTION }

    private final String merchantId;
    private final SDKApiConnectionCallback callback;

    private InAppSDKApiClient(Builder b) {
        merchantId = b.merchantId;
        callback = b.callback;
    }

    public void performApi(Api api, SDKTransactionObject transaction, String signature) {
        SDKCardData card = transaction == null ? null : transaction.getCardData();
        final Object outcome;
        if (signature == null || signature.isEmpty()) {
            outcome = new SDKError("Missing message signature");
        } else if (card == null) {
            outcome = new SDKError("Missing card data");
        } else if (!luhn(card.getAccountNumber())) {
            outcome = new SDKError("Invalid card number");
        } else if (expired(card)) {
            outcome = new SDKError("Card expired");
        } else if (card.getCvNumber() != null && !card.getCvNumber().matches("\\d{3,4}")) {
            outcome = new SDKError("Invalid card verification number");
        } else {
            outcome = new SDKGatewayResponse(encrypt(card));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (outcome instanceof SDKError) callback.onErrorReceived((SDKError) outcome);
                else callback.onApiConnectionFinished((SDKGatewayResponse) outcome);
            }
        });
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** A card is valid through the last day of its expiry month. */
    private static boolean expired(SDKCardData card) {
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(card.getExpirationYear());
        int month = Integer.parseInt(card.getExpirationMonth());
        return year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** Base64 of IV + AES/CBC("number|MM|YYYY|cvv") with the first 16 bytes of SHA-256(merchant id) as key. */
    private String encrypt(SDKCardData card) {
        try {
            String plain = card.getAccountNumber() + "|" + card.getExpirationMonth() + "|"
                    + card.getExpirationYear() + "|" + (card.getCvNumber() == null ? "" : card.getCvNumber());
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(merchantId).getBytes(StandardCharsets.UTF_8)), 16);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final String merchantId;
        private SDKApiConnectionCallback callback;

        /**
         * Only the merchant id is kept. The context and environment are ignored, so ENV_PROD and
         * ENV_TEST behave the same in this stub, whereas in the SDK the environment chooses
         * between the production and test gateways.
         */
        public Builder(Context context, Environment environment, String merchantId) {
            this.merchantId = merchantId;
        }

        public Builder sdkConnectionCallback(SDKApiConnectionCallback callback) {
            this.callback = callback;
            return this;
        }

        /** No connection is made: the endpoint and timeout are not used. */
        public Builder sdkApiProdEndpoint(String endpoint) {
            return this;
        }

        public Builder sdkConnectionTimeout(int timeoutMs) {
            return this;
        }

        public InAppSDKApiClient build() {
            return new InAppSDKApiClient(this);
        }
    }
}
