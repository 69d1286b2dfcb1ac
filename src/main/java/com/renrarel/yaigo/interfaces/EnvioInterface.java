/*
 * Single no-argument callback, actualizarPrecioEnvio, whose work is left entirely to each
 * implementer.
 */
package com.renrarel.yaigo.interfaces;

public interface EnvioInterface {
    public void actualizarPrecioEnvio();
}
