package com.renrarel.yaigo.pojo.Calificacion;

import java.util.List;

/**
 * Body of calificar, which posts to calificacion/calificar like CalificacionLastPedido, so it is
 * the same body as CalificacionPOJO.
 */
public class CalificarPOJO extends CalificacionPOJO {

    public CalificarPOJO(String codigoMovil, String numeroPedido, List<Calificaciones> calificaciones) {
        super(codigoMovil, numeroPedido, calificaciones);
    }
}
