/*
 * Shows the status of the current order as four coloured step bars and status texts, both in the
 * fragment layout and in a full-screen help dialog. Iniciar binds the views, builds the dialog,
 * calls CargarEmpresa and starts a java.util.Timer that calls Cargarseguimiento every 5 seconds.
 * CargarEmpresa fetches the order for PasoDeParametros.idpedido, copies its details into the
 * shared PasoDeParametros fields and then calls Cargarseguimiento. Cargarseguimiento fetches the
 * action list for PasoDeParametros.idSolicitud and maps action ids to steps and texts, using one
 * rule set for most order types and another for Delivery, Reserva or an empty type. Once action 12
 * appears, polling stops, isFinalizado is set and the host HomeInterface, if present, is notified;
 * onPause and onResume stop and restart polling until then.
 */
package com.renrarel.yaigo.fragments.Pedidos;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.ESolicitarEstadosPedidosJSON;
import com.renrarel.yaigo.json.ESolicitarSolicitudesJSON;
import com.renrarel.yaigo.json.ETrackingJSON;
import com.renrarel.yaigo.pojo.Pedido.SolicitarEstadosPedidoPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.pojo.Usuario.TrackingPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Can be built with or without a HomeInterface; only the one-argument constructor lets it report
 * the finished order to the host.
 */
public class PedidoEnCursoFragment extends Fragment {

    TextView tv_encurso_estado_pedido,tv_encurso_hora_estimada;
    View view_encurso_paso1,view_encurso_paso2,view_encurso_paso3,view_encurso_paso4;
    Context mContext;
    ImageView imgen_curso_reloj;
    LinearLayout ll_encurso_tiempo_llegada,ll_dialog_encurso_conductor;
    Button btn_encurso_ver_mas;

    /**
     * Built once in ModalAyudaPedidoEnCurso. Its child views are stored in the fields below, so
     * those fields stay null until that method has run.
     */
    Dialog dialog_ayuda_en_curso;
    TextView tv_dialog_encurso_estado_pedido,tv_dialog_encurso_descripcion_pedido,tv_dialog_encurso_fecha;
    TextView tv_dialog_encurso_comercio, tv_dialog_encurso_estado, tv_dialog_encurso_nro;
    View view_dialog_encurso_paso1,view_dialog_encurso_paso2,view_dialog_encurso_paso3,view_dialog_encurso_paso4;
    TextView tv_dialog_encurso_nombre_conductor;
    CircleImageView cv_dialog_encurso_foto_conductor,cv_dialog_encurso_foto_empresa;

    TextView tv_encurso_nro;
    /**
     * Created with the fragment and set to null whenever it is cancelled, because a cancelled
     * Timer cannot schedule again. startSlider and onResume both test for null.
     */
    public Timer timer = new Timer();
    /**
     * Read from the arguments bundle. It makes the main button show the help dialog instead of
     * opening a tracking screen, and it suppresses the HomeInterface callbacks.
     */
    boolean isFromAyuda = false;
    /**
     * Order number from the last completed entry handled in CargarEmpresa; stays empty until that
     * response arrives.
     */
    String NroPedido = "";
    /**
     * Set once action 12 is seen. The timer task then skips polling and onResume no longer creates
     * a timer, although onResume still requests the status once.
     */
    boolean isFinalizado = false;
    /**
     * solicitudclase of the last entry from CargarEmpresa. A value of 2 opens the reserva tracking
     * screen, 3 the encargo one, and any other value, including the initial 1, opens
     * SeguimientoActivity.
     */
    int tipoSolicitud = 1;
    /**
     * Every action id seen in the Delivery/Reserva/empty branch of Cargarseguimiento. Ids are
     * appended on each poll and nothing in this class removes them, so the list grows and holds
     * duplicates; verificarSiAccionPaso searches it.
     */
    List<Integer> listaAcciones = new ArrayList<>();
    /**
     * Order type text set by CargarEmpresa. While it is still empty, Cargarseguimiento applies the
     * Delivery/Reserva rules.
     */
    String tipoPeidido ="";
    /**
     * Host callback, used only when the order finishes; null when the no-argument constructor is
     * used.
     */
    HomeInterface mInterface;
    public PedidoEnCursoFragment() {
    }

