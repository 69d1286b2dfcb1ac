/*
 * Navigates to a screen chosen by a page code, and copies a store's catalogue data into the shared
 * statics of PasoDeParametros. The navigation runs inside the constructors, so creating the object
 * starts the activity at once. The no-argument constructor only gives access to
 * GuardarDatosEmpresa. That method overwrites the statics for the currently chosen store, which
 * other screens can then read without passing extras.
 */
package com.renrarel.yaigo.utilis.Validaciones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrarel.yaigo.ACTIVITY.Comercios.YaigoCashActivity;
import com.renrarel.yaigo.ACTIVITY.Comercios.Yummy.YummyActivity;
import com.renrarel.yaigo.ACTIVITY.Encargos.EncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Integraciones.CarnavalActivity;
import com.renrarel.yaigo.ACTIVITY.Integraciones.HerbalifeActivity;
import com.renrarel.yaigo.ACTIVITY.Integraciones.SoatActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Promociones.PromocionesActivity;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

public class RedirectView {
    /**
     * Set only by the two navigating constructors; the no-argument constructor leaves it null, and
     * GuardarDatosEmpresa does not use it.
     */
    Context context;

    public RedirectView() {
    }

    /**
     * TipoIntegracion 0 routes by pageId, 1 always opens HerbalifeActivity, and any other value
     * starts nothing. For example, pageId 9 with volverInicio false goes to the default case and
     * opens MenuPrincipal with FRAGMENT set to "Tienda"; with volverInicio true it starts nothing.
     */
    public RedirectView(Context context, int pageId, int sucursalId, int TipoIntegracion, boolean volverInicio, int IdProducto, int IdCategoria, EEmpresaJSON productoDeepLink) {
        this.context = context;
        if (TipoIntegracion==0){
            switch (pageId) {
                case 0://Pantalla Home / tienda
                    // Pages 0 and 1 and the default case behave the same: the static FRAGMENT is
                    // set before startActivity, and nothing happens at all when volverInicio is
                    // true.
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
                case 1:
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
                case 2:
                    context.startActivity(new Intent(context, EncargoActivity.class));
                    break;
                case 3:
                    context.startActivity(new Intent(context, PromocionesActivity.class));
                    break;
                case 4:
                    context.startActivity(new Intent(context, YaigoCashActivity.class));
                    break;
                case 5:
                    context.startActivity(new Intent(context, SoatActivity.class));
                    break;
                case 6:
                    context.startActivity(new Intent(context, CarnavalActivity.class));
                    break;
                case 7: //Pagina de producto Yummy
                    // Only this page passes data: the product id, the category id and the
                    // deep-link object go as intent extras under these exact keys.
                    context.startActivity(new Intent(context, YummyActivity.class)
                            .putExtra("IdProducto", IdProducto)
                            .putExtra("productoDeepLink", productoDeepLink)
                            .putExtra("IdCategoria", IdCategoria));
                    break;
                default:
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
            }
        }else if (TipoIntegracion==1) {
            context.startActivity(new Intent(context, HerbalifeActivity.class));
        }
    }

    /**
     * Routes the same way as the other constructor, but adds a "backtoHome" extra on page 7 and
     * can finish the calling screen afterwards.
     */
    public RedirectView(Context context, int pageId, int sucursalId, int TipoIntegracion, boolean volverInicio, int IdProducto, int IdCategoria, boolean volverMenuPrincipal, EEmpresaJSON productoDeepLink) {
        this.context = context;
        if (TipoIntegracion==0){
            switch (pageId) {
                case 0://Pantalla Home / tienda
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
                case 1:
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
                case 2:
                    context.startActivity(new Intent(context, EncargoActivity.class));
                    break;
                case 3:
                    context.startActivity(new Intent(context, PromocionesActivity.class));
                    break;
                case 4:
                    context.startActivity(new Intent(context, YaigoCashActivity.class));
                    break;
                case 5:
                    context.startActivity(new Intent(context, SoatActivity.class));
                    break;
                case 6:
                    context.startActivity(new Intent(context, CarnavalActivity.class));
                    break;
                case 7: //Pagina de producto Yummy
                    context.startActivity(new Intent(context, YummyActivity.class)
                            .putExtra("IdProducto", IdProducto)
                            .putExtra("IdCategoria", IdCategoria)
                            .putExtra("productoDeepLink", productoDeepLink)
                            .putExtra("backtoHome", volverMenuPrincipal));
                    break;
                default:
                    if (!volverInicio){
                        PasoDeParametros.FRAGMENT= "Tienda";
                        context.startActivity(new Intent(context, MenuPrincipal.class));
                    }
                    break;
            }
            // The cast requires context to be an Activity whenever volverMenuPrincipal is true, or
            // it throws ClassCastException. finish() runs after the new screen has been requested,
            // and it also runs when no screen was started, such as page 0 with volverInicio true.
            if (volverMenuPrincipal){
                ((Activity) context).finish();
            }
        }else if (TipoIntegracion==1) {
            context.startActivity(new Intent(context, HerbalifeActivity.class));
        }
    }

