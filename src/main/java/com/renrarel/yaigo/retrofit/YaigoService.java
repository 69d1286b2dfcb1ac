/*
 * Declares the client's HTTP API as a Retrofit interface, where each method stands for one
 * endpoint. Retrofit's create turns the interface into a working client. Relative paths resolve
 * against the base URL given to that builder, and one method uses an absolute URL. Request objects
 * become the body through the builder's converter, and the declared return type tells that
 * converter what to parse. Every method returns a lazy Call: nothing is sent until execute or
 * enqueue runs, and each Call runs only once, so a retry needs clone. All results but the last are
 * wrapped in Respuesta.
 */
package com.renrarel.yaigo.retrofit;

import com.renrarel.yaigo.json.AfiliacionComercioJSON;
import com.renrarel.yaigo.json.BuscarSoatJSON;
import com.renrarel.yaigo.json.CalificacionsPendientesJSON;
import com.renrarel.yaigo.json.CampanaDetalleJSON;
import com.renrarel.yaigo.json.ChatHiloJSON;
import com.renrarel.yaigo.json.CodigoAccesoJSON;
import com.renrarel.yaigo.json.ComparsaJSON;
import com.renrarel.yaigo.json.DocumentoJSON;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;
import com.renrarel.yaigo.json.ECategoriaPorRubrosJSON;
import com.renrarel.yaigo.json.EChatsJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.json.EComprobarCalificacionJSON;
import com.renrarel.yaigo.json.EDeepLinksJSON;
import com.renrarel.yaigo.json.EDetalleIdPedidoJSON;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.json.EEmpresasDestacadosJSON;
import com.renrarel.yaigo.json.EHorariosJSON;
import com.renrarel.yaigo.json.EInfoEmpresaJSON;
import com.renrarel.yaigo.json.EListarPreferenciasJSON;
import com.renrarel.yaigo.json.EListarTarjetasJSON;
import com.renrarel.yaigo.json.ELlistarAyudaJSON;
import com.renrarel.yaigo.json.ELugarFavoritoJSON;
import com.renrarel.yaigo.json.ENotificacionPushJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.json.EPaisListJSON;
import com.renrarel.yaigo.json.EPaisesJSON;
import com.renrarel.yaigo.json.EParametroJSON;
import com.renrarel.yaigo.json.EPasarelaJSON;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.json.EPreferenciasPorRubrosJSON;
import com.renrarel.yaigo.json.EPreguntasChatJSON;
import com.renrarel.yaigo.json.EPreguntasJSON;
import com.renrarel.yaigo.json.EProductoJSON;
import com.renrarel.yaigo.json.EPromocionCiudadJSON;
import com.renrarel.yaigo.json.EReclamosCategoriaJSON;
import com.renrarel.yaigo.json.ESolicitarEstadosPedidosJSON;
import com.renrarel.yaigo.json.ESolicitarSolicitudesJSON;
import com.renrarel.yaigo.json.ESucursalJSON;
import com.renrarel.yaigo.json.ETerminosJSON;
import com.renrarel.yaigo.json.ETrackingJSON;
import com.renrarel.yaigo.json.EUltimosPedidosJSON;
import com.renrarel.yaigo.json.EUsuarioJSON;
import com.renrarel.yaigo.json.EcuponeraDetalle;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.json.EnvioJSON;
import com.renrarel.yaigo.json.Esolicitarpreciodeliveryencargo;
import com.renrarel.yaigo.json.FacturaJSON;
import com.renrarel.yaigo.json.InvitadoCampanhaJSON;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.json.ReferidoModaJSON;
import com.renrarel.yaigo.json.VerifOperacionJSON;
import com.renrarel.yaigo.json.VersionJSON;
import com.renrarel.yaigo.json.WalletHistorialJSON;
import com.renrarel.yaigo.json.WppJSON;
import com.renrarel.yaigo.json.WrappedJSON;
import com.renrarel.yaigo.pojo.AfiliacionComercioPOJO;
import com.renrarel.yaigo.pojo.AgregarCuponPOJO;
import com.renrarel.yaigo.pojo.AyudaPOJO;
import com.renrarel.yaigo.pojo.BuscarSoatPOJO;
import com.renrarel.yaigo.pojo.Calificacion.CalificacionPOJO;
import com.renrarel.yaigo.pojo.Calificacion.CalificarChatPOJO;
import com.renrarel.yaigo.pojo.Calificacion.CalificarPOJO;
import com.renrarel.yaigo.pojo.Calificacion.ComprobarCalificacionPOJO;
import com.renrarel.yaigo.pojo.CambiarContraPOJO;
import com.renrarel.yaigo.pojo.CategoriaPOJO;
import com.renrarel.yaigo.pojo.CodigoAccesoPOJO;
import com.renrarel.yaigo.pojo.CodigoClientePOJO;
import com.renrarel.yaigo.pojo.ContadorVisitaSucursalPOJO;
import com.renrarel.yaigo.pojo.CorreoPOJO;
import com.renrarel.yaigo.pojo.CrossSellingPOJO;
import com.renrarel.yaigo.pojo.CuponPOJO;
import com.renrarel.yaigo.pojo.EEditarJSON;
import com.renrarel.yaigo.pojo.EFavoritoSPOJO;
import com.renrarel.yaigo.pojo.EPagoOnlinePOJO;
import com.renrarel.yaigo.pojo.Empresa.EmpresaDestacadoPOJO;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
import com.renrarel.yaigo.pojo.Empresa.IdEmpresaPOJO;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresasPOJO;
import com.renrarel.yaigo.pojo.EncargoPrecioPOJO;
import com.renrarel.yaigo.pojo.EventoSendChatPOJO;
import com.renrarel.yaigo.pojo.FacturaPOJO;
import com.renrarel.yaigo.pojo.FavoritoPOJO;
import com.renrarel.yaigo.pojo.FiltroCriteroPOJO;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.pojo.IdPersona;
import com.renrarel.yaigo.pojo.IdSucursalPOJO;
import com.renrarel.yaigo.pojo.InvitadoCampanhaPOJO;
import com.renrarel.yaigo.pojo.ListTarjetaPOJO;
import com.renrarel.yaigo.pojo.Login.LoginFacebookPOJO;
import com.renrarel.yaigo.pojo.Login.LoginGooglePOJO;
import com.renrarel.yaigo.pojo.Login.LoginPOJO;
import com.renrarel.yaigo.pojo.LugarFavoritoEliminarPOJO;
import com.renrarel.yaigo.pojo.LugarFavoritoEnvioPOJO;
import com.renrarel.yaigo.pojo.LugarFavoritoPOJO;
import com.renrarel.yaigo.pojo.MovilPOJO;
import com.renrarel.yaigo.pojo.NotificacionPOJO;
import com.renrarel.yaigo.pojo.PasarelaPOJO;
import com.renrarel.yaigo.pojo.Pedido.DetallePedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.IdPedido2POJO;
import com.renrarel.yaigo.pojo.Pedido.IdPedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.ListarPedidosPOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.SolicitarEstadosPedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.UltimosPedidosPOJO;
import com.renrarel.yaigo.pojo.PolizaPOJO;
import com.renrarel.yaigo.pojo.PrecioCarreraPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosDetallePOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.pojo.ReclamoPOJO;
import com.renrarel.yaigo.pojo.RecuPasswPOJO;
import com.renrarel.yaigo.pojo.RegistrarEventoPOJO;
import com.renrarel.yaigo.pojo.RegistrarTarjetaPOJO;
import com.renrarel.yaigo.pojo.RegistroDatosPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.pojo.SintesisPOJO;
import com.renrarel.yaigo.pojo.SoatCarroNuevoPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.pojo.SolicitudEncargoPOJO;
import com.renrarel.yaigo.pojo.SucursalPOJO;
import com.renrarel.yaigo.pojo.TerminosPOJO;
import com.renrarel.yaigo.pojo.TipoPOJO;
import com.renrarel.yaigo.pojo.Usuario.TrackingPOJO;
import com.renrarel.yaigo.pojo.Usuario.UsuarioPreferenciaAgregarPOJO;
import com.renrarel.yaigo.pojo.Usuario.UsuarioPreferenciaEditarPOJO;
import com.renrarel.yaigo.pojo.Usuario.UsuarioPreferenciaPOJO;
import com.renrarel.yaigo.pojo.VersionAppPOJO;
import com.renrarel.yaigo.pojo.Wallet.WalletHistorialPOJO;
import com.renrarel.yaigo.pojo.WppPOJO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Es clase interfaz no se usa new para indicar que se llama a ésta.
 */

