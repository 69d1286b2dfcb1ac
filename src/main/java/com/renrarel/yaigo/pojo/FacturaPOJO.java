/*
 * Groups the lookup values for an invoice: department id, operation number, operating date,
 * account, service number and form type.
 */
package com.renrarel.yaigo.pojo;

public class FacturaPOJO {

    public int idDepartamento;
    public int nroOperacion;
    /**
     * An int, so the date is held as a plain number rather than a date type, and no date check is
     * made.
     */
    public int fechaOperativa;
    public String cuenta;
    public int servicio;
    public String tipoFormulario;

    public FacturaPOJO(int idDepartamento, int nroOperacion, int fechaOperativa, String cuenta, int servicio, String tipoFormulario) {

        this.idDepartamento = idDepartamento;
        this.nroOperacion = nroOperacion;
        this.fechaOperativa = fechaOperativa;
        this.cuenta = cuenta;
        this.servicio = servicio;
        this.tipoFormulario = tipoFormulario;
    }
}
