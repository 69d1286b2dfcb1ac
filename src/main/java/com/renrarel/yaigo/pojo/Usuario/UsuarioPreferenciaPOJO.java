package com.renrarel.yaigo.pojo.Usuario;

/**
 * Asks the category preferences of the person idPersona (categoria/listarPreferencias).
 */
public class UsuarioPreferenciaPOJO {

    public int idPersona;

    public UsuarioPreferenciaPOJO(int idPersona) {
        this.idPersona = idPersona;
    }
}
