/*
 * Drives a product option picker in a RecyclerView whose rows are headers and option rows, and
 * turns the user's choices into a running price and cart entries. Mandatory options are
 * single-choice per group and are kept in the static listaObligatorios, with one entry per group
 * id. Optional extras are toggled by check box into the static listadeExtras, keyed by a
 * product/extra/option code. After each change, actualizarPrecio sums both lists and writes the
 * total, times the chosen quantity, into static views of the product screen. When
 * isManyPresentaciones is true, option rows are hidden and tapping a header opens a bottom sheet
 * with that header's options instead.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.productos.AProductoEmpresaRetail;
import com.renrarel.yaigo.adapters.productos.AProductosEmpresas;
import com.renrarel.yaigo.adapters.productos.AProdutoDetalleModal;
import com.renrarel.yaigo.adapters.productos.BotonComprarCarrito;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AProductoDetalle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Cabecera> cabecerasList=new ArrayList<>();
    List<DetalleCabecera> detalleCabeceraList=new ArrayList<>();
    public List<ListItempProductoDetalle> items;
    Context context;
    BotonComprarCarrito boton;
    /**
     * Static, so every reader sees the latest adapter's list; each new adapter replaces it with an
     * empty one, and entries are kept unique by getCodigo.
     */
    public static List<ProductoDetallesCarrito> listadeExtras;
    /**
     * Static; holds at most one entry per idObligatorio (the group's posIni), replaced when
     * another option in that group is picked, and its size is compared with camposObligatorios.
     */
    public static List<ProductoDetallesCarritoObligatorio> listaObligatorios;
    /**
     * Passed on to boton.activarBotonCompra and to the bottom-sheet adapter; it is not one of the
     * adapter positions used elsewhere in this class.
     */
    int posicion;
    DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * Number of mandatory groups that must hold an entry before the purchase button is activated.
     */
    int camposObligatorios;
    /**
     * Every holder is appended on each bind and the list is never cleared, so recycled holders
     * appear many times; holderEnPosicion searches it by current layout position.
     */
    ArrayList<RecyclerView.ViewHolder> modificarLista;
    /**
     * Unit total from the last actualizarPrecio call, before it is multiplied by the quantity.
     */
    public static double precio;
/**
 * Adapter position of the last bound header whose text contains "presentaciones"; stays -1 until
 * such a header is bound.
 */
