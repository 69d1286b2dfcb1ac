/*
 * Holds idSolicitudPedido and idSolicitud as strings, unlike the int ids in the other Pedido
 * classes. The fields are package-private, so code outside the package reaches them only through
 * the getters and setters.
 */
package com.renrarel.yaigo.pojo.Pedido;

public class IdPedidoPOJO {
    String idSolicitudPedido;
    String idSolicitud;

    public IdPedidoPOJO(String idSolicitudPedido, String idSolicitud) {
        this.idSolicitudPedido = idSolicitudPedido;
        this.idSolicitud = idSolicitud;
    }

    public String getIdSolicitudPedido() {
        return idSolicitudPedido;
    }

    public void setIdSolicitudPedido(String idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
    }

    public String getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(String idSolicitud) {
        this.idSolicitud = idSolicitud;
    }
}
