package com.renrarel.yaigo.adapters.productos;

import java.io.Serializable;

/**
 * What a catalogue row shows of a product; ProductoCat and PromocionesCat pair it with the
 * product's EEmpresaJSON. Serializable because PromocionesCat lists are passed in intents.
 */
public class ProductoCatalogoModel implements Serializable {

    private String detalle;
    private String nombreProducto;
    private String idProducto;
    private String idCategoria;
    private String urlFoto;
    /**
     * Price text as the server gives it (referenciaPrecios), for example a "from" price.
     */
    private String referenciaPrecio;

    public ProductoCatalogoModel(String detalle, String nombreProducto, String idProducto, String idCategoria, String urlFoto, String referenciaPrecio) {
        this.detalle = detalle;
        this.nombreProducto = nombreProducto;
        this.idProducto = idProducto;
        this.idCategoria = idCategoria;
        this.urlFoto = urlFoto;
        this.referenciaPrecio = referenciaPrecio;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public String getReferenciaPrecio() {
        return referenciaPrecio;
    }
}
