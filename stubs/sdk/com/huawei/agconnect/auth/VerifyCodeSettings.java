/*
 * Stand-in for Huawei AppGallery Connect Auth (not served by any registry reachable here): only the members this app calls.
 * How often a verification code may be sent, and the callback for the sending.
 */
package com.huawei.agconnect.auth;

public class VerifyCodeSettings {

    final int sendInterval;

    private VerifyCodeSettings(int sendInterval) {
        this.sendInterval = sendInterval;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public interface OnVerifyCodeCallBack {
        void onVerifySuccess(String shortestInterval, String validityPeriod);

        void onVerifyFailure(Exception e);
    }

    public static class Builder {
        private int sendInterval = 30;

        /** The stand-in sends the same kind of code for every action. */
        public Builder action(int action) {
            return this;
        }

        /** Seconds before another code may be sent to the same number (30 to 120). */
        public Builder sendInterval(int seconds) {
            sendInterval = Math.max(30, Math.min(120, seconds));
            return this;
        }

        public VerifyCodeSettings build() {
            return new VerifyCodeSettings(sendInterval);
        }
    }
}
