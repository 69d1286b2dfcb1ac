/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The contact centre's chat service (base CHAT): chat cities and questions, a user's chats
 * (eventos) kept with their messages, each answered by an agent (funcionario) of the question's
 * area, and the rating of the agent once the chat is closed. The agent's acts (reply, close) are
 * offered on paths of their own (colaborador/...), which a test calls as the agent would.
 * Chat states (EstadoEventoId): 2 in progress, 3 closed unresolved, 4 resolved.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Chat {

    static final int EN_CURSO = 2, NO_RESUELTO = 3, RESUELTO = 4, POR_PAGINA = 20;
    private static final String[] ESTADOS = {"", "Pendiente", "En curso", "No resuelto", "Resuelto"};
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private Chat() {
    }

    private static JsonObject config(Peticion p) {
        return p.estado.contactCenter;
    }

    private static JsonObject porId(Peticion p, String lista, int id) {
        return Json.porId(Json.arreglo(config(p), lista), "id", id);
    }

    /** The chat of a thread id (EventoHiloId), or Fallo. */
    static JsonObject hilo(Peticion p, int hiloId) {
        JsonObject c = Json.porId(p.estado.chats, "hiloId", hiloId);
        if (c == null) {
            throw new Fallo("El chat no existe");
        }
        return c;
    }

    static boolean abierto(JsonObject chat) {
        return Json.entero(chat, "estado", 0) == EN_CURSO;
    }

    /** The client's chats (CodigoCliente = idPersona), newest first. */
    static List<JsonObject> deCliente(Peticion p) {
        List<JsonObject> lista = new ArrayList<>();
        String cliente = p.texto("CodigoCliente");
        for (int i = p.estado.chats.size() - 1; i >= 0; i--) {
            JsonObject c = p.estado.chats.get(i).getAsJsonObject();
            if (!cliente.isEmpty() && cliente.equals(Json.texto(c, "clienteId", ""))) {
                lista.add(c);
            }
        }
        return lista;
    }

    static JsonObject funcionario(Peticion p, int id) {
        JsonObject f = porId(p, "funcionarios", id);
        if (f == null) {
            return Json.obj("FuncionarioId", 0, "Nombre", "", "Apellido", "", "Ci", "", "FotoPefil", "");
        }
        return Json.obj("FuncionarioId", id, "Nombre", Json.texto(f, "nombre", ""), "Apellido", Json.texto(f, "apellido", ""),
                "Ci", Json.texto(f, "ci", ""), "FotoPefil", Json.texto(f, "foto", ""));
    }

    static JsonObject tipoAtencion(Peticion p, int id) {
        JsonObject t = porId(p, "tiposAtencion", id);
        JsonObject a = porId(p, "areas", Json.entero(t, "areaId", 0));
        JsonObject e = porId(p, "empresas", Json.entero(a, "empresaId", 0));
        return Json.obj("TipoAtencionId", id, "Nombre", Json.texto(t, "nombre", ""), "Estado", 1, "Color", Json.texto(t, "color", ""),
                "Area", Json.obj("AreaId", Json.entero(a, "id", 0), "Nombre", Json.texto(a, "nombre", ""),
                        "EmpresaId", Json.entero(e, "id", 0), "EmpresaNombre", Json.texto(e, "nombre", "")));
    }

    static JsonObject evento(Peticion p, JsonObject chat) {
        int estado = Json.entero(chat, "estado", 0);
        return Json.obj("EventoId", Json.entero(chat, "eventoId", 0), "FechaCreacion", Json.texto(chat, "fecha", ""),
                "EstadoEvento", Json.obj("EstadoEventoId", estado, "Nombre", ESTADOS[estado], "Descripcion", ESTADOS[estado]),
                "TipoAtencion", tipoAtencion(p, Json.entero(chat, "tipoAtencionId", 0)));
    }

    /** A chat as EChatsJSON.EventosDisponibles. */
    static JsonObject disponible(Peticion p, JsonObject chat) {
        return Json.obj("EventoHiloId", Json.entero(chat, "hiloId", 0), "Funcionario", funcionario(p, Json.entero(chat, "funcionarioId", 0)),
                "Evento", evento(p, chat));
    }

    /** evento/numeroEventoDisponiblesV2: CodigoClientePOJO -> EChatsJSON (the chats in progress, Zendesk on or off). */
    static Object enCurso(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonObject c : deCliente(p)) {
            if (abierto(c)) {
                lista.add(disponible(p, c));
            }
        }
        return Json.obj("ZendeskHabilitado", Json.logico(config(p), "zendeskHabilitado"), "EventosDisponibles", lista);
    }

    /** evento/listarPorCliente: CodigoClientePOJO -> List<EChatsJSON.EventosDisponibles>, newest first. */
    static Object listarPorCliente(Peticion p) {
        JsonArray lista = new JsonArray();
        deCliente(p).forEach(c -> lista.add(disponible(p, c)));
        return lista;
    }

    static void empresa(Peticion p) {
        if (porId(p, "empresas", p.entero("EmpresaId")) == null) {
            throw new Fallo("La empresa no tiene centro de contacto");
        }
    }

    /** ciudad/listar: IdEmpresaPOJO -> List<ECiudadJSON>, the cities the company serves. */
    static Object ciudades(Peticion p) {
        empresa(p);
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.ciudades) {
            JsonObject c = e.getAsJsonObject();
            lista.add(Json.obj("CiudadId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""), "PaisId", 1,
                    "PaisNombre", "Bolivia"));
        }
        return lista;
    }

    /** preguntaFrecuente/listar: IdEmpresaPOJO -> List<EPreguntasChatJSON>, the questions of the company's areas. */
    static Object preguntas(Peticion p) {
        empresa(p);
        JsonArray lista = new JsonArray();
        for (JsonElement e : Json.arreglo(config(p), "preguntas")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject tipo = tipoAtencion(p, Json.entero(q, "tipoAtencionId", 0));
            if (Json.entero(tipo.getAsJsonObject("Area"), "EmpresaId", 0) == p.entero("EmpresaId")) {
                lista.add(Json.obj("PreguntaFrecuenteId", Json.entero(q, "id", 0), "Pregunta", Json.texto(q, "pregunta", ""),
                        "TipoAtencion", tipo, "CategoriaPreguntaFrecuente",
                        Json.obj("CategoriaPreguntaFrecuentenId", Json.entero(q, "categoriaId", 0), "Nombre", Json.texto(q, "categoria", ""))));
            }
        }
        return lista;
    }

    /**
     * evento/registrar: RegistrarEventoPOJO -> EChatsJSON.EventosDisponibles. A registered client
     * opens a chat on a question's attention type in a city; the agent of that area with the
     * fewest chats in progress takes it.
     */
    static Object registrar(Peticion p) {
        JsonObject cliente = Json.objeto(p.cuerpo(), "cliente");
        String codigo = Json.texto(cliente, "CodigoCliente", "");
        if (p.estado.usuario(Json.entero(cliente, "CodigoCliente", 0)) == null) {
            throw new Fallo("Inicia sesión para chatear con nosotros");
        }
        JsonObject tipo = porId(p, "tiposAtencion", p.entero("TipoAtencionId"));
        if (tipo == null) {
            throw new Fallo("Elige el tema de tu consulta");
        }
        if (Json.porId(p.estado.ciudades, "id", p.entero("CiudadId")) == null) {
            throw new Fallo("Elige tu ciudad");
        }
        JsonObject agente = null;
        int menor = Integer.MAX_VALUE;
        for (JsonElement e : Json.arreglo(config(p), "funcionarios")) {
            JsonObject f = e.getAsJsonObject();
            if (Json.entero(f, "areaId", 0) != Json.entero(tipo, "areaId", -1)) {
                continue;
            }
            int abiertos = 0;
            for (JsonElement c : p.estado.chats) {
                if (abierto(c.getAsJsonObject()) && Json.entero(c.getAsJsonObject(), "funcionarioId", 0) == Json.entero(f, "id", 0)) {
                    abiertos++;
                }
            }
            if (abiertos < menor) {
                agente = f;
                menor = abiertos;
            }
        }
        if (agente == null) {
            throw new Fallo("No hay agentes disponibles, intenta más tarde");
        }
        int n = p.estado.chats.size() + 1;
        JsonObject chat = Json.obj("eventoId", n, "hiloId", 7000 + n, "clienteId", codigo, "cliente", cliente,
                "tipoAtencionId", Json.entero(tipo, "id", 0), "ciudadId", p.entero("CiudadId"),
                "funcionarioId", Json.entero(agente, "id", 0), "estado", EN_CURSO, "fecha", LocalDateTime.now().format(FECHA),
                "mensajes", new JsonArray());
        p.estado.chats.add(chat);
        return disponible(p, chat);
    }

    /** evento/listarMensajesV2: EventoSendChatPOJO (EventoHiloId, Pagina 1 = latest) -> List<ChatHiloJSON>, oldest first. */
    static Object mensajes(Peticion p) {
        JsonObject chat = hilo(p, p.entero("EventoHiloId"));
        JsonArray todos = Json.arreglo(chat, "mensajes");
        int fin = todos.size() - (Math.max(p.entero("Pagina"), 1) - 1) * POR_PAGINA;
        JsonObject c = Json.objeto(chat, "cliente");
        JsonArray lista = new JsonArray();
        for (int i = Math.max(fin - POR_PAGINA, 0); i < fin; i++) {
            JsonObject m = todos.get(i).getAsJsonObject();
            lista.add(Json.obj("Evento", evento(p, chat), "Funcionario", funcionario(p, Json.entero(m, "funcionarioId", 0)),
                    "Cliente", Json.obj("ClienteId", Json.entero(chat, "clienteId", 0), "Nombres", Json.texto(c, "Nombres", ""),
                            "Apellidos", Json.texto(c, "Apellidos", ""), "Correo", Json.texto(c, "Correo", ""), "UrlFoto", Json.texto(c, "UrlFoto", "")),
                    "Mensaje", Json.texto(m, "texto", ""), "Archivo", Json.texto(m, "archivo", ""), "FechaCreacion", Json.texto(m, "fecha", "")));
        }
        return lista;
    }

    static void agregar(JsonObject chat, int funcionarioId, String texto, String archivo) {
        Json.arreglo(chat, "mensajes").add(Json.obj("funcionarioId", funcionarioId, "texto", texto, "archivo", archivo,
                "fecha", LocalDateTime.now().format(FECHA)));
    }

    /**
     * evento/enviarMensaje (multipart: EventoHiloId, Texto, one Archivo part per image) -> String.
     * The client's text and each image become messages of a chat in progress.
     */
    static Object enviar(Peticion p) {
        Map<String, String> campos = new HashMap<>();
        List<Object[]> archivos = new ArrayList<>();
        partes(p, campos, archivos);
        JsonObject chat = hilo(p, Json.entero(Json.obj("EventoHiloId", campos.get("EventoHiloId")), "EventoHiloId", 0));
        if (!abierto(chat)) {
            throw new Fallo("Este chat ya fue cerrado");
        }
        String texto = campos.getOrDefault("Texto", "").trim();
        if (texto.isEmpty() && archivos.isEmpty()) {
            throw new Fallo("Escribe un mensaje o adjunta una imagen");
        }
        if (!texto.isEmpty()) {
            agregar(chat, 0, texto, "");
        }
        for (Object[] a : archivos) {
            String nombre = "chat/" + Json.entero(chat, "hiloId", 0) + "/" + Json.arreglo(chat, "mensajes").size() + "_" + a[0];
            p.estado.adjuntosChat.put(nombre, (byte[]) a[1]);
            agregar(chat, 0, "", nombre);
        }
        return new Servidor.Exito("Mensaje enviado", "Mensaje enviado");
    }

    /** Splits a multipart/form-data body (Perfil.lista) into its text fields and its files (name, bytes). */
    static void partes(Peticion p, Map<String, String> campos, List<Object[]> archivos) {
        if (!p.tipoContenido.startsWith("multipart/")) {
            throw new Fallo("Solicitud no válida");
        }
        for (Object[] parte : Perfil.lista(p)) {
            if (parte[1] != null) {
                archivos.add(new Object[]{((String) parte[1]).replaceAll("[^A-Za-z0-9._-]", "_"), parte[2]});
            } else {
                campos.put((String) parte[0], new String((byte[]) parte[2], StandardCharsets.UTF_8));
            }
        }
    }

    /** calificacionColaborador/listar: CodigoClientePOJO -> List<CalificacionsPendientesJSON>, closed chats not yet rated. */
    static Object pendientes(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonObject c : deCliente(p)) {
            if (!abierto(c) && !c.has("calificacion")) {
                lista.add(Json.obj("EventoId", Json.entero(c, "eventoId", 0), "Colaborador", funcionario(p, Json.entero(c, "funcionarioId", 0))));
            }
        }
        return lista;
    }

    /** calificacionColaborador/registrar: CalificarChatPOJO -> String. One rating (1 to 5 stars) per closed chat. */
    static Object calificar(Peticion p) {
        JsonObject chat = Json.porId(p.estado.chats, "eventoId", p.entero("EventoId"));
        if (chat == null) {
            throw new Fallo("El chat no existe");
        }
        if (abierto(chat)) {
            throw new Fallo("El chat sigue en curso");
        }
        if (chat.has("calificacion")) {
            throw new Fallo("Ya calificaste este chat");
        }
        int puntos = p.entero("Puntuacion");
        if (puntos < 1 || puntos > 5) {
            throw new Fallo("Elige de 1 a 5 estrellas para calificar");
        }
        chat.add("calificacion", Json.obj("puntuacion", puntos, "comentario", p.texto("Comentario")));
        return new Servidor.Exito("Calificación registrada", "Calificación registrada");
    }

    /**
     * colaborador/responder (the agent's act): {EventoHiloId, Texto} -> the push the service sends
     * to the client's device (tipo 1006, as the app's push services read it).
     */
    static Object responder(Peticion p) {
        JsonObject chat = hilo(p, p.entero("EventoHiloId"));
        if (!abierto(chat) || p.texto("Texto").isBlank()) {
            throw new Fallo("No se puede responder este chat");
        }
        agregar(chat, Json.entero(chat, "funcionarioId", 0), p.texto("Texto"), "");
        JsonObject f = funcionario(p, Json.entero(chat, "funcionarioId", 0));
        return Json.obj("token", Json.texto(Json.objeto(chat, "cliente"), "TokenNotificacionFirebase", ""),
                "title", Json.texto(f, "Nombre", ""), "alert", p.texto("Texto"), "ulrimg", "", "tipo", "1006",
                "idContenido", String.valueOf(Json.entero(chat, "hiloId", 0)));
    }

    /** colaborador/cerrar (the agent's act): {EventoHiloId, Resuelto} -> the chat, now resolved or unresolved. */
    static Object cerrar(Peticion p) {
        JsonObject chat = hilo(p, p.entero("EventoHiloId"));
        if (!abierto(chat)) {
            throw new Fallo("Este chat ya fue cerrado");
        }
        chat.addProperty("estado", Json.logico(p.cuerpo(), "Resuelto") ? RESUELTO : NO_RESUELTO);
        return disponible(p, chat);
    }
}
