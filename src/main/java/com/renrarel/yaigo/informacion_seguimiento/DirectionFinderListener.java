package com.renrarel.yaigo.informacion_seguimiento;

import java.util.List;

/**
 * Told when a DirectionFinder request starts and when its routes have arrived. Both calls come
 * on the main thread.
 */
public interface DirectionFinderListener {
    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> routes);
}
