/*
 * Holds one FAQ entry (id, question, answer and deleted flag) bound to JSON keys by Gson. Each
 * field has a getter, a setter and a with method. The with methods assign the same field and
 * return this, so values can be chained, e.g. new
 * EPreguntasJSON().withIdFaq(4).withEliminado(false).
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPreguntasJSON {

    @SerializedName("idFaq")
    @Expose
    private Integer idFaq;
    @SerializedName("pregunta")
    @Expose
    private String pregunta;
    @SerializedName("respuesta")
    @Expose
    private String respuesta;
    /**
     * A Boolean, so a missing key gives null rather than false. Test it with
     * Boolean.TRUE.equals(...) or a null check before unboxing.
     */
    @SerializedName("eliminado")
    @Expose
    private Boolean eliminado;

    public Integer getIdFaq() {
        return idFaq;
    }

    public void setIdFaq(Integer idFaq) {
        this.idFaq = idFaq;
    }

    public EPreguntasJSON withIdFaq(Integer idFaq) {
        this.idFaq = idFaq;
        return this;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }

    public EPreguntasJSON withPregunta(String pregunta) {
        this.pregunta = pregunta;
        return this;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public EPreguntasJSON withRespuesta(String respuesta) {
        this.respuesta = respuesta;
        return this;
    }

    public Boolean getEliminado() {
        return eliminado;
    }

    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    public EPreguntasJSON withEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
        return this;
    }

}
