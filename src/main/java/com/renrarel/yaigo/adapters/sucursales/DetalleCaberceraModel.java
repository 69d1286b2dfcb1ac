package com.renrarel.yaigo.adapters.sucursales;

/**
 * One branch row of ASucursales: id (numeric text), name, address, image path and whether it is
 * the checked branch of its company. Unlike producto_detalle.DetalleCaberceraModel, which holds a
 * product option, this holds a branch.
 */
public class DetalleCaberceraModel {

    private String id;
    private String nombre;
    private String direccion;
    private String img;
    private boolean check;

    public DetalleCaberceraModel(String id, String nombre, String direccion, String img) {
        this.id = id;
        this.nombre = nombre;
        this.direccion = direccion;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getImg() {
        return img;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
