/*
 * Keeps service endpoint strings and two fixed code strings as public static fields that the whole
 * app shares.
 */
package com.renrarel.yaigo.retrofit;

public class BaseUrl {

    public static String baseUrlJS="https://www.shop.example/app/service/api/";

    /**
     * These are instance accessors for the static baseUrl, so calling setBaseUrl on any instance
     * changes the value every caller sees.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        BaseUrl.baseUrl = baseUrl;
    }

    /**
     * It starts as the same literal as baseUrlJS, but only baseUrl has a setter, so the two can
     * diverge.
     */
    public static String baseUrl = "https://www.shop.example/app/service/api/";

    public static String URL_CHAT= "https://www.shop.example/ContactCenter/Service/api/";
    public static String URL_ARCHIVOS= "https://www.shop.example/recurso/";
    public static String URL_ARCHIVOS_CHAT= "https://shop.example/ContactCenter/Recurso/";
    public static String URL_DIRECCIONES= "https://maps.googleapis.example/maps/api/directions/json";
    public static String URL_AFILIACION= "https://service.example/apiweb/api/";

    public static String CodigoVersionAndroid ="LjO1zBZYBiFXIWErXuwhZQ==";
    public static String CodigoVersionHuawei ="nWoluOtbezn7phENVgQDPQ==";


}
