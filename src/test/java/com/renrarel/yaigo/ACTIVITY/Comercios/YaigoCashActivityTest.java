package com.renrarel.yaigo.ACTIVITY.Comercios;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragmentTest;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Cash delivery ("Yaigo Cash", page type 4, job 27), opened as the category tap leaves the
 * nearest branch of the replacement's cash store: its delivery price and the checks before the
 * QR order. (The amount options come from the store's product list, answered by the stores issue.)
 */
public class YaigoCashActivityTest extends Anfitrion {

    private static YaigoCashActivity abrir() {
        PasoDeParametros.ID_EMPRESA = 9;
        PasoDeParametros.SUCURSALID = 91;
        YaigoCashActivity cash = Robolectric.buildActivity(YaigoCashActivity.class).setup().get();
        esperar(() -> ((TextView) cash.findViewById(R.id.tv_cash_costo_envio)).getText().toString().startsWith("Costo de envío 8.0"));
        return cash;
    }

    @Test
    public void muestraElEnvioYPideElegirUnBilleteAntesDePedir() {
        usuarioConSesion(-17.7833, -63.1821, "Mi casa");
        YaigoCashActivity cash = abrir();

        cash.findViewById(R.id.btn_solicitar_cash).performClick();
        assertEquals("Selecciona por lo menos un billete para terminar con tu pedido", NewCarritoFragmentTest.aviso());
    }

    @Test
    public void unInvitadoDebeIniciarSesion() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        YaigoCashActivity cash = abrir();

        cash.findViewById(R.id.btn_solicitar_cash).performClick();
        assertEquals("Hola, para continuar inicia sesión o regístrate!", NewCarritoFragmentTest.aviso());
    }
}
