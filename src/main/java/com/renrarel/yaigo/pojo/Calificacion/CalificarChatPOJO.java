/*
 * Holds EventoId, Comentario and Puntuacion. All three are set together by the only constructor
 * and stay public and writable.
 */
package com.renrarel.yaigo.pojo.Calificacion;

public class CalificarChatPOJO {
    public int EventoId;
    public String Comentario;
    public int Puntuacion;

    public CalificarChatPOJO(int eventoId, String comentario, int puntuacion) {
        EventoId = eventoId;
        Comentario = comentario;
        Puntuacion = puntuacion;
    }
}
