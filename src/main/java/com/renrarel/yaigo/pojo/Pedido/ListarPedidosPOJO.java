/*
 * Holds a UsuarioId, a CodigoMovil, a tipo number and a Skip value, all set by the one
 * constructor.
 */
package com.renrarel.yaigo.pojo.Pedido;

public class ListarPedidosPOJO {
    public int UsuarioId;
    public String CodigoMovil;
    public int tipo;
    public int Skip;

    /**
     * Builds a one-line dump of all four fields with CodigoMovil in quotes, and a null CodigoMovil
     * prints as null inside the quotes. Example: UsuarioId 5, CodigoMovil "ab", tipo 1 and Skip 20
     * give ListarPedidosPOJO{UsuarioId=5, CodigoMovil='ab', tipo=1, Skip=20}.
     */
    @Override
    public String toString() {
        return "ListarPedidosPOJO{" +
                "UsuarioId=" + UsuarioId +
                ", CodigoMovil='" + CodigoMovil + '\'' +
                ", tipo=" + tipo +
                ", Skip=" + Skip +
                '}';
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public String getCodigoMovil() {
        return CodigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        CodigoMovil = codigoMovil;
    }

    public int getSkip() {
        return Skip;
    }

    public void setSkip(int skip) {
        Skip = skip;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public ListarPedidosPOJO(int usuarioId, String codigoMovil,int tipo,int skip) {
        this.UsuarioId = usuarioId;
        this.CodigoMovil = codigoMovil;
        this.tipo=tipo;
        this.Skip=skip;
    }
}
