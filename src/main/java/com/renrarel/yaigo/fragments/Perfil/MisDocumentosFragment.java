/*
 * Lists the signed-in user's documents under three tabs, types 1, 2 and 3, loading each type from
 * the server one page at a time. Iniciar binds the views, asks for storage permissions, wires the
 * back button, the tabs and an endless-scroll listener, then loads the first page of the type
 * given in the arguments. CargarDocumentos marks the chosen tab and sends the person id, device
 * code, type and page to ObtenerDocumentos. It then fills or extends the adapter with the
 * completed list. The fields tipo, skip, aptoParaRecargar and eDocumentList are shared by the
 * tabs, the scroll listener and the callback, so later pages use the type last chosen.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Documento.ADocumentos;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.DocumentoJSON;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.pojo.Pedido.ListarPedidosPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MisDocumentosFragment extends Fragment {

    ImageView img_atras_doc;
    RecyclerView rcv_documentos;
    TextView tv_documento_comp, tv_documento_factura, tv_documento_credencial;
    ADocumentos aDocumentos;
    SharedPreferences prefsLogin;
    SweetAlertDialog pDialog;
    LinearLayout ll_mensaje_doc;
    /**
     * Starts false, so no page after the first is asked for until a page with items arrives.
     */
    boolean aptoParaRecargar = false;
    /**
     * tipo is the open tab, 1 to 3, and skip is its page counter, reset to 0 on each tab change.
     */
    int skip = 0, tipo = 1;
    /**
     * Holds only the latest page's completed list, not all rows shown; the scroll listener checks
     * its size.
     */
    List<EPedidosJSON> eDocumentList = new ArrayList<>();
    ProgressBar progress_bar_doc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mis_documentos, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view) {
        img_atras_doc = view.findViewById(R.id.img_atras_doc);
        tv_documento_comp = view.findViewById(R.id.tv_documento_comp);
        tv_documento_factura = view.findViewById(R.id.tv_documento_factura);
        tv_documento_credencial = view.findViewById(R.id.tv_documento_credencial);
        ll_mensaje_doc = view.findViewById(R.id.ll_mensaje_doc);
        rcv_documentos = view.findViewById(R.id.rcv_documentos);
        progress_bar_doc = view.findViewById(R.id.progress_bar_doc);


        // If either read or write storage access is missing, both are asked for with request code
        // 100. Loading goes on without waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

        img_atras_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow acts like the host activity's back button.
                requireActivity().onBackPressed();
            }
        });


        // Only first pages show this dialog; CargarDocumentos sets its title and makes it
        // non-cancellable before each show.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));


        // The adapter stays empty until CargarDocumentos adds a page.
        aDocumentos = new ADocumentos(requireContext());
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", MODE_PRIVATE);

        final LinearLayoutManager llm = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rcv_documentos.setLayoutManager(llm);
        rcv_documentos.setAdapter(aDocumentos);

        // Each tab stores its type and resets skip before loading page 0. That load clears the
        // adapter, so the following pages ask for this type.
        tv_documento_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tipo = 1;
                skip = 0;
                CargarDocumentos(1, 0);
            }
        });

        tv_documento_factura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = 2;
                skip = 0;
                CargarDocumentos(2, 0);
            }
        });
        tv_documento_credencial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                tipo = 3;
                skip = 0;
                CargarDocumentos(3, 0);
            }
        });


        rcv_documentos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls count. For example, with 20 items, 5 on screen and the
                // first visible at 15, 5 + 15 = 20 ≥ 20, so page skip + 1 is requested.
                if (dy > 0) {
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    int pastVisibleItems = llm.findFirstVisibleItemPosition();
                    if (aptoParaRecargar) {
                        if (eDocumentList.size() > 0) {

                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // End of list
                                aptoParaRecargar = false;
                                skip = skip + 1;
                                aptoParaRecargar();
                            }
                        } else {
                            // An empty latest page makes downward scrolls reset skip to 0 without
                            // loading anything.
                            skip = 0;
                        }
                    }
                }


            }
        });

        // The "tipoDoc" argument picks the first tab, kept in tipo for its next pages. A missing
        // bundle, a missing key or 0 all fall back to type 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int tipoDocumento = bundle.getInt("tipoDoc", 1);
            if (tipoDocumento != 0) {
                tipo = tipoDocumento;
                CargarDocumentos(tipoDocumento, 0);
            } else {
                CargarDocumentos(1, 0);

            }
        } else {
            CargarDocumentos(1, 0);
        }

    }




    /**
     * The bottom progress bar is shown during the 800 ms wait and hidden when the request answers
     * or fails. A wait that ends after the fragment has left its activity loads nothing.
     */
    private void aptoParaRecargar() {
        progress_bar_doc.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // tipo and skip are read when the wait ends, so a tab changed during the wait
                // decides which type is loaded.
                if (isAdded()) CargarDocumentos(tipo, skip);

            }
        }, 800);
    }


    public void CargarDocumentos(int tipoLocal, int Skip) {
        // Only the first page of a type blocks the screen with a non-cancellable dialog; later
        // pages rely on the bottom progress bar.
        if (Skip == 0) {
            pDialog.setTitle("Cargando...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        // The loaded tab is drawn in the primary colour and the other two in the dim colour; a
        // type outside 1 to 3 leaves the colours as they are.
        switch (tipoLocal) {
            case 1:
                tv_documento_comp.setTextColor(requireContext().getResources().getColor(R.color.colorPrimary));
                tv_documento_factura.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                tv_documento_credencial.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                break;
            case 2:
                tv_documento_comp.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                tv_documento_factura.setTextColor(requireContext().getResources().getColor(R.color.colorPrimary));
                tv_documento_credencial.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                break;
            case 3:
                tv_documento_comp.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                tv_documento_factura.setTextColor(requireContext().getResources().getColor(R.color.colorNegroBajo));
                tv_documento_credencial.setTextColor(requireContext().getResources().getColor(R.color.colorPrimary));

                break;
        }


        YaigoService service = Cliente.getClient();
        // The request holds the stored person id, the stored device code, the type and the page
        // counter.
        ListarPedidosPOJO listarPedidosPOJO = new ListarPedidosPOJO(Preferences.getidPersona(prefsLogin), Preferences.getcodigoMovil(prefsLogin), tipoLocal, Skip);
        System.out.println(listarPedidosPOJO.toString());
        service.ObtenerDocumentos(listarPedidosPOJO).enqueue(new Callback<Respuesta<DocumentoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<DocumentoJSON>> call, Response<Respuesta<DocumentoJSON>> response) {
                if (!isAdded()) return;
                // The dialog and progress bar are dismissed on any answer and on a network failure.
                // An answer that arrives after the fragment has left its activity is dropped.
                if (response.isSuccessful()) {
                    progress_bar_doc.setVisibility(View.GONE);
                    pDialog.dismiss();
                    Respuesta<DocumentoJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Replaced by this page, so the scroll listener tests only the latest
                        // page.
                        eDocumentList = respuesta.getData().getCompletadas();
                        // An empty first page hides the list and shows the empty message. An empty
                        // page on any skip stops further paging until a tab reload returns data.
                        if (respuesta.getData().getCompletadas().size() > 0) {
                            aptoParaRecargar = true;
                            // Page 0 replaces the rows shown, e.g. after a tab change; any later
                            // page is appended after them, and the type is passed along with the
                            // rows.
                            if (Skip == 0) {
                                aDocumentos.Clear();
                                aDocumentos.AddAll(respuesta.getData().getCompletadas(), tipoLocal);
                            }

                            else {
                                aDocumentos.AddAll(respuesta.getData().getCompletadas(), tipoLocal);
                            }
                            ll_mensaje_doc.setVisibility(View.GONE);
                            rcv_documentos.setVisibility(View.VISIBLE);
                        } else {
                            aptoParaRecargar = false;
                            if (Skip == 0) {
                                ll_mensaje_doc.setVisibility(View.VISIBLE);
                                rcv_documentos.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A server refusal keeps the current list and paging state and only shows
                        // the server's message.
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    progress_bar_doc.setVisibility(View.GONE);
                    pDialog.dismiss();
                    // An HTTP error code shows a generic message and leaves the list and paging
                    // state unchanged.
                    ShowAlert("Hubo un problema inesperado itenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<DocumentoJSON>> call, Throwable t) {
                progress_bar_doc.setVisibility(View.GONE);
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Hubo un problema inesperado itenta nuevamente por favor");
            }
        });
    }

    public void ShowAlert(String texto) {
        // Built on the host activity with a single "Aceptar" button whose handler does nothing
        // further.
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(texto)
                .setPositiveBtnText("Aceptar")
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


}
