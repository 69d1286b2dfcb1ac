package com.renrarel.yaigo.informacion_seguimiento;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of a directions answer: the decoded overview line, once for each map kind.
 */
public class Route {
    public List<LatLng> points = new ArrayList<>();
    public List<com.huawei.hms.maps.model.LatLng> points_Huawei = new ArrayList<>();
}
