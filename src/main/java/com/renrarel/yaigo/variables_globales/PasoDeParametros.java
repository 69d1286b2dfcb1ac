/*
 * Holds the app's shared state as public static fields, with no methods, so any class can read or
 * write a value directly as PasoDeParametros.NAME. Values last for the whole process and start
 * from the initializers below. Some pieces of data are stored twice, once as display text and once
 * as numbers, and nothing in the class keeps the two in step. Fields with no initializer start at
 * Java's defaults: null for objects, false for booleans and 0 for numbers.
 */
package com.renrarel.yaigo.variables_globales;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.auth.FirebaseUser;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no constructor of its own, so it gets Java's default public one, but an instance adds
 * nothing because every field is static.
 */
public class PasoDeParametros {

    public static EEmpresaJSON empresaJSON;
    public static Uri imguri;

    /**
     * These amounts are kept as text that uses a comma as the decimal mark, so they cannot be
     * passed straight to Double.parseDouble; the numeric values sit in the _REAL fields just
     * below.
     */
    public static String PEDIDO_CARRITO_ENVIO = "0,00";
    public static String PEDIDO_CARRITO_SUBTOTAL = "0,00";
    public static String PEDIDO_CARRITO_MONTO_TOTAL = "0,00";

    /**
     * Numeric twins of the three text amounts above; assigning one does not update the other, so
     * both must be set together.
     */
    public static double PEDIDO_CARRITO_ENVIO_REAL = 0;
    public static double PEDIDO_CARRITO_SUBTOTAL_REAL = 0;
    public static double PEDIDO_CARRITO_MONTO_TOTAL_REAL = 0;

    /**
     * Stays null until some code assigns an order, so readers must check for null first.
     */
    public static RealizarPedidoPOJO PEDIDO_A_REALIZAR = null;

    /**
     * Boxed Double, not double: they start at 0.0, but if null is ever assigned, any arithmetic
     * that unboxes them throws NullPointerException.
     */
    public static Double PEDIDO_DETALLE_MONTO_CARRITO = 0.0;
    public static Double PEDIDO_DETALLE_MONTO_TOTAL = 0.0;
    public static Double PEDIDO_DETALLE_MONTOCOBRADO = 0.0;

    public static String PEDIDO_DETALLE_ESTADO_PEDIDO = "";
    public static String PEDIDO_DETALLE_ESTADO = "";
    public static String PEDIDO_DETALLE_FECHA = "";
    public static String PEDIDO_DETALLE_ID_PEDIDO = "";

    public static int CANTIDADLIMITEXDIAXUSUARIO = 0;
    public static String LEYCANTIDADLIMITEXDIAXUSUARIO = "";
    public static String METODO_PAGO_PEDIDO = "";

    public static int PORCENTAJE_FEE = 0;

    /**
     * The _CARRITO fields are a separate set from ID_EMPRESA, SUCURSALID, NOMBRE_EMPRESA and the
     * others further down, so writing one set leaves the other unchanged.
     */
    public static boolean VOLVER_A_COMERCIO = false;
    public static int ID_EMPRESA_CARRITO = 0;
    public static int SUCURSALID_CARRITO = 0;
    public static String NOMBRE_EMPRESA_CARRITO = "";
    public static String DIRECCION_EMPRESA_CARRITO = "";
    public static int CATEGORIA_ID_CARRITO = 0;
    public static String IMAGEN_SUCURSAL_CARRITO = "";
    public static boolean FAVORITO_CARRITO = false;
    public static int PORCENTAJE_FEE_SUCURSAL = 0;
    public static boolean CARRITOLOGIN = false;
    public static int ID_RUBRO = 1;
    public static int TiPO_VISTA_COMERCIO = 1;//para la vista de comercios: opcion 1. por defecto 1.
    public static boolean REALACIONADAS = true;//productos relacionados
    public static String TIEMPOAPROX = "";
    public static String IMAGENOPERACION = "";
    public static boolean ABIERTO = false;//si el comercio esta abierto
    public static String NOMBRE_EMPRESA = "";
    public static String DIRECCION_EMPRESA = "";
    public static int ID_EMPRESA = 0;
    public static String CATEGORIAS = "";
    /**
     * One list shared by all readers: adding to it or clearing it is seen everywhere, while
     * assigning a new list leaves anyone holding the old reference with the old contents.
     */
    public static List<Integer> SUCURSALES_RECOGER = new ArrayList<>();
    public static int SUCURSALID = 0;
    public static int ID_CODIGO_ACCESO = 0;
    public static boolean FAVORITO = false;
    public static int PRODUCTOID = 0;
    public static String IMAGEN_SUCURSAL = "";
    public static String APERTURA_COMERCIO = "";
    public static String PRECIO_ENVIO_COMERCIO = "";
    public static String IMAGEN__PORTADA_SUCURSAL = "";
    public static int IdCategoria = 0;
    public static int IdCategoriaProductoLISTA = 0;
    public static int POSICION_CATEGORIA_EMPRESA_LISTA = 0;
    public static boolean PermitePagoEnLinea = false;
    /**
     * Cash is the only payment option enabled by default; every other Permite/PERMITE flag starts
     * false.
     */
    public static boolean PermitePagoEfectivo = true;
    public static boolean PermitePagoQR = false;

