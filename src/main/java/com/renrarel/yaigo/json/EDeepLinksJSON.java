/*
 * Maps a JSON object with the keys Controller, SucursalId, ComercioId, ProductoId, ProductoData
 * and EmpresaSucursalData through Gson's @SerializedName, nesting an EEmpresaJSON and an
 * EEmpresasCatalogoJSON for the two Data keys. The getters and setters only read and store values.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Clase que representa los datos para obtener de los Deep Links
 */

public class EDeepLinksJSON {

    @SerializedName("Controller")
    @Expose
    private String Controller;

    /**
     * A primitive int, so an absent key leaves 0, and callers cannot tell a missing id from an id
     * of 0. The same holds for ComercioId and ProductoId.
     */
    @SerializedName("SucursalId")
    @Expose
    private int SucursalId;

    @SerializedName("ComercioId")
    @Expose
    private int ComercioId;

    @SerializedName("ProductoId")
    @Expose
    private int ProductoId;

    /**
     * The ProductoData key fills an EEmpresaJSON, which is read through geteEmpresaJSON(); the
     * field is null when the key is absent.
     */
    @SerializedName("ProductoData")
    @Expose
    private EEmpresaJSON eEmpresaJSON;

    @SerializedName("EmpresaSucursalData")
    @Expose
    private EEmpresasCatalogoJSON empresasCatalogoJSON;

    /**
     * Returns the raw Controller string, which may be null.
     */
    public String getController() {
        return Controller;
    }

    public void setController(String controller) {
        Controller = controller;
    }

    public int getSucursalId() {
        return SucursalId;
    }

    public void setSucursalId(int sucursalId) {
        SucursalId = sucursalId;
    }

    public int getComercioId() {
        return ComercioId;
    }

    public void setComercioId(int comercioId) {
        ComercioId = comercioId;
    }

    public int getProductoId() {
        return ProductoId;
    }

    public void setProductoId(int productoId) {
        ProductoId = productoId;
    }

    public EEmpresasCatalogoJSON getEmpresasCatalogoJSON() {
        return empresasCatalogoJSON;
    }

    public void setEmpresasCatalogoJSON(EEmpresasCatalogoJSON empresasCatalogoJSON) {
        this.empresasCatalogoJSON = empresasCatalogoJSON;
    }

    public EEmpresaJSON geteEmpresaJSON() {
        return eEmpresaJSON;
    }

    public void seteEmpresaJSON(EEmpresaJSON eEmpresaJSON) {
        this.eEmpresaJSON = eEmpresaJSON;
    }
}
