package com.renrarel.yaigo.interfaces;

public interface RubroInterface{
    /*
    * Filtra las empresas de acuerdo a la categoria o rubro seleccionado
    * */
    public void filtrarRubro(int idRubro, String nombreRubro, String url);
    /**
     * mostrar true shows the gif and false hides it.
     */
    public void ShowGif(boolean mostrar);
}