int indexCabeceraPresentaciones=-1;

    public int cantPresentaciones;
    public int cantExtras;

    /**
     * Set as a side effect of getIdOpcion when it is asked about a presentation.
     */
    public static int idPresentacion;
    EEmpresaJSON producto;

    /**
     * True: option rows are hidden and headers open a bottom sheet. False: header drawables are
     * cleared and header taps do nothing.
     */
    boolean isManyPresentaciones;
    /**
     * Adapter position of the selected mandatory row. It is one value for the whole adapter, so on
     * bind only the mandatory row at this position is drawn checked.
     */
    int pos=0;
    public static String detalleSeleccionadoHeader="";


    public void setCantPresentaciones(int cantPresentaciones) {
        this.cantPresentaciones = cantPresentaciones;
    }

    public void setCantExtras(int cantExtras) {
        this.cantExtras = cantExtras;
    }

    /**
     * Resetting the two static lists here means that building a new adapter drops every selection
     * made through a previous one.
     */
    public AProductoDetalle(List<ListItempProductoDetalle> items, List<Cabecera> cabecerasList, Context context, BotonComprarCarrito boton, EEmpresaJSON producto, int camposObligatorios,int posicion,boolean isManyPresentaciones) {
        this.items = items;
        this.cabecerasList = cabecerasList;
        this.context = context;
        this.boton = boton;
        this.posicion = posicion;
        this.producto=producto;
        this.camposObligatorios=camposObligatorios;
        listaObligatorios=new ArrayList<>();
        listadeExtras=new ArrayList<>();
        modificarLista=new ArrayList<>();
        this.isManyPresentaciones=isManyPresentaciones;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // The view type comes from getItemViewType, that is, the item's getType; any type other
        // than header or detail fails fast.
        switch (viewType) {
            case ListItempProductoDetalle.TYPE_CABECERA:

                View v1 = inflater.inflate(R.layout.view_list_item_header_detalle_producto, parent, false);
                viewHolder = new AProductoDetalle.HeaderViewHolder(v1);
                break;
            case ListItempProductoDetalle.TYPE_DETALLE:

                View v2 = inflater.inflate(R.layout.card_producto_detalles, parent, false);
                viewHolder = new AProductoDetalle.EventViewHolder(v2);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {

            case ListItempProductoDetalle.TYPE_CABECERA:

                final Cabecera headerItem = (Cabecera) items.get(position);
                AProductoDetalle.HeaderViewHolder header_holder = (AProductoDetalle.HeaderViewHolder) holder;
                // Kept so that SetDetalle can later find this header holder by its position.
                modificarLista.add(header_holder);
                header_holder.txt_header.setText(headerItem.getString());

                if(!isManyPresentaciones){
                    header_holder.txt_header.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
                }
                // Gathers the option rows whose header name equals this header's text and shows
                // them in a bottom sheet; with a single-presentation layout the tap does nothing.
                header_holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<DetalleCabecera> cabecerasFilter=new ArrayList<>();
                        if(isManyPresentaciones) {

                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getType() == ListItempProductoDetalle.TYPE_DETALLE) {
                                    DetalleCabecera detalle = (DetalleCabecera) items.get(i);

                                    if (headerItem.getString().equals(detalle.getDetalleProducto().getNombreCabecera()))
                                        cabecerasFilter.add(detalle);
                                }
                            }


                            ModalDetalleCabecera(headerItem,cabecerasFilter,position);
                        }

                    }
                });


                // The index recorded here lets a detail bind recognise the first option under the
                // presentations header. It only takes effect if this header is bound before that
                // option row.
                if(headerItem.getString().toLowerCase().contains("presentaciones")){
                    indexCabeceraPresentaciones=position;
                    System.out.println(indexCabeceraPresentaciones);
                }

                break;

            case ListItempProductoDetalle.TYPE_DETALLE:

                DetalleCabecera recyclerItem = (DetalleCabecera) items.get(position);

                boolean estaEnLista=false;

                // Records each option once by name, so rows with the same name under different
                // headers are stored only once.
                for (DetalleCabecera _detalleCabecera:detalleCabeceraList) {
                    if(_detalleCabecera.getDetalleProducto().getNombre().equals(recyclerItem.getDetalleProducto().getNombre())){
                        estaEnLista=true;
                    }
                }

                if(!estaEnLista){
                    detalleCabeceraList.add(recyclerItem);
                }

                final AProductoDetalle.EventViewHolder holder_item = (AProductoDetalle.EventViewHolder) holder;
                modificarLista.add(holder_item);

                // With many presentations, the options are chosen in the bottom sheet, so the
                // inline row is hidden.
                if (isManyPresentaciones) {
                    holder_item.cl_producto_detalle.setVisibility(View.GONE);
                }else{
                    holder_item.cl_producto_detalle.setVisibility(View.VISIBLE);
                }

                // Price text appears only for options flagged as affecting the price, prefixed
                // with that option's currency denomination.
                if(recyclerItem.getDetalleProducto().isInfluyePrecio()){
                    holder_item.precio.setVisibility(View.VISIBLE);
                    holder_item.precio.setText(recyclerItem.getDetalleProducto().getDenominacionmonetaria()+" "+ FormatNumber.FormatNumberMiles(recyclerItem.getDetalleProducto().getPrecio()));
                }else{
                    holder_item.precio.setVisibility(View.GONE);
                }

                if(recyclerItem.getDetalleProducto().isObligatorio()){

                    holder_item.checkBox.setVisibility(View.VISIBLE);
                    // Clearing the listener stops a recycled holder's old listener from firing on
                    // the setChecked calls below.
                    holder_item.checkBox.setOnCheckedChangeListener(null);

                    // con una sola presentacion, se selecciona la primera por defecto
                    if(cantPresentaciones==1&&position==indexCabeceraPresentaciones+1){

                        // A posFin of -1 skips the clearing loop, so this only stores the option
                        // under group id 0. pos is then set to 1, which matches this row when the
                        // header sits at 0 and the option at 1. This runs on every bind of that
                        // row and replaces the same entry each time.
                        verificarRango(0,-1,recyclerItem);
                        holder_item.checkBox.setChecked(true);
                        pos=1;
                        holder_item.isSelected=true;

                        // Shows the chosen name under the presentations header, if that header's
                        // holder is currently bound.
                        SetDetalle(recyclerItem.getDetalleProducto().getNombre(),indexCabeceraPresentaciones);

                        actualizarPrecio();

                    }


                    // A mandatory option cannot be unticked: the box toggles itself before this
                    // listener runs, so a click on the already selected row just sets the box back
                    // to checked.
                    holder_item.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                           if(!holder_item.isSelected) {

                               // Clears the bound rows in this group's posIni to posFin range and
                               // replaces the group's entry in listaObligatorios with this option.
                               verificarRango(recyclerItem.getDetalleProducto().getPosIni(),recyclerItem.getDetalleProducto().getPosFin(),recyclerItem);
                               holder_item.checkBox.setChecked(true);
                               holder_item.isSelected=true;
                               pos=position;

                               holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                               holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                               actualizarPrecio();
                               // Rebinds every row, so rows that are not on screen, or were
                               // cleared above, take their checked state and colours from pos.
                               notifyDataSetChanged();
                           }else{
                               holder_item.checkBox.setChecked(true);
                           }

                        }
                    });



                    holder_item.nombre.setText(recyclerItem.getDetalleProducto().getNombre());

                    // Checked state, isSelected and colours come from pos, not from the holder, so a
                    // recycled holder shows the current selection.
                    holder_item.isSelected=position==pos;
                    if(position==pos){
                        holder_item.checkBox.setChecked(true);
                        holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }else{
                        holder_item.checkBox.setChecked(false);
                        holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                        holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                    }


                }else{
                    holder_item.checkBox.setVisibility(View.VISIBLE);
                    holder_item.checkBox.setOnClickListener(null);
                    // Both listeners are dropped before setChecked, so restoring the state of a
                    // recycled holder does not add or remove an extra.
                    holder_item.checkBox.setOnCheckedChangeListener(null);
                    // An extra is drawn ticked when its code is already in listadeExtras.
                    // existePosicionExtra returns size()+1 when the code is absent, so the
                    // comparison with size() is false then.
                    boolean extraMarcado=existePosicionExtra(getCodigo(recyclerItem.getDetalleProducto().getPosPresentacion(),recyclerItem.getDetalleProducto().getPosExtra(),recyclerItem.getDetalleProducto().getPosOpcion()))<listadeExtras.size();
                    holder_item.checkBox.setChecked(extraMarcado);
                    int colorExtra=context.getResources().getColor(extraMarcado?R.color.colorPrimary:R.color.colorNegroBajo);
                    holder_item.nombre.setTextColor(colorExtra);
                    holder_item.precio.setTextColor(colorExtra);
                    holder_item.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {


                                ((DetalleCabecera) items.get(position)).getDetalleProducto();

                                // Adds the entry for this option's code, or removes an existing
                                // entry with the same code and appends it again.
                                insertarListasDeExtras(recyclerItem);

                                holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                                actualizarPrecio();

                            } else {

                                eliminarDeListasDeExtras(recyclerItem);
                                holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                                holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));


                                actualizarPrecio();
                            }
                        }
                    });
                    holder_item.nombre.setText(recyclerItem.getDetalleProducto().getNombre());
                }

                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }

    }

    /**
     * Builds a cancelable bottom sheet listing the given options of one header. The option adapter
     * there receives this adapter, the header and its adapter position, together with the counts
     * set through the setters.
     */
    public void ModalDetalleCabecera(Cabecera headerItem,List<DetalleCabecera> detalleCabeceraList,int position){
        BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_detalle_cabecera);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCabecera=ventana_emergente.findViewById(R.id.tv_dialog_detalle_cabecera);
        TextView tvObligatorio=ventana_emergente.findViewById(R.id.tv_dialog_detalle_obligatorio);

        RecyclerView rcvDetalle=ventana_emergente.findViewById(R.id.rcv_dialog_detalle);

        ImageView imgCancelar=ventana_emergente.findViewById(R.id.img_dialog_detalle_cerrar);

        imgCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        tvCabecera.setText(headerItem.getString());

        // The "Obligatorio" label is shown only for headers flagged as mandatory.
        if(headerItem.getObligario()){
            tvObligatorio.setVisibility(View.VISIBLE);
            tvObligatorio.setText("Obligatorio");
        }else{
            tvObligatorio.setVisibility(View.GONE);
        }



        rcvDetalle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcvDetalle.setHasFixedSize(true);
        AProdutoDetalleModal adapter=new AProdutoDetalleModal(detalleCabeceraList,context,producto,boton,posicion,camposObligatorios,ventana_emergente,position,this,headerItem);
        adapter.setCantPresentaciones(cantPresentaciones);
        adapter.setCantExtras(cantExtras);
        rcvDetalle.setAdapter(adapter);

        // The caller already checks the same flag, which never changes after construction, so a
        // header tap always shows the sheet.
        if(isManyPresentaciones) {
            ventana_emergente.show();
        }

    }

    /**
     * Shows detalle as the selected-option line of that header, or hides the line when detalle is
     * null or empty; with index -1, or no header bound there, it does nothing.
     */
    public void SetDetalle(String detalle,int index){
        // Uses the header holder currently bound at adapter position index, if there is one.
        RecyclerView.ViewHolder holder=holderEnPosicion(index);
        if(!(holder instanceof AProductoDetalle.HeaderViewHolder)){
            return;
        }
        if(detalle!=null && !detalle.equals("")) {
            AProductoDetalle.HeaderViewHolder header_holder = (AProductoDetalle.HeaderViewHolder) holder;
            header_holder.txt_detalle_seleccionado.setText(detalle);
            header_holder.txt_detalle_seleccionado.setVisibility(View.VISIBLE);

        }else{
            AProductoDetalle.HeaderViewHolder header_holder = (AProductoDetalle.HeaderViewHolder) holder;
            header_holder.txt_detalle_seleccionado.setVisibility(View.GONE);
        }
    }

    /**
     * Scans modificarLista from newest to oldest and returns the first holder whose current layout
     * position equals posicion, or null for NO_POSITION or no match. getLayoutPosition reflects
     * the holder's present binding, so stale entries for recycled holders do not match their old
     * positions.
     */
    private RecyclerView.ViewHolder holderEnPosicion(int posicion){
        for (int i = modificarLista.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder h = modificarLista.get(i);
            if (posicion != RecyclerView.NO_POSITION && h.getLayoutPosition() == posicion) {
                return h;
            }
        }
        return null;
    }

    /**
     * Recomputes the static unit price as the sum of every extra and mandatory entry. It then
     * writes price times quantity to the retail screen's views when its anadir_pedido is set,
     * otherwise to the other screen's views. Example: extras of 2.50 and 1.00 plus a presentation
     * at 10.00 give a precio of 13.50; with quantity 2, the label shows the denomination followed
     * by 27 as formatted by FormatNumberMiles.
     */
    public void actualizarPrecio(){

        try {


            precio = 0;
            for (int i = 0; i < listadeExtras.size(); i++) {
                precio += listadeExtras.get(i).getPrecio();
            }

            for (int i = 0; i < listaObligatorios.size(); i++) {
                precio += listaObligatorios.get(i).getPrecio();
            }

            if (AProductoEmpresaRetail.anadir_pedido != null) {


                int cantidadProductoAgregarCarrito = Integer.parseInt(AProductoEmpresaRetail.tv_cantidad.getText().toString());
                AProductoEmpresaRetail.anadir_pedido.setText("Agregar al carrito ");
                AProductoEmpresaRetail.tv_precio.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(precio * cantidadProductoAgregarCarrito));
            } else {

                int cantidadProductoAgregarCarrito = Integer.parseInt(AProductosEmpresas.tv_cantidad.getText().toString());
                AProductosEmpresas.anadir_pedido.setText("Agregar al carrito ");
                AProductosEmpresas.tv_precio.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(precio * cantidadProductoAgregarCarrito));

            }
        }catch (Exception e){
            // A non-numeric quantity or a missing view ends up here: precio is already updated,
            // but the price label keeps its old text.
            System.out.println("error_producto_Detalle---"+e.getMessage());
        }

    }

    /**
     * Deselects the bound mandatory rows from posIni up to but excluding posFin, then stores the
     * given option as the group's choice under id posIni. When posFin is at or below posIni, as in
     * the call with 0 and -1, no row is cleared.
     */
    public void verificarRango(int posIni,int posFin,DetalleCabecera detalleCabecera){

        for (int i = posIni; i < posFin; i++) {
            System.out.println(i+" pos");
            // Only the detail holder currently bound at item position i is cleared; unbound rows
            // take their state from pos when bound.
            RecyclerView.ViewHolder holder=holderEnPosicion(i);
            if(!(holder instanceof EventViewHolder)){
                continue;
            }
            EventViewHolder holder_item = (EventViewHolder) holder;
            holder_item.checkBox.setChecked(false);
            holder_item.isSelected = false;

            holder_item.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            holder_item.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));


        }

        insertarObligatorio(detalleCabecera,posIni);

    }
    /**
     * Keeps one listaObligatorios entry per idObligatorio. A new group is appended; a group
     * already present has its entry removed and a new one appended, so it moves to the end. Only a
     * new group compares the count with camposObligatorios: with camposObligatorios set to 2, the
     * second distinct group activates the purchase button.
     */
    public void insertarObligatorio(DetalleCabecera detalle,int idObligatorio){

        String codigo = getCodigo(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());

        int posicion=existePosicionObligatorio(idObligatorio);

        String nombre = getNombre(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
        double precio = getPrecio(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());

        if(posicion>listaObligatorios.size()){

            // For a presentation, getIdOpcion returns 0 and also stores the presentation id in
            // idPresentacion.
            int idOpcion = getIdOpcion(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
            listaObligatorios.add(new ProductoDetallesCarritoObligatorio(nombre, codigo, precio,idObligatorio,idOpcion,detalle.getDetalleProducto().getNombreCabecera()));
            System.out.println("obligatorio: "+camposObligatorios+" cant="+listaObligatorios.size()+"   *****************");

            if(listaObligatorios.size()>=camposObligatorios){

                boton.activarBotonCompra(this.posicion);

            }


        }else{
            System.out.println("obligatorio: "+camposObligatorios+" cant="+listaObligatorios.size()+"   *************falso****");

            listaObligatorios.remove(posicion);

            int idOpcion = getIdOpcion(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());

            listaObligatorios.add(new ProductoDetallesCarritoObligatorio(nombre, codigo, precio,idObligatorio,idOpcion,detalle.getDetalleProducto().getNombreCabecera()));


        }
    }

    private String obtieneDosDecimales(double precio) {

        DecimalFormat formateador = new DecimalFormat();
        formateador.setMaximumFractionDigits(2);
        return formateador.format(precio);
    }

    /**
     * An extra option contributes its price only when getInfluyePrecio is true, otherwise 0; a
     * presentation contributes its price unconditionally.
     */
    private double getPrecio(int posicionPres, int posicionExtra, int posicionOpci) {
        double ret = 0;
        if (posicionExtra == -1) { // -1: se trata de una presentacion
            ret = producto.getPresentaciones().get(posicionPres).getPrecio();
        } else {
            if (producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getInfluyePrecio()) {
                ret = producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getPrecio();
            }
        }
        return ret;
    }

    /**
     * Builds the key used to find entries: the product id and presentation id for a presentation,
     * or the product, extra and option ids for an extra option, joined with "-". Example: product
     * 7 with presentation 3 gives "7-3"; extra 5 with option 12 gives "7-5-12".
     */
    private String getCodigo(int posicionPres, int posicionExtra, int posicionOpci) {
        String ret = "";

        if (posicionExtra == -1) {
            ret = producto.getProductoId() + "-" + producto.getPresentaciones().get(posicionPres).getPresentacionId();
        } else {
            ret = producto.getProductoId() + "-" + producto.getExtras().get(posicionExtra).getExtraId() + "-" + producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getOpcionId();
        }

        return ret;
    }
    /**
     * Returns the option id for an extra option. For a presentation it returns 0 and sets the
     * static idPresentacion to that presentation's id.
     */
    private int getIdOpcion(int posicionPres, int posicionExtra, int posicionOpci) {
        int ret;

        System.out.println(posicionExtra+"  ***********  "+posicionOpci);

        if(posicionExtra!=-1) {
            System.out.println(producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getOpcionId()+"******************************************");
            ret = producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getOpcionId();
        }else{
            ret = 0;
            idPresentacion=producto.getPresentaciones().get(posicionPres).getPresentacionId();
        }


        return ret;
    }

    /**
     * Resolves the display name from the product data using the same index triple as getPrecio and
     * getCodigo.
     */
    private String getNombre(int posicionPres, int posicionExtra, int posicionOpci) {
        String ret = "";
        if (posicionExtra == -1) { // -1: se trata de una presentacion
            ret = producto.getPresentaciones().get(posicionPres).getNombre();
        } else {
            ret = producto.getExtras().get(posicionExtra).getOpciones().get(posicionOpci).getNombre();
        }
        return ret;
    }

    // devuelve size()+1 si no existe
    private int existePosicionObligatorio(int idObligatorio){
       // Linear search by group id; callers test whether the result is greater than size() to
       // detect absence.
       for (int i=0;i<listaObligatorios.size();i++){
           if( listaObligatorios.get(i).getIdObligatorio()==idObligatorio)
               return i;
       }

       return listaObligatorios.size()+1;
    }

    /**
     * Follows the same replace-or-append rule as insertarObligatorio, but keyed by getCodigo
     * instead of a group id. Presentation index -1 is passed to getIdOpcion, since only the extra
     * and option indexes are read on that path.
     */
    private void insertarListasDeExtras(DetalleCabecera detalle) {

        String codigo = getCodigo(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
        int posicion=existePosicionExtra(codigo);

        String nombre = getNombre(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
        double precio2 = getPrecio(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());


        if (posicion>listadeExtras.size()) {

            int idOpcion = getIdOpcion(-1,detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
            listadeExtras.add(new ProductoDetallesCarrito(nombre, codigo, precio2,idOpcion,false));
        } else {

            listadeExtras.remove(posicion);

            int idOpcion = getIdOpcion(-1,detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());

            listadeExtras.add(new ProductoDetallesCarrito(nombre, codigo, precio2, idOpcion,false));


        }

    }

    // devuelve size()+1 si no existe
    private int existePosicionExtra(String codigo){

        for (int i=0;i<listadeExtras.size();i++){
            if( listadeExtras.get(i).getCodigo().equals(codigo))
                return i;
        }

        return listadeExtras.size()+1;
    }

    /**
     * The code must already be in listadeExtras: when it is absent, existePosicionExtra returns
     * size()+1 and List.remove throws IndexOutOfBoundsException, which the check box listener does
     * not catch.
     */
    private void eliminarDeListasDeExtras(DetalleCabecera detalle) {

        String codigo = getCodigo(detalle.getDetalleProducto().getPosPresentacion(),detalle.getDetalleProducto().getPosExtra(),detalle.getDetalleProducto().getPosOpcion());
        int posicion=existePosicionExtra(codigo);

        listadeExtras.remove(posicion);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item subclass: Cabecera gives TYPE_CABECERA and DetalleCabecera
        // gives TYPE_DETALLE.
        return items.get(position).getType();
    }


    /**
     * Holds the views of one option row; isSelected marks whether this row is the chosen mandatory
     * option and is reset from pos on every bind.
     */
    private class EventViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwitchButton radioButton;
        boolean isSelected=false;

        TextView nombre;
        TextView precio;
        ConstraintLayout cl_producto_detalle;
        CheckBox checkBox;

        EventViewHolder(@NonNull View itemView) {
            super(itemView);

            cl_producto_detalle=itemView.findViewById(R.id.cl_producto_detalle);
            checkBox=itemView.findViewById(R.id.card_producto_detalle_nombre_radiobutton);

            nombre = itemView.findViewById(R.id.card_producto_detalle_nombre);
            precio = itemView.findViewById(R.id.card_producto_detalle_precio);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.card_producto_detalle_nombre_radiobutton) {
                if (this.checkBox.isChecked()) {
                    checkBox.setBackgroundColor(R.color.colorPrimary);
                } else {
                    checkBox.setBackgroundColor(R.color.colorBlanco);
                }
            }
        }
    }



    /**
     * Holds a header's title, the line showing the chosen option (set by SetDetalle), and a
     * mandatory label view.
     */
    private class HeaderViewHolder extends  RecyclerView.ViewHolder{

        TextView txt_header;
        TextView txt_detalle_seleccionado;
        TextView txt_obligatorio;


        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_header=itemView.findViewById(R.id.txt_header_detalle_producto);
            txt_detalle_seleccionado=itemView.findViewById(R.id.txt_header_detalle_producto_seleccionado);
            txt_obligatorio=itemView.findViewById(R.id.txt_header_detalle_producto_obligatorio);

        }
    }


}