public interface YaigoService {

    /**
     * Sign-in with a password, with Facebook and with Google all yield the same EUsuarioJSON. Only
     * the body type and the path decide which credentials go out, so one response handler can
     * serve all three.
     */
    @POST("persona/login")
    Call<Respuesta<EUsuarioJSON>> login(@Body LoginPOJO loginPOJO);

    @POST("persona/loginface")
    Call<Respuesta<EUsuarioJSON>> loginFacebook(@Body LoginFacebookPOJO loginFacebookPOJO);

    @POST("persona/logingoogle")
    Call<Respuesta<EUsuarioJSON>> loginGoogle(@Body LoginGooglePOJO loginGooglePOJO);

    /**
     * Registration returns the same EUsuarioJSON as the sign-in calls, so a new account's data
     * comes back in the shape a login returns.
     */
    @POST("persona/registrar")
    Call<Respuesta<EUsuarioJSON>> registrarUsuario(@Body RegistroDatosPOJO registroDatosPOJO);

    /**
     * Both rubro calls take the same RubroPOJO. This one parses a single ListEmpresFiltro, while
     * listarColeccionxCiudad parses a list of its nested ColeccionesCiudad type.
     */
    @POST("rubro/lista2")
    Call<Respuesta<ListEmpresFiltro>> listarRubros(@Body RubroPOJO rubroPOJO);


    @POST("rubro/listarColecciones")
    Call<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> listarColeccionxCiudad(@Body RubroPOJO rubroPOJO);

    /**
     * Both verification calls use the same query names and differ only in path and result type: a
     * structured VerifOperacionJSON here, a plain String in the next one. The ints are primitives,
     * so they are always sent. For example, rubroId 3 and ciudadId 1 produce
     * ?rubroid=3&ciudadid=1, and a 0 goes out as "0" rather than being left off.
     */
    @GET("rubro/verificarOperacion")
    Call<Respuesta<VerifOperacionJSON>> verificarOperacion(@Query("rubroid") int rubroId,
                                                           @Query("ciudadid") int ciudadId);

    @GET("rubro/verificar")
    Call<Respuesta<String>> verificarOperacionActiva(@Query("rubroid") int rubroId,
                                                     @Query("ciudadid") int ciudadId);


    /**
     * Several company-filter endpoints parse the same List<EEmpresasCatalogoJSON> but take
     * different bodies. This one takes ListarEmpresasPOJO, filtrarEmpresas takes
     * FiltroCriteroPOJO, and the promo and page variants further down take FiltroOrdenPOJO. A
     * caller has to build the body type that matches the method it picks.
     */
    @POST("empresa/listarempresasfiltro")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> listarEmpresas(@Body ListarEmpresasPOJO listarEmpresasPOJO);

    @POST("empresa/listarempresasfiltroPagina2021")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> filtrarEmpresas(@Body FiltroCriteroPOJO filtroCriterio);

    /**
     * Parses the same List<EEmpresasDestacadosJSON> as listarProductosDestacados, but only this
     * one sends a body.
     */
    @POST("destacados/listarempresasdestacadas")
    Call<Respuesta<List<EEmpresasDestacadosJSON>>> listarEmpresasDestacadas(@Body EmpresaDestacadoPOJO idPojo );

    @POST("sucursal/listadesucursales2")
    Call<Respuesta<List<ESucursalJSON>>> listarSucursales(@Body SucursalPOJO idPojo );

    /**
     * Hours are looked up per branch through IdSucursalPOJO, so a branch id obtained from
     * listarSucursales is the natural input.
     */
    @POST("horario/listarhorarios")
    Call<Respuesta<List<EHorariosJSON>>> listarHorariosEmpresa(@Body IdSucursalPOJO idPojo );

