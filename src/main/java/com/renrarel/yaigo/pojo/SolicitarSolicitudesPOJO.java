package com.renrarel.yaigo.pojo;

/**
 * The order whose requests pedido/solicitarsolicitudes lists. idPedido is kept as the text given.
 */
public class SolicitarSolicitudesPOJO {

    public String idPedido;

    public SolicitarSolicitudesPOJO(String idPedido) {
        this.idPedido = idPedido;
    }

    public String getIdPedido() {
        return idPedido;
    }
}
