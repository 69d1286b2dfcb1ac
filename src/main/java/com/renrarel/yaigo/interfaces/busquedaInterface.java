package com.renrarel.yaigo.interfaces;

import com.renrarel.yaigo.adapters.Promociones.promoDeliveryAdapter;
import com.renrarel.yaigo.adapters.Promociones.promoProductoAdapter;

public interface busquedaInterface {
    /**
     * Busqueda en las promociones
     * @param adapter adaptador de la lista con busqueda
     */
    void busquedaDelivery(promoDeliveryAdapter adapter);
    /**
     * Same as busquedaDelivery, but it receives the product promotions adapter instead.
     */
    void busquedaPromociones(promoProductoAdapter adapter);
}
