/*
 * Lists completed orders as cards. Each card shows the business logo, the business name or
 * destination, the date, time and total, and a green completed label. Callers load data with
 * addAll and reset it with Clear. publicacionesList keeps every order, publicacionesFilterList
 * holds the rows actually shown, and getFilter rebuilds the shown list from the full one. The card
 * buttons hand values to other screens through static fields of PasoDeParametros before starting
 * an activity, or call homeInterface for orders that are not class 2.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.Detalles.DetallePedidoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class APedidoCompletado extends RecyclerView.Adapter<APedidoCompletado.CustomViewHolder> implements Filterable {
    Context context;
    /**
     * Every loaded order. Filtering reads this list and never changes it.
     */
    private List<EPedidosJSON> publicacionesList = new ArrayList<>();
    /**
     * Orders shown. getItemCount and binding read only this list.
     */
    private List<EPedidosJSON> publicacionesFilterList = new ArrayList<>();
    SharedPreferences prefsLogin;
    int idCupon=0;
    SweetAlertDialog pDialog;
    HomeInterface homeInterface;

    public APedidoCompletado(Context context,HomeInterface homeInterface) {
        this.context = context;
        this.homeInterface=homeInterface;
    }

    @Override
    public APedidoCompletado.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_pedidos_listar, null);
        prefsLogin = context.getSharedPreferences("DatosUsuario", context.MODE_PRIVATE);
        return new APedidoCompletado.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final APedidoCompletado.CustomViewHolder holder, final int position) {
        final EPedidosJSON pedido= publicacionesFilterList.get(position);
        // pat1 reads the creation timestamp after its "T" separator becomes a space.
        // SimpleDateFormat.parse(String) stops at the end of the pattern, so trailing text such as
        // fractional seconds is ignored. The result is read in the device's default time zone.
        SimpleDateFormat pat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat pat2=new SimpleDateFormat("dd/MM/yyyy");
        String fecha_1=pedido.getFechacreacion().replace('T',' ');
        try {
            holder.tv_fecha.setText(pat2.format(pat1.parse(fecha_1)));
        }catch (ParseException e){
            // If parsing fails, the first ten raw characters are shown as they are. This fallback
            // and the hour fallback below both need at least 16 characters of raw text.
            holder.tv_fecha.setText(pedido.getFechacreacion().substring(0,10));
        }
        // h:mm a gives a 12-hour clock: a stored 14:05:00 shows as 2:05 followed by the locale's
        // PM marker.
        SimpleDateFormat pat3=new SimpleDateFormat("h:mm a");

        try {
            holder.tv_hora.setText(pat3.format(pat1.parse(fecha_1)));
        }catch (ParseException e){
            // The fallback takes characters 11 to 15, the HH:mm part of the raw timestamp.
            holder.tv_hora.setText(pedido.getFechacreacion().substring(11,16));
        }
        // The logo URL is the file base URL plus the stored path. The memory cache is skipped, so
        // each bind reloads from the disk cache or the network.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS+pedido.getLogoEmpresa())
                .placeholder(R.drawable.yaigo_y)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(holder.cv_card_pedidos_foto);
        // Class 3 orders show the destination address with an errand label. Every other class, 2
        // included, shows the business name with the order label.
        switch (pedido.getSolicitudclase()){
            case 1:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido completado");
                break;
            case 2://reserva
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido completado");
                break;
            case 3:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getDirecciondestino());
                holder.tv_card_pedido_estado.setText("Encargo completado");
                break;
            default:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido completado");
                break;
        }
        // Currency denomination, a space, then the total as formatted by FormatNumberMiles.
        holder.tv_costo_total.setText(pedido.getDenominacionmonetaria()+" "+
                FormatNumber.FormatNumberMiles(pedido.getMontototal().doubleValue()));
        // The color is set on every bind, so recycled cards always get the completed color.
        holder.tv_card_pedido_estado.setTextColor(context.getResources().getColor(R.color.colorVerde));
        // Only class 2 orders get tracking, and the rest get a help button. The click handler
        // tests the same condition, so the label and the action stay in step.
        holder.btn_seguimiento.setText(pedido.getSolicitudclase()==2?"Seguimiento":"Obtener ayuda");
        holder.btn_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedido.getSolicitudclase()==2){
                    // Values reach the tracking screen through static fields, so they are all
                    // assigned before startActivity.
                    PasoDeParametros.solicitudClase=pedido.getSolicitudclase();
                    PasoDeParametros.idpedido=pedido.getNroPedido();
                    PasoDeParametros.idSolicitud=pedido.getIdPedido();
                    PasoDeParametros.estadoPedido=pedido.getSEstado();
                    context.startActivity(new Intent(context, SeguimientoReservaActivity.class));
                }else {
                    // Other classes hand control to the host through homeInterface.
                    homeInterface.ColocarTienda();
                }
            }
        });
        holder.btn_ver_detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, DetallePedidoActivity.class);
                PasoDeParametros.PEDIDO_DETALLE_ID_PEDIDO=pedido.getNroPedido();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO_PEDIDO=pedido.getSEstado();
                // The stored amounts are doubles parsed back from FormatNumberMiles text, not the
                // raw values.
                PasoDeParametros.PEDIDO_DETALLE_MONTO_CARRITO=Double.valueOf(FormatNumber.FormatNumberMiles(pedido.getMontocarrito().doubleValue()));
                PasoDeParametros.PEDIDO_DETALLE_MONTO_TOTAL=Double.valueOf(FormatNumber.FormatNumberMiles(pedido.getMontototal().doubleValue()));
                PasoDeParametros.obtDenominacionMonetaria=pedido.getDenominacionmonetaria();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO="Completado";
                // The date is copied from this card's two labels, giving "dd/MM/yyyy - h:mm a" or
                // the raw-text fallbacks.
                PasoDeParametros.PEDIDO_DETALLE_FECHA=holder.tv_fecha.getText().toString()+" - "+ holder.tv_hora.getText().toString();
                PasoDeParametros.PEDIDO_DETALLE_MONTOCOBRADO=Double.valueOf(FormatNumber.FormatNumberMiles(pedido.getMontocobrado()));
                PasoDeParametros.METODO_PAGO_PEDIDO=pedido.getMetodoPagoNombre();
                context.startActivity(intent);
            }
        });
    }

    /**
     * This empties both lists and notifies only when shown rows were removed.
     */
    public void Clear() {
        if (publicacionesFilterList.size() > 0) {
            publicacionesFilterList.clear();
            notifyDataSetChanged();
        }
        // The full list is never shown directly, so clearing it needs no notify.
        publicacionesList.clear();
    }

    /**
     * Appends to both lists. If a query is active, the new orders join the shown list without
     * being tested against it.
     */
    public void addAll(List<EPedidosJSON> publis) {
        publicacionesList.addAll(publis);
        publicacionesFilterList.addAll(publis);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return publicacionesFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The result is a full copy for an empty query and the matches for a hit. It is
                // null when nothing matches.
                List<EPedidosJSON> filteredList = new ArrayList<>();
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filteredList=new ArrayList<>();
                    // This shows a copy of every order, so the two fields stay separate lists.
                    filteredList.addAll(publicacionesList);
                } else {
                    List<EPedidosJSON> filteredList1 = new ArrayList<>();
                    // This searches every order, so a shorter query widens the results again.
                    // "Encargos" rows match on destination address and other rows on business
                    // name. Both also match the raw creation-date text, such as its year.
                    for (EPedidosJSON row : publicacionesList) {
                        // The field tested is chosen by getTipo, while binding chooses the shown
                        // text by getSolicitudclase.
                        if(row.getTipo().equals("Encargos")){
                            // A query "05" matches any order whose raw timestamp holds "05"
                            // anywhere, whether in the month, day, hour or minutes.
                            if (row.getDirecciondestino().toLowerCase().contains(charString.toLowerCase()) || row.getFechacreacion().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList1.add(row);
                            }
                        }else{
                            if (row.getNombreEmpresa().toLowerCase().contains(charString.toLowerCase()) || row.getFechacreacion().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList1.add(row);
                            }
                        }

                    }

                    // an empty match keeps the current list
                    filteredList = null;
                    if(filteredList1.size()>0) {
                        filteredList = filteredList1;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result leaves the previous list shown. With three rows showing for "piz",
                // typing "pizx" with no matches keeps those three rows.
                if (results.values != null) {
                    publicacionesFilterList = (ArrayList<EPedidosJSON>) results.values;
                }
                // Notifies even when the shown list is kept.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the card_pedidos_listar views for one row, looked up once per holder.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_card_pedido_nombre_comercio,tv_card_pedido_estado,tv_costo_total,tv_fecha,tv_hora,textViewCupon;
        Button btn_ver_detalle,btn_seguimiento;
        CircleImageView cv_card_pedidos_foto;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_pedido_nombre_comercio=itemView.findViewById(R.id.tv_card_pedido_nombre_comercio);
            tv_card_pedido_estado=itemView.findViewById(R.id.tv_card_pedido_estado);
            tv_fecha=itemView.findViewById(R.id.tv_card_pedido_fecha);
            tv_hora=itemView.findViewById(R.id.tv_card_pedido_hora);
            btn_ver_detalle=itemView.findViewById(R.id.btn_card_pedido_ver_detalle);
            btn_seguimiento=itemView.findViewById(R.id.btn_card_pedido_seguimiento);
            tv_costo_total=itemView.findViewById(R.id.tv_card_pedido_costo_total);
            cv_card_pedidos_foto=itemView.findViewById(R.id.cv_card_pedidos_foto);

        }

        @Override
        public void onClick(View v) {
        }
    }



}
