/*
 * Lists the questions of one help topic and opens each question's detail in a full-screen dialog.
 * The adapter keeps two lists: ayudaDetalleJSONS is what gets shown and filtered, and
 * ayudaFilterList is the full copy used to restore it. At most seven cards are bound, and the
 * seventh opens a searchable dialog over all questions. Tapping a question calls ListarDetalle,
 * which requests the detail rows and, depending on the tipo, opens either an auto-advancing image
 * carousel or a text list. The title fields are set in the click handler and read later, when
 * those dialogs are built.
 */
package com.renrarel.yaigo.adapters.Ayuda;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.TabView.AtabViewPagerAyudaImages;
import com.renrarel.yaigo.adapters.sucursales.AAyudaDetalleEnTexto;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;
import com.renrarel.yaigo.pojo.AyudaPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.synnapps.carouselview.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AAyudaDetalle extends RecyclerView.Adapter<AAyudaDetalle.AyudaHolder> implements Filterable {
    Context context;
    /**
     * The list that is shown; getFilter's publishResults replaces it outright, so it may be a
     * subset of the data.
     */
    List<EAyudaDetalleJSON> ayudaDetalleJSONS;
    /**
     * The full list as loaded by AddAll, which an empty query copies back into the shown list.
     */
    List<EAyudaDetalleJSON> ayudaFilterList;
    SharedPreferences preferences;
    int click = -1;
    String titulo_modal = "";
    /**
     * Next carousel page to show, shared between the auto-advance Runnable and the page listener
     * in ModalListarDetalle_ImagenCarrousel.
     */
    private int currentPage = 0;
    /**
     * Page count of the most recently opened carousel, used by the Runnable to wrap back to page
     * 0.
     */
    private int NUM_PAGES = 0;
    String Titulo_global_Ayuda = "prueba";

    public AAyudaDetalle(Context context) {
        this.context = context;
        this.ayudaDetalleJSONS = new ArrayList<>();
        this.ayudaFilterList = new ArrayList<>();

        this.preferences = this.context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public AyudaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AAyudaDetalle.AyudaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sugerencia_ayuda_detalle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AyudaHolder holder, final int position) {
        // With the cap in getItemCount, position is at most 6, so this lookup stays in range for
        // the shown list.
        final EAyudaDetalleJSON eAyudaDetalleJSON = ayudaDetalleJSONS.get(position);
        holder.tv_card_ayuda_detalle_descripcion.setText(eAyudaDetalleJSON.getNombre());
        holder.tv_card_ayuda_detalle_titulo.setText(eAyudaDetalleJSON.getTitulo());
        // The seventh card is replaced by a "see more" entry
        if (position == 6) {
            holder.rll_card_ayuda.setVisibility(View.GONE);
            holder.rll_card_ver_mas.setVisibility(View.VISIBLE);
        } else {
            holder.rll_card_ayuda.setVisibility(View.VISIBLE);
            holder.rll_card_ver_mas.setVisibility(View.GONE);
        }
        holder.rll_card_ayuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // titulo_modal is assigned after ListarDetalle starts the request. It is still
                // ready in time because Retrofit delivers the reply to the main thread only after
                // this handler returns.
                click = position;
                Titulo_global_Ayuda = eAyudaDetalleJSON.getTitulo();
                ListarDetalle(eAyudaDetalleJSON.getAyudaConsultaId(), eAyudaDetalleJSON.getTipo());
                titulo_modal = eAyudaDetalleJSON.getNombre();

            }
        });
        holder.rll_card_ver_mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalShowMorePreguntas();
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull AyudaHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Reveals the view as a circle growing from its top-left corner (0, 0). For a 300x200 view the
     * final radius is max(300, 200) = 300. Below Lollipop nothing happens and the visibility is
     * left as it is.
     */
    private void animacionCircular(View itemView) {
        int cx = 0;
        int cy = 0;

        int radio = Math.max(itemView.getWidth(), itemView.getHeight());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Animator animR = ViewAnimationUtils.createCircularReveal(itemView, cx, cy, 0, radio);
            itemView.setVisibility(View.VISIBLE);
            animR.start();

        }

    }


    @Override
    public int getItemCount() {
        // Caps the shown cards at seven. With ten items this returns 7, and with exactly seven it
        // also returns 7, so position 6 holds the "see more" card instead of the seventh question.
        if (ayudaDetalleJSONS.size() >= 8) {
            return 7;
        }
        return ayudaDetalleJSONS.size();
    }

    //--------------------------------------
    //     Add  -  clear
    //--------------------------------------
    public void AddAll(List<EAyudaDetalleJSON> list) {
        // Both lists receive the same items, so a later empty query can restore the full set from
        // ayudaFilterList.
        this.ayudaDetalleJSONS.addAll(list);
        this.ayudaFilterList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        // Only the shown list's size is checked, so both lists are cleared and a refresh happens
        // only when something is shown.
        if (ayudaDetalleJSONS.size() > 0) {
            this.ayudaDetalleJSONS.clear();
            this.ayudaFilterList.clear();
            notifyDataSetChanged();
        }
    }

    //--------------------------------------
    //          CLASS
    //          AyudaHolder
    //--------------------------------------
    public class AyudaHolder extends RecyclerView.ViewHolder {
        TextView tv_card_ayuda_detalle_titulo, tv_card_ayuda_detalle_descripcion;

        RelativeLayout rll_card_ayuda, rll_card_ver_mas;

        public AyudaHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_ayuda_detalle_titulo = itemView.findViewById(R.id.tv_card_ayuda_detalle_titulo);
            tv_card_ayuda_detalle_descripcion = itemView.findViewById(R.id.tv_card_ayuda_detalle_descripcion);
            rll_card_ayuda = itemView.findViewById(R.id.rll_card_ayuda);
            rll_card_ver_mas = itemView.findViewById(R.id.rll_card_ver_mas);

        }
    }

    //--------------------------------------
    //          MODAL SCROLL DE PREGUNTAS
    //--------------------------------------
    public void ModalShowMorePreguntas() {
        final Dialog dialog_more_preguntas = new Dialog(context, R.style.SlideTheme);
        dialog_more_preguntas.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_more_preguntas.setContentView(R.layout.dialog_more_preguntas);
        dialog_more_preguntas.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        dialog_more_preguntas.getWindow().setLayout(-1, -1);
        Button bt_dialog_more_preguntas_cerrar = dialog_more_preguntas.findViewById(R.id.bt_dialog_more_preguntas_cerrar);
        EditText et_dialog_more_preguntas = dialog_more_preguntas.findViewById(R.id.et_dialog_more_preguntas);
        RecyclerView rcv_dialog_more_preguntas = dialog_more_preguntas.findViewById(R.id.rcv_dialog_more_preguntas);

        bt_dialog_more_preguntas_cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_more_preguntas.dismiss();
            }
        });
        // The search dialog's adapter is given the current shown list, which may already be
        // filtered.
        AAyudaMorePreguntas aAyudaMorePreguntas = new AAyudaMorePreguntas(this.ayudaDetalleJSONS, this.context);
        rcv_dialog_more_preguntas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv_dialog_more_preguntas.setAdapter(aAyudaMorePreguntas);
        et_dialog_more_preguntas.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            // Each edit runs the new adapter's filter with the full text typed so far.
            public void afterTextChanged(Editable arg0) {
                if (aAyudaMorePreguntas != null)
                    aAyudaMorePreguntas.getFilter().filter(arg0.toString());

            }
        });
        aAyudaMorePreguntas.setOnItemClickListener(new AAyudaMorePreguntas.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View v) {

                try {
                    // The position reported by the search list is looked up in this adapter's
                    // shown list, and the three reads use the same index.
                    Titulo_global_Ayuda = ayudaDetalleJSONS.get(position).getTitulo();
                    ListarDetalle(ayudaDetalleJSONS.get(position).getAyudaConsultaId(), ayudaDetalleJSONS.get(position).getTipo());
                    titulo_modal = ayudaDetalleJSONS.get(position).getNombre();

                } catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("Error-array--" + e.getMessage());
                }
            }
        });
        dialog_more_preguntas.show();
    }


    //--------------------------------------
    //          DETALLE DE AYUDA
    //          ListarDetalle
    //          ModalListarDetalle_ImagenCarrousel
    //          ModalListarDetalle_texto
    //--------------------------------------
    public void ListarDetalle(int ayudaConsultaId, final int tipo) {
        // Same request shape as the topic request, but it carries the question id together with
        // the stored city and person ids.
        AyudaPOJO ayudaPOJO = new AyudaPOJO(ayudaConsultaId, Preferences.getIdCiudad(preferences), Preferences.getidPersona(preferences));
        Cliente.getClient().ListarDetalle(ayudaPOJO).enqueue(new Callback<Respuesta<List<EAyudaDetalleJSON.Detalle>>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<EAyudaDetalleJSON.Detalle>>> call, @NonNull Response<Respuesta<List<EAyudaDetalleJSON.Detalle>>> response) {
                try {
                    if (response.isSuccessful()) {
                        Respuesta<List<EAyudaDetalleJSON.Detalle>> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {
                            // An empty detail list opens no dialog and shows no alert.
                            if (respuesta.getData().size() > 0) {
                                // tipo 2: image carousel, tipo 1: text
                                if (tipo == 2) {
                                    // A tipo other than 1 or 2 matches neither branch, so nothing
                                    // opens.
                                    ModalListarDetalle_ImagenCarrousel(respuesta.getData());
                                } else if (tipo == 1) {
                                    ModalListarDetalle_texto(respuesta.getData());
                                }

                            }
                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                } catch (Exception e) {
                    // A null body or a non-Activity context in ShowAlert ends here, and the error
                    // is only printed.
                    System.out.println("MAAAL" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EAyudaDetalleJSON.Detalle>>> call, Throwable t) {
                // A network failure is only printed, and the user sees nothing.
                System.out.println("MAAAL" + t.getMessage());

            }

        });
    }
        /**
         * Builds the carousel dialog from the shared layout by hiding the text section. It fills a
         * ViewPager with the detail rows, links the circle indicator to it, and starts a timer
         * that advances the pages until the dialog is dismissed.
         */
        public void ModalListarDetalle_ImagenCarrousel(final List<EAyudaDetalleJSON.Detalle> DetallesListAyuda) {
            final Dialog dialog_ayuda = new Dialog(context, R.style.SlideTheme);
            dialog_ayuda.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_ayuda.setContentView(R.layout.dialog_ayuda_images_carrousel);
            dialog_ayuda.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
            dialog_ayuda.getWindow().setLayout(-1, -1);
            TextView txt_titulo_ayuda = dialog_ayuda.findViewById(R.id.txt_titulo_ayuda);
            Button bt_ayuda_atras = dialog_ayuda.findViewById(R.id.bt_ayuda_atras);
            RelativeLayout rll_carousel_ayuda = dialog_ayuda.findViewById(R.id.rll_carousel_ayuda);


            RelativeLayout rll_ayuda_texto = dialog_ayuda.findViewById(R.id.rll_ayuda_texto);

            txt_titulo_ayuda.setText(titulo_modal);
            rll_ayuda_texto.setVisibility(View.GONE);
            rll_carousel_ayuda.setVisibility(View.VISIBLE);

            bt_ayuda_atras.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog_ayuda.dismiss();
                }

            });

            final ViewPager pager_ayuda = dialog_ayuda.findViewById(R.id.pager_ayuda);

            pager_ayuda.setAdapter(new AtabViewPagerAyudaImages(context, DetallesListAyuda));

            final CirclePageIndicator indicator_ayuda = dialog_ayuda.findViewById(R.id.indicator_ayuda);
            indicator_ayuda.setViewPager(pager_ayuda);

            // The indicator radius is given in pixels, so 5 dp is scaled by the screen density; at
            // density 2.0 it becomes 10 px.
            final float density = context.getResources().getDisplayMetrics().density;
            indicator_ayuda.setRadius(5 * density);
            NUM_PAGES = DetallesListAyuda.size();

            // Auto-advance the carousel every 3 seconds
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Wraps after the last page: with 3 pages, successive ticks select 0, 1, 2,
                    // then currentPage reaches 3, is reset, and page 0 is selected again.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    // Post-increment selects the current value and then points at the next page.
                    // The first tick therefore re-selects page 0, and the first visible move comes
                    // on the second tick.
                    pager_ayuda.setCurrentItem(currentPage++, true);
                }
            };

            final Timer swipeTimer = new Timer();
            // Timer runs on its own thread, so each tick only posts Update to the Handler, which
            // runs it on the thread that created the Handler, where the pager can be touched.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 3000, 3000);

            dialog_ayuda.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Without this, the timer thread would keep posting page changes to the pager
                    // of a dismissed dialog.
                    swipeTimer.cancel();
                    handler.removeCallbacks(Update);
                }
            });

            indicator_ayuda.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the auto-advance in step with manual swipes: the next tick re-selects
                    // the page the user chose, and the tick after that moves on from it.
                    currentPage = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            dialog_ayuda.show();
        }

        /**
         * Reuses the carousel layout but shows its text section instead, with each detail row
         * listed vertically by AAyudaDetalleEnTexto.
         */
        public void ModalListarDetalle_texto(List<EAyudaDetalleJSON.Detalle> DetallesListAyuda) {

            final Dialog dialog_ayuda = new Dialog(context, R.style.SlideTheme);
            dialog_ayuda.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_ayuda.setContentView(R.layout.dialog_ayuda_images_carrousel);
            dialog_ayuda.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
            dialog_ayuda.getWindow().setLayout(-1, -1);
            TextView txt_titulo_ayuda = dialog_ayuda.findViewById(R.id.txt_titulo_ayuda);
            Button bt_ayuda_atras = dialog_ayuda.findViewById(R.id.bt_ayuda_atras);
            RelativeLayout rll_carousel_ayuda = dialog_ayuda.findViewById(R.id.rll_carousel_ayuda);
            RelativeLayout rll_ayuda_texto = dialog_ayuda.findViewById(R.id.rll_ayuda_texto);


            RecyclerView rc_ayuda_texto = dialog_ayuda.findViewById(R.id.rc_ayuda_texto);
            rc_ayuda_texto.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rc_ayuda_texto.setAdapter(new AAyudaDetalleEnTexto(context, DetallesListAyuda));
            rc_ayuda_texto.setHasFixedSize(true);

            rll_ayuda_texto.setVisibility(View.VISIBLE);
            rll_carousel_ayuda.setVisibility(View.GONE);

            txt_titulo_ayuda.setText(titulo_modal);

            // The title is filled in and then hidden, so this text dialog shows no header text.
            txt_titulo_ayuda.setVisibility(View.GONE);
            bt_ayuda_atras.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog_ayuda.dismiss();
                }

            });

            dialog_ayuda.show();
        }

    //--------------------------------------
    //          Filter
    //--------------------------------------
    @Override
    public Filter getFilter() {
        // An empty query restores a copy of the full list. Other text keeps rows whose nombre or
        // titulo contains it, ignoring case, and it searches the current shown list, so each new
        // query narrows the previous result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<String> filterList = new ArrayList<>();
                String charString = charSequence.toString();
                List<EAyudaDetalleJSON> result = ayudaDetalleJSONS;
                if (charString.isEmpty()) {
                    filterList = new ArrayList<>();
                    // The shown list becomes a copy of the full list.
                    result = new ArrayList<>(ayudaFilterList);
                } else {

                    List<EAyudaDetalleJSON> filteredList = new ArrayList<>();
                    for (EAyudaDetalleJSON row : ayudaDetalleJSONS) {
                        if (row.getNombre().toLowerCase().contains(charString.toLowerCase()) || row.getTitulo().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // When nothing matches, result is still the current shown list, so a query
                    // with no hits leaves the list unchanged rather than empty.
                    if (filteredList.size() > 0) {
                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list without touching ayudaFilterList, so the full set stays
                // available for the empty-query case.
                ayudaDetalleJSONS = (ArrayList<EAyudaDetalleJSON>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    //--------------------------------------
    //          Modal de alerta
    //          ShowAlert
    //--------------------------------------
    public void ShowAlert(String mensaje) {
        // The cast requires the adapter's context to be an Activity and throws ClassCastException
        // for any other kind.
        Activity activity = (Activity) context;
        new RonaldAlertDialog.Builder(activity)
                .setTitle("Aviso")
                .setMessage(mensaje)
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

    //----------------
}
