/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A polyline on a map; remove() takes it off the map's list of polylines.
 */
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private final boolean geodesic;
    private final int color;
    private final float width;

    /** Made by HuaweiMap.addPolyline; map is the map's list of polylines. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        geodesic = options.isGeodesic();
        color = options.getColor();
        width = options.getWidth();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public boolean isGeodesic() { return geodesic; }
    public int getColor() { return color; }
    public float getWidth() { return width; }

    public void remove() {
        map.remove(this);
    }
}
