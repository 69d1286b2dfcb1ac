/*
 * Shows the user's saved places as rows with an alias, an HTML-rendered address, a radio button
 * and edit/delete controls. On binding, the row whose alias equals DireccionActual is checked and
 * scrolled into view. Tapping a row or its radio button passes that place to the hosting
 * MisDireccionesActivity through verificarQueVentanaIr. Edit opens one of two editor activities,
 * depending on Google Play services, with the place's fields as extras. Delete asks for
 * confirmation, then sends a state change to the server and removes the row locally only when the
 * response is successful.
 */
package com.renrarel.yaigo.adapters.Favoritos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.LugarNewEditActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.LugarNewEditHuaweiActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MisDireccionesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.ELugarFavoritoJSON;
import com.renrarel.yaigo.pojo.LugarFavoritoEliminarPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ALugarFavoritoNuevo extends RecyclerView.Adapter<ALugarFavoritoNuevo.CustomViewHolder> {
    Context context;
    List<ELugarFavoritoJSON> list;
    /**
     * Public so the host can read which row was last chosen; -1 until a row is bound as current or
     * tapped.
     */
    public int mSelectedItem = -1;
    /**
     * When true, every row shows the delete icon and hides the edit link; when false the row
     * layout's own visibility applies.
     */
    boolean SelectnewUbicacion;
    /**
     * Opened from the private "DatosUsuario" store when the adapter is built.
     */
    SharedPreferences preferences;
    MisDireccionesActivity favoritosActivity;
    /**
     * Compared, case-sensitively, with each alias to decide which row starts checked.
     */
    String DireccionActual;
    View view;
    /**
     * Set only in onAttachedToRecyclerView, so ScrollRecycler needs the adapter to be attached
     * first.
     */
    RecyclerView mRecyclerView;

    public ALugarFavoritoNuevo(Context context, List<ELugarFavoritoJSON> list, boolean SelectnewUbicacion, MisDireccionesActivity activity, String DireccionActual) {
        this.context = context;
        this.list = list;
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        this.SelectnewUbicacion = SelectnewUbicacion;
        this.favoritosActivity = activity;
        this.DireccionActual = DireccionActual;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_lugar_favorito_nuevo, null);
        return new CustomViewHolder(view);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, final int position) {

        final ELugarFavoritoJSON ELugarFavoritoJSON = list.get(position);
        viewHolder.alias.setText(ELugarFavoritoJSON.getalias());
        // Html.fromHtml renders any markup stored in the address instead of showing the raw tags.
        viewHolder.direccion.setText(Html.fromHtml(ELugarFavoritoJSON.getDireccion()));

        if (ELugarFavoritoJSON.getalias().equals(DireccionActual)) {
            // The matching row is recorded and scrolled to, and every other row is explicitly
            // unchecked because a recycled holder keeps the check state of whatever row it showed
            // before.
            this.mSelectedItem = position;

            ScrollRecycler(position);

            viewHolder.rb_lugar_favorito.setChecked(true);

        }else{

            viewHolder.rb_lugar_favorito.setChecked(false);

        }

        // The radio button and the whole row do the same thing, so a tap on either selects the
        // place.
        viewHolder.rb_lugar_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                mSelectedItem = position;
                favoritosActivity.verificarQueVentanaIr(ELugarFavoritoJSON);
                Toast.makeText(context, "Ubicación seleccionada", Toast.LENGTH_SHORT).show();
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedItem = position;
                favoritosActivity.verificarQueVentanaIr(ELugarFavoritoJSON);
                Toast.makeText(context, "Ubicación seleccionada", Toast.LENGTH_SHORT).show();
            }
        });


        viewHolder.tv_card_lugar_favorito_perfil_editar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLugarFavorito;
                // Any Play services result other than SUCCESS opens the Huawei editor instead.
                if (isGMSAvailable())
                    intentLugarFavorito = new Intent(context, LugarNewEditActivity.class);
                else
                    intentLugarFavorito = new Intent(context, LugarNewEditHuaweiActivity.class);

                // The editor receives the place's id, coordinates, address, reference and alias as
                // extras under these keys.
                intentLugarFavorito.putExtra("idLugar", ELugarFavoritoJSON.getIdLugar());
                intentLugarFavorito.putExtra("Latitud", ELugarFavoritoJSON.getLatitud());
                intentLugarFavorito.putExtra("Longitud", ELugarFavoritoJSON.getLongitud());
                intentLugarFavorito.putExtra("Direccion", ELugarFavoritoJSON.getDireccion());
                intentLugarFavorito.putExtra("Referencia", ELugarFavoritoJSON.getReferencia());
                intentLugarFavorito.putExtra("Alias", ELugarFavoritoJSON.getalias());
                context.startActivity(intentLugarFavorito);
            }
        });
        viewHolder.iv_lugares_favoritos_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alias is read from the list when the tap happens, not from the bound item.
                String alias = list.get(position).getalias();
                try {
                    // fails when the alias is null
                    alias.toUpperCase();
                } catch (Exception e) {
                    // With no alias, the confirmation title is built without the place's name.
                    alias = "";
                }
                ShowAlert("Este lugar quedaría eliminado permanentemente", alias, position);
            }
        });
    }

    public void ScrollRecycler(int posicion){

        // Posting delays the scroll until after the current layout pass. scrollToPosition jumps
        // straight to the row, and smoothScrollToPosition then animates to the same position.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(posicion);
                mRecyclerView.smoothScrollToPosition(posicion);
            }
        });

    }

    private boolean isGMSAvailable() {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Only SUCCESS counts; missing, disabled or out-of-date services all return false.
        return isAvailable == ConnectionResult.SUCCESS;
    }

    public void ShowAlert(String msm, String alias, final int position) {
        // The cast requires the adapter to be built with an Activity as its context.
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("¿Deseas eliminar " + alias + " ?")
                .setMessage(msm)
                .setNegativeBtnText("Cancelar")
                .setPositiveBtnText("Eliminar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Only the positive button starts the deletion; the negative handler does
                        // nothing.
                        eliminarLugarFavorito(position);
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    private void eliminarLugarFavorito(final int position) {
        // The request identifies the place by id and sends state 0 with the change-state flag set
        // to 1.
        final LugarFavoritoEliminarPOJO logoutPOJODatos = new LugarFavoritoEliminarPOJO();
        logoutPOJODatos.setIdLugar(list.get(position).getIdLugar());
        logoutPOJODatos.setEstado(0);
        logoutPOJODatos.setCambiar_estado(1);
        Cliente.getClient().eliminarLugarFavorito(logoutPOJODatos).enqueue(new Callback<Respuesta<ELugarFavoritoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ELugarFavoritoJSON>> call, Response<Respuesta<ELugarFavoritoJSON>> response) {

                // Only an HTTP success removes the row; the response body is not inspected, and
                // any other status leaves the list as it is.
                if (response.isSuccessful()) {
                    list.remove(position);
                    notifyItemRemoved(position);
                    // A full rebind after the removal makes each row's click handlers capture its
                    // new position. For example, after row 2 of 5 is removed, the former row 3 now
                    // deletes position 2.
                    notifyDataSetChanged();
                    Toast.makeText(context, "Eliminado Correctamente", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, "Intente de nuevo", Toast.LENGTH_LONG).show();

            }

            // A network failure leaves the list as it is and asks the user to try again.
            @Override
            public void onFailure(Call<Respuesta<ELugarFavoritoJSON>> call, Throwable t) {
                Toast.makeText(context, "Intente de nuevo", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (null != list ? list.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView alias;
        protected TextView direccion;
        protected TextView tv_card_lugar_favorito_perfil_editar;
        protected RadioButton rb_lugar_favorito;
        protected ImageView iv_lugares_favoritos_eliminar;

        public CustomViewHolder(View view) {
            super(view);
            this.alias = view.findViewById(R.id.card_lugar_favorito_perfil_alias);
            this.direccion = view.findViewById(R.id.card_lugar_favorito_perfil_direccion);
            this.rb_lugar_favorito = view.findViewById(R.id.rb_lugar_favorito);
            this.iv_lugares_favoritos_eliminar = view.findViewById(R.id.iv_lugares_favoritos_eliminar);
            this.tv_card_lugar_favorito_perfil_editar = view.findViewById(R.id.tv_card_lugar_favorito_perfil_editar);

            // Runs once per created holder, so the choice applies to every row this adapter shows.
            if (SelectnewUbicacion) {
                iv_lugares_favoritos_eliminar.setVisibility(View.VISIBLE);
                tv_card_lugar_favorito_perfil_editar.setVisibility(View.GONE);
            }
        }
    }
}
