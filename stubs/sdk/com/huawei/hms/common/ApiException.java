/*
 * Stand-in for Huawei HMS Core base (not served by any registry reachable here): only the members this app calls.
 * A checked failure of an HMS call, with its status code.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
