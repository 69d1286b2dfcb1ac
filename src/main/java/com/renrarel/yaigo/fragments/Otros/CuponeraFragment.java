/*
 * Shows the signed-in user's coupons in two tabs, available and redeemed. The coupons load from
 * the server one page at a time, and the user can add a coupon by typing its code, by receiving it
 * in the fragment arguments, or by scanning a QR code. onCreateView reads the login preferences,
 * then Iniciar binds the views, wires the tab buttons and the scroll listener, and requests the
 * first page. ListarCupones, the scroll listener and aptoParaRecargar share the fields skip,
 * usado, aptoParaRecargar and cuponesJSON: a page with items re-arms paging and an empty page
 * stops it. The add-coupon dialog feeds AgregarCupon, and the QR scanner writes its result into
 * that dialog's code field, so it relies on ModalAgregarCupon having run first.
 */
package com.renrarel.yaigo.fragments.Otros;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.pwittchen.swipe.library.rx2.Swipe;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Cupones.ACuponera;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.pojo.AgregarCuponPOJO;
import com.renrarel.yaigo.pojo.CuponPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.CameraUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CuponeraFragment extends Fragment {


    Button btn_AgregarCupon, bt_atras;
    TextView btnCupones_disponibles, btnCupones_canjeados;
    LinearLayout llmensaje;
    TextView txtmensaje;

    //********* PROPIEDADES DEL LA VENTANA EMERGENTE QUE CONTIENE LOS DATOS DEL CUPONES **********
    //*****************************************************************************************
    Dialog ventana_emergente;
    /**
     * Code field of the most recent add-coupon dialog. Each call to ModalAgregarCupon replaces it,
     * and the QR scanner writes into whichever one is current.
     */
    EditText et_codigoCupon;

    RecyclerView rcv_cuponera;
    ACuponera aCuponera;
    /**
     * Page value sent with each list request. The scroll listener adds one per extra page, and a
     * first-page load or a failed request sets it back to 0.
     */
    int skip = 0;
    ProgressBar progress_bar;
    /**
     * Gate for scroll paging. It is true after a page returns items, and false while a page
     * request is pending and after an empty page, so one scroll burst sends at most one request.
     */
    boolean aptoParaRecargar;
    /** The tab shown: true for redeemed coupons. Scroll paging asks for more of the same tab. */
    boolean usado;

    /**
     * Code received through the fragment arguments, used to prefill the add-coupon dialog.
     */
    String CodigoCuponDeepLink = "";

    SharedPreferences prefsLogin;

    /**
     * Holds only the last page received, not the whole list. The scroll listener pages only while
     * it is non-empty.
     */
    List<ElistarCuponesJSON.CuponesSinUsar> cuponesJSON = new ArrayList<>();

    HomeInterface  homeInterface;
    private Swipe swipe;
    private ShimmerFrameLayout mShimmerViewContainer;

    public CuponeraFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ENTRAAAA");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cuponera, container, false);


        // Read before Iniciar runs because the first ListarCupones call needs the person id stored
        // in these preferences.
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario",
                Context.MODE_PRIVATE);


        Iniciar(view);
        return view;

    }

    public void Iniciar(View view){

        Bundle bundle = this.getArguments();//Obtenemos el Bundle
        // When opened with a non-empty codigoCupon argument, the add-coupon dialog is shown at
        // once with the code prefilled, before the list views are bound.
        if (bundle != null) {//Preguntamos si hay contenido
            CodigoCuponDeepLink = bundle.getString("codigoCupon");

            if (!CodigoCuponDeepLink.equals("")) {
                ModalAgregarCupon(CodigoCuponDeepLink);

            }

        }


        // Shared global flags are cleared each time the coupon list is built.
        PasoDeParametros.mostrar_boton_detalle = false;
        PasoDeParametros.SELECCIONAR_CUPON = false;



            bt_atras = view.findViewById(R.id.bt_ventana_cerrar);

            btnCupones_disponibles = view.findViewById(R.id.btndisponibles);
            btnCupones_canjeados = view.findViewById(R.id.btnCanjeados);

            btn_AgregarCupon = view.findViewById(R.id.btn_AgregarCupones);

            rcv_cuponera = view.findViewById(R.id.rcv_cupones);

            llmensaje = view.findViewById(R.id.llmensaje);
            txtmensaje = view.findViewById(R.id.txtmensaje);
            progress_bar = view.findViewById(R.id.progress_bar);
            mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

            // The request goes out before the adapter is created below. Retrofit delivers its
            // callback later on the main thread, after Iniciar has returned, so aCuponera is set
            // by then.
            ListarCupones(false, 0);


            bt_atras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing returns to the previous screen on the activity's back stack.
                    requireActivity().getSupportFragmentManager().popBackStack();

                }
            });

            btnCupones_disponibles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a tab highlights it, greys the other and reloads that tab from its
                    // first page.
                    btnCupones_disponibles.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnCupones_canjeados.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                    ListarCupones(false, 0);
                }
            });

            btnCupones_canjeados.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnCupones_canjeados.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnCupones_disponibles.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                    ListarCupones(true, 0);
                }
            });

            btn_AgregarCupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModalAgregarCupon("");
                }
            });


            // The bottom progress bar is only for later pages; the shimmer covers the first-page
            // load.
            progress_bar.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
            // The adapter receives the home interface and a bottom sheet dialog built here from
            // the fragment's context.
            aCuponera = new ACuponera(requireContext(), homeInterface,bottomSheetDialog);
            rcv_cuponera.setAdapter(aCuponera);
            rcv_cuponera.setLayoutManager(mLayoutManager);
            rcv_cuponera.setHasFixedSize(true);


            // Requests the next page when the last loaded item comes into view while scrolling
            // down.
            rcv_cuponera.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    // Only downward scrolling can trigger paging; upward or layout-only scroll
                    // events are ignored.
                    if (dy > 0) {
                        int childCount = mLayoutManager.getChildCount();
                        int itemCount = mLayoutManager.getItemCount();
                        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                        if (aptoParaRecargar) {

                            if (cuponesJSON.size() > 0) {
                                // Example: 6 rows visible, the first visible at position 14, and
                                // 20 items loaded gives 6 + 14 = 20 >= 20, so the next page is
                                // requested.
                                if ((childCount + firstVisiblePosition >= itemCount)) {

                                    // Cleared before the delayed request is posted, so further
                                    // scroll events cannot queue a second request for the same
                                    // page.
                                    aptoParaRecargar = false;
                                    skip = skip + 1;
                                    aptoParaRecargar();
                                }
                            } else {
                                // With no items in the last page there is nothing more to load, so
                                // the page value goes back to 0.
                                skip = 0;
                            }

                        }
                    }
                }
            });


        }

    /**
     * Shows the bottom progress bar and requests page skip after 800 ms. The skip value is read
     * when the runnable runs, not when it is posted. This path asks for coupons of the tab shown
     * (usado).
     */
    private void aptoParaRecargar() {
        progress_bar.setVisibility(View.VISIBLE);

        /***********************Aqui Esta el Handler********************/

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The Handler was created on the main thread in the scroll callback, so this runs
                // there and may touch the views inside ListarCupones.
                ListarCupones(usado, skip);

            }
        }, 800);



    }

    /**
     * Skip == 0 means first page: the shimmer replaces the list, paging starts again from it and
     * the adapter is cleared before filling. Any other Skip appends to what is already shown. An
     * answer that arrives after the other tab was chosen is dropped.
     */
    public void ListarCupones(boolean usado, int Skip) {
        // Stored before the request is sent so the response can compare its own tab flag with the
        // tab shown now.
        this.usado = usado;

        if(Skip==0){
            skip = 0;
            rcv_cuponera.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            llmensaje.setVisibility(View.GONE);
        }

        // Sends the person id from the login preferences, the tab flag and the page value. The
        // call is asynchronous and this method returns at once.
        Cliente.getClient().listaCuponesConFiltro(new CuponPOJO(Preferences.getidPersona(prefsLogin),0,usado,Skip,0,""))
                .enqueue(new Callback<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Response<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> response) {
                        // After the fragment is detached, requireContext and requireActivity would
                        // throw, so late answers are ignored.
                        if (!isAdded()) return;
                        if (usado != CuponeraFragment.this.usado) return;
                        if (response.isSuccessful()) {
                            // Any successful HTTP answer ends the shimmer and shows the list area,
                            // even before the body is checked.
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            rcv_cuponera.setVisibility(View.VISIBLE);
                            llmensaje.setVisibility(View.GONE);


                            Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>> respuesta = response.body();

                            if (respuesta.respuestaExitosa()) {
                                progress_bar.setVisibility(View.GONE);

                                // Only this page is kept; the scroll listener reads its size to
                                // decide whether to page further.
                                cuponesJSON = respuesta.getData();


                                if (cuponesJSON.size() > 0) {
                                    aptoParaRecargar = true;
                                    rcv_cuponera.setVisibility(View.VISIBLE);
                                    llmensaje.setVisibility(View.GONE);
                                    if (Skip != 0) {
                                        aCuponera.AdAll(respuesta.getData());
                                    } else {
                                        aCuponera.Clear();
                                        aCuponera.AdAll(respuesta.getData());
                                    }

                                } else {
                                    // An empty first page replaces the list with a message for the
                                    // tab. An empty later page leaves the items already shown
                                    // untouched.
                                    if (Skip == 0) {

                                        if (usado) {
                                            aptoParaRecargar = false;
                                            rcv_cuponera.setVisibility(View.GONE);
                                            txtmensaje.setText("No tienes cupones canjeados");
                                            llmensaje.setVisibility(View.VISIBLE);
                                        } else {
                                            aptoParaRecargar = false;
                                            rcv_cuponera.setVisibility(View.GONE);
                                            txtmensaje.setText("No tienes cupones disponibles");
                                            llmensaje.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    // Any empty page, first or later, stops scroll paging until a
                                    // new non-empty page arrives.
                                    aptoParaRecargar = false;
                                }
                            } else {
                                // The server answered but reported a failure; its own message is
                                // shown.
                                ShowAlert(respuesta.getMensaje());
                            }

                        } else {
                            // An HTTP error status is routed through onFailure with the status
                            // message, so both paths share the same cleanup and alert.
                            onFailure(call, new Throwable(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Throwable e) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // Paging restarts from page 0 after a network failure or an HTTP error. The
                        // suffix on the alert text tells this failure apart from the other alert
                        // sources.
                        skip = 0;
                        rcv_cuponera.setVisibility(View.VISIBLE);
                        llmensaje.setVisibility(View.GONE);
                        // ShowAlert uses requireActivity, so the alert is shown only while the
                        // fragment is attached.
                        if (isAdded()) ShowAlert(e.getMessage() + " CFListC02");
                    }
                });


    }

//***********************************************************************************************************

    //********************* METODOS PARA CONTROLAR EL COMPORTAMIENTO DEL MODAL "AGREGAR CUPON" *************
    //*****************************************************************************************
    public void ModalAgregarCupon(String codigo) {
        // Builds a new full-screen dialog on each call. ventana_emergente and et_codigoCupon then
        // point at this one, which AgregarCupon closes on success and the QR scanner fills.
        ventana_emergente = new Dialog(requireContext(), R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));


        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        et_codigoCupon = ventana_emergente.findViewById(R.id.et_codigoCupon);
        ImageView imgQr = ventana_emergente.findViewById(R.id.img_cupon_QR);
        Button btnValidar = ventana_emergente.findViewById(R.id.btn_validarCupon);
        Button btn_cerrar = ventana_emergente.findViewById(R.id.btn_dialog_agregar_cupon_cerrar);

        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        // Prefills the code passed in from the fragment arguments; an empty code leaves the field
        // blank.
        if (!codigo.equals("")) {
            et_codigoCupon.setText(codigo);
        }

        // The scanner uses the Google Play services vision API, so the QR button is hidden when
        // those services are not available.
        if (!isGMSAvailable()) {
            imgQr.setVisibility(View.GONE);
        }

        //************** BOTON LECTURA QR **************************************************
        imgQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without the permission, checkPermissionCamera asks for it and returns false, and
                // the scanner opens from onRequestPermissionsResult instead.
                if (checkPermissionCamera()) {
                    ModalLecturaQR();
                }
            }
        });
        //**********************************************************************************
        btnValidar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cod = et_codigoCupon.getText().toString();
                // An empty code sends no request; the field shows an error and takes focus.
                if (!cod.equals("")) {
                    AgregarCupon(cod, view);
                } else {
                    et_codigoCupon.setError("Dato requerido");
                    et_codigoCupon.requestFocus();
                }
            }
        });

        // Cancel fires on back or an outside touch. The close button calls dismiss, which does not
        // fire this listener.
        ventana_emergente.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                et_codigoCupon.setText("");
            }
        });

        // Replaces the white background set above, so the transparent one is what is shown.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!ventana_emergente.isShowing()) {
            ventana_emergente.show();
        }


    }

    //**********Agregar Cupon para que el usuario pueda visualizar lo que generado, se conecta con el servidor*********************
    //*****************************************************************************************
    private void AgregarCupon(String cod, View view) {
        // A non-cancellable progress dialog blocks input while the code is checked. Each callback
        // branch that goes on past the isAdded check dismisses it.
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Verificando código cupón...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Sends the person id and the typed code.
        Cliente.getClient().agregarCupon(new AgregarCuponPOJO(Preferences.getidPersona(prefsLogin), cod))
                .enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            pDialog.dismiss();
                            Respuesta<String> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {

                                LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.toast_custom,
                                        view.findViewById(R.id.relativeLayout1));
                                TextView text = layout.findViewById(R.id.sms);

                                // On success the server's data string is the text shown in the
                                // custom toast.
                                text.setText(respuesta.getData());

                                Toast toast = new Toast(requireContext());
                                toast.setView(layout);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();

                                // Closes the add-coupon dialog and reloads the available tab from
                                // its first page, resetting paging.
                                ventana_emergente.dismiss();
                                ListarCupones(false, 0);
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        } else {
                            pDialog.dismiss();
                            // CFAGRC01 marks an HTTP error status from this call; CFAGRC02 below
                            // marks a network failure.
                            ShowAlert(response.message() + " CFAGRC01");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        System.out.println("MAAAAL");
                        pDialog.dismiss();
                        // ShowAlert needs an attached activity, hence the isAdded check.
                        if (isAdded()) ShowAlert(t.getMessage() + " CFAGRC02");
                    }
                });

    }

    //***************************************************************
    //            VERIFICA LOS PERMISOS DE LA CAMARA
    //***************************************************************
    public boolean checkPermissionCamera() {
        // Returns true only when the permission is already granted. Otherwise it asks for it with
        // request code 205, which onRequestPermissionsResult handles, and returns false.
        int result = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);

        if (result != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 205);


            return false;
        }


        Log.i("TAG", "You already have permission!");


        return true;
    }

    //***************************************************************
    //            MODAL PARA HACER LA LECTURA DEL QR
    //***************************************************************
    public void ModalLecturaQR() {

        // Full-screen dialog holding the camera preview and a close button.
        Dialog dialogQR = new Dialog(requireContext(), android.R.style.Theme_Light);
        dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQR.setContentView(R.layout.dialog_lectura_qr);
        dialogQR.setCancelable(true);
        dialogQR.setCanceledOnTouchOutside(true);
        SurfaceView surface_view = dialogQR.findViewById(R.id.surface_view);
        Button button = dialogQR.findViewById(R.id.bt_dialog_cupon_scanner_cerrar);


        // The camera is opened only to read its preview size and is released right away, so
        // CameraSource can open it again below.
        Camera camera = CameraUtils.getCameraInstance();
        Camera.Parameters parameters;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            camera.setDisplayOrientation(90);
        }
        parameters = camera.getParameters();
        camera.release();

        ViewGroup.LayoutParams layoutParams = surface_view.getLayoutParams();
        // Width and height are swapped because preview sizes are given in landscape while the
        // preview is shown rotated 90 degrees. For example, a 1920x1080 preview gives a surface
        // 1080 wide and 1920 tall.
        layoutParams.width = parameters.getPreviewSize().height;
        layoutParams.height = parameters.getPreviewSize().width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            surface_view.setZOrderMediaOverlay(true);
        }
        SurfaceHolder surfaceHolder = surface_view.getHolder();
        // The detector reports only QR codes.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(requireContext())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();

        // Facing 0 is CameraSource's back camera. The requested FPS and preview size are hints
        // that the camera may round to supported values.
        CameraSource cameraSource = new CameraSource.Builder(requireContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedFps(24.0f)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();

        // The camera starts only once the surface exists and stops when the surface goes away.
        // Starting earlier would have nothing to draw on.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {


                try {
                    // An IOException from starting is only printed; the dialog stays open with no
                    // preview.
                    cameraSource.start(surface_view.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new com.google.android.gms.vision.Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(com.google.android.gms.vision.Detector.Detections<Barcode> detections) {
                // This runs on the detector's worker thread, so the view work below is posted to
                // the main thread through txtmensaje.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {

                    txtmensaje.post(new Runnable() {
                        @Override
                        public void run() {

                            // Stops the camera at the first frame with a code; when a frame holds
                            // several codes, only the first one is used.
                            cameraSource.stop();
                            String string = barcodes.valueAt(0).displayValue;
                            dialogQR.dismiss();

                            // Fills the add-coupon code field; the user still has to press the
                            // validate button.
                            et_codigoCupon.setText(string);

                        }
                    });

                } else {
                    Log.d("TAG", " lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                }
            }
        });

        dialogQR.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal releases the camera source and its detector, whether by a scan,
                // the close button or a cancel.
                cameraSource.release();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogQR.dismiss();
                cameraSource.stop();
            }
        });
        dialogQR.show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // 205 is the request code used by checkPermissionCamera.
            case 205: {

                // Only open the scanner once the camera permission was granted
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ModalLecturaQR();
                }

                break;
            }
            default:
                break;
        }

    }

    //******************** ALERTA *********************************
    //***********************************************************************
    public void ShowAlert(String mms) {
        {
            // requireActivity throws when the fragment is detached, which is why the network
            // callbacks check isAdded before calling here.
            new RonaldAlertDialog.Builder(requireActivity()).setTitle("Aviso")
                    .setMessage(mms)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP).isCancellable(true)
                    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();

        }
    }

    private boolean isGMSAvailable() {
        // Only a SUCCESS status counts as available; a missing, outdated or disabled Play services
        // install returns false.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext());
        return result == ConnectionResult.SUCCESS;
    }
}
