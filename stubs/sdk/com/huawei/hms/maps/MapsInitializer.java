/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * Takes the API key; the stand-in loads no tiles, so the key is not kept.
 */
package com.huawei.hms.maps;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void setApiKey(String key) {
    }
}
