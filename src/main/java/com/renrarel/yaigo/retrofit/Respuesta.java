/*
 * Generic response envelope holding a code, a timestamp string, a message and a typed payload,
 * where success is decided by the code alone.
 */
package com.renrarel.yaigo.retrofit;

public class Respuesta<T> {

    public String Codigo;
    public String FechaHora;
    public String Mensaje;
    public T Data;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getFechaHora() {
        return FechaHora;
    }

    public void setFechaHora(String fechaHora) {
        FechaHora = fechaHora;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    /**
     * Returns true only when Codigo is exactly "0"; a null Codigo throws NullPointerException
     * instead of returning false.
     */
    public boolean respuestaExitosa(){
        return Codigo.equals("0");
    }
}
