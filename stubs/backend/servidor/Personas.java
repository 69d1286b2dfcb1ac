/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * People: accounts (log-in by e-mail, Google or Facebook, registration, the WhatsApp phone code,
 * password recovery, deletion) and devices registered for push. A code that the backend would send
 * by WhatsApp or e-mail is kept in `codigos`, where the user's other device (a test) reads it.
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Personas {

    /** Codes sent and not yet used: "wpp:" + phone, or "clave:" + e-mail, to the code. */
    public static final Map<String, String> codigos = new HashMap<>();
    private static final SecureRandom AZAR = new SecureRandom();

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

    /** persona/login: LoginPOJO (mail, contrasenha) -> EUsuarioJSON. */
    static Object login(Peticion p) {
        String mail = p.texto("mail").trim(), clave = p.texto("contrasenha");
        if (mail.isEmpty() || clave.isEmpty()) {
            throw new Fallo("Ingresa tu correo y tu contraseña");
        }
        JsonObject u = porCorreo(p.estado, mail);
        if (u == null || !clave.equals(Json.texto(u, "contrasenha", ""))) {
            throw new Fallo("Correo o contraseña incorrectos");
        }
        return publico(u);
    }

    /** persona/logingoogle and persona/loginface: the provider's id, nombres, mail -> EUsuarioJSON. */
    static Object loginGoogle(Peticion p) {
        return loginSocial(p, "idGoogle");
    }

    static Object loginFacebook(Peticion p) {
        return loginSocial(p, "idFacebook");
    }

    /** The account of this provider id, or of this e-mail (then linked), or a new one without a phone. */
    private static Object loginSocial(Peticion p, String proveedor) {
        String id = p.texto(proveedor).trim(), mail = p.texto("mail").trim();
        if (id.isEmpty()) {
            throw new Fallo("La cuenta no fue verificada");
        }
        JsonObject u = null;
        for (JsonElement e : p.estado.usuarios) {
            u = id.equals(Json.texto(e.getAsJsonObject(), proveedor, "")) ? e.getAsJsonObject() : u;
        }
        if (u == null && !mail.isEmpty()) {
            u = porCorreo(p.estado, mail);
        }
        if (u == null) {
            u = nuevo(p.estado, p.texto("nombres"), p.texto("apellidos"), mail, "", "", proveedor.substring(2));
        }
        u.addProperty(proveedor, id);
        return publico(u);
    }

    /**
     * persona/registrar: RegistroDatosPOJO (nombres, apellidos, mail, contrasenha, movil, tipo) ->
     * EUsuarioJSON. With idPersona and codigoMovil it completes that account (a social log-in's,
     * without a phone) with its verified phone and the names it sends; otherwise it creates one, refusing a used e-mail.
     */
    static Object registrar(Peticion p) {
        String movil = p.texto("movil").trim();
        if (movil.isEmpty()) {
            throw new Fallo("Ingresa tu número de celular");
        }
        for (JsonElement e : p.estado.usuarios) {
            if (movil.equals(Json.texto(e.getAsJsonObject(), "movil", "")) && Json.entero(e.getAsJsonObject(), "idPersona", 0) != p.entero("idPersona")) {
                throw new Fallo("El número de celular ya está registrado");
            }
        }
        if (p.entero("idPersona") > 0) {
            JsonObject u = p.estado.usuario(p.entero("idPersona"));
            if (u == null || !Json.texto(u, "codigoMovil", "").equals(p.texto("codigoMovil"))) {
                throw new Fallo("Usuario no encontrado");
            }
            u.addProperty("movil", movil);
            for (String clave : new String[]{"nombres", "apellidos"}) {
                if (!p.texto(clave).trim().isEmpty()) {
                    u.addProperty(clave, p.texto(clave).trim());
                }
            }
            return publico(u);
        }
        String mail = p.texto("mail").trim(), clave = p.texto("contrasenha");
        if (p.texto("nombres").trim().isEmpty() || !mail.contains("@") || clave.length() < 6) {
            throw new Fallo("Datos de registro incompletos");
        }
        if (porCorreo(p.estado, mail) != null) {
            throw new Fallo("El correo ya está registrado");
        }
        return new Servidor.Exito("Usuario registrado", publico(nuevo(p.estado, p.texto("nombres"), p.texto("apellidos"), mail, clave, movil, p.texto("tipo"))));
    }

    /** persona/SolicitarCodigoWhatsApp: WppPOJO (telefono, nombre) -> WppJSON; a new code for the phone. */
    static Object solicitarCodigoWhatsApp(Peticion p) {
        String telefono = p.texto("telefono").trim();
        if (!telefono.matches("\\+?\\d{7,15}")) {
            throw new Fallo("Número de celular no válido");
        }
        codigos.put("wpp:" + telefono, String.format("%04d", AZAR.nextInt(10000)));
        return Json.obj("telefono", telefono, "nombre", p.texto("nombre"), "codigo", "", "verificado", false);
    }

    /** persona/VerificarCodigoWhatsApp: WppPOJO (telefono, nombre, codigo) -> WppJSON; the code is spent when right. */
    static Object verificarCodigoWhatsApp(Peticion p) {
        String telefono = p.texto("telefono").trim(), codigo = p.texto("codigo").trim();
        if (codigo.isEmpty() || !codigo.equals(codigos.get("wpp:" + telefono))) {
            throw new Fallo("El código ingresado no es correcto");
        }
        codigos.remove("wpp:" + telefono);
        return Json.obj("telefono", telefono, "nombre", p.texto("nombre"), "codigo", codigo, "verificado", true);
    }

    /** persona/solicitarcambiopassword: RecuPasswPOJO (mail) -> String; a recovery code for the account. */
    static Object solicitarCambioPassword(Peticion p) {
        JsonObject u = porCorreo(p.estado, p.texto("mail").trim());
        if (u == null) {
            throw new Fallo("No existe una cuenta con ese correo");
        }
        codigos.put("clave:" + Json.texto(u, "mail", ""), String.format("%06d", AZAR.nextInt(1000000)));
        return new Servidor.Exito("Te enviamos un código a tu correo", "Te enviamos un código a tu correo");
    }

    /** persona/recuperarpassword: RecuPasswPOJO (mail, codigoRecuperacionPassword, newpassword) -> String. */
    static Object recuperarPassword(Peticion p) {
        JsonObject u = porCorreo(p.estado, p.texto("mail").trim());
        String clave = u == null ? null : "clave:" + Json.texto(u, "mail", "");
        if (u == null || !p.texto("codigoRecuperacionPassword").trim().equals(codigos.get(clave))) {
            throw new Fallo("El código de recuperación no es correcto");
        }
        if (p.texto("newpassword").length() < 6) {
            throw new Fallo("La contraseña debe tener al menos 6 caracteres");
        }
        codigos.remove(clave);
        u.addProperty("contrasenha", p.texto("newpassword"));
        return new Servidor.Exito("Contraseña actualizada", "Contraseña actualizada");
    }

    /** persona/eliminarCuenta: MovilPOJO (Movil) -> String; the account is removed. */
    static Object eliminarCuenta(Peticion p) {
        String movil = p.texto("Movil").trim();
        for (int i = 0; i < p.estado.usuarios.size(); i++) {
            if (!movil.isEmpty() && movil.equals(Json.texto(p.estado.usuarios.get(i).getAsJsonObject(), "movil", ""))) {
                p.estado.usuarios.remove(i);
                return new Servidor.Exito("Tu cuenta fue eliminada", "Tu cuenta fue eliminada");
            }
        }
        throw new Fallo("No se encontró la cuenta");
    }

    private static JsonObject porCorreo(Estado estado, String mail) {
        for (JsonElement e : estado.usuarios) {
            if (!mail.isEmpty() && mail.equalsIgnoreCase(Json.texto(e.getAsJsonObject(), "mail", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject nuevo(Estado estado, String nombres, String apellidos, String mail, String clave, String movil, String tipo) {
        int id = 1001;
        for (JsonElement e : estado.usuarios) {
            id = Math.max(id, Json.entero(e.getAsJsonObject(), "idPersona", 0) + 1);
        }
        JsonObject u = Json.obj("idPersona", id, "codigoMovil", "YG" + id, "nombres", nombres.trim(), "apellidos", apellidos.trim(),
                "mail", mail, "contrasenha", clave, "movil", movil, "ci", "", "exped", "", "nit", "", "nombreFactura", apellidos.trim(),
                "sexo", "", "fechaNacimiento", "", "ciudadId", 0, "tipo", tipo, "rutafoto", "", "foto", "",
                "habilitado", true, "eliminado", false, "tipoPersona", 1, "primerInicio", true);
        estado.usuarios.add(u);
        return u;
    }

    /** The account as the app receives it: every key but the password. */
    private static JsonObject publico(JsonObject u) {
        JsonObject copia = u.deepCopy();
        copia.addProperty("contrasenha", "");
        return copia;
    }
}
