/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Gateway reply holding the encrypted payment data (Base64).
 */
package com.cybersource.inappsdk.datamodel.response;

public class SDKGatewayResponse {
    private final String encryptedPaymentData;

    public SDKGatewayResponse(String encryptedPaymentData) {
        this.encryptedPaymentData = encryptedPaymentData;
    }

    public String getEncryptedPaymentData() {
        return encryptedPaymentData;
    }
}
