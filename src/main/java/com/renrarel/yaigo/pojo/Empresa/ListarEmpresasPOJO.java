/*
 * Carries skip and take values, a RubroId, a UsuarioId, a list of Integer categories and a
 * Criterio string, all set by the single constructor and also reachable through public fields.
 */
package com.renrarel.yaigo.pojo.Empresa;

import java.util.List;

public class ListarEmpresasPOJO {

    public int skip;
    public int take;
    public int RubroId;
    public int UsuarioId;
    public List<Integer> Categorias;
    public String Criterio;

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getTake() {
        return take;
    }

    public void setTake(int take) {
        this.take = take;
    }

    public int getRubroId() {
        return RubroId;
    }

    public void setRubroId(int rubroId) {
        RubroId = rubroId;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     * The raw List type drops the Integer element type for callers.
     */
    public List getCategorias() {
        return Categorias;
    }

    /**
     * Takes a raw List and stores it into the List<Integer> field without a check, so element
     * types are not verified here. A wrong element only fails later, when it is read as an
     * Integer.
     */
    public void setCategorias(List categorias) {
        Categorias = categorias;
    }

    public String getCriterio() {
        return Criterio;
    }

    public void setCriterio(String criterio) {
        Criterio = criterio;
    }

    /**
     * Keeps the categorias reference exactly as given, so a null list stays null and later changes
     * to the caller's list show here.
     */
    public ListarEmpresasPOJO(int skip, int take, int rubroId, int usuarioId, List<Integer> categorias, String criterio) {
        this.skip = skip;
        this.take = take;
        RubroId = rubroId;
        UsuarioId = usuarioId;
        Categorias = categorias;
        Criterio = criterio;
    }
}
