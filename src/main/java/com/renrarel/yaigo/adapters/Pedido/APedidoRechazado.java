/*
 * Shows cancelled orders and errands as cards in a searchable RecyclerView list. The adapter keeps
 * two lists: publicacionesList holds every order passed to addAll, and publicacionesFilterList
 * holds the rows on screen. getFilter rebuilds the on-screen list from the full one. Each card
 * shows the date, time, logo, name, total and cancellation reason. The detail button does not put
 * the order in the Intent. It writes it into static fields of PasoDeParametros before starting
 * DetallePedidoActivity, so those fields must be set before startActivity.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.Detalles.DetallePedidoActivity;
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
import java.util.Date;
import java.util.List;

public class APedidoRechazado extends RecyclerView.Adapter<APedidoRechazado.CustomViewHolder> implements Filterable {
    Context context;
    HomeInterface homeInterface;
    SharedPreferences prefsLogin;
    SweetAlertDialog pDialog;
    int idCupon = 0;
    /**
     * Every order added through addAll; the filter always searches this list, not the rows on
     * screen.
     */
    private List<EPedidosJSON> publicacionesList = new ArrayList<>();
    /**
     * Rows actually displayed; getItemCount and onBindViewHolder index into this list, and
     * publishResults replaces it.
     */
    private List<EPedidosJSON> publicacionesFilterList = new ArrayList<>();

    public APedidoRechazado(Context context, HomeInterface homeInterface) {
        this.context = context;
        this.homeInterface = homeInterface;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedidos_listar, null);
        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // position is an index into the filtered list, not the full list.
        final EPedidosJSON pedido = publicacionesFilterList.get(position);
        SimpleDateFormat dateFormatCompleto=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatoSoloFecha=new SimpleDateFormat("dd/MM/yyyy");
        // The creation timestamp uses a 'T' between date and time; swapping it for a space lets
        // the "yyyy-MM-dd HH:mm:ss" pattern parse it.
        String fechaStringCompleta = pedido.getFechacreacion().replace('T', ' ');
        Date fechaCompleta=null;
        try {
            fechaCompleta = dateFormatCompleto.parse(fechaStringCompleta);
            holder.tv_fecha.setText(formatoSoloFecha.format(fechaCompleta));
        } catch (ParseException e) {
            // If parsing fails, the first 10 raw characters (the yyyy-MM-dd part) are shown; this
            // assumes the string is at least 10 characters long.
            holder.tv_fecha.setText(pedido.getFechacreacion().substring(0,10));
        }
        SimpleDateFormat formatoHoraMinutos=new SimpleDateFormat("h:mm a");
        try {
            // The same string is parsed again for the time; a time part of 14:05:00 prints as
            // "2:05 PM" under "h:mm a".
            fechaCompleta = dateFormatCompleto.parse(fechaStringCompleta);
            holder.tv_hora.setText(formatoHoraMinutos.format(fechaCompleta));
        } catch (ParseException e) {
            // If parsing fails, characters 11 to 16 of the raw string are used, so "...T14:05:00"
            // yields "14:05".
            holder.tv_hora.setText(pedido.getFechacreacion().substring(11,16));
        }


        // The logo URL is BaseUrl.URL_ARCHIVOS plus the order's logo path; the Glide memory cache
        // is bypassed, but the disk cache stays automatic.
        Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + pedido.getLogoEmpresa()).placeholder(R.drawable.yaigo_y)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(holder.cv_card_pedidos_foto);

        // Only solicitudclase 3 (errands) shows the destination address and "Encargo cancelado";
        // 1, 2 and any other value show the company name and "Pedido cancelado".
        switch (pedido.getSolicitudclase()) {
            case 1:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido cancelado");
                break;
            case 2:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido cancelado");
                break;
            case 3://encargos
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getDirecciondestino());
                holder.tv_card_pedido_estado.setText("Encargo cancelado");
                break;
            default:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido cancelado");
                break;
        }
        // The total is shown with its currency prefix, for example "Bs 1.250" when
        // FormatNumberMiles groups thousands.
        holder.tv_costo_total.setText(pedido.getDenominacionmonetaria() + " " + FormatNumber.FormatNumberMiles(pedido.getMontototal()));
        holder.tv_card_pedido_estado.setTextColor(Color.parseColor("#EB4242"));
        // The reason row is set visible on every bind, so a recycled card never keeps an earlier
        // visibility state.
        holder.tv_card_pedido_motivo.setVisibility(View.VISIBLE);
        holder.tv_card_pedido_motivo.setText("Motivo de cancelación: " + pedido.getMotivorechazo());
        // The second button is relabelled "Obtener ayuda" and hands control back to the host
        // through homeInterface.ColocarTienda.
        holder.btn_seguimiento.setText("Obtener ayuda");
        holder.btn_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeInterface.ColocarTienda();
            }
        });
        holder.btn_ver_detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen reads these static PasoDeParametros fields rather than Intent
                // extras, so all of them must be assigned before startActivity; the last tapped
                // card overwrites the values.
                Intent intent = new Intent(context, DetallePedidoActivity.class);
                PasoDeParametros.PEDIDO_DETALLE_ID_PEDIDO = pedido.getNroPedido();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO_PEDIDO = pedido.getSEstado();
                PasoDeParametros.PEDIDO_DETALLE_MONTO_CARRITO = pedido.getMontocarrito();
                PasoDeParametros.PEDIDO_DETALLE_MONTO_TOTAL = pedido.getMontototal();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO = "Cancelado";
                // The date shown in the detail is rebuilt from the card's own text, in the form
                // "dd/MM/yyyy - h:mm a", or from the raw fallback text.
                PasoDeParametros.PEDIDO_DETALLE_FECHA = holder.tv_fecha.getText().toString() + " - " + holder.tv_hora.getText().toString();
                PasoDeParametros.obtDenominacionMonetaria = pedido.getDenominacionmonetaria();

                PasoDeParametros.PEDIDO_DETALLE_MONTOCOBRADO = pedido.getMontocobrado();
                PasoDeParametros.METODO_PAGO_PEDIDO = pedido.getMetodoPagoNombre();
                context.startActivity(intent);
            }
        });
    }


    /**
     * Empties only the displayed list, and notifies only if it had rows; publicacionesList keeps
     * its entries, so a later filter call can bring them back.
     */
    public void Clear() {
        if (publicacionesFilterList.size() > 0) {
            publicacionesFilterList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * New orders are appended to both lists, so they appear even when a filter query is active.
     */
    public void addAll(List<EPedidosJSON> pedidosJSONS) {
        publicacionesList.addAll(pedidosJSONS);
        publicacionesFilterList.addAll(pedidosJSONS);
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
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<EPedidosJSON> listaFiltro = new ArrayList<>();
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    listaFiltro = new ArrayList<>(publicacionesList);
                } else {
                    List<EPedidosJSON> filteredList = new ArrayList<>();
                    for (EPedidosJSON row : publicacionesList) {
                        if (row.getTipo().equals("Encargos")) {
                            if (row.getDirecciondestino().toLowerCase().contains(charString.toLowerCase())
                                    || row.getFechacreacion().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        } else {
                            if (row.getNombreEmpresa().toLowerCase().contains(charString.toLowerCase())
                                    || row.getFechacreacion().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }
                    listaFiltro = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = listaFiltro;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList in values.
                publicacionesFilterList = (ArrayList<EPedidosJSON>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView cv_card_pedidos_foto;
        TextView tv_costo_total;
        TextView tv_card_pedido_nombre_comercio;
        TextView tv_card_pedido_estado;
        TextView tv_fecha;
        TextView tv_hora;
        Button btn_ver_detalle, btn_seguimiento;
        TextView textViewCupon;
        TextView tv_card_pedido_motivo;


        public CustomViewHolder(View view) {

            super(view);
            tv_card_pedido_nombre_comercio = view.findViewById(R.id.tv_card_pedido_nombre_comercio);
            tv_card_pedido_estado = view.findViewById(R.id.tv_card_pedido_estado);
            tv_fecha = view.findViewById(R.id.tv_card_pedido_fecha);
            tv_hora = view.findViewById(R.id.tv_card_pedido_hora);
            btn_ver_detalle = view.findViewById(R.id.btn_card_pedido_ver_detalle);
            btn_seguimiento = view.findViewById(R.id.btn_card_pedido_seguimiento);
            tv_costo_total = view.findViewById(R.id.tv_card_pedido_costo_total);
            cv_card_pedidos_foto = view.findViewById(R.id.cv_card_pedidos_foto);
            tv_card_pedido_motivo = view.findViewById(R.id.tv_card_pedido_motivo);
        }

        @Override
        public void onClick(View v) {
        }

    }

}
