package com.renrarel.yaigo.pojo;

/**
 * One visit to a branch: idSucursal, the channel it came from (canal) and the device token.
 * All three start null until their setter runs.
 */
public class ContadorVisitaSucursalPOJO {

    public String idSucursal;
    public String canal;
    public String token;

    public void setIdSucursal(String idSucursal) {
        this.idSucursal = idSucursal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
