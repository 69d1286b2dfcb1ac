/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * Makes camera changes.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        if (position == null) throw new NullPointerException("position must not be null");
        return new CameraUpdate(position, null, 0f);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        if (target == null) throw new NullPointerException("target must not be null");
        return new CameraUpdate(null, target, zoom);
    }
}
