/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * Billing person (first name, last name, postal code); the stand-in's encryption does not use it.
 */
package com.cybersource.inappsdk.datamodel.transaction.fields;

public class SDKBillTo {
    public static class Builder {
        public Builder firstName(String firstName) {
            return this;
        }

        public Builder lastName(String lastName) {
            return this;
        }

        public Builder postalCode(String postalCode) {
            return this;
        }

        public SDKBillTo build() {
            return new SDKBillTo();
        }
    }
}
