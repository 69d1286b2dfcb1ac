package com.renrarel.yaigo.json;

/**
 * Reply of rubro/verificarOperacion: the rubro with its operation state in the city
 * (operacionActiva, operaciondisponible, MensajeSinOperacion, tiempoEstimado, ImagenOperacion),
 * under the same keys as ERubroJSON, which it reuses.
 */
public class VerifOperacionJSON extends ERubroJSON {

    /**
     * ERubroJSON has no no-argument constructor; Gson calls this one and then fills the fields.
     */
    public VerifOperacionJSON() {
        super(null);
    }
}
