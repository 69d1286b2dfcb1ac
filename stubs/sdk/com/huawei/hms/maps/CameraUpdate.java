/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A camera change: either a whole new position, or a new target and zoom keeping tilt and bearing.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
