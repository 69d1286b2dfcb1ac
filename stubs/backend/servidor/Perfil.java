/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Profile: personal data and photo, the phone check, countries, password, terms, and the user's
 * documents. Documents are orders (Estado.pedidos) whose "tipo" names their tab: "nacional" and
 * "herbalife" receipts (1), "soat" invoices (2), "carnaval" credentials (3); a completed one
 * (nEstado 5) is listed, and each PDF is made from the order it belongs to, sent as Base64.
 * Keys the documents read from an order: poliza, idTransaccion, comprobanteId (Nacional Seguros);
 * idDepartamento, nroOperacion, fechaOperativa, cuenta, servicio (SOAT, Herbalife); comparsa and
 * sEstado ("Verificado" once checked) (carnival); descServicio, montototal, fechacreacion.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Perfil {

    /** The profile fields a multipart edit may change, as the user record names them. */
    private static final String[] CAMPOS = {"nombres", "apellidos", "ci", "exped", "sexo", "direccion", "movil", "nit",
            "nombreFactura", "fechaNacimiento", "mail"};

    private Perfil() {
    }

    /**
     * persona/modificarperfil2021: multipart (idPersona, codigoMovil, the fields sent, optional
     * file part "Foto") -> EEditarJSON. Parts left out keep their value; a photo is kept by the
     * server and served at its rutafoto.
     */
    static Object modificarPerfil(Peticion p) {
        Map<String, Object[]> partes = partes(p);
        JsonObject u = p.estado.usuario(texto(partes, "idPersona").trim().matches("[0-9]{1,9}") ? Integer.parseInt(texto(partes, "idPersona").trim()) : 0);
        if (u == null || !Json.texto(u, "codigoMovil", "").equals(texto(partes, "codigoMovil"))) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        if (partes.containsKey("nombres") && texto(partes, "nombres").trim().isEmpty()) {
            throw new Fallo("Ingresa tu nombre para guardar tus datos");
        }
        if (partes.containsKey("movil") && !texto(partes, "movil").trim().matches("[0-9]{6,20}")) {
            throw new Fallo("Ingresa un número de teléfono válido");
        }
        if (partes.containsKey("movil") && otroUsuarioCon(p.estado, u, "movil", texto(partes, "movil").trim())) {
            throw new Fallo("Ya existe una cuenta asociada al número de teléfono, intenta con otro por favor");
        }
        if (partes.containsKey("mail") && otroUsuarioCon(p.estado, u, "mail", texto(partes, "mail").trim())) {
            throw new Fallo("Ya existe una cuenta asociada a este correo");
        }
        for (String campo : CAMPOS) {
            String valor = texto(partes, campo).trim();
            if (partes.containsKey(campo) && !(valor.isEmpty() && campo.equals("fechaNacimiento"))) {
                u.addProperty(campo, valor);
            }
        }
        Object[] foto = partes.get("Foto");
        if (foto != null && ((byte[]) foto[1]).length > 0) {
            String nombre = foto[0] == null ? "" : (String) foto[0];
            String extension = nombre.contains(".") ? nombre.substring(nombre.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            String ruta = "perfiles/" + Json.entero(u, "idPersona", 0) + "-" + (p.estado.archivos.size() + 1) + extension;
            p.estado.archivos.put(ruta, (byte[]) foto[1]);
            u.addProperty("rutafoto", ruta);
        }
        return datos(u);
    }

    /** The user as EEditarJSON: no password; telefono is the mobile; the birth date as a date-time. */
    static JsonObject datos(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("contrasenha");
        o.remove("terminosAceptados");
        o.addProperty("telefono", Json.texto(u, "movil", ""));
        o.addProperty("sexo", Json.texto(u, "sexo", "").toLowerCase(Locale.ROOT));
        String fecha = Json.texto(u, "fechaNacimiento", "");
        o.addProperty("fechaNacimiento", fecha.length() == 10 ? fecha + "T00:00:00" : fecha);
        return o;
    }

    private static boolean otroUsuarioCon(Estado e, JsonObject u, String clave, String valor) {
        for (JsonElement x : e.usuarios) {
            JsonObject o = x.getAsJsonObject();
            if (o != u && !Json.logico(o, "eliminado") && !valor.isEmpty() && valor.equalsIgnoreCase(Json.texto(o, clave, ""))) {
                return true;
            }
        }
        return false;
    }

    /** persona/verificarMovil: MovilPOJO (Movil) -> Boolean, true when an account already has that number. */
    static Object verificarMovil(Peticion p) {
        String movil = p.texto("Movil").trim();
        if (movil.isEmpty()) {
            throw new Fallo("Ingresa un número de teléfono válido");
        }
        return otroUsuarioCon(p.estado, null, "movil", movil);
    }

    /** pais/listar: -> List<EPaisListJSON>. */
    static Object paises(Peticion p) {
        return p.estado.paises.deepCopy();
    }

    /** persona/cambiarpassword: CambiarContraPOJO (idPersona, contrasenha, newpassword) -> String. */
    static Object cambiarPassword(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        if (u == null) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        if (!Json.texto(u, "contrasenha", "").equals(p.texto("contrasenha"))) {
            throw new Fallo("La contraseña actual no es correcta, revisa e intenta nuevamente");
        }
        String nueva = p.texto("newpassword");
        if (nueva.length() < 6) {
            throw new Fallo("La nueva contraseña debe tener al menos 6 caracteres");
        }
        u.addProperty("contrasenha", nueva);
        return new Servidor.Exito("Correcto", "Tu contraseña se cambió con éxito");
    }

    /**
     * terminos/listar: TerminosPOJO (idTipoApp, idPersona, tipoTermino) -> List<ETerminosJSON>:
     * the texts of that app and type; consent is asked while the user has not given it.
     */
    static Object terminos(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.terminos) {
            JsonObject t = e.getAsJsonObject();
            if (Json.entero(t, "idTipoApp", 0) == p.entero("idTipoApp") && Json.entero(t, "tipoTermino", 0) == p.entero("tipoTermino")) {
                int id = Json.entero(t, "idTermino", 0);
                lista.add(Json.obj("idTermino", id, "descripcion", Json.texto(t, "descripcion", ""),
                        "terminos", Json.texto(t, "terminos", ""),
                        "enviarConsentimiento", u != null && Json.porId(Json.arreglo(u, "terminosAceptados"), "idTermino", id) == null));
            }
        }
        return lista;
    }

    /** terminos/enviarconsentimiento: TerminosPOJO (idPersona, idTermino) -> String; records the user's consent. */
    static Object aceptarTerminos(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        if (u == null) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        int id = p.entero("idTermino");
        if (Json.porId(p.estado.terminos, "idTermino", id) == null) {
            throw new Fallo("No se encontraron los términos que intentas aceptar");
        }
        JsonArray aceptados = Json.arreglo(u, "terminosAceptados");
        u.add("terminosAceptados", aceptados);
        if (Json.porId(aceptados, "idTermino", id) == null) {
            aceptados.add(Json.obj("idTermino", id, "fecha", Servidor.ahora()));
        }
        return new Servidor.Exito("Consentimiento registrado", "Consentimiento registrado");
    }

    /** The documents tab of an order by its tipo, 0 when it is not a document. */
    static int pestana(JsonObject pedido) {
        String tipo = Json.texto(pedido, "tipo", "").toLowerCase(Locale.ROOT);
        return tipo.contains("nacional") || tipo.contains("herbalife") ? 1 : tipo.contains("soat") ? 2 : tipo.contains("carnaval") ? 3 : 0;
    }

    /**
     * sintesis/solicitarpedidos: ListarPedidosPOJO (UsuarioId, CodigoMovil, tipo = tab, Skip = page)
     * -> DocumentoJSON: the tab's completed documents (a page of them) and those still in progress.
     */
    static Object documentos(Peticion p) {
        int tipo = p.entero("tipo"), pagina = p.entero("Skip");
        if (tipo < 1 || tipo > 3 || pagina < 0) {
            throw new Fallo("Consulta de documentos no válida");
        }
        JsonObject u = Pedidos.usuario(p);
        if (u == null) {
            throw new Fallo("Inicia sesión para ver tus documentos");
        }
        JsonArray enProceso = new JsonArray(), completadas = new JsonArray();
        int n = 0;
        for (JsonObject o : p.estado.pedidosDe(Json.entero(u, "idPersona", 0))) {
            int grupo = Pedidos.grupo(Json.entero(o, "nEstado", 0));
            if (pestana(o) != tipo) {
                continue;
            }
            if (grupo == 0) {
                enProceso.add(documento(p.estado, o));
            } else if (grupo == 1 && n++ >= pagina * Pedidos.POR_PAGINA && completadas.size() < Pedidos.POR_PAGINA) {
                completadas.add(documento(p.estado, o));
            }
        }
        JsonObject r = new JsonObject();
        r.add("EnProceso", enProceso);
        r.add("PorConfirmar", new JsonArray());
        r.add("Completadas", completadas);
        return r;
    }

    /** A document as EPedidosJSON, with the texts the list reads always present. */
    private static JsonObject documento(Estado e, JsonObject pedido) {
        JsonObject o = Pedidos.json(pedido);
        JsonObject comercio = e.comercio(Json.entero(pedido, "idEmpresa", 0));
        o.addProperty("NombreEmpresa", Json.texto(pedido, "NombreEmpresa", Json.texto(comercio, "nombre", "")));
        for (String clave : new String[]{"poliza", "descServicio", "nombre", "cuenta", "vinhetaDigital", "comparsa", "sEstado"}) {
            o.addProperty(clave, Json.texto(pedido, clave, ""));
        }
        return o;
    }

    private static JsonObject pedidoCon(Estado e, String clave, int valor) {
        for (JsonElement x : e.pedidos) {
            if (valor != 0 && pestana(x.getAsJsonObject()) != 0 && Json.entero(x.getAsJsonObject(), clave, 0) == valor) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    /** nacionalseguros/ObtenerPoliza: IdPedido2POJO (idTransaccion) -> String, the policy (or receipt) PDF. */
    static Object poliza(Peticion p) {
        JsonObject o = pedidoCon(p.estado, "idTransaccion", p.entero("idTransaccion"));
        if (o == null) {
            throw new Fallo("No se encontró el comprobante de esta transacción");
        }
        boolean nacional = Json.texto(o, "tipo", "").toLowerCase(Locale.ROOT).contains("nacional");
        return pdf(p.estado, o, nacional ? "Certificado de cobertura" : "Comprobante de pago",
                "Póliza: " + Json.texto(o, "poliza", ""), "Transacción: " + Json.texto(o, "idTransaccion", ""));
    }

    /** nacionalseguros/ObtenerFactura: IdPedido2POJO (comprobanteId) -> String, the invoice PDF. */
    static Object facturaPoliza(Peticion p) {
        JsonObject o = pedidoCon(p.estado, "comprobanteId", p.entero("comprobanteId"));
        if (o == null) {
            throw new Fallo("No se encontró la factura de este comprobante");
        }
        return factura(p.estado, o, "Comprobante: " + Json.texto(o, "comprobanteId", ""));
    }

    /** persona/generarCredencialACCC: IdPedido2POJO (idPedido) -> String, the carnival credential PDF once verified. */
    static Object credencial(Peticion p) {
        JsonObject o = pedidoCon(p.estado, "idPedido", p.entero("idPedido"));
        if (o == null || pestana(o) != 3) {
            throw new Fallo("No se encontró la credencial de este pedido");
        }
        if (!Json.texto(o, "sEstado", "").toLowerCase(Locale.ROOT).contains("verifi")) {
            throw new Fallo("Tu credencial aún no fue verificada");
        }
        return pdf(p.estado, o, "Credencial ACCC", "Comparsa: " + Json.texto(o, "comparsa", ""),
                "Credencial N° " + Json.entero(o, "idPedido", 0));
    }

    /** The order of a FacturaPOJO (idDepartamento, nroOperacion, fechaOperativa, cuenta, servicio). */
    private static JsonObject porOperacion(Peticion p) {
        for (JsonElement x : p.estado.pedidos) {
            JsonObject o = x.getAsJsonObject();
            boolean igual = pestana(o) != 0 && p.entero("nroOperacion") != 0;
            for (String clave : new String[]{"idDepartamento", "nroOperacion", "fechaOperativa", "servicio"}) {
                igual &= Json.entero(o, clave, 0) == p.entero(clave);
            }
            if (igual && Json.texto(o, "cuenta", "").equals(p.texto("cuenta"))) {
                return o;
            }
        }
        throw new Fallo("No se encontró la operación");
    }

    /** sintesis/obtenerFactura: FacturaPOJO -> FacturaJSON, the SOAT invoice. */
    static Object facturaSintesis(Peticion p) {
        JsonObject o = porOperacion(p);
        return Json.obj("facturaElectronica", factura(p.estado, o, "Operación: " + Json.entero(o, "nroOperacion", 0)));
    }

    /** sintesis/obtenerReciboHerbalife: FacturaPOJO -> FacturaJSON, the Herbalife payment receipt. */
    static Object reciboHerbalife(Peticion p) {
        JsonObject o = porOperacion(p);
        return Json.obj("facturaElectronica", pdf(p.estado, o, "Recibo de pago Herbalife",
                "Cuenta: " + Json.texto(o, "cuenta", ""), "Operación: " + Json.entero(o, "nroOperacion", 0)));
    }

    private static String factura(Estado e, JsonObject o, String referencia) {
        JsonObject u = e.usuario(Json.entero(o, "usuarioId", 0));
        return pdf(e, o, "Factura", referencia, "NIT: " + Json.texto(u, "nit", ""),
                "Nombre: " + Json.texto(u, "nombreFactura", ""));
    }

    /** A one-page PDF about the order: the title, the given lines, the holder, the service, amount and date; Base64. */
    private static String pdf(Estado e, JsonObject o, String titulo, String... lineas) {
        JsonObject u = e.usuario(Json.entero(o, "usuarioId", 0));
        List<String> texto = new ArrayList<>(Arrays.asList(lineas));
        texto.add("Titular: " + (Json.texto(u, "nombres", "") + " " + Json.texto(u, "apellidos", "")).trim()
                + "  CI: " + Json.texto(u, "ci", ""));
        texto.add("Servicio: " + Json.texto(o, "descServicio", Json.texto(o, "tipo", "")));
        texto.add(String.format(Locale.ROOT, "Monto: %.2f", Json.real(o, "montototal", 0)));
        texto.add("Fecha: " + Json.texto(o, "fechacreacion", Servidor.ahora()));
        StringBuilder s = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + escapar(titulo) + ") Tj /F1 11 Tf");
        for (String l : texto) {
            s.append(" 0 -22 Td (").append(escapar(l)).append(") Tj");
        }
        s.append(" ET");
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int inicioXref = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(inicioXref).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String escapar(String s) {
        StringBuilder r = new StringBuilder();
        for (char c : s.toCharArray()) {
            r.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c > 255 ? "?" : String.valueOf(c));
        }
        return r.toString();
    }

    /** A multipart/form-data body: part name -> {file name or null, bytes}. */
    static Map<String, Object[]> partes(Peticion p) {
        Map<String, Object[]> partes = new HashMap<>();
        for (Object[] parte : lista(p)) {
            partes.put((String) parte[0], new Object[]{parte[1], parte[2]});
        }
        return partes;
    }

    /** The parts of a multipart/form-data body in their order, each {name, file name or null, bytes}. */
    static List<Object[]> lista(Peticion p) {
        Matcher limite = Pattern.compile("boundary=\"?([^\";]+)").matcher(p.tipoContenido);
        if (!limite.find()) {
            throw new Fallo("Solicitud no válida");
        }
        byte[] separador = ("--" + limite.group(1)).getBytes(StandardCharsets.ISO_8859_1), d = p.bytes;
        List<Object[]> partes = new ArrayList<>();
        int pos = buscar(d, separador, 0);
        while (pos >= 0) {
            int inicio = pos + separador.length + 2, fin = buscar(d, separador, inicio);
            if (fin < 0) {
                break;
            }
            String cabeceras = new String(d, inicio, Math.max(0, fin - inicio), StandardCharsets.ISO_8859_1);
            int cuerpo = cabeceras.indexOf("\r\n\r\n");
            Matcher nombre = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(cabeceras);
            Matcher archivo = Pattern.compile("filename=\"([^\"]*)\"").matcher(cabeceras);
            if (cuerpo >= 0 && nombre.find()) {
                partes.add(new Object[]{nombre.group(1), archivo.find() ? archivo.group(1) : null,
                        Arrays.copyOfRange(d, inicio + cuerpo + 4, Math.max(inicio + cuerpo + 4, fin - 2))});
            }
            pos = fin;
        }
        return partes;
    }

    private static int buscar(byte[] d, byte[] patron, int desde) {
        for (int i = Math.max(0, desde); i <= d.length - patron.length; i++) {
            int j = 0;
            while (j < patron.length && d[i + j] == patron[j]) {
                j++;
            }
            if (j == patron.length) {
                return i;
            }
        }
        return -1;
    }

    static String texto(Map<String, Object[]> partes, String nombre) {
        Object[] parte = partes.get(nombre);
        return parte == null ? "" : new String((byte[]) parte[1], StandardCharsets.UTF_8);
    }
}
