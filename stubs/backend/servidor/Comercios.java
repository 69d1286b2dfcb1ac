/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Stores, branches and products as the app reads them: a branch as EEmpresasCatalogoJSON, a
 * product on offer as EPromocionCiudadJSON, deep links; delivery price from the distance.
 * The stores of a category (filtered and paged), their tags for the filter chips, access codes.
 * A store's "tipoVista" is its catalogue layout (0 list, else grid), "pagina" the screen it opens
 * (RedirectView's page id, 0 when absent) and "tipoIntegracion" its integration type (RedirectView's
 * TipoIntegracion, 0 when absent); "integracion" names what it sells (Integraciones).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;

public final class Comercios {

    /** MenuPrincipal opens in the app only links whose host holds this word; others go to the browser. */
    static final String DOMINIO_ENLACES = "https://yaigoapp.example";

    private Comercios() {
    }

    /** A deep link as MenuPrincipal parses it: host/tipo/base64(codigo). */
    public static String enlace(String tipo, String codigo) {
        return DOMINIO_ENLACES + "/" + tipo + "/"
                + Base64.getEncoder().encodeToString(codigo.getBytes(StandardCharsets.UTF_8));
    }

    /** The deep link of a seed item's "enlace": {tipo, codigo}, or "" when it has none. */
    static String accion(JsonObject item) {
        JsonObject e = Json.objeto(item, "enlace");
        return e.has("tipo") ? enlace(Json.texto(e, "tipo", ""), Json.texto(e, "codigo", "")) : "";
    }

    public static String precio(JsonObject ciudad, double monto) {
        return Json.texto(ciudad, "moneda", "Bs") + " " + String.format(Locale.US, "%.2f", monto);
    }

    /** Delivery price from the branch to (lat, lng): the city's base plus a price per km, to the half unit. */
    public static double precioEnvio(JsonObject ciudad, double km) {
        JsonObject envio = Json.objeto(ciudad, "envio");
        double p = Json.real(envio, "base", 0) + Json.real(envio, "porKm", 0) * km;
        return Math.ceil(p * 2) / 2;
    }

    /** Average of the seed rating and the ratings users gave the branch; [average, count]. */
    static double[] calificacion(Estado e, JsonObject sucursal) {
        int n = Json.entero(sucursal, "calificaron", 0);
        double suma = Json.real(sucursal, "calificacion", 0) * n;
        for (JsonElement c : e.calificaciones) {
            JsonObject o = c.getAsJsonObject();
            if (Json.entero(o, "idSucursal", 0) == Json.entero(sucursal, "id", -1) && Json.entero(o, "idPersona", 0) == 0) {
                suma += Json.entero(o, "puntuacion", 0);
                n++;
            }
        }
        return new double[]{n == 0 ? 0 : suma / n, n};
    }

