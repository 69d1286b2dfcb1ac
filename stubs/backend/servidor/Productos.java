/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * A store's catalogue: the branch detail with its product categories, the products (with
 * presentations and extras) filtered by category and criterion and paged, and the version gate
 * of every product list with the update notice it leads to.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Productos {

    /** Products per page of a catalogue (Skip is the page: 0, 1, ...). */
    static final int POR_PAGINA = 10;
    /** The CategoriaId that asks for the store's discounted products. */
    static final int PROMOCIONES = -1;

    private Productos() {
    }

    /** The branch named by SucursalId that belongs to the store EmpresaId, or Fallo. */
    static JsonObject sucursalDe(Peticion p) {
        JsonObject s = p.estado.sucursal(p.entero("SucursalId"));
        if (s == null || Json.entero(p.estado.comercioDeSucursal(p.entero("SucursalId")), "id", 0) != p.entero("EmpresaId")) {
            throw new Fallo("No encontramos este comercio");
        }
        return s;
    }

    static JsonObject ciudadDe(Estado e, JsonObject comercio) {
        return Json.porId(e.ciudades, "id", Json.entero(comercio, "ciudadId", 0));
    }

    /** A price of the product (its own or a presentation's) with the product's discount (percent) applied, as the catalogue shows it. */
    public static double conDescuento(JsonObject pr, double precio) {
        return Math.round(precio * (100 - Json.entero(pr, "descuento", 0))) / 100.0;
    }

    /**
     * One unit of an order line as the catalogue priced it: the presentation's price (precio) with
     * the product's discount, plus the prices of the chosen options (OpcionId) of its extras.
     */
    static double precioUnidad(JsonObject pr, JsonArray opciones) {
        double precio = conDescuento(pr, Json.real(pr, "precio", 0));
        for (JsonElement x : Json.arreglo(pr, "extras")) {
            for (JsonElement y : Json.arreglo(x.getAsJsonObject(), "opciones")) {
                for (JsonElement o : opciones) {
                    precio += Json.entero(o.getAsJsonObject(), "OpcionId", 0) == Json.entero(y.getAsJsonObject(), "id", 0)
                            ? Json.real(y.getAsJsonObject(), "precio", 0) : 0;
                }
            }
        }
        return precio;
    }

    /** A product of the store as EEmpresaJSON, with its own discount (percent) applied to every presentation. */
    static JsonObject producto(Estado e, JsonObject comercio, JsonObject s, JsonObject pr, JsonObject usuario) {
        JsonObject ciudad = ciudadDe(e, comercio);
        String moneda = Json.texto(ciudad, "moneda", "Bs");
        int id = Json.entero(pr, "id", 0), descuento = Json.entero(pr, "descuento", 0);
        JsonObject categoria = Json.porId(Json.arreglo(comercio, "categoriasProductos"), "id", Json.entero(pr, "categoriaId", 0));
        JsonArray presentaciones = new JsonArray();
        JsonArray seed = Json.arreglo(pr, "presentaciones").deepCopy();
        if (seed.isEmpty()) {
            seed.add(Json.obj("id", id, "nombre", "Unidad", "precio", Json.real(pr, "precio", 0)));
        }
        for (JsonElement x : seed) {
            JsonObject o = x.getAsJsonObject();
            presentaciones.add(Json.obj("PresentacionId", Json.entero(o, "id", 0), "Nombre", Json.texto(o, "nombre", ""),
                    "Precio", conDescuento(pr, Json.real(o, "precio", 0)), "denominacionmonetaria", moneda));
        }
        JsonArray extras = new JsonArray();
        for (JsonElement x : Json.arreglo(pr, "extras")) {
            JsonObject o = x.getAsJsonObject();
            JsonArray opciones = new JsonArray();
            for (JsonElement y : Json.arreglo(o, "opciones")) {
                JsonObject op = y.getAsJsonObject();
                opciones.add(Json.obj("OpcionId", Json.entero(op, "id", 0), "Nombre", Json.texto(op, "nombre", ""),
                        "ExtraId", Json.entero(o, "id", 0), "InfluyePrecio", Json.real(op, "precio", 0) > 0,
                        "Precio", Json.real(op, "precio", 0), "denominacionmonetaria", moneda));
            }
            JsonObject extra = Json.obj("ExtraId", Json.entero(o, "id", 0), "Nombre", Json.texto(o, "nombre", ""),
                    "Obligatorio", Json.logico(o, "obligatorio"), "Multiseleccion", Json.logico(o, "multiseleccion"));
            extra.add("Opciones", opciones);
            extras.add(extra);
        }
        double precio = presentaciones.get(0).getAsJsonObject().get("Precio").getAsDouble();
        JsonObject r = Json.obj(
                "ProductoId", id, "Nombre", Json.texto(pr, "nombre", ""), "Detalle", Json.texto(pr, "descripcion", ""),
                "Imagen", Json.texto(pr, "imagen", ""), "EmpresaId", Json.entero(comercio, "id", 0),
                "EmpresaNombre", Json.texto(comercio, "nombre", ""), "EmpresaImagen", Json.texto(comercio, "logo", ""),
                "CateogriaId", Json.entero(categoria, "id", 0), "CateogriaNombre", Json.texto(categoria, "nombre", ""),
                "Favorito", usuario != null && Comercios.contiene(Json.arreglo(usuario, "productosFavoritos"), id),
                "restringido", Json.logico(pr, "restringido"), "Habilitado", !Json.logico(pr, "agotado"),
                "cantidadlimitexdiaxusuario", Json.entero(pr, "limiteDiario", 0),
                "leycantidadlimitexdiaxusuario", Json.texto(pr, "leyendaLimite", ""),
                "urlShared", Comercios.enlace("producto", Json.entero(s, "id", 0) + "|" + id),
                "tipoaccion", Json.entero(pr, "tipoAccion", 0),
                "ReferenciaPrecios", Comercios.precio(ciudad, precio), "tieneDescuento", descuento > 0,
                "precioAnterior", descuento > 0 ? Comercios.precio(ciudad, Json.real(seed.get(0).getAsJsonObject(), "precio", 0)) : "",
                "porcentajeDescuento", descuento > 0 ? "-" + descuento + "%" : "");
        r.add("Presentaciones", presentaciones);
        r.add("Extras", extras);
        return r;
    }

    /** producto/sucursaldetalle: ListarProductosEmpresaPOJO (EmpresaId, SucursalId, UsuarioId) -> EEmpresaDetalleJSON. */
    static Object sucursalDetalle(Peticion p) {
        JsonObject s = sucursalDe(p);
        JsonObject comercio = p.estado.comercioDeSucursal(Json.entero(s, "id", 0));
        JsonObject ciudad = ciudadDe(p.estado, comercio);
        JsonObject pagos = Json.objeto(s, "pagos");
        boolean pickup = Json.logico(s, "permitePickup");
        JsonArray categorias = new JsonArray();
        if (Json.entero(comercio, "tipoVista", 0) != 0) {
            categorias.add(Json.obj("CategoriaId", 0, "Nombre", "Todos", "Imagen", Json.texto(comercio, "logo", ""), "urlShared", ""));
        }
        boolean promociones = false;
        for (JsonElement x : Json.arreglo(comercio, "productos")) {
            promociones |= Json.entero(x.getAsJsonObject(), "descuento", 0) > 0;
        }
        if (promociones) {
            categorias.add(Json.obj("CategoriaId", PROMOCIONES, "Nombre", "Promociones", "Imagen", Json.texto(comercio, "logo", ""),
                    "urlShared", Comercios.enlace("categoria", Json.entero(s, "id", 0) + "|" + PROMOCIONES)));
        }
        for (JsonElement x : Json.arreglo(comercio, "categoriasProductos")) {
            JsonObject c = x.getAsJsonObject();
            categorias.add(Json.obj("CategoriaId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""),
                    "Imagen", Json.texto(c, "imagen", ""), "urlShared", Comercios.enlace("categoria", Json.entero(s, "id", 0) + "|" + Json.entero(c, "id", 0))));
        }
        JsonArray horarios = new JsonArray();
        horarios.add(Json.obj("Dias", "Lunes a domingo", "Horarios", Json.texto(s, "horario", "")));
        JsonObject r = Json.obj(
                "EmpresaId", Json.entero(comercio, "id", 0), "SucursalId", Json.entero(s, "id", 0),
                "NombreEmpresa", Json.texto(comercio, "nombre", ""),
                "NombreSucursal", Json.texto(comercio, "nombre", "") + " - " + Json.texto(s, "nombre", ""),
                "DescripcionEmpresa", Json.texto(comercio, "categorias", ""), "Direccion", Json.texto(s, "direccion", ""),
                "Tiempo", Json.texto(s, "tiempo", ""), "TipoVista", Json.entero(comercio, "tipoVista", 0),
                "rutaImagen", Json.texto(comercio, "logo", ""), "rutaImagenPortada", Json.texto(comercio, "portada", ""),
                "denominacionmonetaria", Json.texto(ciudad, "moneda", "Bs"), "EmailEmpresa", "", "PaginaWebEmpresa", "",
                "sNroTelefono", Json.texto(comercio, "telefono", ""), "sPlaceHolderNotas", Json.texto(comercio, "placeholderNotas", ""),
                "sNombrePasarelaPago", Json.texto(Json.objeto(ciudad, "pagos"), "pasarela", ""),
                "bModalActivo", false, "sCodModal", "", "sUrlImagenModal", "", "sUrlAcccionModal", "", "sTituloAcccionModal", "",
                "urlShared", Comercios.enlace("sucursal", String.valueOf(Json.entero(s, "id", 0))),
                "PermitePagoEnEfectivo", Json.logico(pagos, "efectivo"), "PermitePagoEnLinea", Json.logico(pagos, "tarjeta"),
                "PermitePagoQr", Json.logico(pagos, "qr"), "PermitePagoEnEfectivoPickup", Json.logico(pagos, "efectivo") && pickup,
                "PermitePagoEnLineaPickup", Json.logico(pagos, "tarjeta") && pickup, "PermitePagoQrPickup", Json.logico(pagos, "qr") && pickup,
                "aplicarFeePickup", false, "porcentajeFee", 0, "PermiteUsoCupon", Json.logico(comercio, "aceptaCupones"));
        r.add("Sugerencias", Rubros.sugerencias(Json.arreglo(comercio, "sugerencias")));
        r.add("Horarios", horarios);
        r.add("CategoriasProductos", categorias);
        r.add("CategoriasProductosLista", categorias);
        return r;
    }

    /** The current version record of the system ("android" / "huawei"), or null. */
    static JsonObject version(Estado e, String tipo) {
        for (JsonElement x : e.versiones) {
            if (Json.texto(x.getAsJsonObject(), "tipo", "").equals(tipo)) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    /** Codigo "2" (outdated app) when the version code sent is not the current one of its system. */
    static void comprobarVersion(Peticion p) {
        JsonObject v = version(p.estado, p.texto("tipoSistemaOperativo"));
        if (v == null || !Json.texto(v, "codigo", "").equals(p.texto("codigoVersion"))) {
            throw new Fallo("2", v == null ? "Versión no reconocida" : Json.texto(v, "descripcion", ""));
        }
    }

    /**
     * producto/sucursaldetalleproductoscategoria: ListarEmpresaProductoRetailPOJO -> List<EEmpresaJSON>.
     * After the version gate: the store's products of CategoriaId (0 all, -1 discounted), whose
     * name or description holds sCriterio, in the order of the store's categories; page Skip.
     */
    static Object productosCategoria(Peticion p) {
        comprobarVersion(p);
        JsonObject s = sucursalDe(p);
        JsonObject comercio = p.estado.comercioDeSucursal(Json.entero(s, "id", 0));
        JsonObject usuario = p.estado.usuario(p.entero("UsuarioId"));
        int idCategoria = p.entero("CategoriaId");
        String criterio = Comercios.normal(p.texto("sCriterio"));
        List<JsonObject> lista = new ArrayList<>();
        JsonArray orden = new JsonArray();
        orden.add(Json.obj("id", 0));
        orden.addAll(Json.arreglo(comercio, "categoriasProductos"));
        for (JsonElement c : orden) {
            for (JsonElement x : Json.arreglo(comercio, "productos")) {
                JsonObject pr = x.getAsJsonObject();
                int categoria = Json.entero(pr, "categoriaId", 0);
                boolean enCategoria = idCategoria == 0 || categoria == idCategoria
                        || (idCategoria == PROMOCIONES && Json.entero(pr, "descuento", 0) > 0);
                boolean conCriterio = Comercios.normal(Json.texto(pr, "nombre", "")).contains(criterio)
                        || Comercios.normal(Json.texto(pr, "descripcion", "")).contains(criterio);
                if (categoria == Json.entero(c.getAsJsonObject(), "id", 0) && enCategoria && conCriterio) {
                    lista.add(producto(p.estado, comercio, s, pr, usuario));
                }
            }
        }
        return pagina(lista, p.entero("Skip"));
    }

    /** Page skip (0, 1, ...) of a product list, POR_PAGINA products. */
    static JsonArray pagina(List<JsonObject> lista, int skip) {
        JsonArray pagina = new JsonArray();
        int desde = Math.max(skip, 0) * POR_PAGINA;
        for (int i = desde; i < Math.min(lista.size(), desde + POR_PAGINA); i++) {
            pagina.add(lista.get(i));
        }
        return pagina;
    }

    /** persona/obtenerVersionApp: VersionAppPOJO (codigoVersion, tipoSistemaOperativo) -> VersionJSON of the current version. */
    static Object obtenerVersionApp(Peticion p) {
        JsonObject v = version(p.estado, p.texto("tipoSistemaOperativo"));
        if (v != null) {
            return Json.obj("codigoVersion", Json.texto(v, "codigo", ""), "mensajeActualizacion", Json.texto(v, "mensaje", ""),
                    "NombreBoton", Json.texto(v, "boton", ""), "TipoSistemaOperativo", Json.texto(v, "tipo", ""),
                    "UrlActualizacion", Json.texto(v, "url", ""), "Imagen", Json.texto(v, "imagen", ""),
                    "BotonCerrar", Json.logico(v, "cerrable"));
        }
        throw new Fallo("No hay versiones publicadas para " + p.texto("tipoSistemaOperativo"));
    }
}
