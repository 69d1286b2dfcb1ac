/*
 * Shows a grid of amount buttons for a cash withdrawal, one per EEmpresaJSON, including a special
 * "Borrar" entry. Tapping an amount reports the price of its first presentation through
 * CashInterface.SumPrecio. If the running total in YaigoCashActivity.totalPrecio would go past
 * 200, it shows a red toast with the limit instead. Tapping "Borrar" calls SumPrecio with zero and
 * the clear flag set. pos remembers the last amount accepted, and each tap triggers a full rebind
 * that repaints every button from it.
 */
package com.renrarel.yaigo.adapters.Integraciones;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.Comercios.YaigoCashActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.CashInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

public class AYaigoCash extends RecyclerView.Adapter<AYaigoCash.CustomHolder> {

    List<EEmpresaJSON> eEmpresaJSONList;
    Context context;
    CashInterface cashInterface;
    /**
     * Position of the highlighted amount; -1 at the start and after "Borrar" means no amount is
     * highlighted.
     */
    int pos = -1;

    public AYaigoCash(List<EEmpresaJSON> eEmpresaJSONList, Context context, CashInterface cashInterface) {
        this.eEmpresaJSONList = eEmpresaJSONList;
        this.context = context;
        this.cashInterface = cashInterface;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_yaigo_cash, null);
        return new CustomHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomHolder holder, final int position) {

        final EEmpresaJSON json = eEmpresaJSONList.get(position);
        holder.btn_precio_card_cash.setText(json.getNombre());
        // Each bind sets the selected count back to 0, so the increment below yields 1 for the
        // SumPrecio call that follows.
        json.setCantidadSeleccionada(0);

        holder.btn_precio_card_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clear entry is recognised by its exact name, not by its position.
                if (json.getNombre().equals("Borrar")) {
                    /**INFORMACION ENVIADA AL YAIGO CASH**/
                    cashInterface.SumPrecio(0.00, true, json);

                    pos = -1;
                    notifyDataSetChanged();

                } else {

                    // An item with no presentations does nothing when tapped.
                    if (json.getPresentaciones().size() > 0) {

                        // The total after this tap is tested against the limit. For example, 150 +
                        // 50 = 200 is accepted, but 150 + 60 = 210 shows the toast and reports
                        // nothing.
                        double total = YaigoCashActivity.totalPrecio + json.getPresentaciones().get(0).getPrecio();

                        // maximum withdrawal amount is 200
                        if (YaigoCashActivity.totalPrecio > 200.0 || total > 200.0) {

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View to_cus_carrito_ok = inflater.inflate(R.layout.toast_custom_carrito_ok, view.findViewById(R.id.relativeLayout1));

                            TextView sms = to_cus_carrito_ok.findViewById(R.id.sms);
                            RelativeLayout rll_background = to_cus_carrito_ok.findViewById(R.id.rll_background);

                            rll_background.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorRojoClaro));

                            // The limit is shown with thousands formatting, after the currency
                            // label from PasoDeParametros.
                            String MontoMaximoRetiro = FormatNumber.FormatNumberMiles(200.0);
                            sms.setText("Puedes retirar como máximo " + PasoDeParametros.obtDenominacionMonetaria + MontoMaximoRetiro);

                            Toast toast = new Toast(context);
                            toast.setView(to_cus_carrito_ok);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            // The toast appears near the top of the screen, 250 pixels down.
                            toast.setGravity(Gravity.TOP, 0, 250);
                            toast.show();

                        } else {

                            json.setCantidadSeleccionada(json.getCantidadSeleccionada() + 1);

                            /**INFORMACION ENVIADA AL YAIGO CASH**/
                            cashInterface.SumPrecio(json.getPresentaciones().get(0).getPrecio(), false, json);

                            // The accepted amount becomes the highlighted one for the rebind
                            // below.
                            pos = position;
                            notifyDataSetChanged();
                        }

                    }
                }

            }
        });

        // With nothing highlighted, all buttons get the plain background and "Borrar" gets dimmer
        // text. Once an amount is highlighted, "Borrar" gets the normal text colour, the chosen
        // amount is drawn white on the primary colour, and the other amounts are reset to plain.
        if (pos == -1) {
            if (json.getNombre().equals("Borrar")) {
                holder.btn_precio_card_cash.setTextColor(context.getResources().getColor(R.color.colorPlomoMedio));
            }else{
                holder.btn_precio_card_cash.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            }

            holder.btn_precio_card_cash.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPlumbNew));
        } else if (json.getNombre().equals("Borrar")) {
            holder.btn_precio_card_cash.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
        } else {
            if (position == pos) {
                holder.btn_precio_card_cash.setTextColor(context.getResources().getColor(R.color.colorBlanco));
                holder.btn_precio_card_cash.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimary));
            } else {
                holder.btn_precio_card_cash.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                holder.btn_precio_card_cash.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPlumbNew));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including the "Borrar" entry.
        return eEmpresaJSONList.size();
    }

    public class CustomHolder extends RecyclerView.ViewHolder {

        TextView btn_precio_card_cash;
        Button btn_borrar_card_cash;

        public CustomHolder(View itemView) {
            super(itemView);
            btn_precio_card_cash = itemView.findViewById(R.id.btn_precio_card_cash);
            btn_borrar_card_cash = itemView.findViewById(R.id.btn_borrar_card_cash);
        }
    }
}
