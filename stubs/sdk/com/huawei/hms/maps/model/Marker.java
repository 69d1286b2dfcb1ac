/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A marker on a map at its position (the stand-in draws nothing, so icon and rotation are not kept);
 * remove() takes it off the map's list of markers.
 */
package com.huawei.hms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private LatLng position;

    /** Made by HuaweiMap.addMarker; map is the map's list of markers. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        if (options.getPosition() == null) throw new IllegalArgumentException("marker position must be set");
        this.map = map;
        position = options.getPosition();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { }
    public void setRotation(float rotation) { }

    public void remove() {
        map.remove(this);
    }
}
