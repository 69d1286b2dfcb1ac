/*
 * Stand-in for Huawei HMS Push (not served by any registry reachable here): only the members this app calls.
 * A data message; its data are the string extras of the bundle it was made from.
 */
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle == null) return;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
    }

    public Map<String, String> getDataOfMap() {
        return new HashMap<>(data);
    }
}
