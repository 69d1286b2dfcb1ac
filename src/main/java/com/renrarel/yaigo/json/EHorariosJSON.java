/*
 * Holds one record of four text values that Gson reads from or writes to JSON, each field tied to
 * a fixed key through @SerializedName. Values can arrive from Gson, from the plain setters, or
 * from the with methods. The with methods store the value and return the same instance, so calls
 * can be chained.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EHorariosJSON {

    /**
     * All four fields are Strings, so Gson keeps the JSON text as it comes without parsing it, and
     * a key missing from the input leaves its field null.
     */
    @SerializedName("dia")
    @Expose
    private String dia;
    @SerializedName("unTurno")
    @Expose
    private String unTurno;
    @SerializedName("dosTurnos")
    @Expose
    private String dosTurnos;
    @SerializedName("tresTurnos")
    @Expose
    private String tresTurnos;

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    /**
     * Changes this object and returns it rather than a copy, so new
     * EHorariosJSON().withDia(a).withUnTurno(b) ends with both values set on one instance.
     */
    public EHorariosJSON withDia(String dia) {
        this.dia = dia;
        return this;
    }

    public String getUnTurno() {
        return unTurno;
    }

    public void setUnTurno(String unTurno) {
        this.unTurno = unTurno;
    }

    public EHorariosJSON withUnTurno(String unTurno) {
        this.unTurno = unTurno;
        return this;
    }

    public String getDosTurnos() {
        return dosTurnos;
    }

    public void setDosTurnos(String dosTurnos) {
        this.dosTurnos = dosTurnos;
    }

    public EHorariosJSON withDosTurnos(String dosTurnos) {
        this.dosTurnos = dosTurnos;
        return this;
    }

    public String getTresTurnos() {
        return tresTurnos;
    }

    public void setTresTurnos(String tresTurnos) {
        this.tresTurnos = tresTurnos;
    }

    public EHorariosJSON withTresTurnos(String tresTurnos) {
        this.tresTurnos = tresTurnos;
        return this;
    }

}
