/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Kind of transaction; the app only encrypts.
 */
package com.cybersource.inappsdk.datamodel.transaction;

public enum SDKTransactionType {
    SDK_TRANSACTION_ENCRYPTION
}
