/*
 * Nests a Cuenta inside an outer object that holds idOperativo, nroOperacion and fechaOperativa.
 * Each class has only an all-arguments constructor, so a Cuenta is built first and then passed
 * into the outer one.
 */
package com.renrarel.yaigo.pojo;

public class SoatCarroNuevoPOJO {
    public SoatCarroNuevoPOJO(String idOperativo, int nroOperacion, int fechaOperativa, Cuenta cuenta){
        this.idOperativo = idOperativo;
        this. nroOperacion = nroOperacion;
        this.fechaOperativa = fechaOperativa;
        this.cuenta = cuenta;
    }
    public String idOperativo;
    public int nroOperacion;
    public int fechaOperativa;
    public Cuenta cuenta;

    /**
     * The outer field cuenta has type Cuenta, while Cuenta itself has a String field also named
     * cuenta. Inside Cuenta, servicio and moneda are ints and the other four fields are strings.
     */
    public static class Cuenta {
        public Cuenta(String cuenta, String nombre, String detalle, int servicio, int moneda, String descServicio){
            this.cuenta = cuenta;
            this.nombre = nombre;
            this.detalle = detalle;
            this.servicio = servicio;
            this.moneda = moneda;
            this.descServicio = descServicio;
        }
        public String cuenta;
        public String nombre;
        public String detalle;
        public int servicio;
        public int moneda;
        public String descServicio;
    }
}
