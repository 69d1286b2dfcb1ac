/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * The gateway endpoints (the stand-in connects to neither).
 */
package com.cybersource.inappsdk.connectors.inapp.connection;

public class InAppConnectionData {
    public static final String PAYMENTS_PROD_URL = "https://ics2ws.ic3.com/commerce/1.x/transactionProcessor";
    public static final String PAYMENTS_TEST_URL = "https://ics2wstest.ic3.com/commerce/1.x/transactionProcessor";
}
