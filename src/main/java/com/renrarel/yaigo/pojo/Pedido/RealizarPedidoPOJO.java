/*
 * Collects the data of one pedido. That covers user and device identifiers, sucursal ids, payment
 * method and gateway, a coupon id and an invitation code. It also holds billing data in
 * Facturacion, a location in Ubicacion and a list of ProdCarrito lines, each with its Opciones.
 * DetallePedido starts as an empty ArrayList, while Facturacion, Ubicacion and idsSucursal start
 * null. toString needs both Facturacion and Ubicacion to be set.
 */
package com.renrarel.yaigo.pojo.Pedido;

import java.util.ArrayList;
import java.util.List;

public class RealizarPedidoPOJO {

    /**
     * There is no explicit constructor, so every field starts at its default (null or 0) and is
     * filled only through setters.
     */
    String DenominacionMonetaria;
    int UsuarioId;
    int IdCodigoAcceso;
    String NroTelefono;
    String CodigoMovil;
    int idSucursal;
    String Identificador;
    String TipoSolicitud;
    String MetodoPago;
    String PasarelaDePago;
    int CuponId;
    String codigoInvitacion;
    Facturacion Facturacion;
    Ubicacion Ubicacion;

    /**
     * Walks DetallePedido first. For each line it appends the presentation id, quantity and
     * observation, then each option as "Opcion j =id" with no separator, then a newline. Example:
     * PresentacioId 7, Cantidad 2, Observacion "x" and options 3 and 9 give "Presentacion Id: 7
     * cantidad: 2 observacion: xOpcion 0 =3Opcion 1 =9" followed by a newline.
     */
    @Override
    public String toString() {
        String detalleUnion = "";
        // An empty list leaves detalleUnion empty. A null DetallePedido, or a line whose Opciones
        // is null, throws NullPointerException here.
        for (int i=0; i < DetallePedido.size(); i++){
            detalleUnion+="Presentacion Id: "+DetallePedido.get(i).getPresentacioId() +" cantidad: "+DetallePedido.get(i).getCantidad() +" observacion: "+DetallePedido.get(i).getObservacion();
            for (int j=0; j < DetallePedido.get(i).getOpciones().size(); j++){
                detalleUnion+="Opcion "+j+" ="+DetallePedido.get(i).getOpciones().get(j).getOpcionId();
            }
            detalleUnion+="\n";
        }
        // Calls toString on Facturacion and Ubicacion directly, so both must be set before this
        // object is printed. Unset string fields print as null.
        return "RealizarPedidoPOJO{" +
                "UsuarioId=" + UsuarioId +", CuponId='" + CuponId + "" +
                "\n"+", NroTelefono='" + NroTelefono + "" +
                "\n"+", CodigoMovil='" + CodigoMovil + "" +
                "\n"+", Identificador='" + Identificador + "" +
                "\n"+", TipoSolicitud='" + TipoSolicitud + "" +
                "\n"+", MetodoPago='" + MetodoPago + "" +
                "\n"+", PasarelaDePago='" + PasarelaDePago + "" +
                "\n"+", facturacion=" + Facturacion.toString() +
                "\n"+", ubicacion=" + Ubicacion.toString() +
                "\n"+", DetallePedido=" + detalleUnion +
                '}';
    }

    public int getIdCodigoAcceso() {
        return IdCodigoAcceso;
    }

    public void setIdCodigoAcceso(int idCodigoAcceso) {
        IdCodigoAcceso = idCodigoAcceso;
    }

    public int getCuponId() {
        return CuponId;
    }

    public void setCuponId(int cuponId) {
        CuponId = cuponId;
    }

    public int getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(int idSucursal) {
        this.idSucursal = idSucursal;
    }

    public String getCodigoInvitacion() {
        return codigoInvitacion;
    }

    public void setCodigoInvitacion(String codigoInvitacion) {
        this.codigoInvitacion = codigoInvitacion;
    }

   List<Integer> idsSucursal ;
   /**
    * Starts as an empty list, so lines can be added through getDetallePedido without calling the
    * setter.
    */
   List<ProdCarrito> DetallePedido = new ArrayList<>();

    public List<Integer> getIdsSucursales() {
        return idsSucursal;
    }

    public void setIdsSucursales(List<Integer> idsSucursales) {
        this.idsSucursal = idsSucursales;
    }

    public String getDenominacionMonetaria() {
        return DenominacionMonetaria;
    }

