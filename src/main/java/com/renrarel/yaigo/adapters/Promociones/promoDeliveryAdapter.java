/*
 * Shows a list of businesses as cards: name, rating, delivery price, time, open or closed state,
 * favorite heart, online-payment badge, a cover banner and a logo. Two lists hold the data:
 * empresaFiltroJSON keeps everything loaded by addAll, and listempresaJson is what the
 * RecyclerView displays and what the filter replaces. The heart sends guests to an alert, sends
 * incognito users with no Facebook or Google session to a register prompt, and sends everyone else
 * to the add or remove favorite endpoints, whose callbacks update the shared items through
 * actualizarFavorito. Tapping a card copies the business into the static fields of
 * PasoDeParametros, fetches its detail, counts a visit and opens MenuPrincipal. Dialogs cast
 * mContext to Activity, so the adapter needs an Activity context.
 */
package com.renrarel.yaigo.adapters.Promociones;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.ItemCLickListener;
import com.renrarel.yaigo.interfaces.busquedaInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.ContadorVisitaSucursalPOJO;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds its cards through the inner holder DeliveryAdapter and implements Filterable so that
 * getFilter can swap the displayed list while the full list stays intact.
 */
public class promoDeliveryAdapter extends RecyclerView.Adapter<promoDeliveryAdapter.DeliveryAdapter> implements Filterable {

    FavoritoInterface favoritoInterface;
    busquedaInterface busquedaInterface;

    /**
     * Result flag of activarFavorito: reset to true on each call and set to false by the network
     * callback when the add request reports an error, throws or fails.
     */
    boolean exito;

    /**
     * Full list as loaded by addAll. Filtering reads from it, and favorite clicks, card clicks and
     * actualizarFavorito all index or search it.
     */
    List<EEmpresasCatalogoJSON> empresaFiltroJSON;
    /**
     * Displayed list: getItemCount and onBindViewHolder read it, and publishResults replaces it
     * with the filter result.
     */
    List<EEmpresasCatalogoJSON> listempresaJson;

    Context mContext;
    /**
     * Assigned in onCreateViewHolder, so it is null until the first holder has been created; the
     * click handlers read it afterwards.
     */
    SharedPreferences prefsLogin;

    /**
     * Both lists start empty, so the adapter shows zero items until addAll is called.
     */
    public promoDeliveryAdapter(Context Context, FavoritoInterface favoritoInterface) {
        this.mContext = Context;
        empresaFiltroJSON = new ArrayList<>();
        listempresaJson = new ArrayList<>();
        this.favoritoInterface = favoritoInterface;
    }

    /**
     * Appends the same element objects to both lists, so an item changed through one list, for
     * example by setFavorito, shows the change in the other as well.
     */
    public void addAll(List<EEmpresasCatalogoJSON> empresaJSON) {
        empresaFiltroJSON.addAll(empresaJSON);
        listempresaJson.addAll(empresaJSON);
        notifyDataSetChanged();
    }

