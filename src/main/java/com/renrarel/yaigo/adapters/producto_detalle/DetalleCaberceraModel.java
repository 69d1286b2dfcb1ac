/*
 * Holds the data for one detail row: a name, a price with its currency text, two flags, a header
 * name, a product reference and five integer positions. It is a plain mutable holder: the
 * constructor or a setter sets each field, and each getter reads it back unchanged, with no
 * checks, defaults or derived values.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

import com.renrarel.yaigo.json.EEmpresaJSON;

public class DetalleCaberceraModel {
    /**
     * Fields are package-private, so code in this package can read or change them directly without
     * going through the setters.
     */
    String nombre;
    /**
     * Kept as a double with no rounding here, so amounts such as 0.1 are not stored exactly.
     */
    double precio;
    String denominacionmonetaria;
    boolean influyePrecio;
    boolean obligatorio;
    /**
     * These positions and posIni/posFin are stored as given; nothing here checks their range or
     * that posIni is not above posFin.
     */
    int posPresentacion;
    int posExtra;
    int posOpcion;
    /**
     * Only the reference is kept, so later changes to the same EEmpresaJSON object show through
     * getProducto; null is accepted.
     */
    EEmpresaJSON producto;
    int posIni;
    int posFin;
    String nombreCabecera;

    public int getPosPresentacion() {
        return posPresentacion;
    }

    public void setPosPresentacion(int posPresentacion) {
        this.posPresentacion = posPresentacion;
    }

    public int getPosExtra() {
        return posExtra;
    }

    public void setPosExtra(int posExtra) {
        this.posExtra = posExtra;
    }

    public int getPosOpcion() {
        return posOpcion;
    }

    public void setPosOpcion(int posOpcion) {
        this.posOpcion = posOpcion;
    }

    public EEmpresaJSON getProducto() {
        return producto;
    }

    public void setProducto(EEmpresaJSON producto) {
        this.producto = producto;
    }

    /**
     * Parameter order differs from field order: posIni and posFin come before posPresentacion,
     * posExtra and posOpcion. All five are ints, so swapped arguments still compile.
     */
    public DetalleCaberceraModel(String nombre, double precio, String denominacionmonetaria, boolean influyePrecio, boolean obligatorio, int posIni, int posFin, int posPresentacion, int posExtra, int posOpcion, EEmpresaJSON producto, String nombreCabecera) {
        this.nombre = nombre;
        this.precio = precio;
        this.denominacionmonetaria = denominacionmonetaria;
        this.influyePrecio = influyePrecio;
        this.obligatorio = obligatorio;

        this.posPresentacion = posPresentacion;
        this.posExtra = posExtra;
        this.posOpcion = posOpcion;
        this.producto = producto;
        this.posIni = posIni;
        this.posFin = posFin;
        this.nombreCabecera = nombreCabecera;
    }

    public int getPosIni() {
        return posIni;
    }

    public void setPosIni(int posIni) {
        this.posIni = posIni;
    }

    public int getPosFin() {
        return posFin;
    }

    public void setPosFin(int posFin) {
        this.posFin = posFin;
    }

    public String getNombreCabecera() {
        return nombreCabecera;
    }

    public void setNombreCabecera(String nombreCabecera) {
        this.nombreCabecera = nombreCabecera;
    }


    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public String getDenominacionmonetaria() {
        return denominacionmonetaria;
    }

    public void setDenominacionmonetaria(String denominacionmonetaria) {
        this.denominacionmonetaria = denominacionmonetaria;
    }

    public boolean isInfluyePrecio() {
        return influyePrecio;
    }

    public void setInfluyePrecio(boolean influyePrecio) {
        this.influyePrecio = influyePrecio;
    }

    public boolean isObligatorio() {
        return obligatorio;
    }

    public void setObligatorio(boolean obligatorio) {
        this.obligatorio = obligatorio;
    }


}