    public PedidoEnCursoFragment(HomeInterface mInterface){
        this.mInterface = mInterface;
    }
    /**
     * Reloads the order details, and through CargarEmpresa's callback also reloads the status.
     */
    public void RefreshView(){
        CargarEmpresa();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedido_en_curso, container, false);
        // onAttach assigns mContext as well; either way it must be set before Iniciar builds the
        // dialog and before Glide and Toast use it in the callbacks.
        mContext = requireContext();
        Iniciar(view);
        return view;
    }


    public void Iniciar(View view){
        // Arguments are optional. Without them isFromAyuda stays false, and getBoolean also
        // returns false when the key is absent.
        Bundle bundle = this.getArguments();

        if(bundle != null){
            isFromAyuda = bundle.getBoolean("isFromAyuda");

        }

        tv_encurso_estado_pedido = view.findViewById(R.id.tv_encurso_estado_pedido);
        tv_encurso_hora_estimada = view.findViewById(R.id.tv_encurso_hora_estimada);

        view_encurso_paso1 = view.findViewById(R.id.view_encurso_paso1);
        view_encurso_paso2 = view.findViewById(R.id.view_encurso_paso2);
        view_encurso_paso3 = view.findViewById(R.id.view_encurso_paso3);
        view_encurso_paso4 = view.findViewById(R.id.view_encurso_paso4);

        btn_encurso_ver_mas = view.findViewById(R.id.btn_encurso_ver_mas);
        tv_encurso_nro = view.findViewById(R.id.tv_encurso_nro);

        imgen_curso_reloj = view.findViewById(R.id.imgen_curso_reloj);
        ll_encurso_tiempo_llegada = view.findViewById(R.id.ll_encurso_tiempo_llegada);


        btn_encurso_ver_mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the help flow the button opens the tracking screen chosen by
                // tipoSolicitud. Inside it, the button shows the help dialog instead.
                if(!isFromAyuda){
                    // Before a CargarEmpresa response arrives, tipoSolicitud is still 1, so a
                    // click opens SeguimientoActivity.
                    switch (tipoSolicitud){
                        case 1:
                            startActivity(new Intent(mContext, SeguimientoActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(mContext, SeguimientoReservaActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(mContext, SeguimientoEncargoActivity.class));
                            break;
                        default:
                            startActivity(new Intent(mContext, SeguimientoActivity.class));
                            break;
                    }


                }else{
                    // The isShowing check keeps a second click from calling show on a dialog that
                    // is already visible.
                    if(dialog_ayuda_en_curso != null && !dialog_ayuda_en_curso.isShowing()){
                        dialog_ayuda_en_curso.show();
                    }

                }

            }
        });
        if(isFromAyuda){
            btn_encurso_ver_mas.setText("Ayuda");
        }
        // The dialog must exist before CargarEmpresa and Cargarseguimiento run, because their
        // callbacks write straight into the dialog's views.
        ModalAyudaPedidoEnCurso();
        CargarEmpresa();
        // Schedules polling on the timer created with the field. When onResume later runs, that
        // timer is still non-null, so polling is not scheduled twice.
        startSlider();
    }

    /**
     * Requests the order detail for PasoDeParametros.idpedido. It writes idSolicitud, which
     * Cargarseguimiento sends, and lat and lon, which mostrarUbicacion reads.
     */
    public void CargarEmpresa(){
        Call<Respuesta<ESolicitarSolicitudesJSON>> call = Cliente.getClient().listarSolicitudesDetalle(new SolicitarSolicitudesPOJO(PasoDeParametros.idpedido));
        call.enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {

                // Unsuccessful HTTP codes and unsuccessful Respuesta results are silently ignored.
                // Only a transport failure shows a toast.
                if(response.isSuccessful()){
                    Respuesta<ESolicitarSolicitudesJSON> resp = response.body();

                    if(resp.respuestaExitosa()){

                        // With no completed entries nothing is updated and Cargarseguimiento is
                        // not called from here. The timer still polls with whatever idSolicitud
                        // PasoDeParametros already holds.
                        if(resp.getData().getCompletadas().size()>0){
                            // Each entry overwrites the same shared fields, so the last entry
                            // wins, and a status request is sent once per entry. For example, 3
                            // entries send 3 requests.
                            for (int i = 0; i < resp.getData().getCompletadas().size(); i++) {
                                DetallePedidoFragment.DetalleCompletada data = new DetallePedidoFragment.DetalleCompletada(
                                        resp.getData().getCompletadas().get(i).getNEmpresa(),
                                        resp.getData().getCompletadas().get(i).getNEstado(),
                                        "",
                                        resp.getData().getCompletadas().get(i).getNroPedido(),
                                        resp.getData().getCompletadas().get(i).getRubroId(),
                                        resp.getData().getCompletadas().get(i).getUrlimagen(),
                                        resp.getData().getCompletadas().get(i).getLatdes(),
                                        resp.getData().getCompletadas().get(i).getLondes(),
                                        resp.getData().getCompletadas().get(i).getDisponible(),
                                        resp.getData().getCompletadas().get(i).getNombreEntrega()
                                );
                                // Integer.parseInt throws NumberFormatException if the order
                                // number is not a plain integer. The exception would escape the
                                // callback.
                                PasoDeParametros.idSolicitud = Integer.parseInt(data.getNroPedido());
                                PasoDeParametros.nombreEmpresa = data.getnEmpresa();
                                NroPedido = data.getNroPedido();
                                PasoDeParametros.urlImagen = data.getUrlimagen();
                                // Commas become dots so that Double.valueOf can later parse
                                // coordinates written with a decimal comma; for example, "-17,78"
                                // becomes "-17.78".
                                PasoDeParametros.lat = data.getLatdes().replace(",",".");
                                PasoDeParametros.lon = data.getLondes().replace(",",".");
                                tipoPeidido = resp.getData().getCompletadas().get(i).getTipo().toString();
                                tipoSolicitud = resp.getData().getCompletadas().get(i).getSolicitudclase();
                                // Called only after idSolicitud and tipoPeidido are set, because
                                // the request sends idSolicitud and the response handling branches
                                // on tipoPeidido.
                                Cargarseguimiento();

                                // Both labels show idpedido, the id used for the request, not the
                                // NroPedido returned in the response.
                                tv_encurso_nro.setText("Estado de tu pedido #"+PasoDeParametros.idpedido);

                                tv_dialog_encurso_comercio.setText(data.getnEmpresa());
                                tv_dialog_encurso_nro.setText("Pedido # "+PasoDeParametros.idpedido);





                                // The image path is relative and is prefixed with
                                // BaseUrl.URL_ARCHIVOS. The memory cache is skipped, so each
                                // reload decodes again from the disk cache or the network.
                                Glide.with(mContext)
                                        .asBitmap()
                                        .load(BaseUrl.URL_ARCHIVOS+data.getUrlimagen())
                                        .placeholder(R.drawable.ic_yaigo)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(true).into(cv_dialog_encurso_foto_empresa);
                            }

                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                // Requests made after a failure are not retried here; the timer's status polling
                // continues on its own.
                Toast.makeText(mContext,"Hubo un problema inesperado, intenta nuevamente",Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Replays the whole action list on every call, in the order received, so later actions
     * overwrite texts set by earlier ones. Every step already reached replays its colour animation
     * on each poll. The method is also called from the Timer's background thread, but enqueue is
     * asynchronous and Retrofit on Android delivers the callbacks on the main thread, where the
     * views are changed.
     */
    public void Cargarseguimiento(){

        Call<Respuesta<ESolicitarEstadosPedidosJSON>> call = Cliente.getClient().listarSolicitarEstadoPedido(new SolicitarEstadosPedidoPOJO(PasoDeParametros.idSolicitud));
        call.enqueue(new Callback<Respuesta<ESolicitarEstadosPedidosJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Response<Respuesta<ESolicitarEstadosPedidosJSON>> response) {

                if(response.isSuccessful()){
                    Respuesta<ESolicitarEstadosPedidosJSON> resp = response.body();

                    if(resp.respuestaExitosa()){

                        ESolicitarEstadosPedidosJSON estados = resp.getData();

                        // An empty action list changes no step or text, but the driver block below
                        // is still evaluated.
                        for (int i = 0; i < estados.getAccion().size(); i++) {

                            // Any non-empty type other than Delivery or Reserva takes the encargo
                            // rules below. An empty tipoPeidido, which is what it holds before
                            // CargarEmpresa answers, takes the else branch.
                            if(!tipoPeidido.equals("Delivery") && !tipoPeidido.equals("Reserva") && !tipoPeidido.equals("") ){

                                // In this branch actions 1 and 4 both mark step 1, and actions 3,
                                // 9 and 12 mark steps 2, 3 and 4.
                                if (estados.getAccion().get(i).getIdAccion() == 1 || estados.getAccion().get(i).getIdAccion() == 4 ) {
                                    changePasoAnimation(view_encurso_paso1);
                                    changePasoAnimation(view_dialog_encurso_paso1);
                                    tv_dialog_encurso_estado_pedido.setText("Encargo recibido");
                                    tv_dialog_encurso_descripcion_pedido.setText("Esperando conductor disponible");
                                    tv_encurso_estado_pedido.setText("Encargo recibido");

                                }
                                if (estados.getAccion().get(i).getIdAccion() == 3) {
                                    changePasoAnimation(view_encurso_paso2);
                                    changePasoAnimation(view_dialog_encurso_paso2);
                                    tv_dialog_encurso_estado_pedido.setText("En camino");
                                    tv_dialog_encurso_descripcion_pedido.setText("El conductor esta de ida a recoger tu encargo");
                                    tv_encurso_estado_pedido.setText("El conductor esta de ida a recoger tu encargo");
                                }
                                if (estados.getAccion().get(i).getIdAccion() == 9) {
                                    changePasoAnimation(view_encurso_paso3);
                                    changePasoAnimation(view_dialog_encurso_paso3);
                                    tv_dialog_encurso_estado_pedido.setText("Encargo en camino");
                                    tv_dialog_encurso_descripcion_pedido.setText("Tu encargo se encuentra en camino");
                                    tv_encurso_estado_pedido.setText("Tu encargo se encuentra en camino");
                                }
                                if (estados.getAccion().get(i).getIdAccion() == 12) {
                                    changePasoAnimation(view_encurso_paso4);
                                    changePasoAnimation(view_dialog_encurso_paso4);

                                    // Cancelling and nulling the timer stops the schedule, and
                                    // startSlider and onResume then see no timer.
                                    if(timer != null){
                                        timer.cancel();
                                    }
                                    timer=null;
                                    // onDestroy is invoked directly. It runs super.onDestroy and
                                    // its own timer check, which finds the timer already null.
                                    onDestroy();
                                    // Keeps onResume from creating a new timer for a finished
                                    // order.
                                    isFinalizado = true;


                                    tv_dialog_encurso_estado_pedido.setText("Encargo entregado");
                                    tv_dialog_encurso_descripcion_pedido.setText("Tu encargo ha sido entregado");
                                    if(!isFromAyuda && mInterface != null){
                                       // mInterface is only set by the one-argument constructor.
                                       // The no-argument constructor leaves it null, so this call
                                       // is skipped when the fragment was built without a
                                       // HomeInterface.
                                       mInterface.ChangeColor("En curso fin");
                                    }

                                    tv_encurso_estado_pedido.setText("Tu encargo ha sido entregado");

                                }

                            }else{

                                // The id is recorded before the checks below so that
                                // verificarSiAccionPaso can see it. Because the list keeps ids
                                // from earlier polls, an action 10 seen on any previous poll also
                                // counts.
                                listaAcciones.add(resp.getData().getAccion().get(i).getIdAccion());

                                // Actions 1 or 2 colour step 1 but leave the texts unchanged.
                                if (estados.getAccion().get(i).getIdAccion() == 1 || estados.getAccion().get(i).getIdAccion() == 2 ) {
                                    changePasoAnimation(view_encurso_paso1);
                                    changePasoAnimation(view_dialog_encurso_paso1);
                                }

                                // Action 4 colours step 2, and its texts depend on whether 10 has
                                // been recorded. Suppose a first poll returns 4 and then 10: the 4
                                // finds no 10 yet and sets "Preparando", and then the 10
                                // overwrites it with "Pedido en camino". On later polls 10 is
                                // already in the list, so the 4 sets "Pedido en camino" directly.
                                if (estados.getAccion().get(i).getIdAccion() == 4) {

                                    if(verificarSiAccionPaso(10)){
                                        changePasoAnimation(view_encurso_paso2);
                                        changePasoAnimation(view_dialog_encurso_paso2);
                                        tv_dialog_encurso_estado_pedido.setText("Pedido en camino");
                                        tv_dialog_encurso_descripcion_pedido.setText("Tu pedido se encuentra en camino");
                                        tv_encurso_estado_pedido.setText("Tu pedido se encuentra en camino");
                                    }else{
                                        changePasoAnimation(view_encurso_paso2);
                                        changePasoAnimation(view_dialog_encurso_paso2);
                                        tv_dialog_encurso_estado_pedido.setText("Preparando");
                                        tv_dialog_encurso_descripcion_pedido.setText("El comercio esta alistando tu pedido");
                                        tv_encurso_estado_pedido.setText("El comercio está alistando tu pedido");
                                    }


                                }
                                // Action 10 colours step 3 and sets the same en camino texts as
                                // the second case above.
                                if (estados.getAccion().get(i).getIdAccion() == 10) {
                                    changePasoAnimation(view_encurso_paso3);
                                    changePasoAnimation(view_dialog_encurso_paso3);
                                    tv_dialog_encurso_estado_pedido.setText("Pedido en camino");
                                    tv_dialog_encurso_descripcion_pedido.setText("Tu pedido se encuentra en camino");
                                    tv_encurso_estado_pedido.setText("Tu pedido se encuentra en camino");
                                }

                                if (estados.getAccion().get(i).getIdAccion() == 12) {
                                    changePasoAnimation(view_encurso_paso4);
                                    changePasoAnimation(view_dialog_encurso_paso4);

                                    // Same shutdown as in the encargo branch: the timer is
                                    // cancelled and nulled, onDestroy is invoked and isFinalizado
                                    // is set.
                                    if(timer != null){
                                        timer.cancel();
                                    }

                                    timer=null;
                                    onDestroy();

                                    isFinalizado = true;
                                    tv_dialog_encurso_estado_pedido.setText("Pedido entregado");
                                    tv_dialog_encurso_descripcion_pedido.setText("Tu pedido ha sido entregado");
                                    if(!isFromAyuda && mInterface != null){
                                        // Passes the NroPedido taken from the last entry handled
                                        // in CargarEmpresa. As above, the call is skipped when
                                        // mInterface is null.
                                        mInterface.ColocarDetallePedido(NroPedido,"En curso fin");
                                    }

                                    tv_encurso_estado_pedido.setText("Tu pedido ha sido entregado");
                                }
                            }



                        }

                        // A non-null driver name is taken to mean a driver is assigned. The driver
                        // id is stored for mostrarUbicacion, and the dialog's driver block is
                        // shown with the driver's name and photo.
                        if(estados.getConductor().getNombres() != null){
                            PasoDeParametros.Pedido_IDconductor = estados.getConductor().getIdPersona();
                            imgen_curso_reloj.setVisibility(View.GONE);
                            ll_encurso_tiempo_llegada.setVisibility(View.GONE);
                            ll_dialog_encurso_conductor.setVisibility(View.VISIBLE);
                            tv_dialog_encurso_nombre_conductor.setText(estados.getConductor().getNombres().toString());

                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(BaseUrl.URL_ARCHIVOS+estados.getConductor().getRutafoto())
                                    .placeholder(R.drawable.ic_yaigo)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true).into(cv_dialog_encurso_foto_conductor);
                        }else{
                            // The clock and arrival row are hidden in both branches; only the
                            // dialog's driver block differs between them.
                            imgen_curso_reloj.setVisibility(View.GONE);
                            ll_encurso_tiempo_llegada.setVisibility(View.GONE);
                        }


                    }



                }

            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Throwable t) {
                // Failures are only printed; the next timer tick sends the request again.
                System.out.println("error_en_curso-----"+t.getMessage());
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if(timer == null && !isFinalizado){
            timer = new Timer();
            startSlider();
        }
        Cargarseguimiento();
    }


    /**
     * Linear scan of listaAcciones. It returns true if any recorded id equals id_accion and false
     * for an empty list; continuing after a match does not change the result.
     */
    private boolean verificarSiAccionPaso(int id_accion){
        boolean resp = false;
        for (int i=0; i< listaAcciones.size();i++){
            if(id_accion == listaAcciones.get(i)){
                resp = true;
            }
        }
        return resp;
    }

    /**
     * Requests the position of the driver stored in PasoDeParametros.Pedido_IDconductor and shows
     * the estimated arrival clock time in tv_encurso_hora_estimada.
     */
    private void mostrarUbicacion() throws Exception {
        // Consultamos el endpoint para obtener la latitud y longitud del conductor
        TrackingPOJO trackingPOJO = new TrackingPOJO(PasoDeParametros.Pedido_IDconductor);
        Call<Respuesta<ETrackingJSON>> call = Cliente.getClient().trackingConductor(trackingPOJO);
        System.out.println(call);
        call.enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, Response<Respuesta<ETrackingJSON>> response) {
                if(response.isSuccessful()){
                    Respuesta<ETrackingJSON> resp = response.body();
                    ETrackingJSON data = resp.getData();

                    if(resp.respuestaExitosa()){
                        //<------------- Datos del conductor ------------->
                        double latitudConductor = Double.parseDouble(data.getLatitud());
                        double longitudConductor = Double.parseDouble(data.getLongitud());

                        Date horaActual = Calendar.getInstance().getTime();
                        // The delivery point comes from the lat and lon written in CargarEmpresa,
                        // which are already comma-normalised, so this replace has nothing left to
                        // change there.
                        int tiempo = tiempoEstimadoDeLlegada(latitudConductor,longitudConductor,  Double.valueOf(PasoDeParametros.lat.replace(",",".")), Double.valueOf(PasoDeParametros.lon.replace(",",".")) );
                        Calendar horaLLegadaAl = Calendar.getInstance();
                        horaLLegadaAl.setTime(horaActual); // Configuramos la fecha que se recibe
                        // Adds the estimated minutes to the current time. For example, 10:50 plus
                        // 9 minutes gives 10:59, shown in 12-hour form with the locale's AM/PM
                        // marker.
                        horaLLegadaAl.add(Calendar.MINUTE, tiempo);  // numero de minutos a sumar
                        Date llegadaAl = horaLLegadaAl.getTime();
                        tv_encurso_hora_estimada.setText(""+ new SimpleDateFormat("hh:mm a").format(llegadaAl));


                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
                System.out.println("ERRROR--------");
            }
        });


    }

    /**
     * Converts the straight-line distance between driver and delivery point into whole minutes at
     * 2.9 minutes per kilometre. For example, 3000 m becomes 3 km × 2.9 = 8.7, which rounds to 9.
     * A scaled value of 2 or less returns 2.
     */
    public int tiempoEstimadoDeLlegada(double latitudConductor, double longitudConductor, double latitudEntrega, double longitudEntrega){
        Location locationLogEntrega = new Location("ubicacion destino del pedido");
        locationLogEntrega.setLatitude(latitudEntrega);
        locationLogEntrega.setLongitude(longitudEntrega);


        Location inicioDeconductor = new Location("punto ubicacion Conductor");
        inicioDeconductor.setLatitude(latitudConductor);
        inicioDeconductor.setLongitude(longitudConductor);

        // Location.distanceTo returns the distance in metres, as a float, measured on the WGS84
        // ellipsoid.
        float distance = locationLogEntrega.distanceTo(inicioDeconductor); // distancia en M /1000 (KM)
        distance = ( distance/1000) * 2.9f;
        // The floor of 2 is checked before rounding, so a scaled 2.3 rounds to 2 and 2.6 rounds to
        // 3.
        return distance > 2 ? Math.round(distance) : 2;

    }

    /**
     * Polls the order status every 5000 ms, starting immediately. It does nothing once the timer
     * is null, which happens after onPause, onDestroy or delivery; onResume creates a new timer
     * after onPause unless the order is finished.
     */
    public void startSlider() {
        try {
            // A null timer means polling was stopped by onPause, onDestroy or delivery, so nothing
            // is scheduled.
            if (timer != null) {
                // The task runs on the Timer's own thread, not on the main thread, and only starts
                // a request. scheduleAtFixedRate throws IllegalStateException on a cancelled
                // timer; the catch below only prints it.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Checked on every tick, so a finished order stops polling even while the
                        // timer is still alive.
                        if (!isFinalizado) {
                            Cargarseguimiento();
                        }
                    }
                }, 0, 5000);

            }
        } catch (Exception error) {
            System.out.print("Error_seguimiento_pedido_encurso---"+error.getMessage());
        }
    }

    public void ModalAyudaPedidoEnCurso(){

        // Built once, with its views cached in fields. Later callbacks write into those views
        // whether or not the dialog is showing, so opening it shows the latest state.
        dialog_ayuda_en_curso = new Dialog(mContext, R.style.SlideTheme);

        // requestWindowFeature must come before setContentView, or Android throws an exception.
        dialog_ayuda_en_curso.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ayuda_en_curso.setContentView(R.layout.dialog_ayuda_pedido_en_curso);
        dialog_ayuda_en_curso.setCanceledOnTouchOutside(true);
        dialog_ayuda_en_curso.setCancelable(true);
        dialog_ayuda_en_curso.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window is sized after setContentView so that the dialog fills the screen.
        dialog_ayuda_en_curso.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        Button bt_dialog_encurso_atras =
                dialog_ayuda_en_curso.findViewById(R.id.bt_dialog_encurso_atras);
        Button bt_dialog_encurso_seguimiento =
                dialog_ayuda_en_curso.findViewById(R.id.bt_dialog_encurso_seguimiento);

        Button btn_dialog_encurso_modificar =
                dialog_ayuda_en_curso.findViewById(R.id.btn_dialog_encurso_modificar);

        Button btn_dialog_encurso_cambiar =
                dialog_ayuda_en_curso.findViewById(R.id.btn_dialog_encurso_cambiar);

        Button btn_dialog_encurso_metodo_pago =
                dialog_ayuda_en_curso.findViewById(R.id.btn_dialog_encurso_metodo_pago);

        tv_dialog_encurso_descripcion_pedido = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_descripcion_pedido);
        tv_dialog_encurso_estado_pedido = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_estado_pedido);

        tv_dialog_encurso_comercio = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_comercio);
        tv_dialog_encurso_nro = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_nro);
        tv_dialog_encurso_estado = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_estado);
        tv_dialog_encurso_fecha = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_fecha);

        tv_dialog_encurso_nombre_conductor = dialog_ayuda_en_curso.findViewById(R.id.tv_dialog_encurso_nombre_conductor);

        cv_dialog_encurso_foto_empresa = dialog_ayuda_en_curso.findViewById(R.id.cv_dialog_encurso_foto_empresa);
        cv_dialog_encurso_foto_conductor = dialog_ayuda_en_curso.findViewById(R.id.cv_dialog_encurso_foto_conductor);

        view_dialog_encurso_paso1 = dialog_ayuda_en_curso.findViewById(R.id.view_dialog_encurso_paso1);
        view_dialog_encurso_paso2 = dialog_ayuda_en_curso.findViewById(R.id.view_dialog_encurso_paso2);
        view_dialog_encurso_paso3 = dialog_ayuda_en_curso.findViewById(R.id.view_dialog_encurso_paso3);
        view_dialog_encurso_paso4 = dialog_ayuda_en_curso.findViewById(R.id.view_dialog_encurso_paso4);

        ll_dialog_encurso_conductor = dialog_ayuda_en_curso.findViewById(R.id.ll_dialog_encurso_conductor);



        bt_dialog_encurso_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_ayuda_en_curso.dismiss();
            }
        });
        // Uses the same tipoSolicitud mapping as the main button, so the help dialog can also open
        // the matching tracking screen.
        bt_dialog_encurso_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (tipoSolicitud){
                    case 1:
                        startActivity(new Intent(mContext, SeguimientoActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, SeguimientoReservaActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, SeguimientoEncargoActivity.class));
                        break;
                    default:
                        startActivity(new Intent(mContext, SeguimientoActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Fades the view's background from colorLetras to colorPrimary over 800 ms using ARGB
     * interpolation. Each call starts a new animator from colorLetras, so every poll replays the
     * fade on each step already reached.
     */
    public void changePasoAnimation(View view){

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                mContext.getResources().getColor(R.color.colorLetras),
                mContext.getResources().getColor(R.color.colorPrimary));

        colorAnimation.setDuration(800);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator produces packed colour ints, so the animated value is unboxed from
                // Integer.
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }

        });

        colorAnimation.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dialog_ayuda_en_curso != null && dialog_ayuda_en_curso.isShowing()){
            dialog_ayuda_en_curso.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot be reused, so it is nulled. onResume creates a
        // new one and restarts polling.
        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }



}
