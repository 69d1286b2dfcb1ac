/*
 * Carries one chat message for an event thread: the thread id, the text, an attached file
 * reference and a page number.
 */
package com.renrarel.yaigo.pojo;

public class EventoSendChatPOJO {

    public int EventoHiloId;
    public String Texto;
    public String Archivo;
    public int Pagina;

    public EventoSendChatPOJO(int eventoHiloId, String texto, String archivo, int pagina) {
        EventoHiloId = eventoHiloId;
        Texto = texto;
        Archivo = archivo;
        Pagina = pagina;
    }
}
