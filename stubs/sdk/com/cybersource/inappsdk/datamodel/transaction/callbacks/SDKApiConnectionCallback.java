/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Receives the outcome of InAppSDKApiClient.performApi.
 */
package com.cybersource.inappsdk.datamodel.transaction.callbacks;

import com.cybersource.inappsdk.common.error.SDKError;
import com.cybersource.inappsdk.datamodel.response.SDKGatewayResponse;

public interface SDKApiConnectionCallback {
    void onErrorReceived(SDKError error);

    void onApiConnectionFinished(SDKGatewayResponse response);
}
