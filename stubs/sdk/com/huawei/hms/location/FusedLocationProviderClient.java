/*
 * Stand-in for Huawei HMS Location (not served by any registry reachable here): only the members this app calls.
 * Answers the newest last known location of the platform LocationManager's providers.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Fails with SecurityException without location permission, or ApiException when no provider has a fix. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
        } catch (SecurityException e) {
            return Tasks.fromException(e);
        }
        if (newest == null) return Tasks.fromException(new ApiException(-1, "no last known location"));
        return Tasks.fromResult(newest);
    }
}