    /**
     * Adding and modifying a place share the LugarFavoritoPOJO body but post to different paths.
     * The path, not the body, decides which action runs.
     */
    @POST("Lugares_preferidos/agregarlugar")
    Call<Respuesta<ELugarFavoritoJSON>> agregarLugarFavorito(@Body LugarFavoritoPOJO idPojo );

    @POST("Lugares_preferidos/listarlugares")
    Call<Respuesta<List<ELugarFavoritoJSON>>> listarLugaresFavoritos(@Body LugarFavoritoEnvioPOJO idPojo );

    /**
     * eliminarLugarFavorito and ModificarLugarFavorito post to the same path. They differ only in
     * the body type, LugarFavoritoEliminarPOJO versus LugarFavoritoPOJO, so the serialized fields
     * are all that tell the two requests apart.
     */
    @POST("Lugares_preferidos/modificarlugar")
    Call<Respuesta<ELugarFavoritoJSON>> eliminarLugarFavorito(@Body LugarFavoritoEliminarPOJO idPojo );

    @POST("Lugares_preferidos/modificarlugar")
    Call<Respuesta<ELugarFavoritoJSON>> ModificarLugarFavorito(@Body LugarFavoritoPOJO idPojo );

    /**
     * Marking and unmarking a company take the same EmpresaIdUsuarioPOJO on two separate paths.
     * Each returns only a String payload.
     */
    @POST("empresa/marcarempresafavorita")
    Call<Respuesta<String>> agregarEmpresaFavorita(@Body EmpresaIdUsuarioPOJO idPojo );

    @POST("empresa/desmarcarempresafavorita")
    Call<Respuesta<String>> eliminarEmpresaFavorita(@Body EmpresaIdUsuarioPOJO idPojo );

    /**
     * Product favourites use a single path and a FavoritoPOJO body, where companies use two paths.
     */
    @POST("producto/cambiarestadofavorito")
    Call<Respuesta<String>> AgregarEliminarFavorito(@Body FavoritoPOJO idPojo );

    /**
     * EmpresaDetalle and listarProductosEmpresa take the same ListarProductosEmpresaPOJO. One
     * request object can feed both calls: one parses the branch detail, the other the list of
     * EEmpresaJSON.
     */
    @POST("producto/sucursaldetalle")
    Call<Respuesta<EEmpresaDetalleJSON>> EmpresaDetalle(@Body ListarProductosEmpresaPOJO idPojo);

    /**
     * Listing and accepting terms both take TerminosPOJO. The listing parses a list of
     * ETerminosJSON, and the acceptance returns only a String.
     */
    @POST("terminos/listar")
    Call<Respuesta<List<ETerminosJSON>>> TerminosYCondiciones(@Body TerminosPOJO idPojo);

    @POST("terminos/enviarconsentimiento")
    Call<Respuesta<String>> RegistrarAceptacionTerminos(@Body TerminosPOJO idPojo);

    @POST("producto/sucursaldetalleproductos")
    Call<Respuesta<List<EEmpresaJSON>>> listarProductosEmpresa(@Body ListarProductosEmpresaPOJO idPojo);

    @POST("producto/productodetalle")
    Call<Respuesta<EProductoJSON>> listarProductosDetalles(@Body ListarProductosDetallePOJO idPojo);

    /**
     * Six order methods take the same RealizarPedidoPOJO, and the method chosen picks the path and
     * so the payment route. This one parses only a String. The 2021, on-delivery, definitive
     * online, wallet and QR variants parse an EPagoOnLineJSON instead.
     */
    @POST("pedido/solicitarpedido")
    Call<Respuesta<String>> solicitarPedido(@Body RealizarPedidoPOJO pedidoPojo);

    @POST("pedido/solicitarpedido2021")
    Call<Respuesta<EPagoOnLineJSON>> solicitarPedido1(@Body RealizarPedidoPOJO pedidoPojo);

    @POST("pedido/solicitarPedidoPagoEnLineaEnEntrega")
    Call<Respuesta<EPagoOnLineJSON>> solicitarPedidoContraEntrega(@Body RealizarPedidoPOJO pedidoPojo);

    @POST("pedido/solicitarPedidoPagoEnLineaDefinitivo2021")
    Call<Respuesta<EPagoOnLineJSON>> solicitarPedidoPagoEnLineacybersource(@Body RealizarPedidoPOJO pedidoPojo);

    /**
     * Five errand methods take SolicitudEncargoPOJO. The online, definitive and QR variants parse
     * EPagoOnLineJSON, while solicitarEncargo and the wallet variant return a String payload.
     */
    @POST("pedido/solicitarpedidoencargoPagoEnLinea")
    Call<Respuesta<EPagoOnLineJSON>> solicitarEncargoPagoEnlinea(@Body SolicitudEncargoPOJO solicitudEncargoPOJO);

    @POST("pedido/solicitarPedidoEncargoPagoEnLineaDefinitiva2021")
    Call<Respuesta<EPagoOnLineJSON>> pagarEncargoCyberSource(@Body SolicitudEncargoPOJO solicitudEncargoPOJO);

    /**
     * guardarTarjetas and registrarTarjetas both send a RegistrarTarjetaPOJO but to different
     * paths, so the same card object can be posted to either.
     */
    @POST("pedido/GuardarTarjetaCyberSource")
    Call<Respuesta<String>> guardarTarjetas(@Body RegistrarTarjetaPOJO registrarTarjetaPOJO);

    @POST("pedido/solicitarpedidoencargo2021")
    Call<Respuesta<String>> solicitarEncargo(@Body SolicitudEncargoPOJO solicitudEncargoPOJO);

    @POST("pedido/solicitarPedidoPagoWallet")
    Call<Respuesta<EPagoOnLineJSON>> solicitarPedidoPagoWallet(@Body RealizarPedidoPOJO pedidoPojo);