    /**
     * sucursal must not be null. Every assignment replaces the value left by the previously chosen
     * store, so the statics always describe the last store passed in.
     */
    public void GuardarDatosEmpresa(EEmpresasCatalogoJSON sucursal) {
        PasoDeParametros.ID_EMPRESA = sucursal.getIdEmpresa();
        PasoDeParametros.NOMBRE_EMPRESA = sucursal.getNombre();
        // The cover image falls back to the store's main image only when the cover path is null;
        // an empty path is kept as it is.
        if (sucursal.getRutaImagenPortada() != null) {
            PasoDeParametros.IMAGEN__PORTADA_SUCURSAL = sucursal.getRutaImagenPortada();
        } else {
            PasoDeParametros.IMAGEN__PORTADA_SUCURSAL = sucursal.getRutaImagen();
        }
        PasoDeParametros.IMAGEN_SUCURSAL = sucursal.getRutaImagen();
        PasoDeParametros.SUCURSAL_EMITE_FACTURA = sucursal.getEmitefactura();
        PasoDeParametros.CATEGORIAS = sucursal.getCategoriasEmpresa();
        PasoDeParametros.FAVORITO = sucursal.getFavorito();
        PasoDeParametros.SUCURSALID = sucursal.getSucursalid();
        PasoDeParametros.ABIERTO = sucursal.getAbierto();
        PasoDeParametros.Obt_tiempo = sucursal.getsTiempo();
        PasoDeParametros.PermitePickUp = sucursal.isPermitePickup();
        PasoDeParametros.TipoVista = sucursal.getTipoVistaSucursal();
        PasoDeParametros.PERMITE_CUPON = sucursal.getAceptaCupones();
        PasoDeParametros.MOSTRAR_LOGO_PORTADA_COLECCION = sucursal.getMostrarLogoPortadaColeccion();
        PasoDeParametros.MOSTRAR_LOGO_PORTADA_SUCURSAL = sucursal.getMostrarLogoPortadaSucursal();
        // The rating is stored as text through String.valueOf; for example, 4.5 becomes "4.5".
        PasoDeParametros.Obt_Calificacion = String.valueOf(sucursal.getCalificacionSucursal());

        // An open store shows the fixed label "Abierto"; a closed one shows the opening text the
        // store supplies.
        if (sucursal.getAbierto()) {
            PasoDeParametros.APERTURA_COMERCIO = "Abierto";
        } else {
            PasoDeParametros.APERTURA_COMERCIO = sucursal.getsApertura();
        }

        // These flags cover payment methods for delivery orders; the block from
        // PERMITE_EFECTIVO_PICKUP down holds the pickup versions.
        PasoDeParametros.PermitePagoEnLinea = sucursal.getHabilitadopagocontarjeta();
        PasoDeParametros.PermitePagoQR = sucursal.getHabilitadopagoconqr();
        PasoDeParametros.PermitePagoEfectivo = sucursal.getHabilitadopagoconefectivo();


        PasoDeParametros.PermitePagoWallet=  sucursal.isHabilitadopagoconwallet();
        PasoDeParametros.PermitePagoTarjetaEntrega=  sucursal.getHabilitadopagocontarjetaenentrega();
        PasoDeParametros.APLICA_FEE_PICK_UP=  sucursal.getAplicarFeePickup();

        PasoDeParametros.PERMITE_EFECTIVO_PICKUP=  sucursal.getHabilitadopagoconefectivopickup();
        PasoDeParametros.PERMITE_QR_PICKUP=  sucursal.getHabilitadopagoconqrpickup();
        PasoDeParametros.PERMITE_ENLINEA_PICKUP=  sucursal.getHabilitadopagocontarjetapickup();

        PasoDeParametros.PERMITE_Wallet_PICK_UP=  sucursal.isHabilitadopagoconwalletpickup();
        PasoDeParametros.PERMITE_TARJETA_ENTREGA_PICK_UP=  sucursal.isHabilitadopagocontarjetaenentregapickup();

        PasoDeParametros.LATITUD_EMPRESA=  sucursal.getLatitud();
        PasoDeParametros.LONGITUD_EMPRESA=  sucursal.getLongitud();
        PasoDeParametros.DIRECCION_EMPRESA=  sucursal.getDireccion();

        // Per payment method, these record whether the pickup fee applies; the block below holds
        // the same choice for the pickup discount.
        PasoDeParametros.EFECTIVO_FEE_PICK_UP=  sucursal.isEfectivoFeePickup();
        PasoDeParametros.ENLINEA_FEE_PICK_UP=  sucursal.isTarjetaFeePickup();
        PasoDeParametros.QR_FEE_PICK_UP=  sucursal.isQrFeePickup();
        PasoDeParametros.Wallet_FEE_PICK_UP=  sucursal.isWalletFeePickup();
        PasoDeParametros.TARJETA_ENTREGA_FEE_PICK_UP=  sucursal.isTarjetaenentregaFeePickup();

        PasoDeParametros.DESCUENTO_PICK_UP=  sucursal.getDescuentoPickup();
        PasoDeParametros.EFECTIVO_DESCUENTO_PICK_UP=  sucursal.isEfectivoDescuentoPickup();
        PasoDeParametros.ENLINEA_DESCUENTO_PICK_UP=  sucursal.isTarjetaDescuentoPickup();
        PasoDeParametros.QR_DESCUENTO_PICK_UP=  sucursal.isQrDescuentoPickup();
        PasoDeParametros.Wallet_DESCUENTO_PICK_UP=  sucursal.isWalletDescuentoPickup();
        PasoDeParametros.TARJETA_ENTREGA_DESCUENTO_PICK_UP=  sucursal.isTarjetaenentregaDescuentoPickup();

    }

}