    //---------------------------------------------------------------------------------
    @Override
    public DeliveryAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //noinspection ConstantConditions
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalogo_empresas_tienda_banner,null);

        // Reopens the "DatosUsuario" preferences on every holder creation; this is the same file
        // that RemoveSharedPreferences clears.
        prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        return new DeliveryAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryAdapter holder, final int position) {
        // The card data comes from the displayed list, so positions here follow the current filter
        // result.
        final EEmpresasCatalogoJSON empresasCatalogoJ = listempresaJson.get(position);

        holder.nombreEmpresa.setText(empresasCatalogoJ.getNombre());
        // The rating is turned into text once and used both as the label and, parsed back, as the
        // bar value; for example a rating of 4.5 gives "4.5" and then setRating(4.5f).
        String sCalificiacion = String.valueOf(empresasCatalogoJ.getCalificacion());

        holder.txt_calificacion.setText(sCalificiacion);

        // Zero, printed as "0.0", sets an empty bar directly; any other text goes through
        // Float.valueOf.
        if (sCalificiacion.equals("0.0")){
            holder.ratingBar.setRating(0.0f);
        } else {
            holder.ratingBar.setRating(Float.valueOf(sCalificiacion));
        }

        // La calificación es solo de lectura
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch before the RatingBar handles it, which is
                // how the read-only rule is enforced.
                return true;
            }
        });

        // Concatenating with an empty string turns whatever getPrecios returns into text; a null
        // reference would print as the word null.
        holder.tv_empresa_envio.setText(""+empresasCatalogoJ.getPrecios());
        // Removing "utos" shortens the unit, so "30 minutos" is shown as "30 min".
        holder.tiempo.setText(empresasCatalogoJ.getSTiempo().replace("utos",""));
        // This static field is written on every bind, so it holds the time of the card bound most
        // recently, not of any tapped card.
        PasoDeParametros.Obt_tiempo = empresasCatalogoJ.getsTiempo();

        boolean abierto;
        abierto = empresasCatalogoJ.getAbierto();
        // Open businesses show "Abierto" in green; closed ones show their opening text from
        // getsApertura in light red.
        if (abierto) {
            holder.txt_catalogo_horario.setText("Abierto");
            holder.txt_catalogo_horario.setTextColor(mContext.getResources().getColor(R.color.colorVerde));
        } else {
            holder.txt_catalogo_horario.setText(empresasCatalogoJ.getsApertura());
            holder.txt_catalogo_horario.setTextColor(mContext.getResources().getColor(R.color.colorRojoLight));
        }

        //Verificar si el comercio esta marcado como favorito o no
        boolean favorito;
        favorito = empresasCatalogoJ.getFavorito();

        if (favorito) {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like_degradiente);
        } else {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);
        }

        boolean PagoLinea;
        PagoLinea =empresasCatalogoJ.getHabilitadopagocontarjeta();

        // The online-payment row takes no space at all (GONE) unless card payment is enabled for
        // the business.
        if (PagoLinea) {
            holder.ll_empresa_pagolinea.setVisibility(View.VISIBLE);
        } else {
            holder.ll_empresa_pagolinea.setVisibility(View.GONE);
        }

        // The banner uses the cover image when its path is non-null and non-empty; in both other
        // cases it falls back to the logo path from getRutaImagen. Every path is appended to
        // BaseUrl.URL_ARCHIVOS.
        if (empresasCatalogoJ.getRutaImagenPortada()!=null) {
            if (!empresasCatalogoJ.getRutaImagenPortada().equals("")) {
                Glide.with(mContext).asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS + empresasCatalogoJ.getRutaImagenPortada())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.imagen_espera_yaigo)
                        .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {
                            // Glide hands over the decoded bitmap here; it is wrapped in a
                            // RoundedBitmapDrawable with 20 dp corners, which is 40 px at density
                            // 2.0, before being set on the banner.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(dpToPx(20));
                                circularBitmapDrawable.setAntiAlias(true);
                                holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                Glide.with(mContext).asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS + empresasCatalogoJ.getRutaImagen())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.imagen_espera_yaigo)
                        .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(dpToPx(20));
                                circularBitmapDrawable.setAntiAlias(true);
                                holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else {
            Glide.with(mContext).asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + empresasCatalogoJ.getRutaImagen())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.imagen_espera_yaigo)
                    .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(20));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // The logo always loads into the small image with 9 dp corners, showing the placeholder
        // until the bitmap arrives.
        Glide.with(mContext).asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + empresasCatalogoJ.getRutaImagen())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.imagen_espera_yaigo)
                .into(new BitmapImageViewTarget(holder.imagen) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(9));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.imagen.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The click handler keeps the position captured at bind time and uses it to index the full
        // list, not the displayed one.
        holder.bt_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guests only see an alert and cannot change favorites.
                if (Preferences.getInvitado(prefsLogin)) {
                    ShowAlert("Inicia Sesión");
                } else {
                    // An incognito session with neither a Facebook nor a Google login must
                    // register before marking favorites.
                    if (!Preferences.getSesionFacebook(prefsLogin) && !Preferences.getSesionGoogle(prefsLogin) && Preferences.getIncognito(prefsLogin)) {

                        new RonaldAlertDialog.Builder((Activity) mContext)
                                .setTitle("Yaigo")
                                .setMessage("Hola, para marcar como favorita a una empresa debes registrarte.")
                                .setNegativeBtnText("Cancelar")
                                .setPositiveBtnText("Registrarse")
                                .setAnimation(Animacion.POP)
                                .isCancellable(false)
                                .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new RonaldAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                        System.out.println(Preferences.getRegistro(prefsLogin)+"valor");
                                        // Preferences are wiped before the restart, so
                                        // LoginActivity opens with no stored session apart from
                                        // the permission flag kept by RemoveSharedPreferences.
                                        RemoveSharedPreferences();

                                        Intent i = new Intent(mContext, LoginActivity.class);
                                        // NEW_TASK together with CLEAR_TASK drops every existing
                                        // activity of the task, so Back cannot return to this list
                                        // after the restart.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mContext.startActivity(i);

                                    }
                                })
                                .OnNegativeClicked(new RonaldAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();

                    } else {
                        // Adding a favorite happens at once; removing one first asks for
                        // confirmation.
                        if (empresaFiltroJSON.get(position).getFavorito() == false) {
                            activarFavorito(empresaFiltroJSON.get(position).getIdEmpresa());
                        } else {
                            System.out.println("EMPRESA EMPRESA EMPRESA: " + empresaFiltroJSON.get(position).getNombre().toUpperCase());
                            // Guests already took the first branch, so on this path the greeting
                            // name is read from the preferences.
                            String nombres = "";
                            if (Preferences.getInvitado(prefsLogin) == false) {
                                nombres = Preferences.getnombres(prefsLogin);
                            }
                            new RonaldAlertDialog.Builder((Activity) mContext)
                                    .setTitle("ALERTA")
                                    .setMessage("Hola " + nombres + ",  Estás desmarcando " + empresaFiltroJSON.get(position).getNombre().toUpperCase() + " de Favoritos, ¿Deseas continuar?")
                                    .setNegativeBtnText("Cancelar")
                                    .setPositiveBtnText("OK")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(false)
                                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // The remove request is sent only when the user
                                            // confirms with OK.
                                            desactivarFavorito(empresaFiltroJSON.get(position).getIdEmpresa());
                                        }
                                    })
                                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        }
                    }
                }
            }
        });

    }


    @Override
    public void onViewAttachedToWindow(@NonNull DeliveryAdapter holder) {
        // Starts the reveal animation each time a card becomes attached, before the superclass
        // call.
        animacionCircular(holder.itemView);
        super.onViewAttachedToWindow(holder);
    }

    //Borrar las preferencias almacenadas, conservando solicitarPermisos
    private void RemoveSharedPreferences() {
        SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        System.out.println("INCOGNITO " + prefsLogin.getBoolean("incognito", false));
        // The permission flag is read before clear(); reading it afterwards would only return the
        // default, since clear() removes every key in the file.
        boolean soliciarPermisos = Preferences.getSolicitarPermisos(prefsLogin);

        prefsLogin.edit().clear().apply();

        // This second preferences file is only read for the log line below.
        SharedPreferences prefsPermisos = mContext.getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);

        System.out.println("PERMISOS DE SOLICITAR "+prefsPermisos.getBoolean("solicitarPermisos", false));

        // Writes the saved flag back into "DatosUsuario", so after a reset the file contains only
        // solicitarPermisos.
        prefsLogin.edit().putBoolean("solicitarPermisos",soliciarPermisos).apply();
    }

    private void animacionCircular(View view) {
        // The final radius is the larger side of the view; a 1080 × 400 px card gives 1080. A view
        // that has not been measured yet has size 0, which gives radius 0.
        int finalRadius = Math.max(view.getWidth(), view.getHeight());
        Animator anim;
        // Below API 21 no animation runs and the view is left as it is.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The circle grows from the top-left corner (0, 0) of the card, starting at radius 0.
            anim = ViewAnimationUtils.createCircularReveal(view, 0,0, 0, finalRadius);

            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The scale is the screen's logical density, rounded. For example, with a density of
        // 2.0, dpToPx(20) = round(20 × 2.0) = 40 px; with a density of 2.625,
        // dpToPx(9) = round(9 × 2.625) = round(23.625) = 24 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Clears both lists and refreshes only when the displayed list has items; if a filter has left
     * the displayed list empty, nothing is cleared.
     */
    public void Clear() {
        if (listempresaJson.size() > 0) {
            listempresaJson.clear();
            empresaFiltroJSON.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Shows a cancellable notice with one "Aceptar" button and an error icon; its positive
     * listener does nothing.
     */
    public void ShowAlert(String mensaje) {


        new RonaldAlertDialog.Builder((Activity) mContext)
                .setTitle("Aviso")
                .setMessage(mensaje)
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

    /**
     * Searches the full list by business id and sets the flag on every match, refreshing the whole
     * list once per match. Because both lists share the item objects, the displayed cards pick up
     * the change too.
     */
    public void actualizarFavorito(int idEmpresa, boolean favorito) {
        for (int i = 0; i < empresaFiltroJSON.size(); i++) {
            if (empresaFiltroJSON.get(i).getIdEmpresa() == idEmpresa) {
                empresaFiltroJSON.get(i).setFavorito(favorito);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the request from the business id and the person id in preferences and sends it
     * asynchronously with enqueue. On an HTTP success whose body reports success, it marks the
     * item as a favorite and shows the custom toast.
     */
    private boolean activarFavorito(int idEmpresa) {
        exito = true;

        //Obtener el id
        SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO empresaIdUsuarioPOJO = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefsLogin));


        Cliente.getClient().agregarEmpresaFavorita(empresaIdUsuarioPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // Responses without a 2xx status fall through with no message, and the flag is
                // left unchanged.
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa() || respuesta.respuestaExitosa()) {
                            actualizarFavorito(idEmpresa, true);
                            mostrarToastFavorito("Se ha añadido la empresa a favoritos correctamente");
                        } else {
                            Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                            exito = false;
                        }
                    } catch (Exception ex) {
                        // A null body makes the check above throw, and that case lands here,
                        // showing the exception message.
                        Toast.makeText(mContext, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(ex.getMessage().toString());
                        exito = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                exito = false;
            }
        });
        return exito;
    }

    /**
     * Works like activarFavorito but calls the remove endpoint. The result is kept in a
     * one-element array because the anonymous callback can only capture effectively final locals,
     * yet it still needs to write the result.
     */
    private boolean desactivarFavorito(int idEmpresa) {
        final Boolean[] exito = {true};

        //Obtener el id
        SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO empresaIdUsuarioPOJO = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefsLogin));

        Cliente.getClient().eliminarEmpresaFavorita(empresaIdUsuarioPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa() || respuesta.respuestaExitosa()) {
                            // A confirmed removal clears the flag on the shared item, which turns
                            // the heart back to the empty icon on the next bind.
                            actualizarFavorito(idEmpresa, false);
                            mostrarToastFavorito("Se ha desmarcado la empresa de favoritos correctamente");
                        } else {
                            Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                            exito[0] = false;
                        }
                    } catch (Exception ex) {
                        Toast.makeText(mContext, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(ex.getMessage().toString());
                        exito[0] = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                exito[0] = false;
            }
        });
        return exito[0];
    }

    /**
     * Inflates the toast_custom layout, puts the message into its R.id.sms text view and shows it
     * centred vertically on the screen.
     */
    private void mostrarToastFavorito(String mensaje) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom, null);
        TextView text = layout.findViewById(R.id.sms);
        text.setText(mensaje);
        Toast toast = new Toast(mContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    //---------------------------------------------------------------------

    @Override
    public int getItemCount() {

        // The count follows the displayed list, so a filter result changes how many cards are
        // shown.
        return listempresaJson.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call; Android runs performFiltering on a worker thread
        // and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query shows everything again, as a copy of the full list, so the two
                // fields never share one list.
                ArrayList<EEmpresasCatalogoJSON> resultado;
                if (charString.isEmpty()) {

                    ArrayList<EEmpresasCatalogoJSON> filteredList = new ArrayList<>(empresaFiltroJSON);
                    resultado = filteredList;

                } else {

                    ArrayList<EEmpresasCatalogoJSON> filteredList = new ArrayList<>();

                    for (EEmpresasCatalogoJSON s : empresaFiltroJSON) {
                    }
                    resultado = filteredList;

                }

                // The result list goes back to the framework inside FilterResults.values.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the displayed list is replaced; empresaFiltroJSON keeps every item, which
                // is why an empty query can bring the full list back.
                listempresaJson = (ArrayList<EEmpresasCatalogoJSON>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the card's views once at creation and makes the whole card clickable, with the
     * holder itself as the listener.
     */
    public class DeliveryAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemCLickListener itemCLickListener;
        TextView txt_calificacion;
        TextView tv_empresa_envio;
        CircleImageView imagen;
        ImageView img_hora_apertura;
        ImageView img_card_catalogo_empresa_banner;

        RatingBar ratingBar;

        ImageView bt_favorito;
        TextView nombreEmpresa;
        TextView tiempo;
        LinearLayout ll_empresa_pagolinea;
        TextView txt_catalogo_horario;
        TextView tv_empresa_pago_online;


        public DeliveryAdapter(View itemView) {

            super(itemView);
            txt_calificacion = itemView.findViewById(R.id.id_txt_calificiacion);

            nombreEmpresa = itemView.findViewById(R.id.card_catalogo_empresas_nombre_empresa);

            img_card_catalogo_empresa_banner=itemView.findViewById(R.id.img_card_catalogo_empresa_banner);
            imagen = itemView.findViewById(R.id.card_catalogo_empresas_imagen);
            ratingBar = itemView.findViewById(R.id.card_catalogo_empresas_rating);

            bt_favorito = itemView.findViewById(R.id.bt_empresa_favorito);
            tiempo = itemView.findViewById(R.id.card_catalogo_empresas_tiempo);

            ll_empresa_pagolinea= itemView.findViewById(R.id.ll_empresa_pagolinea);
            txt_catalogo_horario=itemView.findViewById(R.id.txt_catalogo_horario);

            tv_empresa_pago_online=itemView.findViewById(R.id.tv_empresa_pago_online);
            tv_empresa_envio=itemView.findViewById(R.id.tv_empresa_envio);

            // Registering the holder as the listener routes taps on any part of the card to
            // onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tapped item is looked up in the full list by adapter position. An open business
            // is entered straight away; a closed one first shows a bottom sheet.
            if (empresaFiltroJSON.get(getAdapterPosition()).getAbierto()) {
                ObtenerVista();
            } else {
                // The closed-business sheet uses SlideTheme, has no title and a transparent window
                // background, and is stretched to the full screen size in pixels before it is
                // shown.
                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(mContext,R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // The sheet's button still enters the business and then dismisses the sheet; the
                // close image only dismisses it.
                Button btn_alert_cerrado_aceptar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
                ImageView img_alert_cerrar = ventana_emergente.findViewById(R.id.img_alert_cerrar);
                img_alert_cerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                btn_alert_cerrado_aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ObtenerVista();
                        ventana_emergente.dismiss();
                    }
                });

                int width = mContext.getResources().getDisplayMetrics().widthPixels;
                int height = mContext.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(width, height);
                ventana_emergente.show();
            }
        }

        /**
         * Copies the tapped business into the static fields of PasoDeParametros and then requests
         * its detail. IngresarComercio runs only when that request succeeds.
         */
        private void ObtenerVista() {

            EEmpresasCatalogoJSON business = empresaFiltroJSON.get(getAdapterPosition());
            PasoDeParametros.ID_EMPRESA =business.getIdEmpresa();
            PasoDeParametros.NOMBRE_EMPRESA =business.getNombre();
            PasoDeParametros.Obt_Calificacion = String.valueOf(business.getCalificacion());
            PasoDeParametros.IMAGEN_SUCURSAL =business.getRutaImagen();
            // A missing cover path is stored as an empty string, so readers of
            // IMAGEN__PORTADA_SUCURSAL never get null from this path.
            if (business.getRutaImagenPortada()!=null) {
                PasoDeParametros.IMAGEN__PORTADA_SUCURSAL = business.getRutaImagenPortada();
            } else {
                PasoDeParametros.IMAGEN__PORTADA_SUCURSAL ="";
            }

            PasoDeParametros.CATEGORIAS =business.getCategoriasEmpresa();
            PasoDeParametros.FAVORITO =business.getFavorito();
            PasoDeParametros.SUCURSALID = business.getSucursalid();
            PasoDeParametros.ABIERTO = business.getAbierto();
            PasoDeParametros.LATITUD_EMPRESA = business.getLatitud();
            PasoDeParametros.LONGITUD_EMPRESA = business.getLongitud();
            PasoDeParametros.DIRECCION_EMPRESA =business.getDireccion();

            // Set to true on every entry from this list.
            PasoDeParametros.VISTA_PROMOCION = true;
            System.out.println(PasoDeParametros.SUCURSALID+" ID DE LA SUCURSAL");

            ListarProductosEmpresaPOJO listarProductosEmpresaPOJO = new ListarProductosEmpresaPOJO(PasoDeParametros.ID_EMPRESA, Preferences.getidPersona(prefsLogin), PasoDeParametros.SUCURSALID, 0, "", false);

            // A response with a successful body copies the payment and pickup settings and enters
            // the business. An unsuccessful body does nothing, while a thrown exception or a
            // network failure shows its message through ShowAlert.
            Cliente.getClient().EmpresaDetalle(listarProductosEmpresaPOJO).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<EEmpresaDetalleJSON>> call, Response<Respuesta<EEmpresaDetalleJSON>> response) {
                    if (response.isSuccessful()) {
                        try {
                            Respuesta<EEmpresaDetalleJSON> eEmpresaDetalleJSONRespuesta = response.body();
                            if (eEmpresaDetalleJSONRespuesta.respuestaExitosa()) {
                                EEmpresaDetalleJSON eempresaDetalleJSON = eEmpresaDetalleJSONRespuesta.getData();
                                PasoDeParametros.TipoVista = eempresaDetalleJSON.getTipoVista();
                                PasoDeParametros.NOMBRE_PAGO_EN_LINEA = eempresaDetalleJSON.getsNombrePasarelaPago();
                                PasoDeParametros.PORCENTAJE_FEE = eempresaDetalleJSON.getPorcentajeFee();
                                PasoDeParametros.PERMITE_EFECTIVO_PICKUP=eempresaDetalleJSON.isPermitePagoEnEfectivoPickup();
                                PasoDeParametros.PERMITE_QR_PICKUP=eempresaDetalleJSON.isPermitePagoQrPickup();
                                PasoDeParametros.PERMITE_ENLINEA_PICKUP=eempresaDetalleJSON.isPermitePagoEnLineaPickup();
                                PasoDeParametros.APLICA_FEE_PICK_UP=eempresaDetalleJSON.isAplicarFeePickup();

                                // Called after the detail fields are stored, so the next screen
                                // opens with them already set.
                                IngresarComercio();
                            }
                        } catch (Exception ex) {
                            ShowAlert(ex.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<EEmpresaDetalleJSON>> call, Throwable t) {
                    ShowAlert(t.getMessage());
                }
            });

        }

        /**
         * Records a visit and opens the store screen. The visit request is sent with channel "1",
         * the stored business id and the device code from preferences; its response is ignored,
         * and the activity starts without waiting for it.
         */
        public void IngresarComercio(){
            System.out.println(PasoDeParametros.SUCURSALID+" ID DE LA SUCURSAL");
            SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

            ContadorVisitaSucursalPOJO contadorVisitaSucursalPOJO = new ContadorVisitaSucursalPOJO();
            contadorVisitaSucursalPOJO.setCanal("1");
            contadorVisitaSucursalPOJO.setIdSucursal(PasoDeParametros.ID_EMPRESA + "");
            contadorVisitaSucursalPOJO.setToken(Preferences.getcodigoMovil(prefsLogin));

            Cliente.getClient().contadorDeVisitas(contadorVisitaSucursalPOJO).enqueue(new Callback<Respuesta<String>>() {
                @Override
                public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                    Respuesta<String> respuesta = response.body();
                    if(response.isSuccessful()){
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<String>> call, Throwable t) {

                }
            });

            // FRAGMENT is set before MenuPrincipal starts, so the value is already in place when
            // the new activity launches.
            PasoDeParametros.FRAGMENT ="Tienda";
            mContext.startActivity(new Intent(mContext, MenuPrincipal.class));
        }



    }


}
