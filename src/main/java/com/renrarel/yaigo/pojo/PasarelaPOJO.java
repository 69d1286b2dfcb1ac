/*
 * Builds a payment request. The constructor takes the caller-specific values (clientID, details,
 * email, externalCode, nameOrSocialReason, nit) and fills every other field with fixed defaults.
 * Each entry in details is a Detalle holding concept, productImageUrl, quantity and unitPrice. The
 * outer fields are private with no accessors, so once built an instance is read only by
 * reflection-based code.
 */
package com.renrarel.yaigo.pojo;

import java.util.ArrayList;
import java.util.List;

public class PasarelaPOJO {
    /**
     * successUrl and failedUrl are static and not final, so all instances share them and
     * reassigning either changes it for every later use.
     */
    public static String successUrl = "https://taxi.ezpay.bo/successfulltransaction";
    public static String failedUrl = "https://taxi.ezpay.bo/failedtransaction";

    /**
     * Static nested class, so a Detalle can be created without a PasarelaPOJO instance. Its fields
     * are private and reached only through its getters, setters and the four-argument constructor.
     */
    public static class Detalle {
        private String concept;
        private String productImageUrl;
        private int quantity;
        /**
         * unitPrice is a double and quantity an int; nothing here multiplies them into a line
         * total.
         */
        private double unitPrice;

        public String getConcept() {
            return concept;
        }

        public void setConcept(String concept) {
            this.concept = concept;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public Detalle(String concept, String productImageUrl, int quantity, double unitPrice) {
            this.concept = concept;
            this.productImageUrl = productImageUrl;
            this.quantity = quantity;
            this.unitPrice = unitPrice;
        }
    }

    /**
     * The list is created at field initialisation, which runs before the constructor body, so the
     * add of "all" below always finds a list; each instance gets its own list, holding that one
     * entry.
     */
    private List<String> allowedPaymentMethod = new ArrayList<>(1);
    private String clientID;
    private String code;
    private List<Detalle> details;
    private String email;
    private int expireMinutes;
    private String externalCode;
    private String nameOrSocialReason;
    private String nit;
    private String noteToPayer;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String reserved4;
    private String reserved5;
    private String reserved6;
    private String reserved7;
    private String reserved8;
    private String reserved9;
    private String reserved10;

    /**
     * Arguments are stored as given. details is kept by reference, so later changes to the
     * caller's list show up in this object.
     */
    public PasarelaPOJO(String clientID, List<Detalle> details, String email, String externalCode, String nameOrSocialReason, String nit) {
        allowedPaymentMethod.add("all");
        this.clientID = clientID;
        // code, expireMinutes and noteToPayer are fixed here and depend on no argument; for
        // example, every instance gets expireMinutes 30.
        this.code = "YOUR_PAYMENT_GATEWAY_CODE";
        this.details = details;
        this.email = email;
        this.expireMinutes = 30;
        this.externalCode = externalCode;
        this.nameOrSocialReason = nameOrSocialReason;
        this.nit = nit;
        this.noteToPayer = "Gracias por confiar en nuestros servicios";
        // The ten reserved fields are set to empty strings rather than left null.
        this.reserved1 = "";
        this.reserved2 = "";
        this.reserved3 = "";
        this.reserved4 = "";
        this.reserved5 = "";
        this.reserved6 = "";
        this.reserved7 = "";
        this.reserved8 = "";
        this.reserved9 = "";
        this.reserved10 = "";
    }
}
