/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A marker on a map; remove() takes it off the map's list of markers.
 */
package com.huawei.hms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotation;
    private final boolean draggable;

    /** Made by HuaweiMap.addMarker; map is the map's list of markers. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        if (options.getPosition() == null) throw new IllegalArgumentException("marker position must be set");
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
        rotation = options.getRotation();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public boolean isDraggable() { return draggable; }

    public void remove() {
        map.remove(this);
    }
}
