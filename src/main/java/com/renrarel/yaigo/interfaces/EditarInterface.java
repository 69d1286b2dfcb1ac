/*
 * Single no-argument callback, actualizarPerfil, whose work is left entirely to each implementer.
 */
package com.renrarel.yaigo.interfaces;

public interface EditarInterface {
    public void actualizarPerfil();
}