    /**
     * Both delivery-price calls take PrecioCarreraPOJO. This one parses an EnvioJSON object, and
     * the next one a bare number.
     */
    @POST("pedido/solicitarpreciodelivery")
    Call<Respuesta<EnvioJSON>> precioCarrera(@Body PrecioCarreraPOJO precioCarreraPOJO);

    /**
     * The payload is a boxed Double, so it can be null. Unboxing it into a double without a check
     * throws a NullPointerException.
     */
    @POST("pedido/solicitarpreciodelivery1")
    Call<Respuesta<Double>> precioCarrera1(@Body PrecioCarreraPOJO precioCarreraPOJO);

    @POST("pedido/solicitarPedidoPagoQR")
    Call<Respuesta<EPagoOnLineJSON>> solicitarPedidoPagoQr(@Body RealizarPedidoPOJO pedidoPojo);

    @POST("pedido/solicitarPedidoEncargoQr")
    Call<Respuesta<EPagoOnLineJSON>> pagarEncargoQr(@Body SolicitudEncargoPOJO solicitudEncargoPOJO);

    @POST("pedido/cancelarpedidopagoenlinea")
    Call<Respuesta<String>> cancelarPedidoOnline(@Body IdPedidoPOJO idPojo);

    /**
     * Both QR checks send IdPedido2POJO. This one parses an EPagoOnlineRealizadoJSON, and the
     * following one only a String.
     */
    @POST("BnbQr/VerificarQR")
    Call<Respuesta<EPagoOnlineRealizadoJSON>> VerificarQrBnb(@Body IdPedido2POJO id);

    @POST("CyberSource/VerificarQR")
    Call<Respuesta<String>> VerificarQr(@Body IdPedido2POJO id);

    /**
     * The rating check and the order detail each take their own small POJO wrapping the order
     * reference, rather than sharing IdPedidoPOJO.
     */
    @POST("pedido/comprobarcalificacion")
    Call<Respuesta<EComprobarCalificacionJSON>> comprobarCalificacion(@Body ComprobarCalificacionPOJO idPojo);

    @POST("pedido/detalle")
    Call<Respuesta<EDetalleIdPedidoJSON>> detallePedido(@Body DetallePedidoPOJO idPojo);

    /**
     * Three searches share the BuscarSoatJSON result. This one and the third share BuscarSoatPOJO,
     * while the new-vehicle search takes SoatCarroNuevoPOJO. The path alone separates the first
     * and third.
     */
    @POST("sintesis/buscarsoat")
    Call<Respuesta<BuscarSoatJSON>> BuscarSoat(@Body BuscarSoatPOJO buscarSoat);

    @POST("sintesis/buscarsoatnuevovehiculo")
    Call<Respuesta<BuscarSoatJSON>> BuscarSoatNuevoVehiculo(@Body SoatCarroNuevoPOJO buscarSoat);

    @POST("sintesis/buscarherbalife")
    Call<Respuesta<BuscarSoatJSON>> BuscarCuentaHerbalife(@Body BuscarSoatPOJO buscarSoat);

    /**
     * Both online-payment calls send the same EPagoOnlinePOJO and parse the same
     * EPagoOnlineRealizadoJSON. Only the path prefix decides which processing endpoint receives
     * the payment.
     */
    @POST("sintesis/pagarenlinea")
    Call<Respuesta<EPagoOnlineRealizadoJSON>> pagarSintesisEnlinea(@Body EPagoOnlinePOJO idPojo);

    @POST("CyberSource/Pagar")
    Call<Respuesta<EPagoOnlineRealizadoJSON>> pagarCyberSource(@Body EPagoOnlinePOJO idPojo);

    /**
     * This path and listarPedidos differ only in the first segment, sintesis versus pedido, and
     * take the same ListarPedidosPOJO. They parse different types, DocumentoJSON here and
     * EPedidosJSON there.
     */
    @POST("sintesis/solicitarpedidos")
    Call<Respuesta<DocumentoJSON>> ObtenerDocumentos(@Body ListarPedidosPOJO listarPedidosPOJO);

    /**
     * Changing a password takes CambiarContraPOJO, while the request-code and recovery calls
     * further down share RecuPasswPOJO.
     */
    @POST("persona/cambiarpassword")
    Call<Respuesta<String>> CambiarPassword(@Body CambiarContraPOJO recuPassw);

    /**
     * Three of the referral-campaign calls reuse RubroPOJO as their body: the modal, the detail
     * and the assignment. Only the invited-guest list takes its own InvitadoCampanhaPOJO.
     */
    @POST("cuponreferido/modal")
    Call<Respuesta<ReferidoModaJSON>> referido_modal(@Body RubroPOJO rubro);

    @POST("cuponreferido/detalle")
    Call<Respuesta<List<CampanaDetalleJSON>>> DetalleCampanha(@Body RubroPOJO rubro);

    @POST("cuponreferido/invitado")
    Call<Respuesta<List<InvitadoCampanhaJSON>>> invitadosxCampanha(@Body InvitadoCampanhaPOJO invitadoCampanha);

    /**
     * The assignment parses a single ElistarCuponesJSON.CuponesSinUsar, the same nested type the
     * coupon list endpoints return in lists.
     */
    @POST("cuponreferido/asignar")
    Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> AsignarCuponReferido(@Body RubroPOJO rubro);

    /**
     * The three download calls send IdPedido2POJO and parse only a String payload. Callers get no
     * typed structure for the document.
     */
    @POST("nacionalseguros/ObtenerPoliza")
    Call<Respuesta<String>> DescargarComprobante(@Body IdPedido2POJO idPedido2POJO);

    @POST("nacionalseguros/ObtenerFactura")
    Call<Respuesta<String>> DescargarFacturaNacionalSeguro(@Body IdPedido2POJO idPedido2POJO);

    @POST("persona/generarCredencialACCC")
    Call<Respuesta<String>> DescargarCredencial(@Body IdPedido2POJO idPedido2POJO);

    /**
     * A GET with no parameters, so every call hits the same URL.
     */
    @GET("persona/listarACCC")
    Call<Respuesta<List<ComparsaJSON>>> listarComparsas();

