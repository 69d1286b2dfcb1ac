/*
 * Holds the outer fields MetodoPago, idusuario, distancia, Identificador, TipoSolicitud,
 * Observaciones and preciodelivery, plus two nested parts: Facturacion with Nombre and Nit, and
 * Ubicacion with twelve strings. The outer class has only the default constructor and is filled
 * through setters. Both nested classes are built through their all-arguments constructors and
 * attached with setFacturacion and setUbicacion. Every value except idusuario is a String, and
 * nothing here validates any of them.
 */
package com.renrarel.yaigo.pojo;

public class SolicitudEncargoPOJO {
    /**
     * Static nested class whose two fields are package-private with no accessors, so code outside
     * this package sees them only through toString or reflection.
     */
    public static class Facturacion{
        String Nombre;
        String Nit;

        public Facturacion(String Nombre, String Nit){
            this.Nombre = Nombre;
            this.Nit = Nit;
        }


        /**
         * Prints lower-case keys rather than the field names. For example, Nombre "X" and Nit
         * "100" give facturacion{nombre='X', nit='100'}, and a null field prints as nombre='null'.
         */
        @Override
        public String toString() {
            return "facturacion{" +
                    "nombre='" + Nombre + '\'' +
                    ", nit='" + Nit + '\'' +
                    '}';
        }
    }

    public Facturacion getFacturacion() {
        return Facturacion;
    }

    public void setFacturacion(Facturacion Facturacion) {
        this.Facturacion = Facturacion;
    }

    /**
     * Package-private and named the same as its type. In an expression the name Facturacion refers
     * to this field, while in a type position it still means the nested class.
     */
    Facturacion Facturacion;
    public static class Ubicacion {
        String Latitudorigen;

        /**
         * Prints all twelve fields in a fixed order, with labels that do not always match the
         * field case; for example, Latitudorigen appears as latitudorigen. A null value prints as
         * 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "Ubicacion{" +
                    "latitudorigen='" + Latitudorigen + '\'' +
                    ", longitudorigen='" + Longitudorigen + '\'' +
                    ", latituddestino='" + Latituddestino + '\'' +
                    ", longituddestino='" + Longituddestino + '\'' +
                    ", DireccionOrigen='" + DireccionOrigen + '\'' +
                    ", DireccionDestino='" + DireccionDestino + '\'' +
                    ", ReferenciaOrigen='" + ReferenciaOrigen + '\'' +
                    ", ReferenciaDestino='" + ReferenciaDestino + '\'' +
                    ", NroTelefonoOrigen='" + NroTelefonoOrigen + '\'' +
                    ", NroTelefonoDestino='" + NroTelefonoDestino + '\'' +
                    ", nombrepersonareferenciaOrigen='" + nombrepersonareferenciaOrigen + '\'' +
                    ", nombrepersonadestino='" + nombrepersonadestino + '\'' +
                    '}';
        }

        String Longitudorigen;
        String Latituddestino;
        String Longituddestino;
        String DireccionOrigen;
        String DireccionDestino;
        String ReferenciaOrigen;
        String ReferenciaDestino;
        String NroTelefonoOrigen;
        String NroTelefonoDestino;
        String nombrepersonareferenciaOrigen;
        String nombrepersonadestino;

        /**
         * All twelve parameters are Strings, so swapping two still compiles. They are assigned
         * strictly in order; for example, the fifth argument becomes DireccionOrigen and the ninth
         * NroTelefonoOrigen.
         */
        public Ubicacion(String latitudorigen, String longitudorigen, String latituddestino, String longituddestino, String dirrecionOrigen, String dirrecionDestino, String referenciaOrigen, String referenciaDestino, String nroTelefonoOrigen, String nroTelefonoDestino, String nombrepersonareferenciaOrigen, String nombrepersonadestino) {
            this.Latitudorigen = latitudorigen;
            this.Longitudorigen = longitudorigen;
            this.Latituddestino = latituddestino;
            this.Longituddestino = longituddestino;
            this.DireccionOrigen = dirrecionOrigen;
            this.DireccionDestino = dirrecionDestino;
            this.ReferenciaOrigen = referenciaOrigen;
            this.ReferenciaDestino = referenciaDestino;
            this.NroTelefonoOrigen = nroTelefonoOrigen;
            this.NroTelefonoDestino = nroTelefonoDestino;
            this.nombrepersonareferenciaOrigen = nombrepersonareferenciaOrigen;
            this.nombrepersonadestino = nombrepersonadestino;
        }

    }

    public String getMetodoPago() {
        return MetodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        MetodoPago = metodoPago;
    }

    /**
     * idusuario is a long, unlike the other outer fields, and starts at 0 under the default
     * constructor.
     */
    public long getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(long idusuario) {
        this.idusuario = idusuario;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public Ubicacion getUbicacion() {
        return Ubicacion;
    }

    public void setUbicacion(Ubicacion ubicacion) {
        Ubicacion = ubicacion;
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

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public String getPreciodelivery() {
        return preciodelivery;
    }

    public void setPreciodelivery(String preciodelivery) {
        this.preciodelivery = preciodelivery;
    }

    public String MetodoPago;
    public long idusuario;
    public String distancia;
    /**
     * Like Facturacion, this field is package-private and named after its type, so outside code
     * reaches it only through getUbicacion and setUbicacion.
     */
    Ubicacion Ubicacion;
    public String Identificador;
    public String TipoSolicitud;
    public String Observaciones;
    /**
     * preciodelivery and distancia are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    public String preciodelivery;





}
