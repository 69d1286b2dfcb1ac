/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The home screen: the city at the user's location with its categories (rubros), banners,
 * promotions, collections, sponsor pop-up and referral campaigns; whether a category operates
 * and the promotions of one category.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Rubros {

    private Rubros() {
    }

    /** The city that serves the request's Lat/Lng (RubroPOJO); bad input or no city: Fallo. */
    static JsonObject ciudadDe(Peticion p) {
        double lat = Json.real(p.cuerpo(), "Lat", Double.NaN), lng = Json.real(p.cuerpo(), "Lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new Fallo("No pudimos leer tu ubicación, elige tu dirección nuevamente");
        }
        JsonObject ciudad = p.estado.ciudadEn(lat, lng);
        if (ciudad == null) {
            throw new Fallo("Lo sentimos, aún no tenemos servicio en tu ubicación");
        }
        return ciudad;
    }

    /** The user id of a RubroPOJO (UsuarioId, else IdUsuario) and the user, or null for a guest. */
    static JsonObject usuarioDe(Peticion p) {
        int id = p.entero("UsuarioId");
        return p.estado.usuario(id != 0 ? id : p.entero("IdUsuario"));
    }

    /** rubro/lista2: RubroPOJO -> ListEmpresFiltro. */
    static Object lista2(Peticion p) {
        JsonObject ciudad = ciudadDe(p);
        JsonObject usuario = usuarioDe(p);
        JsonObject pagos = Json.objeto(ciudad, "pagos"), modal = Json.objeto(ciudad, "modal");
        JsonObject r = Json.obj(
                "ciudadid", Json.entero(ciudad, "id", 0), "numerodetelefono", Json.texto(ciudad, "telefonoCallCenter", ""),
                "ciudadCodPais", Json.texto(ciudad, "codigoPais", ""),
                "sMoneda", Json.texto(ciudad, "moneda", ""), "sMonedaISO", Json.texto(ciudad, "monedaISO", ""),
                "ciudadEncargoPermitePagoEfectivo", Json.logico(pagos, "efectivo"),
                "ciudadEncargoPermitePagoOnLine", Json.logico(pagos, "enLinea"),
                "ciudadEncargoPermitePagoWallet", Json.logico(pagos, "wallet"),
                "ciudadEncargoPermitePagoQr", Json.logico(pagos, "qr"),
                "ciudadEncargoNombrePasarelaPago", Json.texto(pagos, "pasarela", ""),
                "bModalActivo", Json.logico(modal, "activo"), "sCodModal", Json.texto(modal, "codigo", ""),
                "sUrlImagenModal", Json.texto(modal, "imagen", ""), "sUrlAcccionModal", Comercios.accion(modal),
                "sTituloAcccionModal", Json.texto(modal, "tituloAccion", ""), "sUrlContenido", Json.texto(modal, "urlContenido", ""),
                "bAbrirUrlContenidoInterno", Json.logico(modal, "abrirInterno"),
                "mostrarResumenGestion", usuario != null && !Resumen.delAnio(p.estado, Json.entero(usuario, "idPersona", 0)).isEmpty());
        JsonArray rubros = new JsonArray();
        for (JsonElement e : Json.arreglo(ciudad, "rubros")) {
            rubros.add(rubro(e.getAsJsonObject()));
        }
        r.add("rubros", rubros);
        r.add("sugerencias", sugerencias(Json.arreglo(ciudad, "sugerencias")));
        r.add("promocionesCiudad", promociones(p.estado, ciudad, usuario));
        r.add("coleccionesCiudad", new JsonArray());
        JsonArray campanas = new JsonArray();
        for (JsonObject c : Referidos.activas(p.estado, ciudad)) {
            campanas.add(Json.obj("idCuponReferido", Json.entero(c, "id", 0), "nombre", Json.texto(c, "nombre", ""),
                    "imagen", Json.texto(c, "imagen", ""), "descripcionCuponReferido", Json.texto(c, "descripcionCupon", "")));
        }
        r.add("campanaCuponActiva", campanas);
        return r;
    }

    /** Banners (a city's or a store's "sugerencias") as the app's sugerencias. */
    static JsonArray sugerencias(JsonArray banners) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject s = e.getAsJsonObject();
            lista.add(Json.obj("nSugerenciaId", Json.entero(s, "id", 0), "sUrlImagen", Json.texto(s, "imagen", ""),
                    "sUrlAcccion", Comercios.accion(s), "sUrlContenido", Json.texto(s, "urlContenido", ""),
                    "bAbrirUrlContenidoInterno", Json.logico(s, "abrirInterno")));
        }
        return lista;
    }

    /** A category as ERubroJSON. */
    static JsonObject rubro(JsonObject c) {
        String imagen = Json.texto(c, "imagen", "");
        return Json.obj(
                "idrubro", Json.entero(c, "id", 0), "nombre", Json.texto(c, "nombre", ""), "descripcion", Json.texto(c, "descripcion", ""),
                "rutaimagen", imagen, "rutaimagenActiva", imagen, "rutaimagenGeneral", imagen,
                "rutaimagenInactiva", Json.texto(c, "imagenInactiva", imagen),
                "Activo", Json.logico(c, "activo"), "realacionadas", Json.logico(c, "relacionadas"),
                "operacionActiva", Json.logico(c, "operacionActiva"), "operaciondisponible", Json.logico(c, "operacionActiva"),
                "MensajeSinOperacion", Json.texto(c, "mensajeSinOperacion", ""),
                "tiempoEstimado", Json.texto(c, "tiempoEstimado", ""), "ImagenOperacion", Json.texto(c, "imagenOperacion", imagen),
                "tipoVista", Json.entero(c, "tipoVista", 0),
                "urlContenido", Json.texto(c, "urlContenido", ""), "abrirUrlContenidoInterno", Json.logico(c, "abrirUrlContenidoInterno"));
    }

    /** The city's promotions (product of a branch, at its own discount) as EPromocionCiudadJSON. */
    static JsonArray promociones(Estado e, JsonObject ciudad, JsonObject usuario) {
        return productos(e, ciudad, Json.arreglo(ciudad, "promociones"), usuario);
    }

    /** The products named by {sucursalId, productoId} that exist, at their own discount, as EPromocionCiudadJSON. */
    static JsonArray productos(Estado e, JsonObject ciudad, JsonArray refs, JsonObject usuario) {
        JsonArray lista = new JsonArray();
        for (JsonElement x : refs) {
            JsonObject promo = x.getAsJsonObject();
            JsonObject producto = productoDe(e, promo);
            if (producto != null) {
                int idSucursal = Json.entero(promo, "sucursalId", 0);
                lista.add(Comercios.producto(ciudad, e.comercioDeSucursal(idSucursal), e.sucursal(idSucursal), producto, usuario));
            }
        }
        return lista;
    }

    /** The product named by {sucursalId, productoId} in the catalogue of the branch's store, or null. */
    static JsonObject productoDe(Estado e, JsonObject ref) {
        JsonObject comercio = e.comercioDeSucursal(Json.entero(ref, "sucursalId", 0));
        return comercio == null ? null : Json.porId(Json.arreglo(comercio, "productos"), "id", Json.entero(ref, "productoId", 0));
    }

    /** rubro/listarColecciones: RubroPOJO -> List<ColeccionesCiudad>; none outside a served area. */
    static Object listarColecciones(Peticion p) {
        JsonObject ciudad;
        try {
            ciudad = ciudadDe(p);
        } catch (Fallo f) {
            return new Servidor.Exito("No hay colecciones en tu ubicación", new JsonArray());
        }
        JsonObject usuario = usuarioDe(p);
        double lat = Json.real(p.cuerpo(), "Lat", 0), lng = Json.real(p.cuerpo(), "Lng", 0);
        JsonArray lista = new JsonArray();
        for (JsonElement x : Json.arreglo(ciudad, "colecciones")) {
            lista.add(coleccion(p.estado, ciudad, x.getAsJsonObject(), usuario, lat, lng));
        }
        return lista;
    }

    /** A collection of the city as ColeccionesCiudad, its branches seen from (lat, lng) by the user (or null). */
    static JsonObject coleccion(Estado e, JsonObject ciudad, JsonObject c, JsonObject usuario, double lat, double lng) {
        JsonArray sucursales = new JsonArray();
        for (JsonElement id : Json.arreglo(c, "sucursales")) {
            JsonObject s = e.sucursal(id.getAsInt());
            if (s != null) {
                sucursales.add(Comercios.sucursal(e, ciudad, e.comercioDeSucursal(id.getAsInt()), s, usuario, lat, lng));
            }
        }
        JsonObject o = Json.obj("ColeccionId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""),
                "Orden", Json.entero(c, "orden", 0), "Tipo", Json.entero(c, "tipo", 1), "TipoVista", Json.entero(c, "tipoVista", 1),
                "urlShared", Comercios.enlace("coleccion", String.valueOf(Json.entero(c, "id", 0))));
        o.add("Sucursales", sucursales);
        o.add("Productos", productos(e, ciudad, Json.arreglo(c, "productos"), usuario));
        return o;
    }

    /** coleccion/detallecontenidodeeplink?coleccionId&lat&lng&usuarioId -> ColeccionesCiudad of the city at lat/lng. */
    static Object detalleColeccion(Peticion p) {
        JsonObject q = Json.obj("id", p.consulta.get("coleccionId"), "lat", p.consulta.get("lat"), "lng", p.consulta.get("lng"),
                "usuario", p.consulta.get("usuarioId"));
        JsonObject ciudad = p.estado.ciudadEn(Json.real(q, "lat", 0), Json.real(q, "lng", 0));
        JsonObject c = ciudad == null ? null : Json.porId(Json.arreglo(ciudad, "colecciones"), "id", Json.entero(q, "id", 0));
        if (c == null) {
            throw new Fallo("Esta colección ya no está disponible en tu ciudad");
        }
        return coleccion(p.estado, ciudad, c, p.estado.usuario(Json.entero(q, "usuario", 0)), Json.real(q, "lat", 0), Json.real(q, "lng", 0));
    }
    /** rubro/verificar?rubroid&ciudadid -> String: the category's name when it operates in that city, else its message. */
    static Object verificar(Peticion p) {
        JsonObject consulta = Json.obj("ciudadid", p.consulta.get("ciudadid"), "rubroid", p.consulta.get("rubroid"));
        JsonObject ciudad = Json.porId(p.estado.ciudades, "id", Json.entero(consulta, "ciudadid", 0));
        JsonObject rubro = ciudad == null ? null : Json.porId(Json.arreglo(ciudad, "rubros"), "id", Json.entero(consulta, "rubroid", 0));
        if (rubro == null) {
            throw new Fallo("Esta categoría no está disponible en tu ciudad");
        }
        if (!Json.logico(rubro, "operacionActiva")) {
            throw new Fallo(Json.texto(rubro, "mensajeSinOperacion", Json.texto(rubro, "nombre", "") + " no está disponible en este momento"));
        }
        return new Servidor.Exito("Categoría disponible", Json.texto(rubro, "nombre", ""));
    }

    /** producto/promocionRubro: RubroPOJO (RubroId, Lat, Lng, UsuarioId) -> the city's promotions of that category's stores. */
    static Object promocionRubro(Peticion p) {
        JsonObject ciudad = ciudadDe(p);
        JsonArray lista = new JsonArray();
        for (JsonElement e : promociones(p.estado, ciudad, usuarioDe(p))) {
            JsonObject comercio = p.estado.comercio(Json.entero(e.getAsJsonObject(), "EmpresaId", 0));
            if (Json.entero(comercio, "rubroId", 0) == p.entero("RubroId")) {
                lista.add(e);
            }
        }
        return lista;
    }
}
