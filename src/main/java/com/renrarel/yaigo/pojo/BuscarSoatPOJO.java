/*
 * Search input with two constructors: one takes a plate with a criterion code, the other a code
 * alone; both take the department id.
 */
package com.renrarel.yaigo.pojo;

public class BuscarSoatPOJO {

    public String placa;
    public String idDepartamento;
    public int codCriterio;
    public String codigo;

    public BuscarSoatPOJO(String placa, String idDepartamento, int codCriterio) {
        this.placa = placa;
        this.idDepartamento = idDepartamento;
        this.codCriterio = codCriterio;
    }

    /**
     * Leaves placa null and codCriterio 0, while the plate constructor leaves codigo null.
     */
    public BuscarSoatPOJO(String codigo, String idDepartamento) {
        this.idDepartamento = idDepartamento;
        this.codigo = codigo;
    }
}