    /**
     * The first part has no name in its annotation because a MultipartBody.Part carries its own
     * Content-Disposition. Retrofit skips null part values, so a null file or field is simply left
     * out of the form. The part names go out exactly as spelled, mixed case included, so changing
     * one changes the form field the request carries.
     */
    @Multipart
    @POST("persona/registroACCC")
    Call<Respuesta<EPagoOnLineJSON>> RegistrarPedidoACC(@Part MultipartBody.Part file,
                                                        @Part("idPersona") RequestBody idPersona,
                                                        @Part("codigoMovil") RequestBody codigoMovil,
                                                        @Part("nombres") RequestBody nombres,
                                                        @Part("Identificador") RequestBody identificador,
                                                        @Part("ci") RequestBody ci,
                                                        @Part("TipoSolicitud") RequestBody tipoSolicitud,
                                                        @Part("idComparsa") RequestBody idComparsa,
                                                        @Part("MetodoPago") RequestBody metodoPago,
                                                        @Part("nroTelefono") RequestBody nroTelefono,
                                                        @Part("idsucursal") RequestBody idsucursal,
                                                        @Part("Latitud") RequestBody latitud,
                                                        @Part("Longitud") RequestBody longitud,
                                                        @Part("Direccion") RequestBody direccion,
                                                        @Part("Referencia") RequestBody referencia,
                                                        @Part("PresentacioId") RequestBody presentacionId,
                                                        @Part("Cantidad") RequestBody cantidad);

    /**
     * Both receipt downloads take FacturaPOJO and parse FacturaJSON. Only the path separates the
     * two.
     */
    @POST("sintesis/obtenerFactura")
    Call<Respuesta<FacturaJSON>> DescargarFacturaSoat(@Body FacturaPOJO idPojo);

    /**
     * Collaborator ratings post to calificacionColaborador, a different path from the order
     * ratings under calificacion.
     */
    @POST("calificacionColaborador/registrar")
    Call<Respuesta<String>> RegistrarCalificacionChat(@Body CalificarChatPOJO idPojo);

    @POST("sintesis/obtenerReciboHerbalife")
    Call<Respuesta<FacturaJSON>> DescargarComprobanteHerbalife(@Body FacturaPOJO facturaPOJO);

    /**
     * The three ids and the user id are primitive ints, so they are always in the query, even as
     * 0. Retrofit omits a query parameter whose value is null, so a null lat or lng drops that
     * key. For example, controller "x", ids 5, 0 and 0, and null coordinates give
     * controller=x&idempresa=5&idsucursal=0&idproducto=0&usuarioid=….
     */
    @GET("empresa/detallecontenidodeeplink")
    Call<Respuesta<EDeepLinksJSON>> DetalleDeeplinks(@Query("controller") String controller,
                                                     @Query("idempresa") int idempresa,
                                                     @Query("idsucursal") int idsucursal,
                                                     @Query("idproducto") int idproducto,
                                                     @Query("lat") String lat,
                                                     @Query("lng") String lng,
                                                     @Query("usuarioid") int usuarioid);

    /**
     * The user key is spelled usuarioId here and usuarioid in DetalleDeeplinks. Query names are
     * sent exactly as typed, so each has to stay as written.
     */
    @GET("coleccion/detallecontenidodeeplink")
    Call<Respuesta<ListEmpresFiltro.ColeccionesCiudad>> detalleColeccionDeepLink(@Query("coleccionId") int coleccionId,
                                                                                  @Query("lat") String lat,
                                                                                  @Query("lng") String lng,
                                                                                  @Query("usuarioId") int usuarioId);

    /**
     * Both ids are primitives and always present in the query.
     */
    @GET("notificacion/detalle")
    Call<Respuesta<ENotificacionPushJSON>> notificacionPush(@Query("id") int id,
                                                            @Query("usuarioid") int usuarioid);

    /**
     * The retail variant sends ListarEmpresaProductoRetailPOJO but parses the same
     * List<EEmpresaJSON> as listarProductosEmpresa.
     */
    @POST("producto/sucursaldetalleproductoscategoria")
    Call<Respuesta<List<EEmpresaJSON>>> listarProductosEmpresaRetail(@Body ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO);

    @POST("pedido/finalizarpedidoaux")
    Call<Respuesta<String>> FinalizarPedido(@Body IdPedidoPOJO pedidoPojo);

    /**
     * Returns a boxed Integer payload, so null is possible and unboxing needs a check.
     */
    @POST("persona/traerpuntosyaigo")
    Call<Respuesta<Integer>> yaigoPuntos(@Body IdPersona idPojo);

    @POST("persona/resumenGestion")
    Call<Respuesta<WrappedJSON>> resumenGestion(@Body IdPersona IdPersona);

    /**
     * The wallet home and history calls take the same WalletHistorialPOJO. The home call parses
     * one WalletHistorialJSON, and the history a list of them.
     */
    @POST("wallet/Home")
    Call<Respuesta<WalletHistorialJSON>> saldoWallet(@Body WalletHistorialPOJO walletHistorialPOJO);

    @POST("wallet/ListarHistorial")
    Call<Respuesta<List<WalletHistorialJSON>>> listarAccionesWallet(@Body WalletHistorialPOJO walletHistorialPOJO);

    /**
     * Three order-tracking methods share ListarPedidosPOJO. This one parses a single EPedidosJSON,
     * while the last-order and tracking variants parse lists.
     */
    @POST("pedido/solicitarpedidos")
    Call<Respuesta<EPedidosJSON>> listarPedidos(@Body ListarPedidosPOJO pojo);

    @POST("pedido/seguimientoultimopedido")
    Call<Respuesta<List<EPedidosJSON>>> SeguimientoUltimoPedido(@Body ListarPedidosPOJO pojo);

    @POST("persona/obtenerVersionApp")
    Call<Respuesta<VersionJSON>> obtenerVersionApp(@Body VersionAppPOJO idPojo);

    /**
     * The online and QR requests send the same SintesisPOJO and parse EPagoOnLineJSON, so the path
     * is the only difference.
     */
    @POST("sintesis/solicitarPedidoPagoEnLinea")
    Call<Respuesta<EPagoOnLineJSON>> solicitarSoatPagoEnlinea(@Body SintesisPOJO idPojo);

