/*
 * Holds the order fields used by APedidos order rows: a numeric state, its display text, the order
 * number and a category id. The number and the state text are the values shown on the card and
 * passed to ColocarDetallePedido when it is tapped.
 */
package com.renrarel.yaigo.adapters.Pedido;

public class PedidoModel {
    /**
     * Boxed Integer, so unlike RubroId it can hold null.
     */
    private Integer nEstado;
    private String sEstado;
    private String nroPedido;
    private int RubroId;

    public int getRubroId() {
        return RubroId;
    }

    public void setRubroId(int rubroId) {
        RubroId = rubroId;
    }

    public PedidoModel(Integer nEstado, String sEstado, String nroPedido,int rubroId) {
        this.nEstado = nEstado;
        this.sEstado = sEstado;
        this.nroPedido = nroPedido;
        this.RubroId=rubroId;
    }

    public Integer getnEstado() {
        return nEstado;
    }

    public void setnEstado(Integer nEstado) {
        this.nEstado = nEstado;
    }

    public String getsEstado() {
        return sEstado;
    }

    public void setsEstado(String sEstado) {
        this.sEstado = sEstado;
    }

    public String getNroPedido() {
        return nroPedido;
    }

    public void setNroPedido(String nroPedido) {
        this.nroPedido = nroPedido;
    }
}
