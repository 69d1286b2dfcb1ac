/*
 * Holds one favourite place statically app-wide; cerrarSesion resets it to null.
 */
package com.renrarel.yaigo.variables_globales;

import com.renrarel.yaigo.json.ELugarFavoritoJSON;

public class CoordenadasLatLog {
    public static ELugarFavoritoJSON favoritoJSON= null;
    public static void cerrarSesion(){
        favoritoJSON= null;
    }
}
