package com.renrarel.yaigo.interfaces;

import java.util.List;

/**
 * Only IDs are delivered; the implementer looks up the matching items.
 */
public interface SucursalInterface {
    /**
     * Recibe los ID en los cuales se encontro lo que busca el usuario
     * @param id lista de IDs
     */
    public void listaResultado(List<Integer> id);
}
