/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A polyline on a map (the stand-in draws nothing, so its points and style are not kept);
 * remove() takes it off the map's list of polylines.
 */
package com.huawei.hms.maps.model;

import java.util.Collection;

public final class Polyline {

    private final Collection<Polyline> map;

    /** Made by HuaweiMap.addPolyline; map is the map's list of polylines. */
    public Polyline(Collection<Polyline> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
