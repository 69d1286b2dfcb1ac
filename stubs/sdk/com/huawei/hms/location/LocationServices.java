/*
 * Stand-in for Huawei HMS Location (not served by any registry reachable here): only the members this app calls.
 * Hands out fused location clients.
 */
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
