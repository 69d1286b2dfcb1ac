/*
 * Two callbacks: one without arguments and one taking an int estado.
 */
package com.renrarel.yaigo.interfaces;

public interface PerfilInformacionInterface {

    void actualizarNivel();

    void actualizarPerfilInformacionFragment(int estado);
}
