/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * Keeps the API key; the stand-in loads no tiles, so nothing checks it.
 */
package com.huawei.hms.maps;

public final class MapsInitializer {

    static volatile String apiKey;

    private MapsInitializer() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }
}
