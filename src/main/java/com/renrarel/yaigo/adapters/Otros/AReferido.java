/*
 * Shows the people invited in a referral campaign, each with a name, a validity line and a status.
 * A used invitation shows a success icon and a message chosen by the static flag
 * ReferidoActivity.AplicaCantidadMaximaReferido; that flag also decides whether a button to the
 * coupon screen appears. A pending invitation shows an hourglass, a waiting message and no button.
 */
package com.renrarel.yaigo.adapters.Otros;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.ReferidoActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.InvitadoCampanhaJSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AReferido extends RecyclerView.Adapter<AReferido.CustomHolder> {
    Context context;
    List<InvitadoCampanhaJSON> campanhaJSONS;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat formatoConvertido = new SimpleDateFormat("yyyy-MM-dd");

    public AReferido(Context context) {
        this.context = context;
        campanhaJSONS = new ArrayList<>();
    }

    /**
     * Appends to the current list and redraws every row.
     */
    public void AddAll(List<InvitadoCampanhaJSON> eInvitadoCampanhaJSON) {
        campanhaJSONS.addAll(eInvitadoCampanhaJSON);
        notifyDataSetChanged();
    }

    public void Clear(){
        campanhaJSONS.clear();
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with its parent but not attached, so the card's layout_ attributes are applied
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_referido_invitados, viewGroup, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder customHolder, int position) {
        InvitadoCampanhaJSON eInvitadoCampanhaJSON = campanhaJSONS.get(position);

        customHolder.tv_card_referido_nombre.setText(eInvitadoCampanhaJSON.getNombreInvitado());

        // A used invitation shows the gift coupon's expiry; a pending one shows the referral
        // coupon's expiry.
        if (eInvitadoCampanhaJSON.isUsado()) {
            if (eInvitadoCampanhaJSON.isConExpiracionCuponRegalo()) {
                // Keeps only the part before "T", so a value like yyyy-MM-ddTHH:mm:ss shows as
                // yyyy-MM-dd. If splitting throws, the raw value is shown.
                String fecha = eInvitadoCampanhaJSON.getFechaFinCuponRegalo();
                try {
                    fecha = fecha.split("T")[0];
                } catch (Exception e) {
                    fecha = eInvitadoCampanhaJSON.getFechaFinCuponRegalo();
                }
                customHolder.tv_card_referido_valido.setText("Válido hasta el " + fecha);
            } else {
                customHolder.tv_card_referido_valido.setText("Válido para cuando quieras");
            }
            customHolder.img_card_referido_estado.setImageDrawable(context.getDrawable(R.drawable.ic_finger_ok));

            // When the flag is true, the message reports the referral's first order and the button
            // is hidden; otherwise it invites the user to redeem the coupon and the button shows.
            String mensajeExito = ReferidoActivity.AplicaCantidadMaximaReferido ? "¡Felicidades! Tu referido ha completado su primer pedido" : "¡Felicidades! Canjea tu cupón";
            customHolder.tv_card_referido_estado.setText(mensajeExito);

            customHolder.bt_card_referido_ir.setVisibility(ReferidoActivity.AplicaCantidadMaximaReferido ? View.GONE : View.VISIBLE);
            customHolder.tv_card_referido_estado.setText(mensajeExito);

        } else {
            String fecha;
            // Same trimming as above, applied to the referral coupon's end date.
            if (eInvitadoCampanhaJSON.isConExpiracionCuponReferido()) {
                fecha = eInvitadoCampanhaJSON.getFechaFinCuponReferido();
                try {
                    fecha = fecha.split("T")[0];
                } catch (Exception e) {
                    fecha = eInvitadoCampanhaJSON.getFechaFinCuponRegalo();
                }
                customHolder.tv_card_referido_valido.setText("Válido hasta el " + fecha);
            } else {
                customHolder.tv_card_referido_valido.setText("Válido para cuando quieras");
            }

            customHolder.img_card_referido_estado.setImageDrawable(context.getDrawable(R.drawable.ic_reloj_arena));
            customHolder.tv_card_referido_estado.setText("Esperando que realice el pedido");
            // Pending invitations never show the button, whatever the flag says.
            customHolder.bt_card_referido_ir.setVisibility(View.GONE);
        }

        // Set on every bind with the same action for all rows: it opens the main menu with
        // redirectCupon set to true.
        customHolder.bt_card_referido_ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MenuPrincipal.class).putExtra("redirectCupon", true));
            }
        });


    }

    @Override
    public int getItemCount() {
        return campanhaJSONS.size();
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        ImageView img_card_referido;
        TextView tv_card_referido_nombre;
        TextView tv_card_referido_valido;
        TextView tv_card_referido_estado;
        Button bt_card_referido_ir;
        ImageView img_card_referido_estado;

        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            img_card_referido = itemView.findViewById(R.id.img_card_referido);
            tv_card_referido_nombre = itemView.findViewById(R.id.tv_card_referido_nombre);
            tv_card_referido_valido = itemView.findViewById(R.id.tv_card_referido_valido);
            tv_card_referido_estado = itemView.findViewById(R.id.tv_card_referido_estado);
            bt_card_referido_ir = itemView.findViewById(R.id.bt_card_referido_ir);
            img_card_referido_estado = itemView.findViewById(R.id.img_card_referido_estado);
        }
    }
}
