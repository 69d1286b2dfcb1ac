/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * An error handed to SDKApiConnectionCallback.onErrorReceived.
 */
package com.cybersource.inappsdk.common.error;

public class SDKError {
    private final String errorMessage;

    public SDKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