    static boolean contiene(JsonArray lista, int id) {
        for (JsonElement e : lista) {
            if (e.isJsonPrimitive() && e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** A branch of a store as EEmpresasCatalogoJSON, seen from (lat, lng) by the user (or null). */
    public static JsonObject sucursal(Estado e, JsonObject ciudad, JsonObject comercio, JsonObject s,
                                      JsonObject usuario, double lat, double lng) {
        int idRubro = Json.entero(comercio, "rubroId", 0);
        JsonObject rubro = Json.porId(Json.arreglo(ciudad, "rubros"), "id", idRubro);
        double km = Estado.distanciaKm(lat, lng, Json.real(s, "lat", 0), Json.real(s, "lng", 0));
        double envio = precioEnvio(ciudad, km);
        double[] cal = calificacion(e, s);
        boolean abierto = Json.logico(s, "abierto");
        JsonObject pagos = Json.objeto(s, "pagos");
        boolean efectivo = Json.logico(pagos, "efectivo"), tarjeta = Json.logico(pagos, "tarjeta");
        boolean qr = Json.logico(pagos, "qr"), wallet = Json.logico(pagos, "wallet"), pickup = Json.logico(s, "permitePickup");
        String apertura = Json.texto(s, "horaApertura", "");
        return Json.obj(
                "idEmpresa", Json.entero(comercio, "id", 0), "sucursalid", Json.entero(s, "id", 0),
                "rubro", rubro == null ? "" : Json.texto(rubro, "nombre", ""), "idRubro", idRubro,
                "nombre", Json.texto(comercio, "nombre", ""), "categoriasEmpresa", Json.texto(comercio, "categorias", ""),
                "rutaImagen", Json.texto(comercio, "logo", ""), "rutaImagenPortada", Json.texto(comercio, "portada", ""),
                "calificacion", (int) Math.round(cal[0]), "calificaron", (int) cal[1],
                "calificacionSucursal", Math.round(cal[0] * 10) / 10.0,
                "abierto", abierto, "horarios", Json.texto(s, "horario", ""),
                "sApertura", abierto ? "Abierto" : "Cerrado, abre a las " + apertura, "sHoraApertura", apertura,
                "distancia", Math.round(km * 100) / 100.0, "precios", envio, "sPrecio", precio(ciudad, envio),
                "sTiempo", Json.texto(s, "tiempo", ""),
                "promocionEnvio", Json.logico(s, "promocionEnvio"), "mensajePromocionEnvio", Json.texto(s, "mensajePromocionEnvio", ""),
                "aceptaCupones", Json.logico(comercio, "aceptaCupones"), "emitefactura", Json.logico(comercio, "emiteFactura"),
                "favorito", usuario != null && contiene(Json.arreglo(usuario, "favoritos"), Json.entero(comercio, "id", 0)),
                "codigoAcceso", Json.logico(s, "codigoAcceso"), "permitePickup", pickup,
                "habilitadopagoconefectivo", efectivo, "habilitadopagoconefectivopickup", efectivo && pickup,
                "habilitadopagocontarjeta", tarjeta, "habilitadopagocontarjetapickup", tarjeta && pickup,
                "habilitadopagocontarjetaenentrega", Json.logico(pagos, "tarjetaEnEntrega"),
                "habilitadopagocontarjetaenentregapickup", Json.logico(pagos, "tarjetaEnEntrega") && pickup,
                "habilitadopagoconqr", qr, "habilitadopagoconqrpickup", qr && pickup,
                "habilitadopagoconwallet", wallet, "habilitadopagoconwalletpickup", wallet && pickup,
                "descuentoPickup", Json.real(s, "descuentoPickup", 0), "aplicarFeePickup", false,
                "tipoVista", Json.entero(comercio, "pagina", 0), "tipoVistaSucursal", Json.entero(comercio, "tipoVista", 0),
                "tipoVistaComercio", Json.entero(comercio, "tipoIntegracion", 0),
                "mostrarLogoPortadaSucursal", 0, "mostrarLogoPortadaColeccion", 0,
                "latitud", Json.real(s, "lat", 0), "longitud", Json.real(s, "lng", 0), "direccion", Json.texto(s, "direccion", ""));
    }

    /** A product of a branch as EPromocionCiudadJSON, at its own discount as the catalogue shows it. */
    public static JsonObject producto(JsonObject ciudad, JsonObject comercio, JsonObject s, JsonObject producto,
                                      JsonObject usuario) {
        double precio = Json.real(producto, "precio", 0);
        double actual = Productos.conDescuento(producto, precio);
        int descuento = Json.entero(producto, "descuento", 0);
        int id = Json.entero(producto, "id", 0), idSucursal = Json.entero(s, "id", 0);
        return Json.obj(
                "EmpresaId", Json.entero(comercio, "id", 0), "EmpresaNombre", Json.texto(comercio, "nombre", ""),
                "EmpresaImagen", Json.texto(comercio, "logo", ""), "SurcursalId", idSucursal,
                "ProductoId", id, "Nombre", Json.texto(producto, "nombre", ""), "Imagen", Json.texto(producto, "imagen", ""),
                "ReferenciaPrecios", precio(ciudad, actual), "TieneDescuento", descuento > 0,
                "PrecioAnterior", descuento > 0 ? precio(ciudad, precio) : "", "PorcentajeDescuento", descuento > 0 ? "-" + descuento + "%" : "",
                "Habilitado", !Json.logico(producto, "agotado"),
                "UrlShared", enlace("producto", idSucursal + "|" + id),
                "Favorito", usuario != null && contiene(Json.arreglo(usuario, "productosFavoritos"), id),
                "Presentaciones", new JsonArray());
    }
    /** The text of a query in lower case without surrounding spaces. */
    static String normal(String texto) {
        return texto.trim().toLowerCase(Locale.ROOT);
    }

    /** Whether the store's name, its categories text, a tag or a product name holds the criterion. */
    static boolean coincide(JsonObject comercio, String criterio) {
        if (criterio.isEmpty() || normal(Json.texto(comercio, "nombre", "")).contains(criterio)
                || normal(Json.texto(comercio, "categorias", "")).contains(criterio)) {
            return true;
        }
        for (JsonElement e : Json.arreglo(comercio, "productos")) {
            if (normal(Json.texto(e.getAsJsonObject(), "nombre", "")).contains(criterio)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the store carries the tag (filter chip) with that id. */
    static boolean tieneEtiqueta(JsonObject comercio, int idEtiqueta) {
        return Json.porId(Json.arreglo(comercio, "etiquetas"), "id", idEtiqueta) != null;
    }

    /**
     * empresa/listarempresasfiltroPagina: FiltroOrdenPOJO -> List<EEmpresasCatalogoJSON>. The
     * branches of the city at Lat/Lng, of the category RubroId (0: any), with the tag CategoriaId
     * (0: any) or one of Categorias, matching Criterio, only those offering pickup when Pickup;
     * open ones first, then the nearest; page skip (0, 1, ...) of take rows.
     */
    static Object filtrarPagina(Peticion p) {
        return pagina(p, p.entero("RubroId"), (c, s) -> true);
    }

    /** The branches of filtrarPagina's filter of the category idRubro (0: any) that also pass enPromocion, paged. */
    static JsonArray pagina(Peticion p, int idRubro, BiPredicate<JsonObject, JsonObject> enPromocion) {
        JsonObject ciudad = Rubros.ciudadDe(p);
        JsonObject usuario = Rubros.usuarioDe(p);
        double lat = Json.real(p.cuerpo(), "Lat", 0), lng = Json.real(p.cuerpo(), "Lng", 0);
        int idEtiqueta = p.entero("CategoriaId");
        String criterio = normal(p.texto("Criterio"));
        JsonArray etiquetas = Json.arreglo(p.cuerpo(), "Categorias");
        boolean pickup = Json.logico(p.cuerpo(), "Pickup");
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : p.estado.comercios) {
            JsonObject c = e.getAsJsonObject();
            boolean conEtiqueta = etiquetas.isEmpty();
            for (JsonElement id : etiquetas) {
                conEtiqueta |= tieneEtiqueta(c, id.getAsInt());
            }
            if (Json.entero(c, "ciudadId", 0) != Json.entero(ciudad, "id", 0) || (idRubro != 0 && Json.entero(c, "rubroId", 0) != idRubro)
                    || (idEtiqueta != 0 && !tieneEtiqueta(c, idEtiqueta)) || !conEtiqueta || !coincide(c, criterio)) {
                continue;
            }
            for (JsonElement s : Json.arreglo(c, "sucursales")) {
                if ((!pickup || Json.logico(s.getAsJsonObject(), "permitePickup")) && enPromocion.test(c, s.getAsJsonObject())) {
                    lista.add(sucursal(p.estado, ciudad, c, s.getAsJsonObject(), usuario, lat, lng));
                }
            }
        }
        lista.sort(Comparator.comparing((JsonObject o) -> !Json.logico(o, "abierto")).thenComparingDouble(o -> Json.real(o, "distancia", 0)));
        int take = Math.max(p.entero("take"), 1), desde = Math.max(p.entero("skip"), 0) * take;
        JsonArray pagina = new JsonArray();
        for (int i = desde; i < Math.min(lista.size(), desde + take); i++) {
            pagina.add(lista.get(i));
        }
        return pagina;
    }

    /**
     * categoria/listarcategoriasparafiltro: CategoriaPOJO (RubroId, Lat, Lng) -> List<CategoriaComercios>:
     * "Todos" (id 0) and the tags of the category's stores in the city at Lat/Lng.
     */
    static Object categoriasParaFiltro(Peticion p) {
        JsonObject ciudad = Rubros.ciudadDe(p);
        int idRubro = p.entero("RubroId");
        JsonArray lista = new JsonArray();
        lista.add(Json.obj("idCategoria", 0, "nombre", "Todos", "descripcion", "Todos los comercios", "imagen", "", "tipo", 0));
        List<Integer> vistas = new ArrayList<>();
        for (JsonElement e : p.estado.comercios) {
            JsonObject c = e.getAsJsonObject();
            if (Json.entero(c, "ciudadId", 0) != Json.entero(ciudad, "id", 0) || Json.entero(c, "rubroId", 0) != idRubro) {
                continue;
            }
            for (JsonElement t : Json.arreglo(c, "etiquetas")) {
                JsonObject etiqueta = t.getAsJsonObject();
                int id = Json.entero(etiqueta, "id", 0);
                if (!vistas.contains(id)) {
                    vistas.add(id);
                    lista.add(Json.obj("idCategoria", id, "nombre", Json.texto(etiqueta, "nombre", ""), "descripcion", "",
                            "imagen", Json.texto(etiqueta, "imagen", ""), "tipo", 1));
                }
            }
        }
        return lista;
    }

    /**
     * codigoacceso/validar: CodigoAccesoPOJO (idEmpresa, idSucursal, idUsuario, codigo) -> CodigoAccesoJSON.
     * The code must be one of the branch's; each accepted use is counted.
     */
    static Object validarCodigoAcceso(Peticion p) {
        JsonObject s = p.estado.sucursal(p.entero("idSucursal"));
        JsonObject comercio = p.estado.comercioDeSucursal(p.entero("idSucursal"));
        if (s == null || Json.entero(comercio, "id", 0) != p.entero("idEmpresa")) {
            throw new Fallo("No encontramos este comercio");
        }
        if (p.estado.usuario(p.entero("idUsuario")) == null) {
            throw new Fallo("Inicia sesión para usar tu código de acceso");
        }
        String codigo = p.texto("codigo").trim();
        for (JsonElement e : Json.arreglo(s, "codigosAcceso")) {
            JsonObject c = e.getAsJsonObject();
            if (codigo.equalsIgnoreCase(Json.texto(c, "codigo", ""))) {
                int usos = Json.entero(c, "usos", 0) + 1;
                c.addProperty("usos", usos);
                return new Servidor.Exito("Código de acceso válido", Json.obj("idCodigoAcceso", Json.entero(c, "id", 0),
                        "codigo", Json.texto(c, "codigo", ""), "usado", usos > 1, "numeroUso", usos));
            }
        }
        throw new Fallo("El código de acceso no es válido para " + Json.texto(comercio, "nombre", "este comercio"));
    }

    /**
     * empresa/listarempresasfiltroPromosPagina: FiltroOrdenPOJO -> List<EEmpresasCatalogoJSON>, as
     * filtrarPagina, of the branches with a promotion: TipoPromo 0 a discounted product (of the store
     * or among the city's promotions), else a delivery promotion. RubroId 0 or the promotions
     * category itself (page type 3) takes every category.
     */
    static Object filtrarPromos(Peticion p) {
        JsonObject ciudad = Rubros.ciudadDe(p);
        JsonObject rubro = Json.porId(Json.arreglo(ciudad, "rubros"), "id", p.entero("RubroId"));
        int idRubro = rubro == null || Json.entero(rubro, "tipoVista", 0) == 3 ? 0 : p.entero("RubroId");
        boolean productos = p.entero("TipoPromo") == 0;
        JsonArray promos = Json.arreglo(ciudad, "promociones");
        return pagina(p, idRubro, (c, s) -> {
            if (!productos) {
                return Json.logico(s, "promocionEnvio");
            }
            for (JsonElement x : Json.arreglo(c, "productos")) {
                if (Json.entero(x.getAsJsonObject(), "descuento", 0) > 0) {
                    return true;
                }
            }
            for (JsonElement x : promos) {
                if (Json.entero(x.getAsJsonObject(), "sucursalId", 0) == Json.entero(s, "id", 0)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** visitas/agregarvisita: ContadorVisitaSucursalPOJO (idSucursal, canal, token) -> String; the app sends the store's id: its visits grow by one. */
    static Object agregarVisita(Peticion p) {
        JsonObject c = p.estado.comercio(Integer.parseInt(p.texto("idSucursal").trim()));
        if (c == null) {
            throw new Fallo("No encontramos este comercio");
        }
        c.addProperty("visitas", Json.entero(c, "visitas", 0) + 1);
        return new Servidor.Exito("Visita registrada", String.valueOf(Json.entero(c, "visitas", 0)));
    }
}
