package com.renrarel.yaigo.json;

/**
 * One presentation of a promoted product (EPromocionCiudadJSON.presentaciones). It has the keys of
 * EEmpresaJSON.Presentacione (PresentacionId, Nombre, Precio, denominacionmonetaria), which it
 * extends. That class is an inner class, so the constructor gives it an empty enclosing
 * EEmpresaJSON.
 */
public class EPresentacione extends EEmpresaJSON.Presentacione {

    public EPresentacione() {
        new EEmpresaJSON().super();
    }
}
