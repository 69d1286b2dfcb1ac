/*
 * Stand-in for Huawei HMS Push (not served by any registry reachable here): only the members this app calls.
 * Answers a push token made once per install and kept in SharedPreferences.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private final SharedPreferences preferences;

    private HmsInstanceId(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Fails when appId is empty, as HMS does. */
    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) throw new ApiException(907135000, "arguments invalid: empty app id");
        synchronized (HmsInstanceId.class) {
            String token = preferences.getString("token", null);
            if (token == null) {
                token = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "");
                preferences.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
