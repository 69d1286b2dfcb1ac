/*
 * Receives a JSON result object through Gson, and turns an optional nested response object into
 * the inner Response class. Its top-level text keys mix styles: Signature, Message and Body are
 * capitalised, while void_response and response_code use snake_case. The outer class has a getter
 * and setter for each of its six fields, and Response holds eleven String fields with the same
 * plain accessors. Every value is kept as text, so codes and statuses must be compared as strings,
 * not numbers.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPagoOnlineRealizadoJSON {


    /**
     * Gson matches keys case-sensitively, so these capitalised fields are filled only by
     * "Signature", "Message" and "Body", not by lower-case variants.
     */
    @SerializedName("Signature")
    @Expose
    private String Signature;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Body")
    @Expose
    private String Body;
    @SerializedName("void_response")
    @Expose
    private String void_response;
    /**
     * response_code is a String, so a code sent as "00" stays "00", and comparing it with a number
     * requires parsing first.
     */
    @SerializedName("response_code")
    @Expose
    private String response_code;
    /**
     * Null when the JSON has no "response" key or sets it to null, so callers of getResponse()
     * must check it before reading nested values.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getVoid_response() {
        return void_response;
    }

    public void setVoid_response(String void_response) {
        this.void_response = void_response;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    /**
     * This is a non-static inner class, so building one outside Gson needs an outer instance, as
     * in realizado.new Response().
     */
    public class Response {

        @SerializedName("shippingAddress_id")
        @Expose
        private String shippingAddress_id;
        @SerializedName("instrumentIdentifierState")
        @Expose
        private String instrumentIdentifierState;
        /**
         * mexp and yexp are kept as text like every other field here, so a value such as "09"
         * keeps its leading zero.
         */
        @SerializedName("mexp")
        @Expose
        private String mexp;
        @SerializedName("paymentInstrument_id")
        @Expose
        private String paymentInstrument_id;
        @SerializedName("bind")
        @Expose
        private String bind;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("instrumentIdentifierId")
        @Expose
        private String instrumentIdentifierId;
        @SerializedName("yexp")
        @Expose
        private String yexp;
        @SerializedName("customer_id")
        @Expose
        private String customer_id;
        @SerializedName("reconciliationId")
        @Expose
        private String reconciliationId;
        /**
         * status is free text, and nothing here limits it to a set of values.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getInstrumentIdentifierId() {
            return instrumentIdentifierId;
        }

        public void setInstrumentIdentifierId(String instrumentIdentifierId) {
            this.instrumentIdentifierId = instrumentIdentifierId;
        }

        public String getReconciliationId() {
            return reconciliationId;
        }

        public void setReconciliationId(String reconciliationId) {
            this.reconciliationId = reconciliationId;
        }

        public String getShippingAddress_id() {
            return shippingAddress_id;
        }

        public void setShippingAddress_id(String shippingAddress_id) {
            this.shippingAddress_id = shippingAddress_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getYexp() {
            return yexp;
        }

        public void setYexp(String yexp) {
            this.yexp = yexp;
        }

        public String getBind() {
            return bind;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public String getMexp() {
            return mexp;
        }

        public void setMexp(String mexp) {
            this.mexp = mexp;
        }

        public String getInstrumentIdentifierState() {
            return instrumentIdentifierState;
        }

        public void setInstrumentIdentifierState(String instrumentIdentifierState) {
            this.instrumentIdentifierState = instrumentIdentifierState;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getPaymentInstrument_id() {
            return paymentInstrument_id;
        }

        public void setPaymentInstrument_id(String paymentInstrument_id) {
            this.paymentInstrument_id = paymentInstrument_id;
        }

    }
}
