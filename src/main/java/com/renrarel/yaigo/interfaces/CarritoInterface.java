/*
 * Callback contract: two no-argument void methods for implementers to carry out.
 */
package com.renrarel.yaigo.interfaces;

public interface CarritoInterface {
    void ActualizarCarrito();
    void ShowBottomCarrito();
}
