/*
 * Stand-in for Huawei AppGallery Connect core (not served by any registry reachable here): only the members this app calls.
 * Answers configuration values from a map that a test fills; unknown paths give "".
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AGConnectServicesConfig {

    private static final Map<String, String> values = new HashMap<>();

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** Stand-in hook: the value for a path such as "client/app_id". */
    public static synchronized void put(String path, String value) {
        values.put(path, value);
    }

    public String getString(String path) {
        synchronized (AGConnectServicesConfig.class) {
            String value = values.get(path);
            return value != null ? value : "";
        }
    }
}
