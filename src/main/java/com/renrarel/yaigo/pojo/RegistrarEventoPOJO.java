/*
 * Holds two public ints, TipoAtencionId and CiudadId, plus a nested Cliente with ten string
 * fields, each exposed as a public field and through a getter and setter. An instance is filled by
 * setters after the default constructor. The Cliente must be built separately and attached with
 * setCliente; until then getCliente returns null and the ints read 0. Every Cliente field,
 * EmpresaId included, is a String, so ids are kept as text.
 */
package com.renrarel.yaigo.pojo;

public class RegistrarEventoPOJO {

    public int getTipoAtencionId() {
        return TipoAtencionId;
    }

    public void setTipoAtencionId(int tipoAtencionId) {
        TipoAtencionId = tipoAtencionId;
    }

    public int getCiudadId() {
        return CiudadId;
    }

    public void setCiudadId(int ciudadId) {
        CiudadId = ciudadId;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public int TipoAtencionId;
    public int CiudadId;

    /**
     * Static nested class, so a Cliente can be created on its own. Because setCliente stores the
     * reference, one Cliente can also be shared by several RegistrarEventoPOJO instances.
     */
    public static class Cliente {

        public String getCodigoCliente() {
            return CodigoCliente;
        }

        public void setCodigoCliente(String codigoCliente) {
            CodigoCliente = codigoCliente;
        }

        public String getNombres() {
            return Nombres;
        }

        public void setNombres(String nombres) {
            Nombres = nombres;
        }

        public String getApellidos() {
            return Apellidos;
        }

        public void setApellidos(String apellidos) {
            Apellidos = apellidos;
        }

        public String getUrlFoto() {
            return UrlFoto;
        }

        public void setUrlFoto(String urlFoto) {
            UrlFoto = urlFoto;
        }

        public String getCodigoPais() {
            return CodigoPais;
        }

        public void setCodigoPais(String codigoPais) {
            CodigoPais = codigoPais;
        }

        public String getNumeroCelular() {
            return NumeroCelular;
        }

        public void setNumeroCelular(String numeroCelular) {
            NumeroCelular = numeroCelular;
        }

        public String getCorreo() {
            return Correo;
        }

        public void setCorreo(String correo) {
            Correo = correo;
        }

        public String getTokenNotificacionFirebase() {
            return TokenNotificacionFirebase;
        }

        public void setTokenNotificacionFirebase(String tokenNotificacionFirebase) {
            TokenNotificacionFirebase = tokenNotificacionFirebase;
        }

        public String getTipoSistemaOperativo() {
            return TipoSistemaOperativo;
        }

        public void setTipoSistemaOperativo(String tipoSistemaOperativo){
            TipoSistemaOperativo = tipoSistemaOperativo;
        }

        public String getEmpresaId() {
            return EmpresaId;
        }

        public void setEmpresaId(String empresaId) {
            EmpresaId = empresaId;
        }

        /**
         * All ten fields start as null under the default constructor, and this class neither
         * checks nor requires any of them.
         */
        public String CodigoCliente;
        public String Nombres;
        public String Apellidos;
        public String UrlFoto;
        public String CodigoPais;
        public String NumeroCelular;
        public String Correo;
        public String TokenNotificacionFirebase;
        public String TipoSistemaOperativo;
        public String EmpresaId;
    }

        /**
         * Although it is declared after the nested class, this is still an instance field of the
         * outer class, and it starts as null.
         */
        public Cliente cliente;


}
