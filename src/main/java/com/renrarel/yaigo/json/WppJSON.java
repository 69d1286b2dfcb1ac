package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrarel.yaigo.pojo.WppPOJO;

/**
 * Reply of persona/SolicitarCodigoWhatsApp and persona/VerificarCodigoWhatsApp. It carries the
 * telefono, nombre and codigo keys of the WppPOJO request it answers (the server leaves codigo
 * empty when it sends a code) plus whether the code was verified.
 */
public class WppJSON extends WppPOJO {

    @SerializedName("verificado")
    @Expose
    private boolean verificado;

    public WppJSON() {
        super(null, null, null);
    }

    public boolean isVerificado() {
        return verificado;
    }
}
