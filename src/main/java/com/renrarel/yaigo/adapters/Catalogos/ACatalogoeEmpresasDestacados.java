/*
 * Shows featured companies as image cards in a RecyclerView, each with a heart button for marking
 * favorites, and lets a text filter narrow the cards by name prefix. Binding reads the filtered
 * list, which starts out as the very list passed to the constructor, so favorite updates and
 * clearing act on the caller's data too. A heart tap checks the login flags in the "DatosUsuario"
 * preferences and then either calls the favorites web service, asks before removing, or offers
 * registration. On a successful server reply the local flag, the heart icon and the outside
 * favorites listener are updated in that order. Tapping a card stores its ids in static parameters
 * and asks the home screen to show that company.
 */
package com.renrarel.yaigo.adapters.Catalogos;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresasDestacadosJSON;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Otros.RoundedLayout;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works as both the list adapter and a Filterable source, so whatever the filter publishes
 * replaces the rows and row count it serves.
 */
public class ACatalogoeEmpresasDestacados extends RecyclerView.Adapter<ACatalogoeEmpresasDestacados.CustomViewHolder> implements Filterable {

    /**
     * Full, unfiltered data that every filter pass searches; the filter never changes it.
     */
    private List<EEmpresasDestacadosJSON> publicacionesList;

    /**
     * Rows currently shown; positions passed to binding and clicks index into this list, not into
     * publicacionesList.
     */
    private List<EEmpresasDestacadosJSON> publicacionesFilterList;
    Context context;
    PopupWindow popupWindow;
    FragmentManager manager;
    HomeInterface homeInterface;
    /**
     * Assigned in onCreateViewHolder, so it is only set once at least one row has been created,
     * which must happen before any heart can be tapped.
     */
    SharedPreferences prefsLogin;
    FavoritoInterface favoritoInterface;

    /**
     * Scans every shown row instead of stopping at the first match, so duplicate company ids all
     * get the new state, and the whole list is redrawn once per match.
     */
    public void actualizarFavorito(int id, boolean estado) {
        for (int i = 0; i < publicacionesFilterList.size(); i++) {
            if (publicacionesFilterList.get(i).getEmpresaId() == id) {
                publicacionesFilterList.get(i).setFavorito(estado);
                notifyDataSetChanged();
            }
        }
    }

    public ACatalogoeEmpresasDestacados(Context context, List<EEmpresasDestacadosJSON> Publicacion,
                                        FragmentManager fragmentManager, HomeInterface homeInterface, FavoritoInterface favoritoInterface) {
        this.context = context;
        this.publicacionesList = Publicacion;
        // Both fields point to one list object at first, so changes through either one appear in
        // both until the filter publishes a new list.
        this.publicacionesFilterList = Publicacion;
        this.manager = fragmentManager;
        this.homeInterface = homeInterface;
        this.favoritoInterface = favoritoInterface;
    }

