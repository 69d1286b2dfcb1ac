/*
 * Lists in-progress orders as cards and supports a text search filter. Two lists are kept:
 * publicacionesList holds every loaded order, and publicacionesFilterList is what is shown. addAll
 * feeds both lists, Clear empties both, and the filter rebuilds the shown list from a snapshot of
 * the full one. Binding formats the creation date and time, loads the company logo with Glide and
 * picks labels by solicitudclase. Both buttons copy order fields into static PasoDeParametros
 * fields before starting the tracking or detail screen.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.annotation.SuppressLint;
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
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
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

public class APedidoEnProceso  extends RecyclerView.Adapter<APedidoEnProceso.CustomViewHolder> implements Filterable {

    Context context;
    SharedPreferences prefsLogin;
    SweetAlertDialog pDialog;
    int idCupon=0;
    /**
     * This is the full source list. Access is synchronized because Filter.performFiltering runs on
     * a worker thread while addAll and Clear run on the caller's thread.
     */
    private List<EPedidosJSON> publicacionesList = new ArrayList<>();
    /**
     * This is the shown list. getItemCount and onBindViewHolder read it, and publishResults
     * replaces it wholesale.
     */
    private List<EPedidosJSON> publicacionesFilterList = new ArrayList<>();

    HomeInterface homeInterface;

    public APedidoEnProceso(Context context, HomeInterface homeInterface) {
        this.context = context;
        this.homeInterface = homeInterface;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedidos_listar, null);
        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        return new APedidoEnProceso.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Positions refer to the filtered list, not to the full list.
        EPedidosJSON pedido = publicacionesFilterList.get(position);

        String fecha = pedido.getFechacreacion();


        SimpleDateFormat formatDateSQL_conHora   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatDateApp_sinHora   = new SimpleDateFormat("dd/MM/yyyy");

        String input = pedido.getFechacreacion();
        // Swapping the "T" separator for a space turns an ISO-style timestamp into the "yyyy-MM-dd
        // HH:mm:ss" form that both parsers expect.
        input = input.replace('T',' ');

        try
        {
            // Reformats the value as day/month/year.
            holder.tv_fecha.setText(formatDateApp_sinHora.format(formatDateSQL_conHora.parse(input)));
        }catch (ParseException e)
        {
            fecha = pedido.getFechacreacion();
            // If parsing fails, the first 10 raw characters are shown, which is the year-month-day
            // part in the expected layout.
            fecha = fecha.substring(0,10);
            holder.tv_fecha.setText(fecha);
        }

        SimpleDateFormat formatDateSQL_ConHora   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatDateApp_Hora   = new SimpleDateFormat("h:mm a");


        try
        {
            // "h:mm a" gives 12-hour time with a marker, e.g. 14:30 becomes "2:30 PM".
            holder.tv_hora.setText(formatDateApp_Hora.format(formatDateSQL_ConHora.parse(input)));
        }catch (ParseException e)
        {
            String hora = pedido.getFechacreacion();
            // Characters 11 to 15 hold the HH:mm part of the raw timestamp.
            hora =hora.substring(11,16);
            holder.tv_hora.setText(hora);
        }

        // The logo path is appended to BaseUrl.URL_ARCHIVOS. The memory cache is skipped, so reuse
        // comes only from the disk cache, and the placeholder shows while loading.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS+pedido.getLogoEmpresa())
                .placeholder(R.drawable.yaigo_y)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(holder.cv_card_pedidos_foto);

        // Class 3 shows the destination address instead of the company name. Classes 1, 2 and any
        // other value show the company name with their own status text.
        switch (pedido.getSolicitudclase()) {
            case 1:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido en curso");
                break;
            case 2:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido para recoger del comercio");
                break;
            case 3:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getDirecciondestino());
                holder.tv_card_pedido_estado.setText("Encargo en curso");
                break;
            default:
                holder.tv_card_pedido_nombre_comercio.setText(pedido.getNombreEmpresa());
                holder.tv_card_pedido_estado.setText("Pedido en curso");
                break;
        }

        // The order total is converted to double, formatted with thousands separators and prefixed
        // with the order's currency.
        holder.tv_costo_total.setText(pedido.getDenominacionmonetaria()+" "+FormatNumber.FormatNumberMiles(pedido.getMontototal().doubleValue()));


        holder.btn_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intents below carry no extras, so the order reaches the next screen only
                // through these static fields, which must be set before startActivity.
                PasoDeParametros.solicitudClase = pedido.getSolicitudclase();

                PasoDeParametros.idpedido = pedido.getNroPedido();
                PasoDeParametros.idSolicitud = pedido.getIdPedido();

                PasoDeParametros.estadoPedido = pedido.getSEstado();


                int clasePedido = pedido.getSolicitudclase();
                // The class picks the screen: 2 opens the reservation tracking, 3 opens the
                // encargo tracking, and 1 or any other value opens the default tracking.
                switch (clasePedido) {
                    case 1:
                        context.startActivity(new Intent( context, SeguimientoActivity.class));
                        break;
                    case 2:
                        context.startActivity(new Intent( context, SeguimientoReservaActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent( context, SeguimientoEncargoActivity.class));
                        break;
                    default:
                        context.startActivity(new Intent( context, SeguimientoActivity.class));
                        break;
                }

            }
        });

        /*Evento para el botón Ver Detalle*/
        holder.btn_ver_detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetallePedidoActivity.class);
                // The order number is stored both here and in idpedido below, while getIdPedido
                // goes into idSolicitud.
                PasoDeParametros.PEDIDO_DETALLE_ID_PEDIDO = pedido.getNroPedido();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO_PEDIDO = pedido.getSEstado();
                PasoDeParametros.PEDIDO_DETALLE_ESTADO = "En curso";
                // Reuses the text already bound into the card, so a parse fallback carries through
                // unchanged.
                PasoDeParametros.PEDIDO_DETALLE_FECHA = holder.tv_fecha.getText().toString()+" - "+holder.tv_hora.getText().toString();
                PasoDeParametros.PEDIDO_DETALLE_MONTO_CARRITO = pedido.getMontocarrito();
                PasoDeParametros.PEDIDO_DETALLE_MONTO_TOTAL = pedido.getMontototal();
                // Sets the currency label that APedidoDetalle puts in front of each row price.
                PasoDeParametros.obtDenominacionMonetaria = pedido.getDenominacionmonetaria();
                PasoDeParametros.PEDIDO_DETALLE_MONTOCOBRADO = pedido.getMontocobrado();
                PasoDeParametros.METODO_PAGO_PEDIDO = pedido.getMetodoPagoNombre();


                // These are the same four fields the tracking button sets, so either path leaves
                // them consistent.
                PasoDeParametros.solicitudClase = pedido.getSolicitudclase();
                PasoDeParametros.idpedido = pedido.getNroPedido();
                PasoDeParametros.idSolicitud = pedido.getIdPedido();
                PasoDeParametros.estadoPedido = pedido.getSEstado();

                context.startActivity(intent);
            }
        });

    }

    @SuppressLint("NotifyDataSetChanged")
    public void Clear() {
        synchronized (publicacionesList) {
            publicacionesList.clear();
        }
        if(publicacionesFilterList.size() > 0){
            publicacionesFilterList.clear();
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(List<EPedidosJSON> items) {
        synchronized (publicacionesList) {
            publicacionesList.addAll(items);
        }
        // The shown list gets the same items, so a new load makes them visible even while a filter
        // is active.
        publicacionesFilterList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.publicacionesFilterList.size();
    }

    // Filtro de Busqueda
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<EPedidosJSON> filteredList = new ArrayList<>();
                String query = charSequence.toString();
                List<EPedidosJSON> source;
                synchronized (publicacionesList) {
                    source = new ArrayList<>(publicacionesList);
                }

                if (query.isEmpty()) {
                    filteredList = new ArrayList<>();
                    // An empty query shows the full list again as a copy of it.
                    filteredList = source;
                } else {

                    filteredList = new ArrayList<>();

                    for (EPedidosJSON row : source) {
                        // Encargo rows match on destination address or creation date. All others
                        // match on company name or creation date. Matching is a case-insensitive
                        // contains, so "abc" matches "xABCx". The date is compared as the raw
                        // string, not the formatted card text.
                        if(row.getTipo().equals("Encargos")){
                            if ((row.getDirecciondestino().toLowerCase().contains(query.toLowerCase())) || (row.getFechacreacion().toLowerCase().contains(query.toLowerCase()))){
                                filteredList.add(row);
                            }
                        }else{
                            if ((row.getNombreEmpresa().toLowerCase().contains(query.toLowerCase())) || (row.getFechacreacion().toLowerCase().contains(query.toLowerCase()))){
                                filteredList.add(row);
                            }
                        }
                    }

                    // No match yields null values, which publishResults checks for.
                    if(filteredList.size() == 0){
                        filteredList = null;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The value is either the filtered ArrayList or an ArrayList copy of
                // publicacionesList, so the cast holds; null means nothing matched.
                if (filterResults.values != null) {
                    publicacionesFilterList = (ArrayList<EPedidosJSON>) filterResults.values;
                }
                // The refresh runs whether or not the shown list was replaced.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the card's views. Clicks are handled by the button listeners set in onBindViewHolder,
     * not by this holder's onClick.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_card_pedido_nombre_comercio, tv_card_pedido_estado, tv_fecha, tv_hora, tv_costo_total, textViewCupon;
        Button btn_ver_detalle, btn_seguimiento;
        CircleImageView cv_card_pedidos_foto;

        public CustomViewHolder (View itemView) {
            super(itemView);
            tv_card_pedido_nombre_comercio = itemView.findViewById(R.id.tv_card_pedido_nombre_comercio);
            tv_card_pedido_estado = itemView.findViewById(R.id.tv_card_pedido_estado);
            tv_fecha = itemView.findViewById(R.id.tv_card_pedido_fecha);
            tv_hora = itemView.findViewById(R.id.tv_card_pedido_hora);
            btn_ver_detalle = itemView.findViewById(R.id.btn_card_pedido_ver_detalle);
            btn_seguimiento = itemView.findViewById(R.id.btn_card_pedido_seguimiento);
            tv_costo_total = itemView.findViewById(R.id.tv_card_pedido_costo_total);
            cv_card_pedidos_foto = itemView.findViewById(R.id.cv_card_pedidos_foto);
        }

        @Override
        public void onClick(View v) {

        }

    }


}
