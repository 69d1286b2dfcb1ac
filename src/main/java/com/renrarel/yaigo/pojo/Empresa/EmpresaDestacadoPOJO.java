/*
 * Holds a RubroId and a UsuarioId, plus optional latitud and longitud strings. The two-argument
 * constructor leaves both coordinates null, while the four-argument constructor sets all four
 * fields. No separate company id is stored: the EmpresaId accessors work on RubroId.
 */
package com.renrarel.yaigo.pojo.Empresa;

public class EmpresaDestacadoPOJO {
    public int RubroId;
    public int UsuarioId;
    public String latitud;
    public String longitud;

    public EmpresaDestacadoPOJO(int idRubro, int idUsuario) {
        this.RubroId = idRubro;
        this.UsuarioId = idUsuario;
    }

    /**
     * Reads RubroId rather than a field of its own, so getEmpresaId and getRubroId always return
     * the same value.
     */
    public int getEmpresaId() {
        return RubroId;
    }

    /**
     * Writes RubroId, so it replaces whatever setRubroId or a constructor stored, because both
     * setters share that one field.
     */
    public void setEmpresaId(int empresaId) {
        this.RubroId = empresaId;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        this.UsuarioId = usuarioId;
    }

    public int getRubroId() {
        return RubroId;
    }

    public void setRubroId(int rubroId) {
        this.RubroId = rubroId;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public EmpresaDestacadoPOJO(int idRubro, int idUsuario, String latitud, String longitud) {
        this.RubroId = idRubro;
        this.UsuarioId = idUsuario;
        this.latitud = latitud;
        this.longitud = longitud;
    }
}