    public static boolean PermitePagoWallet = false;
    public static boolean PermitePagoTarjetaEntrega = false;
    public static boolean PERMITE_CUPON = false;
    public static boolean VISTA_PROMOCION = false;
    public static String PLACEHOLDER_NOTAS = "";
    public static String CodModalEmpresa = "";
    public static double LATITUD_EMPRESA = 0.0;
    public static double LONGITUD_EMPRESA = 0.0;
    /**
     * Ints starting at 1 rather than booleans, so code must compare them against numbers instead
     * of testing them as true or false.
     */
    public static int MOSTRAR_LOGO_PORTADA_SUCURSAL = 1;
    public static int MOSTRAR_LOGO_PORTADA_COLECCION = 1;
    public static boolean PermitePickUp = false;
    public static boolean PERMITE_EFECTIVO_PICKUP = false;
    public static boolean PERMITE_QR_PICKUP = false;
    public static boolean PERMITE_ENLINEA_PICKUP = false;
    public static boolean PERMITE_Wallet_PICK_UP = false;
    public static boolean PERMITE_TARJETA_ENTREGA_PICK_UP = false;
    public static boolean APLICA_FEE_PICK_UP = false;
    public static boolean APLICA_FEE_PICK_UP_SUCURSAL = false;
    public static boolean EFECTIVO_FEE_PICK_UP = false;
    public static boolean ENLINEA_FEE_PICK_UP = false;
    public static boolean Wallet_FEE_PICK_UP = false;
    public static boolean TARJETA_ENTREGA_FEE_PICK_UP = false;
    public static boolean QR_FEE_PICK_UP = false;
    public static boolean ENLINEA_DESCUENTO_PICK_UP = false;
    public static boolean EFECTIVO_DESCUENTO_PICK_UP = false;
    public static boolean QR_DESCUENTO_PICK_UP = false;
    public static boolean Wallet_DESCUENTO_PICK_UP = false;
    public static boolean TARJETA_ENTREGA_DESCUENTO_PICK_UP = false;
    public static double DESCUENTO_PICK_UP = 0;
    public static boolean CAJA_CODIGO = false;//si preparas productos en caja o cocina
    public static int CategoriaID = 0;//id de categoria productos
    public static int TipoVista = 0;//tipovista idSection
    public static String NOMBRE_PAGO_EN_LINEA = "";//Nombre de Pasarela de pago
    public static String TipoVistaCarrito = "";
    public static int POSICION = 0;
    /**
     * Starts at -1, which is outside any list index, unlike POSICION, which starts at 0, a valid
     * first index.
     */
    public static int POSICION_CARRITO = -1;

    //pedido estado
    public static int idSolicitud = 0;
    public static String idpedido = "";
    public static String estadoPedido = "";
    public static String nombreEmpresa = "";
    public static String urlImagen = "";
    /**
     * Coordinates kept as text, unlike the doubles LATITUD_EMPRESA and LONGITUD_EMPRESA;
     * Double.parseDouble on the initial empty string throws NumberFormatException.
     */
    public static String lat = "";
    public static String lon = "";
    public static String Pedido_Direccion = "";
    public static String Pedido_conductorTelef = "";
    public static int Pedido_IDconductor = 0;
    public static String NroCallCenter = "";
    public static String CODIGO_PAIS = "";
    public static String NOMBRE_ENCARGO_PAGO_EN_LINEA = "";
    /**
     * Default three-letter currency code until something replaces it.
     */
    public static String MONEDA_ISO = "BOB";
    public static boolean MOSTRAR_RESUMEN_GESTION=false;
    /**
     * Starts true while MOSTRAR_RESUMEN_GESTION starts false, so the two flags begin in different
     * states.
     */
    public static boolean MOSTRAR_RESUMEN_GESTION_ONCE_TIME=true;
    public static boolean rubroInexistente = false;
    public static String RUTAIMAGENRUBRO = "";
    public static String NOMBRE_RUBRO = "Comercios"; //Nombre Servicio
    public static String NOMBRE_RUBRO_EVENT = ""; //Nombre Servicio EVENTO
    public static boolean PERFIL=false;
    public static String FRAGMENT="";
    public static int CountPedidos = 0;
    public static String CodModal = ""; //Estado Pedido de 2 Letas
    public static boolean MOSTRAR_MODAL_PEDIDO_EN_CURSO = false; //Mostrar o no el modal si hay algun pedido.
    public static String Obt_tiempo="";
    public static String Obt_Calificacion="";
    public static String obtDenominacionMonetaria="";
    public static boolean MODAL_ACTUALIZACION=false;
    public static int CAMPANHA_ACTIVA = 0;
    public static boolean fav = false;
    public static boolean cargoModal = false; //si cargo el modal false

