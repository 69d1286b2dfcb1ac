/*
 * Shows the selectable entries of one product header inside a bottom-sheet dialog and keeps the
 * static selection lists on AProductoDetalle in step with each tap. Each row is either a mandatory
 * choice or an optional extra. A mandatory choice uses a checkbox that stores one pick per
 * mandatory slot in listaObligatorios and then closes the dialog. An optional extra is a toggle
 * that adds or removes its entry in listadeExtras. After each change the total is recomputed from
 * both lists and written to the static price and button views of AProductoEmpresaRetail or
 * AProductosEmpresas. Codes, names, prices and option ids are resolved from the EEmpresaJSON
 * product by presentation, extra and option indexes, where an extra index of -1 means a
 * presentation.
 */
package com.renrarel.yaigo.adapters.productos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.producto_detalle.AProductoDetalle;
import com.renrarel.yaigo.adapters.producto_detalle.Cabecera;
import com.renrarel.yaigo.adapters.producto_detalle.DetalleCabecera;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AProdutoDetalleModal extends RecyclerView.Adapter<AProdutoDetalleModal.AyudViewHolder> {

    List<DetalleCabecera> detalleList;
    /**
     * Every bound holder is appended here in onBindViewHolder, so indexes follow bind order, not
     * adapter position, and a recycled holder can appear more than once; verificarRango reads
     * holders by these indexes.
     */
    ArrayList<RecyclerView.ViewHolder> modificarLista;
    Context context;
    EEmpresaJSON producto;
    BotonComprarCarrito boton;
    /**
     * Count of mandatory picks that must be stored in listaObligatorios before
     * boton.activarBotonCompra(posicion) is called.
     */
    int camposObligatorios;
    int posicion;
    Cabecera cabecera;
    BottomSheetDialog dialog;
    /**
     * Row index in aProductoDetalle that receives the chosen names through SetDetalle.
     */
    int posHolder;
    AProductoDetalle aProductoDetalle;
    public int cantExtras,cantPresentaciones;
    DecimalFormat precision = new DecimalFormat("0.00");
    public AProdutoDetalleModal(List<DetalleCabecera> detalleList, Context context, EEmpresaJSON producto,
                                BotonComprarCarrito boton,int posicion,int camposObligatorios, BottomSheetDialog dialog,int posHolder,AProductoDetalle aProductoDetalle, Cabecera cabecera) {
        this.detalleList = detalleList;
        this.context = context;
        this.modificarLista=new ArrayList<>();
        this.producto=producto;
        this.boton=boton;
        this.camposObligatorios=camposObligatorios;
        this.posicion=posicion;
        this.cabecera=cabecera;
        this.dialog=dialog;
        this.posHolder=posHolder;
        this.aProductoDetalle=aProductoDetalle;
    }
    /**
     * Clears the very list the caller passed in, so the caller's list is emptied too.
     */
    public void Clear(){
        detalleList.clear();
        notifyDataSetChanged();
    }
    public void setCantPresentaciones(int cantPresentaciones){
        this.cantPresentaciones=cantPresentaciones;
    }
    public void setCantExtras(int cantExtras){
        this.cantExtras=cantExtras;
    }

    @Override
    public AyudViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_detalles, parent, false);
        return new AyudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AyudViewHolder holder, final int position) {
        final DetalleCabecera detalleCabecera = detalleList.get(position);
        holder.nombre.setText(detalleCabecera.getDetalleProducto().getNombre());
        // The price is shown only for entries that affect the price; any comma in the formatted
        // amount becomes a dot. Otherwise visibility stays as the layout or an earlier bind left
        // it.
        if(detalleCabecera.getDetalleProducto().isInfluyePrecio()){
            holder.precio.setVisibility(View.VISIBLE);
            holder.precio.setText(detalleCabecera.getDetalleProducto().getDenominacionmonetaria()+" "+ FormatNumber.FormatNumberMiles(detalleCabecera.getDetalleProducto().getPrecio()).replace(',','.') );
        }
        // A mandatory row starts unchecked and grey. It turns checked and primary-coloured when
        // listaObligatorios holds an entry with the same product name and header name, so
        // rebinding restores an earlier pick.
        if(detalleCabecera.getDetalleProducto().isObligatorio()){
            holder.checkBox.setChecked(false);
            holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            holder.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            for (int i = 0; i < AProductoDetalle.listaObligatorios.size(); i++) {
                if(AProductoDetalle.listaObligatorios.get(i).getNombreProducto().equals(detalleCabecera.getDetalleProducto().getNombre())
                        && detalleCabecera.getDetalleProducto().getNombreCabecera().equals(AProductoDetalle.listaObligatorios.get(i).getNombreCabecera())){
                    holder.checkBox.setChecked(true);
                    holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
        }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.check_new_opciones.setVisibility(View.GONE);
            // On a holder's first tap (isSelected false), the pick is stored under getPosIni as
            // its slot id, replacing any earlier pick for that slot, and the price is updated.
            // Later taps only keep the box checked. Either way the name is sent to the outer row
            // and the dialog closes.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!holder.isSelected){
                        insertarObligatorio(detalleCabecera,detalleCabecera.getDetalleProducto().getPosIni());
                        holder.checkBox.setChecked(true);
                        holder.isSelected = true;
                        holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        actualizarPrecio();

                    } else {
                        holder.checkBox.setChecked(true);
                    }
                    aProductoDetalle.SetDetalle(detalleCabecera.getDetalleProducto().getNombre(),posHolder);
                    dialog.dismiss();
                }
            });

        } else{
            // The old listener is detached before the programmatic reset, so unchecking a recycled
            // row does not fire the previous row's listener and remove that row's extra.
            holder.check_new_opciones.setOnCheckedChangeListener(null);
            holder.check_new_opciones.setChecked(false);
            holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            holder.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
                // Extras are matched by code.
                if(AProductoDetalle.listadeExtras.get(i).getCodigo().equals(getCodigo(detalleCabecera.getDetalleProducto().getPosPresentacion(), detalleCabecera.getDetalleProducto().getPosExtra(), detalleCabecera.getDetalleProducto().getPosOpcion()))){
                    holder.check_new_opciones.setChecked(true);
                    holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
            }
            holder.checkBox.setVisibility(View.GONE);
            holder.check_new_opciones.setVisibility(View.VISIBLE);
            // After adding or removing the extra and repricing, the names of all stored extras are
            // joined with commas. The trailing comma is then dropped, so "A,B," becomes "A,B".
            // With no extras the empty string is passed on unchanged.
            holder.check_new_opciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        insertarListasDeExtras(detalleCabecera);
                        actualizarPrecio();
                        holder.check_new_opciones.setChecked(true);
                        holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.precio.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    } else {
                        eliminarDeListasDeExtras(detalleCabecera);
                        actualizarPrecio();
                        holder.check_new_opciones.setChecked(false);
                        holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                        holder.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                    }
                    String nombre="";
                    for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
                        nombre += AProductoDetalle.listadeExtras.get(i).getNombreProducto()+",";
                    }
                    if (!nombre.equals("") && nombre != null) {
                        nombre=removeLastChar(nombre);
                    }
                    aProductoDetalle.SetDetalle(nombre,posHolder);
                }
            });
        }
        // Records the holder so verificarRango can later reset it by index.
        modificarLista.add(holder);

    }
    /**
     * Drops the final character, giving null for null or empty input.
     */
    public String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? null : (s.substring(0, s.length() - 1));
    }
    /**
     * Stores the sum of all extra and mandatory prices in the static precio. For example, an extra
     * of 2.50 and a mandatory pick of 10.00 give 12.50; with quantity 3 the non-retail label shows
     * 37.50, while the retail label shows precio itself. The quantity text must parse as an
     * integer, or Integer.parseInt throws.
     */
    public void actualizarPrecio() {
        AProductoDetalle.precio=0;
        for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
            AProductoDetalle.precio+=AProductoDetalle.listadeExtras.get(i).getPrecio();
        }

        for (int i = 0; i < AProductoDetalle.listaObligatorios.size(); i++) {
            AProductoDetalle.precio+=AProductoDetalle.listaObligatorios.get(i).getPrecio();
        }


        // TipoVista 1 selects the retail screen's static views; any other value uses
        // AProductosEmpresas.
        if (PasoDeParametros.TipoVista==1){
            int cantidad = Integer.parseInt(AProductoEmpresaRetail.tv_cantidad.getText().toString());
            FormatNumber.FormatNumberMiles(AProductoDetalle.precio*cantidad);
            AProductoEmpresaRetail.anadir_pedido.setText("Agregar al carrito ");
            AProductoEmpresaRetail.tv_precio.setText(PasoDeParametros.obtDenominacionMonetaria + " "+FormatNumber.FormatNumberMiles(AProductoDetalle.precio));
        }else{
            int cantidad = Integer.parseInt(AProductosEmpresas.tv_cantidad.getText().toString());
            AProductosEmpresas.anadir_pedido.setText("Agregar al carrito ");
            AProductosEmpresas.tv_precio.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(AProductoDetalle.precio*cantidad));
        }
    }

    /**
     * A new code is appended. An existing code is removed and a fresh entry appended, so that
     * extra moves to the end of the list. Passing -1 as the presentation index works because extra
     * rows have a real posExtra.
     */
    private void insertarListasDeExtras(DetalleCabecera p) {
        String codigo = getCodigo(p.getDetalleProducto().getPosPresentacion(), p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());
        int pos = existePosicionExtra(codigo);
        String nombre = getNombre(p.getDetalleProducto().getPosPresentacion(), p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());
        double precio = getPrecio(p.getDetalleProducto().getPosPresentacion(), p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());

        if (pos > AProductoDetalle.listadeExtras.size()) {
            int opcionId = getIdOpcion(-1,p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());
            AProductoDetalle.listadeExtras.add(new ProductoDetallesCarrito(nombre, codigo, precio,opcionId,true));
        } else {
            AProductoDetalle.listadeExtras.remove(pos);
            int opcionId = getIdOpcion(-1,p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());
            AProductoDetalle.listadeExtras.add(new ProductoDetallesCarrito(nombre, codigo, precio,opcionId,true));
        }

    }

    // Returns size + 1 when the code is not in the list
    private int existePosicionExtra(String codigo) {
        // The first entry with an equal code wins; with 3 entries a missing code yields 4, which
        // callers detect with pos > size.
        for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
            if (AProductoDetalle.listadeExtras.get(i).getCodigo().equals(codigo)) {
                return i;
            }
        }
        return AProductoDetalle.listadeExtras.size() + 1;
    }

    /**
     * The code must already be stored; otherwise pos is size + 1 and remove throws
     * IndexOutOfBoundsException.
     */
    private void eliminarDeListasDeExtras(DetalleCabecera p) {
        String codigo = getCodigo(p.getDetalleProducto().getPosPresentacion(), p.getDetalleProducto().getPosExtra(), p.getDetalleProducto().getPosOpcion());
        int pos = existePosicionExtra(codigo);
        AProductoDetalle.listadeExtras.remove(pos);
    }

    /**
     * Unchecks and greys the holders at modificarLista indexes pos to posmax - 1, clears their
     * isSelected flags, then stores detalleCabecera as the pick for slot pos.
     */
    public void verificarRango(int pos,int posmax,DetalleCabecera detalleCabecera){
        for (int i=pos;i<posmax;i++){
            System.out.println(i+" pos");
            if(i<posmax){
                AyudViewHolder holder = (AyudViewHolder) modificarLista.get(i);
                holder.checkBox.setChecked(false);
                holder.isSelected=false;
                holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                holder.precio.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            }
        }
        insertarObligatorio(detalleCabecera,pos);

    }
    /**
     * Keeps at most one entry per idObligatorio. A new slot is appended, and once the count
     * reaches camposObligatorios the buy button is activated; with camposObligatorios 2, the
     * second distinct slot triggers it. An existing slot is replaced at the end without
     * re-notifying the button. For presentations, getIdOpcion also records the presentation id in
     * AProductoDetalle.idPresentacion.
     */
    public void insertarObligatorio(DetalleCabecera p, int idObligatorio ){
        String codigo= getCodigo(p.getDetalleProducto().getPosPresentacion(),p.getDetalleProducto().getPosExtra(),p.getDetalleProducto().getPosOpcion());
        int pos= existePosicionObligatorio(idObligatorio);
        String nombre =getNombre(p.getDetalleProducto().getPosPresentacion(),p.getDetalleProducto().getPosExtra(),p.getDetalleProducto().getPosOpcion());
        double precio =getPrecio(p.getDetalleProducto().getPosPresentacion(),p.getDetalleProducto().getPosExtra(),p.getDetalleProducto().getPosOpcion());
        if(pos >AProductoDetalle.listaObligatorios.size()){
            int opcionId= getIdOpcion(p.getDetalleProducto().getPosPresentacion(),p.getDetalleProducto().getPosExtra(),p.getDetalleProducto().getPosOpcion());
            AProductoDetalle.listaObligatorios.add(new ProductoDetallesCarritoObligatorio(nombre,codigo,precio,idObligatorio,opcionId,p.getDetalleProducto().getNombreCabecera()));
            System.out.println("obligatorio: "+camposObligatorios+ " cant="+AProductoDetalle.listaObligatorios.size()+ "   *****************");
            if(AProductoDetalle.listaObligatorios.size()>=camposObligatorios){
                boton.activarBotonCompra(posicion);
            }
        }else {
            System.out.println("obligatorio: "+camposObligatorios+ " cant="+AProductoDetalle.listaObligatorios.size()+ "   *************falso****");
            AProductoDetalle.listaObligatorios.remove(pos);
            int opcionId= getIdOpcion(p.getDetalleProducto().getPosPresentacion(),p.getDetalleProducto().getPosExtra(),p.getDetalleProducto().getPosOpcion());
            AProductoDetalle.listaObligatorios.add(new ProductoDetallesCarritoObligatorio(nombre,codigo,precio,idObligatorio,opcionId,p.getDetalleProducto().getNombreCabecera()));
        }
    }
    /**
     * Builds "productoId-presentacionId" for a presentation (posExtra -1), or
     * "productoId-extraId-opcionId" for an extra option; product 7, extra 3, option 12 give
     * "7-3-12".
     */
    private String getCodigo(int posPresentacion,int posExtra, int posOpcion){
        String codigo="";
        if(posExtra==-1){
            codigo=producto.getProductoId()+"-"+
                    producto.getPresentaciones().get(posPresentacion).getPresentacionId();
        }else{
            codigo=producto.getProductoId()+"-"+
                    producto.getExtras().get(posExtra).getExtraId()+"-"+
                    producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getOpcionId();
        }
        return codigo;
    }
    /**
     * A presentation always carries its price. An extra option contributes its price only when it
     * affects the price, otherwise 0.0.
     */
    private double getPrecio(int posPresentacion,int posExtra, int posOpcion){
        double valor =0.0;
        if(posExtra==-1){
            valor=producto.getPresentaciones().get(posPresentacion).getPrecio();
        }else{
            if( producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getInfluyePrecio()) {
                valor=producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getPrecio();
            }
        }
        return valor;
    }
    /**
     * Returns the option id for an extra. For a presentation it returns 0 and, as a side effect,
     * stores the presentation id in the static AProductoDetalle.idPresentacion.
     */
    private int getIdOpcion(int posPresentacion,int posExtra, int posOpcion){
        int valor =0;
        System.out.println(posExtra+"  ***********  "+posOpcion);
        if(posExtra!=-1){
            System.out.println(producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getOpcionId()+"******************************************");
            valor=producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getOpcionId();
        }else {
            valor = 0;
            AProductoDetalle.idPresentacion=producto.getPresentaciones().get(posPresentacion).getPresentacionId();
        }
        return valor;
    }
    private String getNombre(int posPresentacion,int posExtra, int posOpcion){
        String nombre="";
        if(posExtra==-1){
            nombre=producto.getPresentaciones().get(posPresentacion).getNombre();
        }else{
            nombre=producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getNombre();
        }
        return nombre;
    }
    /**
     * Slots are matched by idObligatorio, and a missing slot gives size + 1, the same rule as
     * existePosicionExtra.
     */
    private int existePosicionObligatorio(int idObligatorio){
        for (int i = 0; i < AProductoDetalle.listaObligatorios.size(); i++) {
            if(AProductoDetalle.listaObligatorios.get(i).getIdObligatorio()== idObligatorio){
                return i;
            }
        }
        return AProductoDetalle.listaObligatorios.size()+1;
    }
    @Override
    public int getItemCount() {
        return detalleList.size();
    }

    public class AyudViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nombre, precio;
        CheckBox checkBox, check_new_opciones;
        /**
         * Per-holder flag set on the first mandatory tap; only verificarRango clears it, and
         * binding leaves it unchanged.
         */
        boolean isSelected = false;

        public AyudViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.card_producto_detalle_nombre_radiobutton);
            nombre = itemView.findViewById(R.id.card_producto_detalle_nombre);
            precio = itemView.findViewById(R.id.card_producto_detalle_precio);
            check_new_opciones = itemView.findViewById(R.id.chk_card_producto_detalle_select);
        }
        /**
         * Sets the checkbox background according to its checked state when the mandatory checkbox
         * is the clicked view.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.card_producto_detalle_nombre_radiobutton) {
                if (checkBox.isChecked()) {
                    checkBox.setBackgroundColor(R.color.colorPrimary);
                } else {
                    checkBox.setBackgroundColor(R.color.colorBlanco);
                }
            }
        }
    }

}
