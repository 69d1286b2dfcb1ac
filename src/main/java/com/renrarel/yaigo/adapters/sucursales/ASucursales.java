/*
 * Shows a flat list that mixes header rows (Cabecera) and branch rows (DetalleCabecera), choosing
 * the layout from each item's getType. Before any branch is clicked, the caller registers groups
 * through adicionarRangos. Each group is a list of branch ids, and Resultado keeps one slot per
 * group, starting at -1. A click on a branch row finds the branch's group and writes the branch id
 * into that group's slot. It then marks the branch checked, unchecks the other branches of the
 * same group, and passes Resultado to sucursalInterface. verificarCompletos can then tell whether
 * every slot is filled.
 */
package com.renrarel.yaigo.adapters.sucursales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.SucursalInterface;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

public class ASucursales extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index i pairs with group i of listaDeRangos; -1 means no branch chosen yet for that group.
     */
    List<Integer> Resultado;
    public  List<ListItempProductoDetalle> items;
    Context context;
    SucursalInterface sucursalInterface;
    /**
     * Every bind appends its holder, so the same holder can appear many times.
     */
    ArrayList<RecyclerView.ViewHolder> modificarLista;
    /**
     * Groups of branch ids, in the order adicionarRangos received them.
     */
    List<List<Integer>> listaDeRangos;

    /**
     * Only items is emptied; ranges and Resultado are kept, and no notify call is made here.
     */
    public void clear() {
        items.clear();
    }

    //Constructor
    public ASucursales(Context context,
                       SucursalInterface sucursalInterface) {
        this.context = context;
        this.sucursalInterface = sucursalInterface;
        modificarLista = new ArrayList<>();
        listaDeRangos = new ArrayList<>();
        Resultado = new ArrayList<>();
        items =new ArrayList<ListItempProductoDetalle>();

    }


    /**
     * The items are appended to the end, and the whole list is redrawn; the print loop lists
     * earlier items too.
     */
    public void adicionarListaDeEmpresas(List<ListItempProductoDetalle> list){
        items.addAll(list);
        for (int i=0 ;i<items.size();i++)
            System.out.println(items.get(i).getType() +"  "+i+" print");
        notifyDataSetChanged();
        System.out.println(items.size() + " adapter tamano");
    }

    //Adiciono los rangos a la lista
    public void adicionarRangos(List<Integer> valores){
        // Both lists grow together so indexes stay paired; after adicionarRangos([3,5]) and
        // adicionarRangos([7]), listaDeRangos is [[3,5],[7]] and Resultado is [-1,-1].
        listaDeRangos.add(valores);
        Resultado.add(-1);
    }

    //Imprimir los rangos
    public void imprimirID(){
        for (int i=0 ; i<listaDeRangos.size(); i++){
            System.out.println("IDENTIFICADOR DE LA SUCURSAL " + i);
            for (int j = 0 ; j<listaDeRangos.get(i).size(); j++){
                System.out.println("ID SUCURSAL "+String.valueOf(listaDeRangos.get(i).get(j)));
            }

        }
    }

    //Cargado las vistas
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //crea la vista de donde se obtendra la informacion
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, that is the item's getType; any value other than
        // the two constants throws.
        switch (viewType){
            case ListItempProductoDetalle.TYPE_CABECERA: //Inflo la vista cabecera
                View v1 = inflater.inflate(R.layout.view_list_item_sucursal, parent,false);
                return new HeaderViewHolder(v1);
            case ListItempProductoDetalle.TYPE_DETALLE: //Inflo la vista productos
                View v = inflater.inflate(R.layout.card_sucursales, parent,false);
                return new EventViewHolder(v);
            default:
                throw  new IllegalStateException("unsupported item type");
        }

    }

    /**
     * True when no entry equals -1, so an empty list also gives true; [4,-1] gives false.
     */
    public boolean verificarCompletos(List<Integer> lista){
        for(int i = 0 ; i<lista.size(); i++){
            if( lista.get(i) == -1){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) { //asignar información a las vistas,hace un proceso repetitivo

        switch (getItemViewType(position)){
            case ListItempProductoDetalle.TYPE_CABECERA:
                Cabecera item = (Cabecera) items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                /**Cuando el view holder se renderiza le damos un margin para separar a los elementos de la lista*/
                if(position!=0){
                    ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params2).setMargins(0, 100, 0, 0);
                    headerViewHolder.txt_header.setLayoutParams(params2);
                } else {
                    ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params2).setMargins(0, 0, 0, 0);
                    headerViewHolder.txt_header.setLayoutParams(params2);
                }


                headerViewHolder.txt_header.setText(item.getString());
                modificarLista.add(headerViewHolder);
                break;
            case ListItempProductoDetalle.TYPE_DETALLE:
                DetalleCabecera detalleCabecera = (DetalleCabecera)items.get(position);
                final EventViewHolder eventHolder = (EventViewHolder) holder;
                eventHolder.nombreEmpresa.setText(detalleCabecera.getDetalleProducto().getNombre());
                eventHolder.descripcion.setText(detalleCabecera.getDetalleProducto().getDireccion());
                // The image URL is BaseUrl.URL_ARCHIVOS followed by the branch's img path; the
                // placeholder shows until Glide delivers the image.
                Glide.with(context)
                        .load(BaseUrl.URL_ARCHIVOS + detalleCabecera.getDetalleProducto().getImg())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.imagen_espera_yaigo)
                        .into(eventHolder.imagen);

                // Both states are set because a recycled holder keeps the last visibility;
                // INVISIBLE keeps the check's space, so the row does not shift.
                if (detalleCabecera.getDetalleProducto().getCheck()){
                    eventHolder.check_sucursal.setVisibility(View.VISIBLE);
                }
                else{
                    eventHolder.check_sucursal.setVisibility(View.INVISIBLE);
                }
                // The listener captures this bind's item and holder; a later bind of the same
                // holder replaces it.
                eventHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imprimirID();
                        //Obtengo la posicion de la empresa segun su identificador
                        int posEmpresa = eventHolder.getPosEmpresa(Integer.valueOf(detalleCabecera.getDetalleProducto().getId()));
                        //En la posición de la empresa obtengo su id y escribo
                        Resultado.set(posEmpresa, Integer.parseInt(detalleCabecera.getDetalleProducto().getId()));
                        //Cambio del estado a true
                        detalleCabecera.getDetalleProducto().setCheck(true);
                        //Cambio la visibilidad
                        notifyDataSetChanged();
                        System.out.println(" POS" + posEmpresa);
                        System.out.println(" IDS" + detalleCabecera.getDetalleProducto().getId());
                        System.out.println(items.size()+" TAMANO DE LA LISTA");
                            // For every other id in the clicked branch's group, all detail items
                            // are scanned and those with that id are unchecked, so one branch per
                            // group stays checked. In the example, id 3 is found and unchecked,
                            // while id 7 in group 1 is untouched.
                            for(int i = 0 ; i < listaDeRangos.get(posEmpresa).size(); i++){
                                if (listaDeRangos.get(posEmpresa).get(i) != Integer.valueOf(detalleCabecera.getDetalleProducto().getId())){
                                    for (int j = 0; j< items.size();j++){
                                        if(items.get(j).getType() ==ListItempProductoDetalle.TYPE_DETALLE){
                                            System.out.println("INGRESO");
                                            DetalleCabecera detalleCabecera1 = (DetalleCabecera)items.get(j);
                                            if(Integer.parseInt(detalleCabecera1.getDetalleProducto().getId()) != Integer.valueOf(detalleCabecera.getDetalleProducto().getId())){
                                                if (listaDeRangos.get(posEmpresa).get(i) == Integer.parseInt(detalleCabecera1.getDetalleProducto().getId())){
                                                    detalleCabecera1.getDetalleProducto().setCheck(false);
                                                    System.out.println("CAMBIO ESTADO DE " + detalleCabecera1.getDetalleProducto().getId());
                                                }

                                            }
                                        }

                                    }

                                }

                            }
                            // The adapter's own Resultado list is passed, not a copy; the second
                            // notify redraws the rows that were just unchecked.
                            sucursalInterface.listaResultado(Resultado);
                            notifyDataSetChanged();


                    }
                });
                modificarLista.add(eventHolder);

                break;
            default:
                throw  new IllegalStateException("unsupported item type");
        }

    }


    /**
     * Linear scan of PasoDeParametros.SUCURSALES_RECOGER; true on the first equal entry, false if
     * none match or the list is empty.
     */
    private boolean seleccionado(int id){
        for(int i=0; i< PasoDeParametros.SUCURSALES_RECOGER.size();i++)
        {
            if(id==PasoDeParametros.SUCURSALES_RECOGER.get(i))
                return true;
        }

        return false;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own getType decides the row kind, so items must be Cabecera or
        // DetalleCabecera for onCreateViewHolder to succeed.
        return items.get(position).getType();
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView txt_header;

        HeaderViewHolder(View v){
            super(v);
            txt_header = v.findViewById(R.id.txt_header_detalle_sucursal);
        }


    }

    /**
     * The holder's own onClick is empty; clicks are handled by the listener that onBindViewHolder
     * sets on itemView.
     */
    private class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nombreEmpresa;
        TextView descripcion;
        ImageView imagen;
        ImageView check_sucursal;
        EventViewHolder(View v){
            super(v);
            nombreEmpresa = v.findViewById(R.id.tv_sucursal_nombre);
            descripcion = v.findViewById(R.id.tv_sucursal_descripcion);
            imagen = v.findViewById(R.id.iv_sucursal_imagen);
            check_sucursal= v.findViewById(R.id.check_sucursal);
        }

        /**
         * Returns the index of the first group holding the id, or -1; as an inner class it reads
         * the adapter's listaDeRangos directly.
         */
        public int getPosEmpresa(int id){
            for (int i = 0; i<listaDeRangos.size() ; i++)
                for(int j = 0; j < listaDeRangos.get(i).size(); j++) {
                    if(listaDeRangos.get(i).get(j) == id) return i;
                }
            return  -1;
        }


        @Override
        public void onClick(View v) {

        }
    }

}
