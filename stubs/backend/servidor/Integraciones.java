/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Integrations sold through the app: Nacional Seguros policies (personal and pet), SOAT (vehicle
 * insurance looked up by plate), the carnival credential (ACCC) and Herbalife order payments.
 * Their data is the seed's "integraciones" (insurance parameters and plans, vehicles and rates,
 * comparsas, Herbalife orders); each store that sells one names
 * it in its "integracion". A SOAT or Herbalife look-up opens an operation (integraciones.operaciones)
 * that the payment request must match. Each purchase is stored in Estado.pedidos with the "tipo"
 * and keys that Perfil reads for its documents: it waits for its payment (nEstado 0) until the
 * bank (BnbQr/pagarQR, the bank's act) or the card charge pays it, then it is complete (nEstado 5).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public final class Integraciones {

    /** The merchant of these card payments (the other profiling parameters are the errands', Encargos'). */
    static final String MERCHANT_ID = "yaigo_soat";

    private Integraciones() {
    }

    private static JsonObject seccion(Peticion p, String clave) {
        return Json.objeto(p.estado.integraciones, clave);
    }

    // ---- Nacional Seguros

    /** nacionalseguros/ObtenerParametros: TipoPOJO (tipo) -> List<EParametroJSON>, one list of the insurer. */
    static Object parametros(Peticion p) {
        String tipo = p.texto("tipo");
        JsonArray lista = new JsonArray();
        for (JsonElement e : Json.arreglo(Json.objeto(seccion(p, "nacionalSeguros"), "parametros"), tipo)) {
            lista.add(Json.obj("tipo", tipo, "valor", Json.entero(e.getAsJsonObject(), "valor", 0),
                    "nombre", Json.texto(e.getAsJsonObject(), "nombre", "")));
        }
        if (lista.size() == 0) {
            throw new Fallo("No encontramos opciones para este dato");
        }
        return lista;
    }

    /** nacionalseguros/registrar: PolizaPOJO -> EPagoOnLineJSON with the QR to pay the policy. */
    static Object registrarPoliza(Peticion p) {
        return poliza(p, false);
    }

    /** nacionalseguros/registrarMascota: PolizaPOJO (with the pet) -> EPagoOnLineJSON with the QR. */
    static Object registrarPolizaMascota(Peticion p) {
        return poliza(p, true);
    }

    private static Object poliza(Peticion p, boolean deMascota) {
        JsonObject nacional = seccion(p, "nacionalSeguros"), poliza = Json.objeto(p.cuerpo(), "poliza");
        JsonObject datos = Json.objeto(poliza, "poliza"), tomador = Json.objeto(datos, "tomador");
        JsonObject plan = Json.porId(Json.arreglo(nacional, "productos"), "producto", Json.entero(poliza, "producto", 0));
        if (plan == null || Json.logico(plan, "mascota") != deMascota
                || Json.entero(plan, "plan", 0) != Json.entero(datos, "planCobertura", 0)) {
            throw new Fallo("El plan de cobertura no corresponde a este seguro");
        }
        if (Json.texto(tomador, "primerNombre", "").trim().isEmpty() || Json.texto(tomador, "primerApellido", "").trim().isEmpty()
                || Json.texto(tomador, "nroDocumento", "").trim().isEmpty()) {
            throw new Fallo("Completa los datos del tomador del seguro");
        }
        JsonObject contacto = Json.objeto(tomador, "informacionDeContacto");
        JsonObject direccion = Json.arreglo(contacto, "direcciones").size() == 0 ? null
                : Json.arreglo(contacto, "direcciones").get(0).getAsJsonObject();
        String[][] elegidos = {{"genero", "genero"}, {"pais", "pais"}, {"tipodocumento", "tipoDocumento"}, {"estadocivil", "estadoCivil"}};
        for (String[] e : elegidos) {
            parametro(nacional, e[0], Json.entero(tomador, e[1], 0));
        }
        parametro(nacional, "ciudad", Json.entero(direccion, "ciudad", 0));
        JsonObject mascota = Json.objeto(datos, "mascota");
        if (deMascota && (Json.texto(mascota, "nombre", "").trim().isEmpty() || Json.entero(mascota, "tipoMascota", 0) < 1
                || Json.entero(mascota, "tipoMascota", 0) > 2)) {
            throw new Fallo("Completa los datos de tu mascota");
        }
        JsonObject pedido = Json.objeto(p.cuerpo(), "pedido");
        JsonArray detalle = Json.arreglo(pedido, "DetallePedido");
        JsonObject linea = detalle.size() == 0 ? null : detalle.get(0).getAsJsonObject();
        JsonObject comercio = comercioDe(p, pedido, "nacional");
        JsonObject producto = Json.porId(Json.arreglo(comercio, "productos"), "id", Json.entero(linea, "PresentacioId", 0));
        if (producto == null) {
            throw new Fallo("Este seguro ya no está disponible");
        }
        JsonObject o = guardar(p, pedido, comercio, "nacional", Json.texto(plan, "nombre", ""),
                Json.real(producto, "precio", 0) * Math.max(1, Json.entero(linea, "Cantidad", 1)), "Qr");
        o.addProperty("asegurado", (Json.texto(tomador, "primerNombre", "") + " " + Json.texto(tomador, "primerApellido", "")).trim());
        if (deMascota) {
            o.addProperty("mascota", Json.texto(mascota, "nombre", ""));
        }
        return pagoQr(o);
    }

    /** The value chosen for a parameter list must be one of its values. */
    private static void parametro(JsonObject nacional, String tipo, int valor) {
        if (Json.porId(Json.arreglo(Json.objeto(nacional, "parametros"), tipo), "valor", valor) == null) {
            throw new Fallo("Elige un valor válido de " + tipo);
        }
    }

    // ---- SOAT and Herbalife (Sintesis)

    /** sintesis/buscarsoat: BuscarSoatPOJO (placa, idDepartamento, codCriterio) -> BuscarSoatJSON. */
    static Object buscarSoat(Peticion p) {
        JsonObject soat = seccion(p, "soat");
        String placa = p.texto("placa").trim().toUpperCase(Locale.ROOT);
        int criterio = p.entero("codCriterio"), departamento = p.entero("idDepartamento");
        if (criterio != 1 && criterio != 2) {
            throw new Fallo("Elige el tipo de uso de tu vehículo");
        }
        JsonObject v = null;
        for (JsonElement e : Json.arreglo(soat, "vehiculos")) {
            v = placa.equals(Json.texto(e.getAsJsonObject(), "placa", "")) ? e.getAsJsonObject() : v;
        }
        if (v == null) {
            throw new Fallo("No encontramos un vehículo con la placa " + placa + ", revisa e intenta nuevamente");
        }
        if (Json.entero(v, "departamento", 0) != departamento) {
            throw new Fallo("La placa " + placa + " está registrada en otro departamento");
        }
        JsonObject op = operacion(p, "soat", placa, Json.texto(soat, "gestion", ""), departamento);
        op.addProperty("criterio", criterio);
        op.addProperty("vehiculo", Json.texto(v, "detalle", "") + ", " + Json.texto(v, "propietario", ""));
        JsonObject tipo = Json.porId(Json.arreglo(soat, "tiposVehiculo"), "servicio", Json.entero(v, "servicio", 0));
        if (tipo != null) {
            return cotizarSoat(soat, op, tipo);
        }
        // A vehicle without its type on record: the user picks it among the insurer's types.
        JsonArray cuentas = new JsonArray();
        for (JsonElement e : Json.arreglo(soat, "tiposVehiculo")) {
            JsonObject t = e.getAsJsonObject();
            cuentas.add(Json.obj("cuenta", placa, "nombre", Json.texto(soat, "gestion", ""), "detalle", Json.texto(t, "nombre", ""),
                    "moneda", 1, "servicio", Json.entero(t, "servicio", 0), "descServicio", "SOAT " + Json.texto(t, "nombre", "").toLowerCase(Locale.ROOT)));
        }
        JsonObject r = respuesta(op);
        r.addProperty("tipo", 1);
        r.add("ListaCuenta", cuentas);
        return r;
    }

    /** sintesis/buscarsoatnuevovehiculo: SoatCarroNuevoPOJO (the operation and the chosen cuenta) -> BuscarSoatJSON. */
    static Object buscarSoatNuevoVehiculo(Peticion p) {
        JsonObject soat = seccion(p, "soat"), op = operacionDe(p, p.entero("nroOperacion"));
        if (op == null || !Json.texto(op, "idOperativo", "").equals(p.texto("idOperativo"))) {
            throw new Fallo("La consulta ya no es válida, busca tu placa nuevamente");
        }
        JsonObject cuenta = Json.objeto(p.cuerpo(), "cuenta");
        JsonObject tipo = Json.porId(Json.arreglo(soat, "tiposVehiculo"), "servicio", Json.entero(cuenta, "servicio", 0));
        if (tipo == null || !Json.texto(op, "cuenta", "").equals(Json.texto(cuenta, "cuenta", ""))) {
            throw new Fallo("Elige un tipo de vehículo de la lista");
        }
        return cotizarSoat(soat, op, tipo);
    }

    /** The operation priced by the vehicle type's rate for its use (1 particular, 2 public). */
    private static JsonObject cotizarSoat(JsonObject soat, JsonObject op, JsonObject tipo) {
        String nombre = Json.texto(tipo, "nombre", "");
        op.addProperty("servicio", Json.entero(tipo, "servicio", 0));
        op.addProperty("descServicio", "SOAT " + nombre.toLowerCase(Locale.ROOT));
        op.addProperty("descItem", nombre);
        op.addProperty("detalle", Json.texto(op, "vehiculo", ""));
        op.addProperty("monto", Json.real(Json.objeto(tipo, "tarifas"), Json.texto(op, "criterio", ""), 0));
        op.addProperty("moneda", Json.texto(soat, "moneda", "Bs"));
        return respuesta(op);
    }

    /** sintesis/buscarherbalife: BuscarSoatPOJO (codigo = the order number, idDepartamento) -> BuscarSoatJSON. */
    static Object buscarHerbalife(Peticion p) {
        JsonObject herbalife = seccion(p, "herbalife");
        String codigo = p.texto("codigo").trim().toUpperCase(Locale.ROOT);
        JsonObject orden = null;
        for (JsonElement e : Json.arreglo(herbalife, "ordenes")) {
            orden = codigo.equals(Json.texto(e.getAsJsonObject(), "orden", "")) ? e.getAsJsonObject() : orden;
        }
        if (orden == null) {
            throw new Fallo("No encontramos la orden " + codigo + ", revisa el número e intenta nuevamente");
        }
        if (Json.logico(orden, "pagada")) {
            throw new Fallo("La orden " + codigo + " ya fue pagada");
        }
        JsonObject op = operacion(p, "herbalife", codigo, Json.texto(orden, "distribuidor", ""), p.entero("idDepartamento"));
        op.addProperty("servicio", Json.entero(herbalife, "servicio", 0));
        op.addProperty("descServicio", "Pedido Herbalife " + codigo);
        op.addProperty("descItem", "Orden " + codigo);
        op.addProperty("detalle", Json.texto(orden, "distribuidor", ""));
        op.addProperty("monto", Json.real(orden, "monto", 0));
        op.addProperty("moneda", Json.texto(herbalife, "moneda", "Bs"));
        return respuesta(op);
    }

    /** A new look-up operation of the user's search: its number, date and reference. */
    private static JsonObject operacion(Peticion p, String tipo, String cuenta, String nombre, int departamento) {
        JsonArray ops = operaciones(p);
        int nro = 6001 + ops.size();
        JsonObject op = Json.obj("tipo", tipo, "nroOperacion", nro, "idOperativo", tipo.toUpperCase(Locale.ROOT) + "-" + nro,
                "fechaOperativa", Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)),
                "cuenta", cuenta, "nombre", nombre, "idDepartamento", departamento, "nroItem", "1");
        ops.add(op);
        return op;
    }

    private static JsonArray operaciones(Peticion p) {
        if (!p.estado.integraciones.has("operaciones")) {
            p.estado.integraciones.add("operaciones", new JsonArray());
        }
        return p.estado.integraciones.getAsJsonArray("operaciones");
    }

    private static JsonObject operacionDe(Peticion p, int nro) {
        return Json.porId(operaciones(p), "nroOperacion", nro);
    }

    /** The operation as BuscarSoatJSON. */
    private static JsonObject respuesta(JsonObject op) {
        JsonObject r = Json.obj("tipo", 0);
        for (String clave : new String[]{"idOperativo", "nroOperacion", "fechaOperativa", "cuenta", "nombre", "detalle", "servicio",
                "descServicio", "nroItem", "descItem", "moneda", "monto"}) {
            if (op.has(clave)) {
                r.add(clave, op.get(clave));
            }
        }
        return r;
    }

    /** sintesis/solicitarPedidoPagoQR: SintesisPOJO -> EPagoOnLineJSON with the QR to pay the SOAT or Herbalife order. */
    static Object solicitarSintesisQr(Peticion p) {
        return pagoQr(pedidoSintesis(p, "Qr"));
    }

    /** sintesis/solicitarPedidoPagoEnLinea: SintesisPOJO -> EPagoOnLineJSON; the app profiles the device, then pays by card. */
    static Object solicitarSintesisEnLinea(Peticion p) {
        JsonObject r = pago(pedidoSintesis(p, "En linea"));
        r.addProperty("orgid", Encargos.ORG_ID);
        r.addProperty("fpserver", Encargos.FP_SERVER);
        r.addProperty("merchanid", MERCHANT_ID);
        return r;
    }

    /** The order of a SintesisPOJO: its operation must be priced and its items must add up to that price. */
    private static JsonObject pedidoSintesis(Peticion p, String metodo) {
        JsonObject s = Json.objeto(p.cuerpo(), "SolicitudSintesis"), pedido = Json.objeto(p.cuerpo(), "SolicitudPedido");
        JsonObject op = operacionDe(p, Json.entero(s, "nroOperacion", 0));
        if (op == null || !op.has("monto") || !Json.texto(op, "cuenta", "").equals(Json.texto(s, "cuenta", ""))
                || Json.entero(op, "servicio", 0) != Json.entero(s, "servicio", 0)
                || Json.entero(op, "fechaOperativa", 0) != Json.entero(s, "fechaOperativa", 0)) {
            throw new Fallo("La consulta ya no es válida, búscala nuevamente");
        }
        double suma = 0;
        for (JsonElement e : Json.arreglo(s, "items")) {
            suma += Json.real(e.getAsJsonObject(), "monto", 0);
        }
        if (Math.abs(suma - Json.real(op, "monto", 0)) > 0.005) {
            throw new Fallo("El monto no corresponde a la consulta");
        }
        String tipo = Json.texto(op, "tipo", "");
        JsonObject o = guardar(p, pedido, comercioDe(p, pedido, tipo), tipo, Json.texto(op, "descServicio", ""), suma, metodo);
        for (String clave : new String[]{"idDepartamento", "nroOperacion", "fechaOperativa", "cuenta", "servicio", "nombre"}) {
            o.add(clave, op.get(clave));
        }
        o.addProperty("nombreFac", Json.texto(s, "nombreFac", ""));
        o.addProperty("nitFac", Json.texto(s, "nitFac", ""));
        return o;
    }

    /** sintesis/pagarenlinea: EPagoOnlinePOJO (idsolicitud, device_fingerprint_id, TotalAmount, idTarjeta) -> EPagoOnlineRealizadoJSON. */
    static Object pagarEnLinea(Peticion p) {
        JsonObject o = porIdentificador(p, p.texto("idsolicitud"));
        if (Json.entero(o, "nEstado", -1) != Encargos.ESPERANDO_PAGO || !"En linea".equals(Json.texto(o, "MetodoPagoNombre", ""))) {
            throw new Fallo("Esta solicitud no espera un pago con tarjeta");
        }
        if (p.texto("device_fingerprint_id").isEmpty()) {
            throw new Fallo("No pudimos verificar tu dispositivo, intenta nuevamente");
        }
        if (p.entero("idTarjeta") == 0) {
            throw new Fallo("Elige una tarjeta para pagar");
        }
        if (Math.abs(Json.real(p.cuerpo(), "TotalAmount", -1) - Json.real(o, "montototal", 0)) > 0.005) {
            throw new Fallo("El monto no corresponde a tu pedido");
        }
        pagado(p.estado, o);
        o.addProperty("idTarjeta", p.entero("idTarjeta"));
        return Json.obj("Message", "ok", "response_code", "100", "Body", "Pago aprobado del pedido " + Json.texto(o, "NroPedido", ""));
    }

    // ---- Carnival credential (ACCC)

    /** persona/listarACCC: -> List<ComparsaJSON>. */
    static Object comparsas(Peticion p) {
        return Json.arreglo(p.estado.integraciones, "comparsas").deepCopy();
    }

    /**
     * persona/registroACCC: multipart (the form fields and the part "Foto", the ID card's photo)
     * -> EPagoOnLineJSON. The credential is registered under review ("En revisión") until ACCC
     * verifies it (persona/verificarACCC, ACCC's act); it is paid in cash on delivery.
     */
    static Object registrarCredencial(Peticion p) {
        Map<String, Object[]> partes = Perfil.partes(p);
        JsonObject u = p.estado.usuario(Json.entero(Json.obj("id", Perfil.texto(partes, "idPersona")), "id", 0));
        if (u == null || !Json.texto(u, "codigoMovil", "").equals(Perfil.texto(partes, "codigoMovil"))) {
            throw new Fallo("Inicia sesión para pedir tu credencial");
        }
        String nombre = Perfil.texto(partes, "nombres").trim(), ci = Perfil.texto(partes, "ci").trim();
        if (nombre.isEmpty() || ci.isEmpty()) {
            throw new Fallo("Completa tu nombre y tu carnet");
        }
        JsonObject comparsa = Json.porId(Json.arreglo(p.estado.integraciones, "comparsas"), "idComparsa",
                Json.entero(Json.obj("id", Perfil.texto(partes, "idComparsa")), "id", 0));
        if (comparsa == null) {
            throw new Fallo("Elige una comparsa de la lista");
        }
        Object[] foto = partes.get("Foto");
        if (foto == null || ((byte[]) foto[1]).length == 0) {
            throw new Fallo("Sube una foto de tu carnet por favor");
        }
        for (JsonElement e : p.estado.pedidos) {
            if ("carnaval".equals(Json.texto(e.getAsJsonObject(), "tipo", "")) && ci.equals(Json.texto(e.getAsJsonObject(), "ci", ""))) {
                throw new Fallo("Ya existe una credencial registrada con este carnet");
            }
        }
        JsonObject pedido = Json.obj("UsuarioId", Json.entero(u, "idPersona", 0), "CodigoMovil", Perfil.texto(partes, "codigoMovil"),
                "idSucursal", Perfil.texto(partes, "idsucursal"), "Identificador", Perfil.texto(partes, "Identificador"),
                "Facturacion", Json.obj("Nombre", Json.texto(u, "nombreFactura", ""), "Nit", Json.texto(u, "nit", "")));
        JsonObject comercio = comercioDe(p, pedido, "carnaval");
        JsonObject producto = Json.porId(Json.arreglo(comercio, "productos"), "id", Json.entero(Json.obj("id", Perfil.texto(partes, "PresentacioId")), "id", 0));
        if (producto == null) {
            throw new Fallo("La credencial ya no está disponible");
        }
        JsonObject o = guardar(p, pedido, comercio, "carnaval", "Credencial " + Json.texto(comparsa, "nombre", ""),
                Json.real(producto, "precio", 0), "Efectivo");
        String ruta = "carnets/" + Json.entero(o, "idPedido", 0) + ".jpg";
        p.estado.archivos.put(ruta, (byte[]) foto[1]);
        o.addProperty("nEstado", Pedidos.ENTREGADO);
        o.addProperty("sEstado", "En revisión");
        o.addProperty("comparsa", Json.texto(comparsa, "nombre", ""));
        o.addProperty("nombreCredencial", nombre);
        o.addProperty("ci", ci);
        o.addProperty("fotoCarnet", ruta);
        o.addProperty("direccionEntrega", Perfil.texto(partes, "Direccion"));
        return pago(o);
    }

    /** persona/verificarACCC (ACCC's act): {idPedido} -> String; the credential can then be downloaded. */
    static Object verificarCredencial(Peticion p) {
        JsonObject o = Json.porId(p.estado.pedidos, "idPedido", p.entero("idPedido"));
        if (o == null || !"carnaval".equals(Json.texto(o, "tipo", ""))) {
            throw new Fallo("No existe esa credencial");
        }
        o.addProperty("sEstado", "Verificado");
        return "Credencial verificada";
    }

    // ---- Orders and their payment

    /** The store of the order's branch, which must sell this integration. */
    private static JsonObject comercioDe(Peticion p, JsonObject pedido, String integracion) {
        JsonObject c = p.estado.comercioDeSucursal(Json.entero(pedido, "idSucursal", 0));
        if (c == null || !integracion.equals(Json.texto(c, "integracion", ""))) {
            throw new Fallo("Este comercio no ofrece este servicio");
        }
        return c;
    }

    /** Stores the purchase (a RealizarPedidoPOJO of the signed-in user) as an order waiting for its payment. */
    private static JsonObject guardar(Peticion p, JsonObject pedido, JsonObject comercio, String tipo, String descripcion,
                                      double monto, String metodo) {
        JsonObject u = p.estado.usuario(Json.entero(pedido, "UsuarioId", 0));
        if (u == null || !Json.texto(u, "codigoMovil", "").equals(Json.texto(pedido, "CodigoMovil", ""))) {
            throw new Fallo("Inicia sesión para comprar este servicio");
        }
        int id = 1;
        for (JsonElement e : p.estado.pedidos) {
            id = Math.max(id, Json.entero(e.getAsJsonObject(), "idPedido", 0) + 1);
        }
        JsonObject fac = Json.objeto(pedido, "Facturacion");
        String total = String.format(Locale.ROOT, "%.2f", monto);
        JsonObject o = Json.obj("idPedido", id, "NroPedido", String.valueOf(id), "identificador", String.valueOf(id),
                "identificadorApp", Json.texto(pedido, "Identificador", ""), "tipo", tipo, "nEstado", Encargos.ESPERANDO_PAGO,
                "sEstado", "Esperando el pago", "fechacreacion", Servidor.ahora(), "usuarioId", Json.entero(u, "idPersona", 0),
                "idEmpresa", Json.entero(comercio, "id", 0), "idSucursal", Json.entero(pedido, "idSucursal", 0),
                "NombreEmpresa", Json.texto(comercio, "nombre", ""), "descServicio", descripcion, "montototal", total,
                "montocarrito", total, "montoenvio", 0, "denominacionmonetaria", "Bs", "MetodoPagoNombre", metodo,
                "nombreFac", Json.texto(fac, "Nombre", ""), "nitFac", Json.texto(fac, "Nit", ""));
        p.estado.pedidos.add(o);
        return o;
    }

    private static JsonObject pago(JsonObject o) {
        return Json.obj("identificador", Json.texto(o, "identificador", ""), "numeroorden", Json.texto(o, "NroPedido", ""),
                "total", Json.real(o, "montototal", 0), "tipo", 1, "solicitudClase", 1);
    }

    private static JsonObject pagoQr(JsonObject o) {
        JsonObject r = pago(o);
        r.addProperty("QR", Encargos.qr("YAIGO|" + Json.texto(o, "NroPedido", "") + "|" + Json.texto(o, "montototal", "") + "|Bs"));
        return r;
    }

    private static JsonObject porIdentificador(Peticion p, String identificador) {
        for (JsonElement e : p.estado.pedidos) {
            if (!identificador.isEmpty() && identificador.equals(Json.texto(e.getAsJsonObject(), "identificador", ""))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fallo("No encontramos la solicitud de pago");
    }

    /**
     * A paid purchase is complete: a policy gets its number, transaction and receipt; a Herbalife
     * order is marked paid. Any other order waiting for its QR payment is received (nEstado 1).
     */
    private static void pagado(Estado e, JsonObject o) {
        int id = Json.entero(o, "idPedido", 0);
        String tipo = Json.texto(o, "tipo", "");
        o.addProperty("nEstado", Perfil.pestana(o) != 0 ? Pedidos.ENTREGADO : Encargos.RECIBIDO);
        o.addProperty("sEstado", "Pagado");
        if (tipo.equals("nacional")) {
            o.addProperty("poliza", String.format(Locale.ROOT, "NS-%d-%06d", LocalDate.now().getYear(), id));
            o.addProperty("idTransaccion", 70000 + id);
            o.addProperty("comprobanteId", 80000 + id);
        } else if (tipo.equals("herbalife")) {
            for (JsonElement x : Json.arreglo(Json.objeto(e.integraciones, "herbalife"), "ordenes")) {
                if (Json.texto(x.getAsJsonObject(), "orden", "").equals(Json.texto(o, "cuenta", ""))) {
                    x.getAsJsonObject().addProperty("pagada", true);
                }
            }
        }
    }

    /** BnbQr/pagarQR (the bank's act): {identificador} -> String; the customer paid the order's QR. */
    static Object pagarQr(Peticion p) {
        JsonObject o = porIdentificador(p, p.texto("identificador"));
        if (Json.entero(o, "nEstado", -1) != Encargos.ESPERANDO_PAGO) {
            throw new Fallo("Este QR ya fue pagado");
        }
        pagado(p.estado, o);
        return "Pago registrado";
    }

    /**
     * BnbQr/VerificarQR: IdPedido2POJO (idPedido = the payment's identificador) -> EPagoOnlineRealizadoJSON,
     * the state of the payment: paid ("ok"), pending, or a request the bank doesn't know (not paid).
     */
    static Object verificarQr(Peticion p) {
        String identificador = String.valueOf(p.entero("idPedido"));
        for (JsonElement e : p.estado.pedidos) {
            JsonObject o = e.getAsJsonObject();
            if (identificador.equals(Json.texto(o, "identificador", ""))) {
                boolean pagado = Json.entero(o, "nEstado", -1) != Encargos.ESPERANDO_PAGO;
                return Json.obj("Message", pagado ? "Pago ok" : "Pago pendiente", "response_code", pagado ? "00" : "01");
            }
        }
        return Json.obj("Message", "Solicitud de pago no encontrada", "response_code", "14");
    }
}
