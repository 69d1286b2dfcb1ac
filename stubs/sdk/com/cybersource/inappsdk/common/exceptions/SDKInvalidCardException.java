/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Checked: thrown by SDKCardData.Builder when the number, month or year is malformed.
 */
package com.cybersource.inappsdk.common.exceptions;

public class SDKInvalidCardException extends Exception {
    public SDKInvalidCardException(String message) {
        super(message);
    }
}
