/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * People: devices registered for push (later: log-in, registration, profile).
 */
package servidor;

import com.google.gson.JsonObject;

public final class Personas {

    private Personas() {
    }

    /** persona/registrardispositivo: NotificacionPOJO (PushID, Imei, Tipo, UsuarioId) -> String. */
    static Object registrarDispositivo(Peticion p) {
        String pushId = p.texto("PushID").trim(), tipo = p.texto("Tipo").trim().toUpperCase();
        if (pushId.isEmpty()) {
            throw new Fallo("El dispositivo no tiene un identificador de notificaciones");
        }
        if (!tipo.equals("ANDROID") && !tipo.equals("HUAWEI") && !tipo.equals("IOS")) {
            throw new Fallo("Tipo de dispositivo no válido");
        }
        int usuarioId = p.entero("UsuarioId");
        if (usuarioId != 0 && p.estado.usuario(usuarioId) == null) {
            throw new Fallo("Usuario no encontrado");
        }
        JsonObject d = null;
        for (int i = 0; i < p.estado.dispositivos.size() && d == null; i++) {
            JsonObject o = p.estado.dispositivos.get(i).getAsJsonObject();
            d = pushId.equals(Json.texto(o, "pushId", "")) ? o : null;
        }
        boolean nuevo = d == null;
        if (nuevo) {
            d = Json.obj("pushId", pushId);
            p.estado.dispositivos.add(d);
        }
        d.addProperty("imei", p.texto("Imei"));
        d.addProperty("tipo", tipo);
        d.addProperty("usuarioId", usuarioId);
        d.addProperty("fecha", Servidor.ahora());
        String mensaje = nuevo ? "Dispositivo registrado" : "Dispositivo actualizado";
        return new Servidor.Exito(mensaje, mensaje);
    }
}
