/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A marker image (the stand-in draws nothing, so the bitmap is not kept).
 */
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
