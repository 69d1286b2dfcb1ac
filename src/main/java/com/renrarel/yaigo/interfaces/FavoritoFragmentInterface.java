/*
 * Single no-argument callback, actualizarFavorito, whose work is left entirely to each
 * implementer.
 */
package com.renrarel.yaigo.interfaces;

public interface FavoritoFragmentInterface {
    public void actualizarFavorito();
}
