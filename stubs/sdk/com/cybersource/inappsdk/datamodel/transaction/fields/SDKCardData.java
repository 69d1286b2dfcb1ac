/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Card number, expiry and CVV; the builder rejects a malformed number (12-19 digits), month (1-12) or year (2 or 4 digits).
 */
package com.cybersource.inappsdk.datamodel.transaction.fields;

import com.cybersource.inappsdk.common.exceptions.SDKInvalidCardException;

/**
 * Values pass through the builder unchanged: the constructor checks only the format, the CVV is
 * never checked and stays null unless cvNumber is called, and a month such as "3" is kept without
 * a leading zero.
 */
public class SDKCardData {
    private final String accountNumber, expirationMonth, expirationYear, cvNumber;

    private SDKCardData(Builder b) {
        accountNumber = b.accountNumber;
        expirationMonth = b.expirationMonth;
        expirationYear = b.expirationYear;
        cvNumber = b.cvNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    /** Four digits: "25" becomes "2025". */
    public String getExpirationYear() {
        return expirationYear.length() == 2 ? "20" + expirationYear : expirationYear;
    }

    public String getCvNumber() {
        return cvNumber;
    }

    public static class Builder {
        private final String accountNumber, expirationMonth, expirationYear;
        private String cvNumber;

        public Builder(String accountNumber, String expirationMonth, String expirationYear) throws SDKInvalidCardException {
            if (accountNumber == null || !accountNumber.matches("\\d{12,19}")) {
                throw new SDKInvalidCardException("Invalid card number");
            }
            if (expirationMonth == null || !expirationMonth.matches("0?[1-9]|1[0-2]")) {
                throw new SDKInvalidCardException("Invalid expiration month");
            }
            if (expirationYear == null || !expirationYear.matches("\\d{2}|\\d{4}")) {
                throw new SDKInvalidCardException("Invalid expiration year");
            }
            this.accountNumber = accountNumber;
            this.expirationMonth = expirationMonth;
            this.expirationYear = expirationYear;
        }

        public Builder cvNumber(String cvNumber) {
            this.cvNumber = cvNumber;
            return this;
        }

        public SDKCardData build() {
            return new SDKCardData(this);
        }
    }
}
