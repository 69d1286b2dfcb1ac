/*
 * Holds list-filter options for a category: skip and take counts, a criterion, a user id, a list
 * of category ids, a position, an order code, a category id, a promotion type and a pickup flag.
 * The one-argument constructor sets only RubroId and leaves every other field at its default,
 * while the full constructor sets everything except Pickup, which changes only through setPickup.
 * Fields are package-private, so other packages use the accessors.
 */
package com.renrarel.yaigo.pojo;

import java.util.List;

public class FiltroOrdenPOJO {

    /**
     * Starts false under either constructor, because neither one assigns it.
     */
    boolean Pickup;
    int RubroId, skip, take;
    String Criterio;
    int UsuarioId;
    List<Integer> Categorias;
    String Lat, Lng;
    int Orden, CategoriaId, TipoPromo;

    /**
     * After this constructor the int fields are 0 and Criterio, Lat, Lng and Categorias are null;
     * a caller that needs them must fill them in through the setters.
     */
    public FiltroOrdenPOJO(int rubroId) {
        RubroId = rubroId;
    }

    public FiltroOrdenPOJO(int skip, int take, int rubroId, String criterio, int usuarioId, List<Integer> categorias, String lat, String lng, int orden, int categoriaId, int tipoPromo) {

        this.skip = skip;
        this.take = take;
        RubroId = rubroId;
        Criterio = criterio;
        UsuarioId = usuarioId;
        // Keeps the caller's list reference, so later edits to that list change this filter as
        // well.
        Categorias = categorias;
        Lat = lat;
        Lng = lng;
        Orden = orden;
        CategoriaId = categoriaId;
        TipoPromo = tipoPromo;
    }

    public boolean isPickup() {
        return Pickup;
    }

    public void setPickup(boolean pickup) {
        Pickup = pickup;
    }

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

    public String getCriterio() {
        return Criterio;
    }

    public void setCriterio(String criterio) {
        Criterio = criterio;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public List<Integer> getCategorias() {
        return Categorias;
    }

    public void setCategorias(List<Integer> categorias) {
        Categorias = categorias;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public int getOrden() {
        return Orden;
    }

    public void setOrden(int orden) {
        Orden = orden;
    }

    public int getCategoriaId() {
        return CategoriaId;
    }

    public void setCategoriaId(int categoriaId) {
        CategoriaId = categoriaId;
    }

    public int getTipoPromo() {
        return TipoPromo;
    }

    public void setTipoPromo(int tipoPromo) {
        TipoPromo = tipoPromo;
    }
}