    public void setDenominacionMonetaria(String denominacionMonetaria) {
        DenominacionMonetaria = denominacionMonetaria;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public String getNroTelefono() {
        return NroTelefono;
    }

    public void setNroTelefono(String nroTelefono) {
        NroTelefono = nroTelefono;
    }

    public String getCodigoMovil() {
        return CodigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        CodigoMovil = codigoMovil;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String identificador) {
        Identificador = identificador;
    }

    public String getTipoSolicitud() {
        return TipoSolicitud;
    }

    public void setTipoSolicitud(String tipoSolicitud) {
        TipoSolicitud = tipoSolicitud;
    }

    public String getMetodoPago() {
        return MetodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        MetodoPago = metodoPago;
    }

    public String getPasarelaDePago() {
        return PasarelaDePago;
    }

    public void setPasarelaDePago(String pasarelaDePago) {
        PasarelaDePago = pasarelaDePago;
    }

    public Facturacion getFacturacion() {
        return Facturacion;
    }

    public void setFacturacion(Facturacion facturacion) {
        Facturacion = facturacion;
    }

    public Ubicacion getUbicacion() {
        return Ubicacion;
    }

    public void setUbicacion(Ubicacion ubicacion) {
        Ubicacion = ubicacion;
    }

    /**
     * Returns the live list, not a copy, so additions through it change this object.
     */
    public List<ProdCarrito> getDetallePedido() {
        return DetallePedido;
    }

    public void setDetallePedido(List<ProdCarrito> detallePedido) {
        DetallePedido = detallePedido;
    }

    /**
     * Billing pair of Nombre and Nit. Both are fixed at construction because the class has no
     * setters.
     */
    public static  class Facturacion
    {
        String Nombre;
        String Nit;

        public Facturacion(String nombre, String nit) {
            Nombre = nombre;
            Nit = nit;
        }

        @Override
        public String toString() {
            return "facturacion{" +
                    "nombre='" + Nombre + '\'' +
                    ", nit='" + Nit + '\'' +
                    '}';
        }
    }

    public static class Ubicacion {
        String Longitud;
        String Latitud;
        String Direccion;
        String Referencia;

        @Override
        public String toString() {
            return "Ubicacion{" +
                    "Longitud='" + Longitud + '\'' +
                    ", Latitud='" + Latitud + '\'' +
                    ", Direccion='" + Direccion + '\'' +
                    ", Referencia='" + Referencia + '\'' +
                    '}';
        }

        /**
         * Takes the longitude first and the latitude second, so swapping the arguments silently
         * swaps the coordinates.
         */
        public Ubicacion(String longitud, String latitud, String direccion, String referencia) {
            this.Longitud = longitud;
            this.Latitud = latitud;
            this.Direccion = direccion;
            this.Referencia = referencia;
        }
    }

    /**
     * Holds one cart line: PresentacioId, Cantidad, Observacion, a Monto and the chosen Opciones.
     * Monto is set only through setMonto, because neither constructor takes it, and toString
     * leaves it out.
     */
    public static class ProdCarrito {
        int PresentacioId;
        int Cantidad;
        String Observacion;
        double Monto;

        /**
         * Leaves the numbers at 0, Observacion null and Opciones as an empty list, ready to be
         * filled through the setters.
         */
        public ProdCarrito(){}

        /**
         * Replaces the default empty list with the given reference. A null opciones makes the
         * outer toString throw when it walks the options.
         */
        public ProdCarrito(int presentacioId, int cantidad,String observacion, List<Opciones> opciones) {
            this.PresentacioId = presentacioId;
            this.Cantidad = cantidad;
            this.Observacion = observacion;
            this.Opciones=opciones;
        }

        /**
         * Declared after the constructors, but Java runs field initialisers before any constructor
         * body, so both constructors see this empty list first.
         */
        List<Opciones> Opciones = new ArrayList<>();

        int getPresentacioId() {
            return PresentacioId;
        }

        public void setPresentacioId(int presentacioId) {
            PresentacioId = presentacioId;
        }

        public double getMonto() {
            return Monto;
        }

        public void setMonto(double monto) {
            Monto = monto;
        }

        public int getCantidad() {
            return Cantidad;
        }

        public void setCantidad(int cantidad) {
            Cantidad = cantidad;
        }

        String getObservacion() {
            return Observacion;
        }

        public void setObservacion(String observacion) {
            Observacion = observacion;
        }

        List<Opciones> getOpciones() {
            return Opciones;
        }

        public void setOpciones(List<Opciones> opciones) {
            Opciones = opciones;
        }

        /**
         * Prints Opciones through the list's own toString, which calls Opciones.toString on each
         * element, e.g. [Opciones{OpcionId=3}].
         */
        @Override
        public String toString() {
            return "ProdCarrito{" +
                    "PresentacioId=" + PresentacioId +
                    ", Cantidad=" + Cantidad +
                    ", Observacion='" + Observacion + '\'' +
                    ", Opciones=" + Opciones +
                    '}';
        }

        /**
         * Wraps one OpcionId, and the only constructor requires it.
         */
        public static class Opciones {
            int OpcionId;

            @Override
            public String toString() {
                return "Opciones{" +
                        "OpcionId=" + OpcionId +
                        '}';
            }

            int getOpcionId() {
                return OpcionId;
            }

            public void setOpcionId(int opcionId) {
                OpcionId = opcionId;
            }

            public Opciones(int opcionId) {
                OpcionId = opcionId;
            }
        }
    }
}
