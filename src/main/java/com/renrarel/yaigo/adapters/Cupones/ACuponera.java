/*
 * Shows a list of unused coupons as cards inside a dialog and lets the user pick one for the cart.
 * Each card can open a detail dialog whose data comes from a Retrofit request, and the terms in
 * that detail are listed by ACuponeraTerminos. A coupon can be picked from the card or from the
 * detail dialog. Either way, its values are written into static fields of PasoDeParametros, the
 * dialog passed to the constructor is dismissed and HomeInterface.VolverACarrito is called, so the
 * cart reads the choice from those shared fields. Items are added only through AdAll and removed
 * only through Clear.
 */
package com.renrarel.yaigo.adapters.Cupones;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EcuponeraDetalle;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.pojo.CuponPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ACuponera extends RecyclerView.Adapter<ACuponera.CuponeraHolder> {
    Context context;
    /**
     * Placeholder for the image being bound. It is reassigned on every bind before Glide reads it,
     * so it only holds meaning inside onBindViewHolder.
     */
    Drawable drawable;
    /**
     * idCupon carries the clicked coupon's id into MostrarDetalleCuponera, which reads this field
     * rather than its parameter, so it must be set before that call.
     */
    int nro,idCupon;

    /**
     * Starts empty and is changed only by AdAll and Clear. Adapter positions index it directly.
     */
    private List<ElistarCuponesJSON.CuponesSinUsar> cuponesJSONList;
    HomeInterface homeInterface;
    /**
     * Dialog that hosts this list. Both selection paths dismiss it before handing control back to
     * the cart.
     */
    Dialog bottomSheetDialog;

    public ACuponera(Context context,HomeInterface homeInterface,Dialog bottomSheetDialog) {
        this.context = context;
        this.cuponesJSONList = new ArrayList<>();
        this.homeInterface = homeInterface;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public CuponeraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the card's layout params while
        // leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cupones, parent, false);
        return new CuponeraHolder(view);
    }

    @Override
    public void onBindViewHolder(CuponeraHolder holder, int position) {
        final ElistarCuponesJSON.CuponesSinUsar elistarCuponesJSON = cuponesJSONList.get(position);

        // Continuous-use coupons show a usage counter and a gradient background. For example,
        // current 3 and maximum 5 give "3 de 5 cupones canjeados". Other coupons hide the counter.
        // Both branches set every view they touch because holders are recycled between coupons.
        if (elistarCuponesJSON.isEsCuponDeUsoContinuo())
        {
            drawable = context.getDrawable(R.drawable.ic_cupon_continuo);
            holder.tv_card_cant_uso.setVisibility(View.VISIBLE);
            holder.tv_card_cant_uso.setText(elistarCuponesJSON.getCantidadActualDeUsoContinuo()+" de "+elistarCuponesJSON.getCantidadMaximaDeUsoContinuo()+" cupones canjeados");
            holder.ll_cupones1.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_degradado));

        }
        else{
            drawable = context.getDrawable(R.drawable.ic_yaigo_yummy);
            holder.tv_card_cant_uso.setVisibility(View.GONE);
            holder.ll_cupones1.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangle_plumb_5));
        }
        // The image URL is URL_ARCHIVOS followed by the coupon's image path. The type-specific
        // drawable chosen above shows until the bitmap arrives.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + elistarCuponesJSON.getImagen())
                .centerCrop()
                .placeholder(drawable)
                .into(new BitmapImageViewTarget(holder.img_cuponera) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the target's default bitmap with a version whose corners are
                        // rounded by 10 dp, which is 20 px at density 2.0.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(10));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_cuponera.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // A positive second value marks a mixed coupon, whose two formatted values go on two
        // lines. Otherwise only the first value is shown.
        if(elistarCuponesJSON.getValor2()>0)
            holder.textPrecio.setText(elistarCuponesJSON.getSvalor()+"\n"+elistarCuponesJSON.getSvalor2());
        else
            holder.textPrecio.setText(elistarCuponesJSON.getSvalor());

        holder.tv_card_codigo.setText(elistarCuponesJSON.getCodigo());

        // Validity text is shown only when it is neither null nor empty. In any other case the
        // view is set to GONE, so a recycled row does not keep the previous coupon's text.
        if (elistarCuponesJSON.getVigencia() != null && !elistarCuponesJSON.getVigencia().equals("")) {
            holder.txt_validacion.setVisibility(View.VISIBLE);
            holder.txt_validacion.setText(elistarCuponesJSON.getVigencia());
        }
        else
            holder.txt_validacion.setVisibility(View.GONE);

        // An empty description shows fixed placeholder text instead of a blank line.
        if(!elistarCuponesJSON.getDescripcion().equals(""))
            holder.textDescripcion.setText(elistarCuponesJSON.getDescripcion());
        else
            holder.textDescripcion.setText("sin descripci\u00f3n");


        holder.txt_verDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first because MostrarDetalleCuponera builds its request from this field.
                idCupon = elistarCuponesJSON.getIdcupon();
                MostrarDetalleCuponera(elistarCuponesJSON);
            }
        });

        // Visibility follows the global flag as it is when the row is bound. Rows already on
        // screen keep their state until they are bound again.
        if (PasoDeParametros.mostrar_boton_detalle)
            holder.txt_seleccionarCupon.setVisibility(View.VISIBLE);
        else
            holder.txt_seleccionarCupon.setVisibility(View.GONE);

        holder.txt_seleccionarCupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second-value fields are written only for mixed coupons. Otherwise they keep
                // whatever they held before.
                if(elistarCuponesJSON.getValor2()>0){
                    PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = elistarCuponesJSON.getTipovalor2();;
                    PasoDeParametros.VALOR_CUPON2_MIXTO = elistarCuponesJSON.getValor2();
                    PasoDeParametros.APLICA_A_CUPON2_MIXTO = elistarCuponesJSON.getAplicaa2(); //CARRITO, ENVIO, TOTAL
                }
                PasoDeParametros.TIPO_VALOR_CUPON = elistarCuponesJSON.getTipovalor();
                PasoDeParametros.VALOR_CUPON = elistarCuponesJSON.getValor();
                PasoDeParametros.APLICA_A_CUPON = elistarCuponesJSON.getAplicaa();; //CARRITO, ENVIO, TOTAL
                // Together with the values above, these static fields hand the choice over to the
                // cart. They are all set before the dialog is dismissed and VolverACarrito runs.
                PasoDeParametros.SELECCIONAR_CUPON = true;
                PasoDeParametros.CUPONSELECCIONADO = elistarCuponesJSON;
                PasoDeParametros.CUPON_ID = elistarCuponesJSON.getIdcupon();
                bottomSheetDialog.dismiss();
                homeInterface.VolverACarrito();
            }
        });
    }

    /**
     * Scales by the logical density. For
     * example, density 2.0 turns 10 dp into 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Appends rather than replaces, so call Clear first to reload the list. notifyDataSetChanged
     * rebinds every row.
     */
    public void AdAll(List<ElistarCuponesJSON.CuponesSinUsar> list)
    {
        this.cuponesJSONList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Requests the detail of coupon idCupon and, on success, opens a full-screen detail dialog. A
     * server-side rejection shows an alert with its message; an HTTP error or a network failure
     * shows a generic alert.
     */
    public  void MostrarDetalleCuponera(final ElistarCuponesJSON.CuponesSinUsar elistarCuponesJSON)
    {
        // Only the second argument varies, taken from the idCupon field. The other arguments are
        // fixed.
        CuponPOJO cup = new CuponPOJO(0,idCupon,false,0,0,"");
        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, which lets them build dialogs directly.
        Cliente.getClient().DetalleCupon(cup).enqueue(new Callback<Respuesta<EcuponeraDetalle>>() {
            @Override
            public void onResponse(retrofit2.Call<Respuesta<EcuponeraDetalle>> call, Response<Respuesta<EcuponeraDetalle>> response) {
                if(response.isSuccessful())
                {
                    Respuesta<EcuponeraDetalle> respuesta = response.body();
                    // The response envelope can report failure even with a successful HTTP status.
                    // In that case its own message goes to ShowAlert.
                    if(respuesta.respuestaExitosa()) {
                        final EcuponeraDetalle ecuponeraDetalle = respuesta.getData();
                        final Dialog dialogDetalle;
                        // A new dialog is built for every successful response.
                        dialogDetalle = new Dialog(context, R.style.SideTheme);
                        dialogDetalle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogDetalle.setContentView(R.layout.dialog_cuponera_detalle);
                        dialogDetalle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView txt_titulo_detalleCupon = dialogDetalle.findViewById(R.id.txt_titulo_detalleCupon);
                        TextView tv_validez_detalleCupon = dialogDetalle.findViewById(R.id.tv_validez_detalleCupon);
                        Button bt_ventana_cerrar = dialogDetalle.findViewById(R.id.bt_ventana_cerrar);
                        Button btn_Seleccionar_cupon = dialogDetalle.findViewById(R.id.btn_Seleccionar_cupon);

                        RecyclerView rcv_terminos_cupones = dialogDetalle.findViewById(R.id.rcv_terminos_cupones);
                        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

                        // Terms come from the detail's info list, and each entry becomes an
                        // expandable row.
                        ACuponeraTerminos aCuponeraTerminos = new ACuponeraTerminos(context,ecuponeraDetalle.getInfo());
                        rcv_terminos_cupones.setLayoutManager(llm);
                        rcv_terminos_cupones.setAdapter(aCuponeraTerminos);

                        tv_validez_detalleCupon.setText("Validez");
                        txt_titulo_detalleCupon.setText(ecuponeraDetalle.getNombre());

                        // This applies the values from the detail response but stores the list
                        // item as CUPONSELECCIONADO. The hand-off then follows the same order as
                        // the card's select button.
                        btn_Seleccionar_cupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogDetalle.dismiss();
                                if(ecuponeraDetalle.getValor2()>0){
                                PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = ecuponeraDetalle.getTipovalor2();;
                                PasoDeParametros.VALOR_CUPON2_MIXTO = ecuponeraDetalle.getValor2();
                                PasoDeParametros.APLICA_A_CUPON2_MIXTO = ecuponeraDetalle.getAplicaa2(); //CARRITO, ENVIO, TOTAL
                            }
                                PasoDeParametros.TIPO_VALOR_CUPON = ecuponeraDetalle.getTipovalor();
                                PasoDeParametros.VALOR_CUPON = ecuponeraDetalle.getValor();
                                PasoDeParametros.APLICA_A_CUPON = ecuponeraDetalle.getAplicaa();; //CARRITO, ENVIO, TOTAL
                                PasoDeParametros.CUPONSELECCIONADO = elistarCuponesJSON;
                                PasoDeParametros.SELECCIONAR_CUPON = true;
                                PasoDeParametros.CUPON_ID = ecuponeraDetalle.getIdcupon();
                                bottomSheetDialog.dismiss();
                                homeInterface.VolverACarrito();
                            }
                        });
                        // Closing records only the list item and the flag. It writes no value
                        // fields and leaves the hosting dialog open.
                        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogDetalle.dismiss();
                                PasoDeParametros.CUPONSELECCIONADO = elistarCuponesJSON;
                                PasoDeParametros.SELECCIONAR_CUPON = true;
                            }
                        });

                        // The window is sized to the full display in pixels, for example 1080 by
                        // 1920, so the dialog covers the screen.
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        dialogDetalle.getWindow().setLayout(width, height);


                        dialogDetalle.show();
                    }else{
                        ShowAlert(respuesta.getMensaje());
                    }
                }else{
                    System.out.println("MAAAAL");
                    ShowAlert("No se pudo obtener el detalle del cup\u00f3n");
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Respuesta<EcuponeraDetalle>> call, Throwable t) {
                // Retrofit calls this for network errors and for exceptions raised while building
                // the request or reading the response. Both end in the same generic alert.
                System.out.println("MAAAAL");
                ShowAlert("No se pudo obtener el detalle del cup\u00f3n");
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(CuponeraHolder holder) {
        // The reveal runs on every attach, including rows scrolled back into view, and before the
        // superclass call.
        animacionCircular(holder.itemView);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return cuponesJSONList.size();
    }

    /**
     * Looks up each card's views once so that binds only set their content.
     */
    public class CuponeraHolder extends RecyclerView.ViewHolder {
        TextView textPrecio,txt_verDetalle,txt_seleccionarCupon,textDescripcion,txt_validacion,tv_card_codigo,tv_card_cant_uso;
        ImageView img_cuponera;
        LinearLayout ll_cupones1;
        public CuponeraHolder(View itemView) {
            super(itemView);
            textPrecio = itemView.findViewById(R.id.textPrecio);
            img_cuponera = itemView.findViewById(R.id.img_cuponera);
            txt_verDetalle = itemView.findViewById(R.id.txt_verDetalle);
            txt_seleccionarCupon = itemView.findViewById(R.id.txt_seleccionarCupon);
            textDescripcion = itemView.findViewById(R.id.textDescripcion);
            txt_validacion = itemView.findViewById(R.id.tv_card_validez);
            tv_card_codigo = itemView.findViewById(R.id.tv_card_codigo);
            ll_cupones1 = itemView.findViewById(R.id.ll_cupones1);
            tv_card_cant_uso = itemView.findViewById(R.id.tv_card_cant_uso);
        }
    }

    /**
     * The reveal grows from the top-left corner (0,0) out to the larger side. A 300 by 200 row
     * ends at radius 300. Below API 21 nothing happens.
     */
    private void animacionCircular(View view) {
        int centerX = 0;
        int centerY = 0;
        int startRadius = 0;
        int endRadius = Math.max(view.getWidth(), view.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator animacion = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            view.setVisibility(View.VISIBLE);
            animacion.start();
        }
    }

    /**
     * Builds a full-screen terms dialog from a detail object passed in. It shows the applied-to
     * label, the code and the value, above the same terms list used in the detail dialog.
     */
    public void DialogTerminos_condiciones(EcuponeraDetalle ecuponeraDetalle) {
        final Dialog dialogTerminos;
        dialogTerminos = new Dialog(context, R.style.SideTheme);
        dialogTerminos.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTerminos.setContentView(R.layout.dialog_terminos_cuponera);
        dialogTerminos.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtDetalleAplicaCupon = dialogTerminos.findViewById(R.id.txtDetalleAplicaCupon);
        TextView txtcodigoCupon = dialogTerminos.findViewById(R.id.txtcodigoCupon);
        TextView txtvalorTC = dialogTerminos.findViewById(R.id.txtvalorTC);
        RecyclerView rcv_terminos_cupones = dialogTerminos.findViewById(R.id.rcv_terminos_cupones);
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        ACuponeraTerminos aCuponeraTerminos = new ACuponeraTerminos(context,ecuponeraDetalle.getInfo());
        rcv_terminos_cupones.setLayoutManager(llm);

        String aplico="";
        // Maps aplicaa values 1, 2 and 3 to labels. Any other value leaves the label empty, so
        // value 2 gives "<sValor> en Envio" while value 4 gives text ending in " en ".
        switch (ecuponeraDetalle.getAplicaa()){
            case 1:aplico="Carrito";
                break;
            case 2:aplico="Envio";
                break;
            case 3:aplico="Monto Total";
                break;
        }
        rcv_terminos_cupones.setAdapter(aCuponeraTerminos);

        txtDetalleAplicaCupon.setText(ecuponeraDetalle.getsValor()+" en "+aplico);
        txtcodigoCupon.setText(ecuponeraDetalle.getCodigo());
        // The numeric value is concatenated with an empty string to turn it into text.
        txtvalorTC.setText(ecuponeraDetalle.getValor()+"");

        Button bt_ventana_cerrar = dialogTerminos.findViewById(R.id.bt_ventana_cerrar);
        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTerminos.dismiss();
            }
        });


        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        dialogTerminos.getWindow().setLayout(width, height);


        dialogTerminos.show();
    }

    /**
     * Notifies the view only when there was something to remove.
     */
    public  void Clear()
    {
        if(this.cuponesJSONList.size()>0){
            this.cuponesJSONList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The context is cast to Activity, so the adapter must be created with an Activity for alerts
     * to work. The positive button's listener adds no action of its own.
     */
    public void ShowAlert(String mensaje) {

        new RonaldAlertDialog
                .Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp , Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {}
                }).build();

    }



}