    //Método usado para decirle a nuestro RecyclerViewHolder
    //cual va a ser el diseño de nuestro Card
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflamos la vista desde el layout para el card
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_empresas_destacados, null);

        //Creamos una instancia de la clase CustomViewHolder
        //que la definimos más abajo
        CustomViewHolder holder = new CustomViewHolder(v);
        // Loaded here, not in the constructor, and read again on every holder creation; the heart
        // click handlers use this field.
        this.prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        return holder;
    }

    /**
     * Circular reveal that grows from the view's top-left corner (0,0) out to a radius equal to
     * its larger side, so a 300×200 px card reaches radius 300. Below Lollipop nothing happens and
     * the view keeps its current visibility.
     */
    private void animacionCircular(View view) {
        int centerX = 0;
        int centerY = 0;
        int startRadius = 0;
        int endRadius = Math.max(view.getWidth(), view.getHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs each time a row comes on screen, including recycled ones, so every card plays the
        // reveal again as it scrolls into view.
        animacionCircular(holder.itemView);
    }

    //Este método es llamado cuando el RecyclerView necesite mostrar
    //un item con los datos en una posición específica.
    //Por eso es importante modificar el texto de los items
    //que al ser reciclados no contengan datos erróneos
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The icon is set on every bind so a recycled holder never keeps the heart state of its
        // previous row.
        if (publicacionesFilterList.get(position).getFavorito()) {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like);
        } else {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);
        }
        // The listener captures this bind's position and reads the row at click time, so it uses
        // whatever row sits at that index in the filtered list when tapped.
        holder.bt_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites are allowed with a Facebook or Google session, or whenever the
                // incognito flag is off; otherwise the registration prompt below is shown.
                if (Preferences.getSesionFacebook(prefsLogin) || Preferences.getSesionGoogle(prefsLogin) || !Preferences.getIncognito(prefsLogin)) {
                    // Adding needs no confirmation; removing asks first and only calls the server
                    // after the OK button is pressed.
                    if (!publicacionesFilterList.get(position).getFavorito()) {
                        activarFavorito(publicacionesFilterList.get(position).getEmpresaId());
                    } else {
                        System.out.println("EMPRESA EMPRESA EMPRESA: " + publicacionesList.get(position).getNombre().toUpperCase());
                        String nombre = "";
                        // Guests get an empty name, so the message begins with "Hola ," followed
                        // by the company name in upper case.
                        if (!Preferences.getInvitado(prefsLogin))
                            nombre = Capitalize.capitalize(Preferences.getnombres(prefsLogin));
                        else
                            nombre = "";

                        // The context is cast to Activity for the dialog, so this adapter has to
                        // be built with an Activity context.
                        new RonaldAlertDialog.Builder(
                                (Activity) context)
                                .setTitle("ALERTA")
                                .setMessage("Hola " + nombre + ",  estás removiendo " + publicacionesFilterList.get(position).getNombre().toUpperCase() + " de Favorito, ¿Deseas continuar?")
                                .setNegativeBtnText("Cancelar")
                                .setPositiveBtnText("OK")
                                .setAnimation(Animacion.POP)
                                .isCancellable(false)
                                .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new RonaldAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        desactivarFavorito(publicacionesFilterList.get(position).getEmpresaId());
                                    }
                                }).OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                                .build();

                    }

                } else {
                    // Registration path: a confirmation wipes the login preferences and opens the
                    // login screen as a fresh task.
                    new RonaldAlertDialog.Builder(
                            (Activity) context)
                            .setTitle("Yaigo")
                            .setMessage("Hola para hacer favorita a una empresa debes registrarte.")
                            .setNegativeBtnText("Cancelar")
                            .setPositiveBtnText("Registrarse")
                            .setAnimation(Animacion.POP)
                            .isCancellable(false)
                            .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    System.out.println(Preferences.getRegistro(prefsLogin) + "valor");
                                    RemoveSharedPreferences();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity of the
                                    // current task, so pressing back after login does not return
                                    // to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            }).OnNegativeClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                            .build();
                }

            }
        });
        //Obtenemos una publicación según su posición
        EEmpresasDestacadosJSON item = publicacionesFilterList.get(position);


        //Con el objeto Glide cargamos la imagen que viene
        //por defecto con la publicación
        //y la enviamos al imageView del card
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + item.getImagen())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.imagen_espera_yaigo)
                .into(new BitmapImageViewTarget(holder.imagen) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource puts a rounded copy of the loaded bitmap into the
                        // ImageView instead of the plain bitmap, with corners of 15 dp run through
                        // dpToPx.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(dpToPx(15));
                        roundedBitmapDrawable.setAntiAlias(true);
                        holder.imagen.setImageDrawable(roundedBitmapDrawable);
                    }
                });

    }

    /**
     * Converts using the logical display density, the scale relative to the 160 dpi baseline.
     * With density 2, 15 dp gives 30 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Clears the currently shown list in place; while it is still the constructor's list, the full
     * data and the caller's list are emptied too, and the next empty filter then shows nothing.
     */
    public void Clear() {
        if (publicacionesFilterList.size() > 0) {
            publicacionesFilterList.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * Clears every login value but first saves the permission-request flag and writes it back
     * afterwards, so a logout does not ask for permissions again.
     */
    private void RemoveSharedPreferences() {


        SharedPreferences prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        System.out.println("INCOGNITO " + prefsLogin.getBoolean("incognito", false));
        boolean solicitarPermisos = Preferences.getSolicitarPermisos(prefsLogin);
        // clear and the following put run as two separate apply calls, and the put runs second so
        // it lands after the wipe.
        prefsLogin.edit().clear().apply();

        SharedPreferences prefPermisos = context.getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        System.out.println("PERMISOS DE SOLICITAR " + prefPermisos.getBoolean("solicitarPermisos", false));
        // The saved flag goes back into "DatosUsuario" (prefsLogin), not into the "DatosPermiso"
        // file read just above.
        prefsLogin.edit().putBoolean("solicitarPermisos", solicitarPermisos).apply();

    }

    //Indicamos el tamaño de la lista
    @Override
    public int getItemCount() {
        return publicacionesFilterList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list object itself, so after clearing the search
                // the shown list and the full list are the same object again.
                String filtro = charSequence.toString();
                List<EEmpresasDestacadosJSON> resultado;
                if (filtro.isEmpty()) {
                    resultado = new ArrayList<>();
                    resultado = publicacionesList;
                } else {
                    List<EEmpresasDestacadosJSON> filteredLists = new ArrayList<>();
                    for (EEmpresasDestacadosJSON publicacion : publicacionesList) {
                        // Case-insensitive prefix match on the name: filter "pi" keeps "Pizzería
                        // Roma" but drops "La Pizza". Lowercasing uses the device's default
                        // locale.
                        if (publicacion.getNombre().toLowerCase().startsWith(filtro.toLowerCase())) {

                            filteredLists.add(publicacion);
                        }
                    }

                    resultado = filteredLists;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the result is swapped in whole, then the list is redrawn,
                // so row positions now refer to the new list.
                publicacionesFilterList = (ArrayList<EEmpresasDestacadosJSON>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sends the company id and the person id from preferences to the add-favorite service; the UI
     * changes only inside the asynchronous callbacks.
     */
    private boolean activarFavorito(int idempresa) {
        // A one-element array so the anonymous callback can write the flag; a plain local would
        // have to be final.
        Boolean[] respuesta = {true};
        SharedPreferences prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO favoritoPOJO = new EmpresaIdUsuarioPOJO(idempresa, Preferences.getidPersona(prefsLogin));
        Cliente.getClient().agregarEmpresaFavorita(favoritoPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                // A non-2xx HTTP response falls through without any toast or state change.
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> body = response.body();
                        if (body.respuestaExitosa()) {
                            // The heart, the listener and the toast change only once the server
                            // has accepted. The third argument passed to the favorites listener
                            // is always 1 from this adapter.
                            actualizarFavorito(idempresa, true);
                            favoritoInterface.actualizarFavorito(idempresa, true, 1);
                            mostrarToastFavorito("Se ha añadido la empresa a favoritos correctamente");
                        } else {
                            // This inner check repeats the outer one and is always false here, so
                            // the else branch is the one that runs for a rejected request.
                            if (body.respuestaExitosa()) {
                            } else {
                                //TODO: hubo un error al agregar
                                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                                respuesta[0] = false;
                            }

                        }
                    } catch (Exception e) {
                        //TODO: hubo un error al agregar
                        Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        respuesta[0] = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                //TODO: hubo un error al agregar
                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                // Network or parsing failures show the same generic message used for a server
                // rejection.
                respuesta[0] = false;
            }
        });
        return respuesta[0];
    }

    /**
     * Same flow as activarFavorito but calls the remove service and sets the state to false; it is
     * reached only after the user confirms in the removal dialog.
     */
    private boolean desactivarFavorito(int idempresa) {
        Boolean[] respuesta = {true};
        SharedPreferences prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO favoritoPOJO = new EmpresaIdUsuarioPOJO(idempresa, Preferences.getidPersona(prefsLogin));
        Cliente.getClient().eliminarEmpresaFavorita(favoritoPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> body = response.body();
                        if (body.respuestaExitosa()) {
                            // Local state is updated before the outside listener, so the outside
                            // code sees this adapter already showing the heart as off.
                            actualizarFavorito(idempresa, false);
                            favoritoInterface.actualizarFavorito(idempresa, false, 1);
                            mostrarToastFavorito("Se ha quitado la empresa de favoritos correctamente");
                        } else {
                            if (body.respuestaExitosa()) {

                            } else {
                                //TODO: hubo un error al agregar
                                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                                respuesta[0] = false;
                            }

                        }
                    } catch (Exception e) {
                        //TODO: hubo un error al agregar
                        Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        respuesta[0] = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                //TODO: hubo un error al agregar

                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                respuesta[0] = false;
            }
        });
        return respuesta[0];
    }

    /**
     * Inflates the toast_custom layout, puts the message in its sms TextView and shows it centered
     * vertically, instead of a default toast.
     */
    private void mostrarToastFavorito(String mensaje) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.toast_custom, null);
        TextView sms = layout.findViewById(R.id.sms);
        sms.setText(mensaje);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }


    //La clase RecyclerViewHolder contiene la instancia de la vista desde
    //el archivo XML que representa al item - card
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Wraps one card; the card itself is clickable for navigation, while the heart handles its
         * own clicks set up during binding.
         */
        ImageView imagen;
        /**
         * Never assigned in the constructor, so it stays null.
         */
        RoundedLayout roundedLayout;
        ImageView bt_favorito;

        public CustomViewHolder(View view) {
            super(view);

            imagen = view.findViewById(R.id.card_empresas_destacados_imagen);
            bt_favorito = view.findViewById(R.id.bt_empresa_favorito);
            //CardView clicable
            view.setOnClickListener(this);
        }

        /**
         * Uses the holder's adapter position at click time, which follows inserts and removals
         * since the last bind.
         */
        @Override
        public void onClick(View view) {
            //Pasamos la info de la empresa seleccionada a la pantalla de inicio
            EEmpresasDestacadosJSON itemEmpresa = publicacionesFilterList.get(getAdapterPosition());

            // The static parameters are filled before ColocarEmpresa runs, so whatever that call
            // reads sees this company's id, name, image and branch id.
            PasoDeParametros.ID_EMPRESA = (int) itemEmpresa.getEmpresaId();
            // Appending "" turns a null name or image into the text "null" instead of storing
            // null.
            PasoDeParametros.NOMBRE_EMPRESA = itemEmpresa.getNombre() + "";
            PasoDeParametros.IMAGEN_SUCURSAL = itemEmpresa.getImagen() + "";
            PasoDeParametros.SUCURSALID = itemEmpresa.getSucursalId();
            System.out.println(itemEmpresa.getSucursalId() + " ID SUC asdasdasdasdasd");
            System.out.println(itemEmpresa.getEmpresaId() + "  ID EMPRESA asdasdasdasdasd");
            // Hands control to the home screen; this adapter does no navigation itself.
            homeInterface.ColocarEmpresa();
        }

    }
}