    //para Encargos
    public static String DireccionOrigenEncargos = "";
    /**
     * All four start at 0.0, which is itself a real latitude and longitude, so the value alone
     * cannot show whether a point was ever set.
     */
    public static double latitudUbicacionOrigen = 0.0;
    public static double lontitudUbicacionOrigen = 0.0;
    public static double latitudUbicacionDestino = 0.0;
    public static double lontitudUbicacionDestino = 0.0;

    public static String DireccionDestinoEncargos = "";
    public static String PrecioEncargo = "";
    public static String referenciaOrigen = "";
    public static String DistanciaEncargo = "";
    public static String referenciaDestino = "";
    // para variables de encargo
    public static Integer solicitudClase =0;
    public static String TipoSolicitud = "";
    public static String TipoSolicitudEmpresa = "Delivery";
    public static String nombreClienteEncargo = "";
    public static String telefonoEncargo = "";
    public static String descripcionEncargo = ""; //descripcion de encargos
    public static boolean PagoEnLineaPorCuidadEncargo = false;
    public static boolean PagoQRPorCuidadEncargo = false;
    public static boolean EfectivoPorCuidadEncargo = false;
    public static boolean PagoWalletPorCuidadEncargo = false;


    // para cupones
    public static ElistarCuponesJSON.CuponesSinUsar CUPONSELECCIONADO = null;
    public static boolean SELECCIONAR_CUPON = false;
    public static boolean mostrar_boton_detalle = false;
    public static int TIPO_VALOR_CUPON = 0; //si es 1 es % sino una cantidad fija
    public static Double VALOR_CUPON = 0.0; //el valor del cupon
    public static int APLICA_A_CUPON = 0; //si es 1 Aplica a Costo, 2 Aplica a Envio, 3 Aplica a Costo+Envio
    public static String PEDIDO_CARRITO_CUPON = "";
    public static int TIPO_VALOR_CUPON2_MIXTO = 0; //si es 1 es % sino una cantidad fija
    /**
     * The second set of coupon values is independent of the first; note that VALOR_CUPON2_MIXTO is
     * a primitive double while VALOR_CUPON is a boxed Double.
     */
    public static double VALOR_CUPON2_MIXTO = 0.0; //el valor del cupon
    public static int APLICA_A_CUPON2_MIXTO = 0; //si es 1 Aplica a Costo, 2 Aplica a Envio, 3 Aplica a Costo+Envio
    public static int CUPON_ID = 0; //para registrar el cupon

    public static List<ERubroJSON> eRubroJSONList = new ArrayList<>();
    /**
     * Starts at 1, as ID_RUBRO does, so it never begins at 0.
     */
    public static int IdCiudad = 1;
    /**
     * Remains null until a ReviewInfo object is stored here.
     */
    public static ReviewInfo reviewInfo = null;
    public static boolean IsSoat = false;
    public static int PRODUCTO_NACIONAL_SEGURO_TIPO = 0;
    /**
     * No initializer, so it starts null and must be assigned before any member is used.
     */
    public static ProductoCarrito PRODUCTO_NACIONAL_SEGURO;
    /**
     * Unlike the other lists in this class it is not created up front, so calling add before
     * assigning a list throws NullPointerException.
     */
    public static List<Drawable> ListaImagenesRubros;//carga de imagenes de los rubros
    /**
     * Boxed Boolean defaulting to true; if null is ever assigned, using it directly in an if
     * condition throws NullPointerException.
     */
    public static Boolean SUCURSAL_EMITE_FACTURA = true;
    public static Boolean SUCURSAL_EMITE_FACTURA_CARRITO = true;
    public static boolean SELECT_TARJETA = false;
    public static boolean PRODUCT_VIEW = false;
    /**
     * Created empty at class load and shared in the same way as SUCURSALES_RECOGER.
     */
    public static List<EEmpresaJSON> FAVORITOS_LIST = new ArrayList<EEmpresaJSON>();
    // ubicaciones de google maps
    public static LatLng DESTINO;
    public static LatLng ORIGEN;
    /**
     * No initializers, so this starts false and Pedido_NombreConductor starts null.
     */
    public static boolean IR_MIS_DIRECCIONES;
    public static String Pedido_NombreConductor;
    /**
     * The field has the same name as its type, so inside this class the plain name FirebaseUser in
     * an expression refers to this field; static members of the Firebase type must be written with
     * the full package name here.
     */
    public static FirebaseUser FirebaseUser;

}