    @POST("sintesis/solicitarPedidoPagoQR")
    Call<Respuesta<EPagoOnLineJSON>> solicitarSoatPagoQr(@Body SintesisPOJO idPojo);

    /**
     * Posts to the same path as calificar, but with CalificacionPOJO and a String payload, where
     * calificar sends CalificarPOJO and parses a Boolean. The converter follows the declared type,
     * so each method's result type has to match what that body makes the endpoint return.
     */
    @POST("calificacion/calificar")
    Call<Respuesta<String>> CalificacionLastPedido(@Body CalificacionPOJO pojo);

    @POST("pedido/seguimientopedidos2021")
    Call<Respuesta<List<EPedidosJSON>>> listarSeguimientoPedidos(@Body ListarPedidosPOJO idPojo );

    @POST("faq/listarfaq")
    Call<Respuesta<List<EPreguntasJSON>>> listarPreguntas();

    /**
     * Both help calls send AyudaPOJO. Consultations parse List<EAyudaDetalleJSON>, and details
     * parse a list of its nested Detalle type.
     */
    @POST("faq/getconsultas")
    Call<Respuesta<List<EAyudaDetalleJSON>>> ListarConsultas(@Body AyudaPOJO ayudaPOJO);

    @POST("faq/getdetalle")
    Call<Respuesta<List<EAyudaDetalleJSON.Detalle>>> ListarDetalle(@Body AyudaPOJO ayudaPOJO);

    @POST("nacionalseguros/ObtenerParametros")
    Call<Respuesta<List<EParametroJSON>>> ObtenerDatosNacionalSeguro(@Body TipoPOJO pojo);

    /**
     * The general and pet policy registrations take the same PolizaPOJO and parse EPagoOnLineJSON,
     * so only the path picks the kind of policy.
     */
    @POST("nacionalseguros/registrar")
    Call<Respuesta<EPagoOnLineJSON>> RegistrarPolizaNacionalSeguro(@Body PolizaPOJO pojo);

    @POST("nacionalseguros/registrarMascota")
    Call<Respuesta<EPagoOnLineJSON>> RegistrarPolizaMascotaNacionalSeguro(@Body PolizaPOJO pojo);

    @POST("destacados/listardestacados")
    Call<Respuesta<List<EEmpresasDestacadosJSON>>> listarProductosDestacados();

    @GET("faq/listarayuda")
    Call<Respuesta<List<ELlistarAyudaJSON>>> listarAyuda();

    /**
     * Requesting a code and recovering the password share RecuPasswPOJO, so the same object can
     * carry the data for both steps.
     */
    @POST("persona/solicitarcambiopassword")
    Call<Respuesta<String>> SolicitarCodigo(@Body RecuPasswPOJO recuPassw);

    @POST("persona/recuperarpassword")
    Call<Respuesta<String>> RecuperarPassword(@Body RecuPasswPOJO recuPassw);

    /**
     * The send and verify steps for the WhatsApp code both take WppPOJO and parse WppJSON.
     */
    @POST("persona/VerificarCodigoWhatsApp")
    Call<Respuesta<WppJSON>> VerificarCodigoxWpp(@Body WppPOJO wppPOJO);

    @POST("persona/SolicitarCodigoWhatsApp")
    Call<Respuesta<WppJSON>> EnviarCodigoxWpp(@Body WppPOJO wppPOJO);

    @POST("producto/promocionRubro")
    Call<Respuesta<List<EPromocionCiudadJSON>>> ObtenerPromosCiudad(@Body RubroPOJO rubro);

    /**
     * This is the only promo filter that parses a single ListEmpresFiltro. The paged promo variant
     * parses a List<EEmpresasCatalogoJSON> from the same FiltroOrdenPOJO.
     */
    @POST("empresa/listarempresasfiltroPromos")
    Call<Respuesta<ListEmpresFiltro>> filtroPromosProducto(@Body FiltroOrdenPOJO filtroOrden);

    @POST("empresa/listarempresasfiltroPromosPagina")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> filtroPaginacionPromos(@Body FiltroOrdenPOJO filtroOrden);

    @POST("empresa/listarempresasfiltroPagina")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> filtrarEmpresasPagina(@Body FiltroOrdenPOJO filtroOrden);

    /**
     * A single-segment path, resolved directly under the base URL.
     */
    @POST("afiliacioncomercio")
    Call<Respuesta<AfiliacionComercioJSON>> afiliacioncomercio(@Body AfiliacionComercioPOJO pojo);

    @POST("empresa/listarempresasfiltro2")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> filtrarEmpresas2(@Body FiltroOrdenPOJO filtroOrden);

    /**
     * Device registration returns only a String payload.
     */
    @POST("persona/registrardispositivo")
    Call<Respuesta<String>> registoDispositivo(@Body NotificacionPOJO pojo);

    /**
     * Each order-status call takes its own POJO type and parses its own result type.
     */
    @POST("pedido/solicitarestadospedido")
    Call<Respuesta<ESolicitarEstadosPedidosJSON>> listarSolicitarEstadoPedido(@Body SolicitarEstadosPedidoPOJO pojo);

    @POST("pedido/solicitarsolicitudes")
    Call<Respuesta<ESolicitarSolicitudesJSON>> listarSolicitudesDetalle(@Body SolicitarSolicitudesPOJO pojo);

    @POST("pedido/ultimospedidos")
    Call<Respuesta<List<EUltimosPedidosJSON>>> listarUltimosPedidos(@Body UltimosPedidosPOJO pojo);

    /**
     * Reuses FiltroOrdenPOJO and the catalogue result type of the company filters on a different
     * path.
     */
    @POST("sintesis/listarSucursalSintesis")
    Call<Respuesta<List<EEmpresasCatalogoJSON>>> listarSucursalSintesis(@Body FiltroOrdenPOJO pojo);

    /**
     * Parses a list of the nested EEmpresaDetalleJSON.CategoriaComercios type, the same shape used
     * inside company detail.
     */
    @POST("categoria/listarcategoriasparafiltro")
    Call<Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>>> listarcategoriasparafiltro(@Body CategoriaPOJO pojo);

