/*
 * Pairs a RealizarPedidoPOJO with a SoliticudSintesis so both travel in one object; each part is a
 * public field with a getter and setter and starts null until set. SoliticudSintesis holds
 * descServicio, nombre, nroOperacion, idDepartamento, fechaOperativa, cuenta, servicio, nombreFac
 * and nitFac, plus a list of Items. Each Items entry is an nroItem string with a double monto.
 * Both nested classes are static, so they are built on their own and attached with the setters.
 */
package com.renrarel.yaigo.pojo;

import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;

import java.util.List;

public class SintesisPOJO {

    public RealizarPedidoPOJO getSolicitudPedido() {
        return SolicitudPedido;
    }

    public void setSolicitudPedido(RealizarPedidoPOJO solicitudPedido) {
        SolicitudPedido = solicitudPedido;
    }

    public SoliticudSintesis getSolicitudSintesis() {
        return SolicitudSintesis;
    }

    public void setSolicitudSintesis(SoliticudSintesis solicitudSintesis) {
        SolicitudSintesis = solicitudSintesis;
    }

    public RealizarPedidoPOJO SolicitudPedido;
    public SoliticudSintesis SolicitudSintesis;

    /**
     * Has only the default constructor, so ints start at 0 and strings and items at null. A caller
     * that skips setItems leaves getItems returning null rather than an empty list.
     */
    public static class SoliticudSintesis {
        public String getDescServicio() {
            return descServicio;
        }

        public void setDescServicio(String descServicio) {
            this.descServicio = descServicio;
        }

        public String descServicio;

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String nombre;

        public int getNroOperacion() {
            return nroOperacion;
        }

        public void setNroOperacion(int nroOperacion) {
            this.nroOperacion = nroOperacion;
        }

        public int nroOperacion;

        public int getIdDepartamento() {
            return idDepartamento;
        }

        public void setIdDepartamento(int idDepartamento) {
            this.idDepartamento = idDepartamento;
        }

        public int idDepartamento;

        /**
         * fechaOperativa is stored as an int rather than a date type and is not checked here.
         */
        public int getFechaOperativa() {
            return fechaOperativa;
        }

        public void setFechaOperativa(int fechaOperativa) {
            this.fechaOperativa = fechaOperativa;
        }

        public int fechaOperativa;

        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public String cuenta;

        public int getServicio() {
            return servicio;
        }

        public void setServicio(int servicio) {
            this.servicio = servicio;
        }

        public int servicio;

        public String getNombreFac() {
            return nombreFac;
        }

        public void setNombreFac(String nombreFac) {
            this.nombreFac = nombreFac;
        }

        public String nombreFac;

        public String getNitFac() {
            return nitFac;
        }

        public void setNitFac(String nitFac) {
            this.nitFac = nitFac;
        }

        public String nitFac;

        public List<Items> getItems() {
            return items;
        }

        /**
         * setItems stores the given list reference, so later changes to that list are visible
         * through getItems.
         */
        public void setItems(List<Items> items) {
            this.items = items;
        }

        public List<Items> items;

    }



    /**
     * Items has only the two-argument constructor, so each item needs both values. monto is kept
     * as the given double; for example, new Items("1", 12.5) stores 12.5 unchanged.
     */
    public static class Items {
        public String nroItem;

        public Items(String nroItem, double monto) {
            this.nroItem = nroItem;
            this.monto = monto;
        }

        public String getNroItem() {
            return nroItem;
        }

        public void setNroItem(String nroItem) {
            this.nroItem = nroItem;
        }

        public double getMonto() {
            return monto;
        }

        public void setMonto(double monto) {
            this.monto = monto;
        }

        public double monto;

    }
}
