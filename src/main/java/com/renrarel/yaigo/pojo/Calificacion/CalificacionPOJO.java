package com.renrarel.yaigo.pojo.Calificacion;

import java.util.List;

/**
 * Ratings of the order numeroPedido, sent by the user codigoMovil. The list is kept by reference.
 */
public class CalificacionPOJO {

    public String codigoMovil;
    public String numeroPedido;
    public List<Calificaciones> calificaciones;

    public CalificacionPOJO(String codigoMovil, String numeroPedido, List<Calificaciones> calificaciones) {
        this.codigoMovil = codigoMovil;
        this.numeroPedido = numeroPedido;
        this.calificaciones = calificaciones;
    }

    /**
     * One rating. The caller sends one for the store (idEmpresa, idSucursal and
     * comentarioComercio), one for the driver (idPersona) and one for the service as a whole
     * (idPersona -1 and comentario); the ids it does not rate are 0.
     */
    public static class Calificaciones {

        public int idEmpresa;
        public int idSucursal;
        public int idPersona;
        public int puntuacion;
        public String comentario;
        public String comentarioComercio;

        public Calificaciones(int idEmpresa, int idSucursal, int idPersona, int puntuacion, String comentario, String comentarioComercio) {
            this.idEmpresa = idEmpresa;
            this.idSucursal = idSucursal;
            this.idPersona = idPersona;
            this.puntuacion = puntuacion;
            this.comentario = comentario;
            this.comentarioComercio = comentarioComercio;
        }
    }
}
