/*
 * Covers referrals end to end against the test server. A user with a delivered order shares an
 * invitation link, a friend who opens that link gets a coupon once, and the referrer sees the
 * invitee's status and later gets a gift coupon. Orders are seeded straight into the server's
 * state, and the referral screen is reached from the profile's gift button. The invitation is
 * opened through the link screen, with the referrer's id and a second value, both Base64-encoded,
 * in the path. Reopening the same invitation, or opening one's own, is refused with a notice.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Otros.CuponeraFragment;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import servidor.Json;

/** Referrals: the invitation and its link, the friend's coupon, the invitees. */
public class ReferidoActivityTest extends Anfitrion {

    /** A delivered (and rated) order of the user, as the order flow leaves it. */
    private static void pedidoEntregado(int idPersona, int idPedido, String fecha) {
        // Seeded directly into the server's order list with state 5 and marked as rated; state 5
        // is also the state the paid SOAT orders end in.
        servidor.estado().pedidos.add(Json.obj("idPedido", idPedido, "NroPedido", "YG-" + idPedido, "usuarioId", idPersona,
                "nEstado", 5, "idEmpresa", 1, "idSucursal", 11, "fechacreacion", fecha, "calificado", true));
    }

    private static ReferidoActivity referidos(int idPersona) {
        // The wait on the title makes sure the screen has loaded before callers read its buttons.
        PerfilFragment perfil = perfilDe(idPersona);
        perfil.requireView().findViewById(R.id.bt_perfil_regalo).performClick();
        ReferidoActivity referido = abrirSiguiente(perfil.requireActivity(), ReferidoActivity.class);
        esperar(() -> "Invita y gana".equals(((TextView) referido.findViewById(R.id.tv_referido_title)).getText().toString()));
        return referido;
    }

    private static String b64(int n) {
        // Base64 of the number's decimal digits, with no line wraps, in the form the invitation
        // path uses.
        return Base64.encodeToString(String.valueOf(n).getBytes(), Base64.NO_WRAP);
    }

    /** The friend opens the invitation (the app's link scheme, with the shared link's path). */
    private static MenuPrincipal abrirInvitacion(int amigo, int referente) {
        // The friend's session is set before the link is opened, so the link is handled for that
        // user.
        usuarioConSesion(amigo, -17.7833, -63.1821, "Mi casa");
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("yaigo://yaigoapp.example/referido/" + b64(referente) + "/" + b64(1) + "/yaigo"))).setup().get();
        return abrirSiguiente(vinculo, MenuPrincipal.class);
    }

    @Test
    public void comparteSuInvitacionYElAmigoRecibeSuCuponUnaVez() {
        cuentaDe(4301);
        cuentaDe(4302);
        pedidoEntregado(4301, 430101, "2025-11-20T12:00:00");
        ReferidoActivity referido = referidos(4301);
        assertEquals("INVITA", ((TextView) referido.findViewById(R.id.tv_referido_codigo_show)).getText().toString());
        Button compartir = referido.findViewById(R.id.btn_referido_compartir);
        // The button's label is set after the screen loads and depends on the user's orders: a
        // user with a delivered order is asked to share.
        esperar(() -> compartir.getText().toString().equals("Comparte tu invitación"));
        compartir.performClick();
        // Sharing starts a chooser, and the real share intent, carrying the message text, is
        // wrapped inside it as EXTRA_INTENT.
        Intent selector = shadowOf(referido).getNextStartedActivity();
        String texto = ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.startsWith("¡Obtén Bs 15 de descuento en tu primer pedido y Bs 10 de descuento en tu próximo pedido!"));
        // The message carries the referrer's own encoded id, so the friend's link below points
        // back to 4301.
        assertTrue(texto, texto.contains("/referido/" + b64(4301) + "/" + b64(1) + "/yaigo"));

        MenuPrincipal menu = abrirInvitacion(4302, 4301);
        // The invitation lands the friend on the coupon list, along with a success toast.
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CuponeraFragment);
        assertEquals("Cupón asignado con éxito!", ShadowToast.getTextOfLatestToast());
        RecyclerView cupones = menu.findViewById(R.id.rcv_cupones);
        esperar(() -> cupones.getChildCount() == 1);
        assertEquals("INVITA15", ((TextView) cupones.getChildAt(0).findViewById(R.id.tv_card_codigo)).getText().toString());
        // The coupon is valid until 30 days from today, written day first, so the expected text is
        // worked out from the current date rather than fixed.
        assertEquals("Válido hasta el " + LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) cupones.getChildAt(0).findViewById(R.id.tv_card_validez)).getText().toString());

        // Opening the same invitation a second time assigns nothing and shows a notice instead.
        abrirInvitacion(4302, 4301);
        assertEquals("Ya recibiste el cupón de esta invitación", textoDelAviso());
    }

    @Test
    public void invitadosEsperanSuPrimerPedidoYEntoncesLlegaElRegalo() {
        cuentaDe(4311);
        cuentaDe(4312);
        pedidoEntregado(4311, 431101, "2025-10-02T19:00:00");
        abrirInvitacion(4312, 4311);
        esperar(() -> "Cupón asignado con éxito!".equals(ShadowToast.getTextOfLatestToast()));
        // The referrer opening his own invitation is refused.
        abrirInvitacion(4311, 4311);
        assertEquals("No puedes usar tu propia invitación", textoDelAviso());

        // The friend, before his first order, is asked to make it instead of sharing.
        ReferidoActivity delAmigo = referidos(4312);
        Button boton = delAmigo.findViewById(R.id.btn_referido_compartir);
        // User 4312 has no delivered order yet, so the button offers the first order, and tapping
        // it starts the home screen.
        esperar(() -> boton.getText().toString().equals("Realiza tu primer pedido"));
        boton.performClick();
        assertEquals(RubrosActivity.class.getName(), shadowOf(delAmigo).getNextStartedActivity().getComponent().getClassName());

        ReferidoActivity referido = referidos(4311);
        referido.findViewById(R.id.tv_referido_invitado).performClick();
        RecyclerView invitados = referido.findViewById(R.id.rcv_referido_invitados);
        // Tapping the invitees tab loads them, giving one row for the single friend who used the
        // link.
        esperar(() -> invitados.getChildCount() == 1);
        assertEquals("Usuario 4312 Rojas", ((TextView) invitados.getChildAt(0).findViewById(R.id.tv_card_referido_nombre)).getText().toString());
        assertEquals("Esperando que realice el pedido",
                ((TextView) invitados.getChildAt(0).findViewById(R.id.tv_card_referido_estado)).getText().toString());

        // Once the friend's delivered order is added, tapping the tab again reloads the list with
        // the completed status.
        pedidoEntregado(4312, 431201, LocalDate.now().getYear() + "-01-05T13:00:00");
        referido.findViewById(R.id.tv_referido_invitado).performClick();
        esperar(() -> "¡Felicidades! Tu referido ha completado su primer pedido".equals(
                ((TextView) invitados.getChildAt(0).findViewById(R.id.tv_card_referido_estado)).getText().toString()));
        boolean regalo = false;
        // The gift shows up among the server's assigned coupons: some entry must pair person 4311
        // with coupon 5, and the OR keeps the flag true once a match is found.
        for (JsonElement e : servidor.estado().cuponesAsignados) {
            JsonObject a = e.getAsJsonObject();
            regalo |= a.get("idPersona").getAsInt() == 4311 && a.get("idCupon").getAsInt() == 5;
        }
        assertTrue(regalo);
    }
}
