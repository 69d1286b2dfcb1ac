/*
 * Holds search filter values: skip and take counts, company, payment form and category ids, a
 * position as latitude and longitude strings, a free-text criterion and a promotion string. Every
 * field is public and also has an accessor pair, and the constructor sets all nine at once.
 */
package com.renrarel.yaigo.pojo;

public class FiltroCriteroPOJO {

    public int skip, take, EmpresaId, FormaPago, RubroId;
    /**
     * Promocion is a String, not a flag, so whatever text is given is passed through unchanged.
     */
    public String Lat, Lng, Criterio, Promocion;

    /**
     * Five ints come first, then four Strings; swapping two arguments of the same type compiles
     * silently, so match the order exactly.
     */
    public FiltroCriteroPOJO(int skip, int take, int empresaId, int formaPago, int rubroId, String lat, String lng, String criterio, String promocion) {
        this.skip = skip;
        this.take = take;
        EmpresaId = empresaId;
        FormaPago = formaPago;
        RubroId = rubroId;
        Lat = lat;
        Lng = lng;
        Criterio = criterio;
        Promocion = promocion;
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

    public int getEmpresaId() {
        return EmpresaId;
    }

    public void setEmpresaId(int empresaId) {
        EmpresaId = empresaId;
    }

    public int getFormaPago() {
        return FormaPago;
    }

    public void setFormaPago(int formaPago) {
        FormaPago = formaPago;
    }

    public int getRubroId() {
        return RubroId;
    }

    public void setRubroId(int rubroId) {
        RubroId = rubroId;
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

    public String getCriterio() {
        return Criterio;
    }

    public void setCriterio(String criterio) {
        Criterio = criterio;
    }

    public String getPromocion() {
        return Promocion;
    }

    public void setPromocion(String promocion) {
        Promocion = promocion;
    }
}
