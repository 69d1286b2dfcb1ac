/*
 * Stand-in for CyberSource In-App SDK (not served by any registry reachable here): only the members this app calls.
 * A transaction made with a builder; the stand-in only uses its card data.
 */
package com.cybersource.inappsdk.datamodel.transaction;

import com.cybersource.inappsdk.datamodel.transaction.fields.SDKBillTo;
import com.cybersource.inappsdk.datamodel.transaction.fields.SDKCardData;

public class SDKTransactionObject {
    private final SDKCardData cardData;

    private SDKTransactionObject(SDKCardData cardData) {
        this.cardData = cardData;
    }

    public static Builder createTransactionObject(SDKTransactionType type) {
        return new Builder();
    }

    public SDKCardData getCardData() {
        return cardData;
    }

    public static class Builder {
        private SDKCardData cardData;

        public Builder merchantReferenceCode(String code) {
            return this;
        }

        public Builder cardData(SDKCardData cardData) {
            this.cardData = cardData;
            return this;
        }

        public Builder billTo(SDKBillTo billTo) {
            return this;
        }

        public SDKTransactionObject build() {
            return new SDKTransactionObject(cardData);
        }
    }
}