    /**
     * The errand delivery price takes EncargoPrecioPOJO, a separate body from PrecioCarreraPOJO.
     */
    @POST("pedido/solicitarpreciodeliveryencargo")
    Call<Respuesta<Esolicitarpreciodeliveryencargo>> solicitarpreciodeliveryencargo(@Body EncargoPrecioPOJO pojo);

    /**
     * The Boolean payload is boxed, so it can be null, and checking it needs a null-aware test
     * such as Boolean.TRUE.equals.
     */
    @POST("calificacion/calificar")
    Call<Respuesta<Boolean>> calificar(@Body CalificarPOJO pojo);

    /**
     * A GET with no parameters.
     */
    @GET("reclamo/listarcategorias")
    Call<Respuesta<List<EReclamosCategoriaJSON>>> categoriasReclamos();

    @POST("reclamo/nuevoreclamo")
    Call<Respuesta<String>> enviarReclamo(@Body ReclamoPOJO pojo);

    /**
     * Returns an ETrackingJSON for the body's TrackingPOJO, so each poll of the tracking screen
     * needs a fresh Call.
     */
    @POST("seguimiento/tracking")
    Call<Respuesta<ETrackingJSON>> trackingConductor(@Body TrackingPOJO pojo);

    /**
     * Account deletion reuses MovilPOJO, the same body type as verificarMovil.
     */
    @POST("persona/eliminarCuenta")
    Call<Respuesta<String>> eliminarCuenta(@Body MovilPOJO movilPOJO);

    /**
     * Both add-coupon calls send AgregarCuponPOJO. The first parses only a String, while the V2
     * call parses the added coupon as ElistarCuponesJSON.CuponesSinUsar.
     */
    @POST("cupon/AsignarCliente")
    Call<Respuesta<String>> agregarCupon(@Body AgregarCuponPOJO agregarCuponPOJO);

    @POST("cupon/AsignarClienteV2")
    Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> agregarCuponv2(@Body AgregarCuponPOJO agregarCuponPOJO);

    /**
     * Five coupon calls share CuponPOJO. This one parses a whole ElistarCuponesJSON, the filtered,
     * cart and continuous variants parse lists of CuponesSinUsar, and DetalleCupon parses an
     * EcuponeraDetalle.
     */
    @POST("cupon/traerCupones")
    Call<Respuesta<ElistarCuponesJSON>> listaCupones(@Body CuponPOJO cuponPOJO);

    @POST("cupon/traerCuponesWithTipo")
    Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> listaCuponesConFiltro(@Body CuponPOJO cuponPOJO);

    @POST("cupon/traerCuponesPorTipoSolicitud")
    Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> listaCuponesInCarrito(@Body CuponPOJO cuponPOJO);

    @POST("cupon/traerCuponContinuo")
    Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> listaCuponesContinuos(@Body CuponPOJO cuponPOJO);

    @POST("cupon/detalleCupon")
    Call<Respuesta<EcuponeraDetalle>> DetalleCupon(@Body CuponPOJO cuponPOJO);

    /**
     * The visit counter returns only a String payload.
     */
    @POST("visitas/agregarvisita")
    Call<Respuesta<String>> contadorDeVisitas(@Body ContadorVisitaSucursalPOJO pojo);

    /**
     * Sends IdPedidoPOJO but parses EPagoOnlineRealizadoJSON, the same result type as the online
     * payment calls.
     */
    @POST("CyberSource/SignBlueprint")
    Call<Respuesta<EPagoOnlineRealizadoJSON>> cybersource_singleBluePrint(@Body IdPedidoPOJO idPojo);

    @POST("producto/crossSelling")
    Call<Respuesta<List<EEmpresaJSON>>> listarCrossSelling(@Body CrossSellingPOJO pojo);

    /**
     * Listing and removing cards share ListTarjetaPOJO. The listing parses a
     * List<EListarTarjetasJSON>, and the removal only a String.
     */
    @POST("cards/listar")
    Call<Respuesta<List<EListarTarjetasJSON>>> listarTarjetas(@Body ListTarjetaPOJO listTarjetaPOJO);

    /**
     * The unnamed file part carries its own headers. Retrofit drops any null part, so a missing
     * photo or field leaves that part out of the form instead of sending an empty one. Every text
     * field has to be wrapped in a RequestBody by the caller.
     */
    @Multipart
    @POST("persona/modificarperfil2021")
    Call<Respuesta<EEditarJSON>> editarDatosPerfil2(@Part MultipartBody.Part file,
                                                    @Part("idPersona") RequestBody idPersona,
                                                    @Part("codigoMovil") RequestBody codigoMovil,
                                                    @Part("nombres") RequestBody nombres,
                                                    @Part("apellidos") RequestBody apellidos,
                                                    @Part("ci") RequestBody ci,
                                                    @Part("exped") RequestBody exped,
                                                    @Part("sexo") RequestBody sexo,
                                                    @Part("direccion") RequestBody direccion,
                                                    @Part("telefono") RequestBody telefono,
                                                    @Part("movil") RequestBody movil,
                                                    @Part("nit") RequestBody nit,
                                                    @Part("nombreFactura") RequestBody nombreFactura,
                                                    @Part("fechaNacimiento") RequestBody fechaNacimiento,
                                                    @Part("nombreUsuario") RequestBody nombreUsuario,
                                                    @Part("contrasenha") RequestBody contrasenha,
                                                    @Part("mail") RequestBody mail,
                                                    @Part("verificaTelefono") RequestBody verificaTelefono);

    @POST("cards/eliminar")
    Call<Respuesta<String>> eliminarTarjetas(@Body ListTarjetaPOJO listTarjetaPOJO);

    @POST("cards/registrar")
    Call<Respuesta<String>> registrarTarjetas(@Body RegistrarTarjetaPOJO registrarTarjetaPOJO);

    /**
     * Both checks parse a boxed Boolean, so a null payload has to be handled before unboxing.
     */
    @POST("persona/verificarMovil")
    Call<Respuesta<Boolean>> verificarMovil(@Body MovilPOJO movilPOJO);

