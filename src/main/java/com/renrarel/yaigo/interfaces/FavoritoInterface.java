package com.renrarel.yaigo.interfaces;

/**
 * companiasId and posicion must refer to the same row of the list.
 */
public interface FavoritoInterface{
    /**
     * Actualiza los datos del favorito mediante el Id viendo la posicion que se encuentra
     * en el recyclerView
     * */
    public void actualizarFavorito(int companiasId, boolean favorito, int posicion);

}
