/*
 * Shows a referral campaign screen with two tabs. One tab holds the user's invite code and a share
 * button. The other holds a paged list of invited guests. On creation the campaign detail is
 * requested once, and its response fills the discount, rule and campaign-id fields. The share
 * message, the rules dialog and every guest request all read those fields, so they depend on that
 * first response. The guest list pages on downward scroll through Skip and the aptoParaRecargar
 * gate, which lets only one page request run at a time.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Otros.AReferido;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.CampanaDetalleJSON;
import com.renrarel.yaigo.json.InvitadoCampanhaJSON;
import com.renrarel.yaigo.pojo.InvitadoCampanhaPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import org.jetbrains.annotations.NotNull;

import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferidoActivity extends AppCompatActivity {
    /**
     * Filled from the first campaign entry when the detail loads; it stays at its previous value
     * if that response is empty or fails.
     */
    public static boolean AplicaCantidadMaximaReferido;
    LinearLayout ll_referido_invitados_vacio;
    TextView tv_referido_codigo, tv_referido_invitado, tv_referido_comment, tv_referido_title, tv_referido_codigo_show, tv_referido_reglas;
    Dialog dialog;
    RelativeLayout rll_referido_regalo, rll_referido_invitados;
    Button btn_referido_compartir, bt_referido_atras;
    SharedPreferences preferences;
    SweetAlertDialog sweetAlertDialog;
    ShimmerFrameLayout shimmer_view_container;
    RecyclerView rcv_referido_invitados;
    AReferido aReferido;
    /**
     * Start as empty strings so the share message can test Descuento2 against "" before or without
     * campaign data.
     */
    String Descuento1 = "", Descuento2 = "", Descuento1Tipo = "", Descuento2Tipo = "";
    /**
     * Stays 0 until the campaign detail arrives; the share link and every guest request send this
     * value.
     */
    int IdCampanha = 0;
    /**
     * Zero-based page number sent with each guest request; reset to 0 when the guests tab opens
     * and increased by one each time the list is scrolled to its end.
     */
    int Skip = 0;
    /**
     * Gate for infinite scroll. It is cleared when a page load starts, set again when a page with
     * rows arrives or a request fails, and left false after an empty page so that no more pages
     * are requested.
     */
    boolean aptoParaRecargar = true;
    /**
     * DescMaxReferido doubles as the "campaign loaded" flag: the rules link only opens the dialog
     * once it is non-empty.
     */
    String DescMaxReferido = "", DescFuncionamiento = "", DescBeneficio = "", DescVisualaizacion = "", DescRestriccion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referido);
        Iniciar();
    }

    /**
     * Binds the views, wires the listeners and then starts the campaign request; onCreate calls it
     * once after setContentView.
     */
    private void Iniciar() {
        tv_referido_reglas = findViewById(R.id.tv_referido_reglas);
        tv_referido_codigo = findViewById(R.id.tv_referido_codigo);
        tv_referido_invitado = findViewById(R.id.tv_referido_invitado);
        tv_referido_codigo_show = findViewById(R.id.tv_referido_codigo_show);
        tv_referido_comment = findViewById(R.id.tv_referido_comment);
        tv_referido_title = findViewById(R.id.tv_referido_title);
        bt_referido_atras = findViewById(R.id.bt_referido_atras);
        btn_referido_compartir = findViewById(R.id.btn_referido_compartir);
        rll_referido_regalo = findViewById(R.id.rll_referido_regalo);
        rll_referido_invitados = findViewById(R.id.rll_referido_invitados);
        ll_referido_invitados_vacio = findViewById(R.id.ll_referido_invitados_vacio);
        rcv_referido_invitados = findViewById(R.id.rcv_referido_invitados);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);

        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        dialog = new Dialog(this, R.style.SlideTheme);

        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));

        // The adapter is created empty; CargarSeccionInvitados fills it with Clear and AddAll.
        aReferido = new AReferido(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReferidoActivity.this, LinearLayoutManager.VERTICAL, false);
        rcv_referido_invitados.setLayoutManager(linearLayoutManager);
        rcv_referido_invitados.setHasFixedSize(true);
        rcv_referido_invitados.setAdapter(aReferido);


        // Code tab: highlights itself, dims the guests tab and stops the shimmer, which may still
        // be running from a guest load.
        tv_referido_codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_referido_codigo.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_referido_invitado.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                rll_referido_regalo.setVisibility(View.VISIBLE);
                rll_referido_invitados.setVisibility(View.GONE);
                shimmer_view_container.stopShimmerAnimation();
            }
        });

        tv_referido_reglas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DescMaxReferido.equals(""))
                    VerReglas();
                else
                    Toast.makeText(ReferidoActivity.this, "cargando...", Toast.LENGTH_SHORT).show();
            }
        });

        btn_referido_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is set by CargarDetalleCampana, so it chooses the action:
                // "Comparte tu invitación" lowercases to contain "comparte" and shares, while
                // "Realiza tu primer pedido" opens RubrosActivity.
                if (btn_referido_compartir.getText().toString().toLowerCase().contains("comparte")) {
                    String descuento2 = "";
                    // With an empty second discount the " y ... de descuento en tu ..." clause is
                    // left out, so the message names a single discount.
                    if (!Descuento2.equals(""))
                        descuento2 = " y " + Descuento2 + " de descuento en tu " + Descuento2Tipo;

                    // The person id and campaign id are each Base64-encoded into path segments;
                    // with IdCampanha still 0 the link carries the encoding of "0".
                    String Link = "https://app.example/referido/" + EncodeYDecodeBase64(true, "" + Preferences.getidPersona(preferences)) + "/" + EncodeYDecodeBase64(true, "" + IdCampanha) + "/yaigo";
                    // Base64.DEFAULT ends its output with a newline, for example "abc" becomes
                    // "YWJj\n", so every newline is removed to keep the link on one line.
                    Link = Link.replace("\n", "");
                    String mensaje = "¡Obtén " + Descuento1 + " de descuento en tu " + Descuento1Tipo + descuento2 + "!" + System.getProperty("line.separator") + System.getProperty("line.separator") + "Descarga YAIGO ingresando a este link 💜" + System.getProperty("line.separator") + Link + System.getProperty("line.separator") + "y Aprovecha 🥳";

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
                } else {
                    startActivity(new Intent(ReferidoActivity.this, RubrosActivity.class));
                }
            }
        });


        // Guests tab: resets paging to the first page, hides both the list and the empty view and
        // shows the shimmer until the response decides which one to show.
        tv_referido_invitado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_referido_codigo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                tv_referido_invitado.setTextColor(getResources().getColor(R.color.colorPrimary));
                Skip = 0;
                rll_referido_regalo.setVisibility(View.GONE);
                rll_referido_invitados.setVisibility(View.VISIBLE);
                shimmer_view_container.setVisibility(View.VISIBLE);
                shimmer_view_container.startShimmerAnimation();
                ll_referido_invitados_vacio.setVisibility(View.GONE);
                rcv_referido_invitados.setVisibility(View.GONE);
                CargarSeccionInvitados(Skip);

            }
        });

        bt_referido_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rcv_referido_invitados.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can request more pages.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (aptoParaRecargar) {
                        // True when the last item is on screen; for example, with 10 items, the
                        // first visible at position 6 and 4 visible, 6 + 4 >= 10 triggers the next
                        // page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The gate is cleared before Skip is bumped, so further scroll events
                            // during the delayed request cannot queue duplicate pages.
                            aptoParaRecargar = false;
                            Skip++;
                            aptoParaRecargar();
                        }
                    }
                }

            }
        });

        // Catches only exceptions thrown while the request is built and enqueued; errors from the
        // network call arrive in the callback instead.
        try {
            CargarDetalleCampana();
        } catch (Exception e) {
            sweetAlertDialog.dismiss();
            ShowAlert("Ocurrio un problema inesperado, intenta nuevamente por favor");
        }

    }

    /**
     * Shows the progress dialog and requests campaign detail for the stored person and location.
     * Only the first element of the returned list is used. An empty list dismisses the progress
     * and changes nothing, so the rules link keeps showing "cargando...".
     */
    private void CargarDetalleCampana() throws Exception {
        sweetAlertDialog.setTitleText("Cargando campaña...");
        sweetAlertDialog.show();
        RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(preferences), Preferences.getLatitud(preferences), Preferences.getLontitud(preferences));
        Cliente.getClient().DetalleCampanha(rubroPOJO).enqueue(new Callback<Respuesta<List<CampanaDetalleJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<CampanaDetalleJSON>>> call, @NotNull Response<Respuesta<List<CampanaDetalleJSON>>> response) {
                if (response.isSuccessful()) {
                    sweetAlertDialog.dismiss();
                    Respuesta<List<CampanaDetalleJSON>> resLugar = response.body();
                    // A server-level failure still arrives as HTTP success; the server's own
                    // message is shown.
                    if (resLugar.respuestaExitosa()) {
                        if (resLugar.getData().size() > 0) {
                            if (resLugar.getData().get(0).isBotonCompartir()) {
                                btn_referido_compartir.setText("Comparte tu invitación");
                            } else {
                                btn_referido_compartir.setText("Realiza tu primer pedido");
                            }

                            Descuento1 = resLugar.getData().get(0).getDescuento1Valor();
                            Descuento2 = resLugar.getData().get(0).getDescuento2Valor();
                            Descuento1Tipo = resLugar.getData().get(0).getDescuento1Tipo();
                            Descuento2Tipo = resLugar.getData().get(0).getDescuento2Tipo();
                            AplicaCantidadMaximaReferido = resLugar.getData().get(0).isAplicaCantidadMaximaReferido();

                            // The campaign id comes from the referral coupon id; later guest
                            // requests and share links depend on it.
                            IdCampanha = resLugar.getData().get(0).getIdCuponReferido();
                            DescMaxReferido = resLugar.getData().get(0).getDescripcionMaximoReferido();
                            DescBeneficio = resLugar.getData().get(0).getDescripcionBeneficio();
                            DescFuncionamiento = resLugar.getData().get(0).getDescripcionFuncionamiento();
                            DescRestriccion = resLugar.getData().get(0).getDescripcionRestriccion();
                            DescVisualaizacion = resLugar.getData().get(0).getDescripcionVisualizacionBeneficio();

                            tv_referido_comment.setText(resLugar.getData().get(0).getDescripcionCuponReferido());
                            tv_referido_title.setText(resLugar.getData().get(0).getNombre());
                            tv_referido_codigo_show.setText(resLugar.getData().get(0).getCodigo());
                        }
                    } else {
                        ShowAlert(resLugar.getMensaje());
                    }
                } else {
                    // Both this HTTP-error branch and onFailure dismiss the progress dialog before
                    // alerting, so it is never left showing.
                    sweetAlertDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<List<CampanaDetalleJSON>>> call, @NotNull Throwable t) {
                sweetAlertDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }


    /**
     * Waits one second on a Handler bound to the calling thread's looper, then loads the page held
     * in Skip. Skip is read when the runnable runs, not when it is posted.
     */
    public void aptoParaRecargar() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                CargarSeccionInvitados(Skip);
            }
        };
        handler.postDelayed(r, 1000);
    }

    /**
     * Requests one page of guests for the stored person and IdCampanha. Page 0 shows the shimmer
     * and replaces the adapter contents; later pages append. The skip parameter is captured by the
     * callback, so it decides replace or append for that response even if Skip has since changed.
     */
    public void CargarSeccionInvitados(int skip) {
        if (skip == 0) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmerAnimation();
            ll_referido_invitados_vacio.setVisibility(View.GONE);
        }

        final Call<Respuesta<List<InvitadoCampanhaJSON>>> call = Cliente.getClient().invitadosxCampanha(new InvitadoCampanhaPOJO(Preferences.getidPersona(preferences), IdCampanha, skip));
        call.enqueue(new Callback<Respuesta<List<InvitadoCampanhaJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<InvitadoCampanhaJSON>>> call, @NotNull Response<Respuesta<List<InvitadoCampanhaJSON>>> response) {
                if (response.isSuccessful()) {
                    Respuesta<List<InvitadoCampanhaJSON>> resLugar = response.body();
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmerAnimation();
                    if (resLugar.respuestaExitosa()) {
                        if (resLugar.getData().size() > 0) {
                            // A page with rows reopens the gate so the next scroll to the end can
                            // load page skip + 1.
                            aptoParaRecargar = true;
                            if (skip == 0) {
                                // Clearing on page 0 keeps rows from an earlier visit to the tab
                                // from being duplicated.
                                aReferido.Clear();
                                aReferido.AddAll(resLugar.getData());
                            } else
                                aReferido.AddAll(resLugar.getData());

                            ll_referido_invitados_vacio.setVisibility(View.GONE);
                            rcv_referido_invitados.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page means the end was reached; rows already shown
                            // stay visible, and only an empty first page shows the empty view.
                            if (skip == 0) {
                                ll_referido_invitados_vacio.setVisibility(View.VISIBLE);
                                rcv_referido_invitados.setVisibility(View.GONE);
                            }
                            // Keeps scrolling from requesting past the last page until a page with
                            // rows arrives again.
                            aptoParaRecargar = false;
                        }
                    } else {
                        ll_referido_invitados_vacio.setVisibility(View.VISIBLE);
                        rcv_referido_invitados.setVisibility(View.GONE);
                        ShowAlert(resLugar.getMensaje());
                    }
                } else {
                    mostrarErrorInvitados();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<List<InvitadoCampanhaJSON>>> call, @NotNull Throwable t) {
                mostrarErrorInvitados();
            }
        });
    }

    /** A failed guest list request (HTTP error or no answer) shows the empty view and an alert. */
    private void mostrarErrorInvitados() {
        shimmer_view_container.setVisibility(View.GONE);
        // Reopening the gate lets a later scroll to the end try another request.
        aptoParaRecargar = true;
        shimmer_view_container.stopShimmerAnimation();
        ll_referido_invitados_vacio.setVisibility(View.VISIBLE);
        rcv_referido_invitados.setVisibility(View.GONE);
        ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor ");
    }

    /**
     * Builds a new full-screen white dialog on each call and fills its five texts from the
     * campaign description fields; the tv_referido_reglas listener only calls it once
     * DescMaxReferido is non-empty. The local bt_referido_atras shadows the field of the same
     * name, and only the dialog's own back view is wired here, to dismiss this dialog.
     */
    public void VerReglas() {
        Button bt_referido_atras;

        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reglas_referido);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_dialog_referido_max = dialog.findViewById(R.id.tv_dialog_referido_max);
        TextView tv_dialog_referido_func = dialog.findViewById(R.id.tv_dialog_referido_func);
        TextView tv_dialog_referido_benef = dialog.findViewById(R.id.tv_dialog_referido_benef);
        TextView tv_dialog_referido_visual = dialog.findViewById(R.id.tv_dialog_referido_visual);
        TextView tv_dialog_referido_restr = dialog.findViewById(R.id.tv_dialog_referido_restr);

        tv_dialog_referido_max.setText(DescMaxReferido);
        tv_dialog_referido_func.setText(DescFuncionamiento);
        tv_dialog_referido_benef.setText(DescBeneficio);
        tv_dialog_referido_visual.setText(DescVisualaizacion);
        tv_dialog_referido_restr.setText(DescRestriccion);

        bt_referido_atras = dialog.findViewById(R.id.tv_dialog_referido_atras);
        bt_referido_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Encode true turns the UTF-8 bytes of input into Base64 with DEFAULT flags, which wrap lines
     * and add a trailing newline. Encode false decodes Base64 back to a UTF-8 string. If the UTF-8
     * charset is reported unsupported the result is an empty string.
     */
    public static String EncodeYDecodeBase64(boolean Encode, String input) {
        byte[] data = new byte[0];
        try {
            if (Encode) {
                data = input.getBytes("UTF-8");
                input = Base64.encodeToString(data, Base64.DEFAULT);
            } else {
                data = Base64.decode(input, Base64.DEFAULT);
                input = new String(data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            input = "";
        }
        return input;
    }

    /**
     * Builds a cancellable "Aviso" alert with an error icon and an "Ok" button whose click
     * listener body is empty; every error path in this activity reports through it.
     */
    public void ShowAlert(String msj) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(msj)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }

    /**
     * Both the system back key and bt_referido_atras reach this method, which keeps the default
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