    @POST("persona/verificarCorreo")
    Call<Respuesta<Boolean>> verificarCorreo(@Body CorreoPOJO correoPOJO);

    @POST("pedido/solicitarPedidoEncargoWallet")
    Call<Respuesta<String>> solicitarEncargoPagoWallet(@Body SolicitudEncargoPOJO solicitudEncargoPOJO);

    /**
     * CodigoClientePOJO is the body for pending ratings, the event list and the open-chat check.
     */
    @POST("calificacionColaborador/listar")
    Call<Respuesta<List<CalificacionsPendientesJSON>>> VerificarCalificacionP(@Body CodigoClientePOJO pojo);

    @POST("evento/listarPorCliente")
    Call<Respuesta<List<EChatsJSON.EventosDisponibles>>> ListarEventoChats(@Body CodigoClientePOJO pojo);

    /**
     * Listing and sending chat messages both use EventoSendChatPOJO.
     */
    @POST("evento/listarMensajesV2")
    Call<Respuesta<List<ChatHiloJSON>>> ListarMensajesEventoChat(@Body EventoSendChatPOJO pojo);

    @POST("evento/enviarMensaje")
    Call<Respuesta<String>> EnviarMensajeEventoChat(@Body EventoSendChatPOJO pojo);

    /**
     * Posts to the same path as EnviarMensajeEventoChat, but as multipart form data rather than a
     * JSON body. Each element of Adjuntos becomes its own part, so an empty list adds no
     * attachment parts, and a null list is skipped.
     */
    @Multipart
    @POST("evento/enviarMensaje")
    Call<Respuesta<String>> EnviarMensajeEventoChat2(@Part("EventoHiloId") RequestBody EventoHiloId,
                                                     @Part("Texto") RequestBody Texto,
                                                     @Part List<MultipartBody.Part> Adjuntos);

    @POST("codigoacceso/validar")
    Call<Respuesta<CodigoAccesoJSON>> VerificarCodigoAcceso(@Body CodigoAccesoPOJO pojo);

    @POST("evento/numeroEventoDisponiblesV2")
    Call<Respuesta<EChatsJSON>> VerificarChatEnCurso(@Body CodigoClientePOJO pojo);

    /**
     * Registration parses a single EChatsJSON.EventosDisponibles, the element type returned by
     * ListarEventoChats.
     */
    @POST("evento/registrar")
    Call<Respuesta<EChatsJSON.EventosDisponibles>> RegistrarEventoChat(@Body RegistrarEventoPOJO pojo);

    /**
     * Shares the ciudad/listar path with getCiudades, but this one is a POST with IdEmpresaPOJO
     * and that one a GET without parameters. Both parse List<ECiudadJSON>.
     */
    @POST("ciudad/listar")
    Call<Respuesta<List<ECiudadJSON>>> ListarCiudadesChat(@Body IdEmpresaPOJO pojo);

    @POST("preguntaFrecuente/listar")
    Call<Respuesta<List<EPreguntasChatJSON>>> ListarPreguntasChat(@Body IdEmpresaPOJO pojo);

    @GET("pais/listar")
    Call<Respuesta<List<EPaisListJSON>>> getPaises();

    @GET("ciudad/listar")
    Call<Respuesta<List<ECiudadJSON>>> getCiudades();

    /**
     * Favourite products parse List<EEmpresaJSON>, the same type as the branch product listings.
     */
    @POST("producto/productosfavoritos")
    Call<Respuesta<List<EEmpresaJSON>>> ListarProductosFavoritos(@Body EFavoritoSPOJO favoritoSPOJO);

    /**
     * Configuration keys come back in EPagoOnLineJSON, the type the order calls return.
     */
    @GET("CyberSource/getConfKeys")
    Call<Respuesta<EPagoOnLineJSON>> getConfigKeys();

    /**
     * An absolute URL, so Retrofit sends this request to that host and ignores the builder's base
     * URL.
     */
    @POST("https://pay.ez-pay.bo:8010/api/payments/url")
    Call<Respuesta<EPasarelaJSON>> pagoDelivery(@Body PasarelaPOJO pasarelaPOJO);

    /**
     * The rubro id is a primitive, so it is always in the query, for example ?rubro=2.
     */
    @GET("categoria/listar")
    Call<Respuesta<List<ECategoriaPorRubrosJSON>>> listarCategoriasRubros(@Query("rubro") int rubroId);

    /**
     * A POST with no body parameter, sent with an empty request body.
     */
    @POST("categoria/listarCategoriasRubro")
    Call<Respuesta<List<EPreferenciasPorRubrosJSON>>> listarPreferenciasCategoriasRubros();

    @POST("categoria/listarPreferencias")
    Call<Respuesta<EListarPreferenciasJSON>> listarPreferenciasUsuario(@Body UsuarioPreferenciaPOJO usuarioPreferenciaPOJO);

    /**
     * agregarPrefrenciasUsuario and editarPrefrenciasUsuario hit the same path. Only the body
     * type, agregar versus editar POJO, tells adding from editing, and both parse a Boolean.
     */
    @POST("categoria/establecerPreferencias")
    Call<Respuesta<Boolean>> agregarPrefrenciasUsuario(@Body UsuarioPreferenciaAgregarPOJO usuarioPreferenciaAgregarPOJO);

    @POST("categoria/establecerPreferencias")
    Call<Respuesta<Boolean>> editarPrefrenciasUsuario(@Body UsuarioPreferenciaEditarPOJO usuarioPreferenciaEditarPOJO);

    /**
     * Takes EmpresaIdUsuarioPOJO, the same body used to mark favourites, and parses
     * EInfoEmpresaJSON.
     */
    @POST("empresa/horario")
    Call<Respuesta<EInfoEmpresaJSON>> mostrarInfoEmpresa(@Body EmpresaIdUsuarioPOJO empresaIdUsuarioPOJO);

    /**
     * This is the only method whose result is not wrapped in Respuesta, so the response body is
     * parsed straight into a List<EPaisesJSON>. A null fields value leaves the query parameter
     * out.
     */
    @GET("all")
    Call<List<EPaisesJSON>> obtenerPaises(@Query("fields") String fields);


}
