/*
 * Lets the user attach a photo of their ID card and submit it as a delivery order for the product
 * loaded at start. Iniciar reads nombreCompleto, Ci and IdComparsa from the arguments, wires the
 * two buttons and calls ObtenerProductos, which fills productoCarrito from the first product
 * returned. The photo button checks storage permission, then ModalElegirAccionFoto starts the
 * camera or gallery with request code 100. onActivityResult keeps the chosen URI in the shared
 * PasoDeParametros.imguri, shows the preview and sets subioFoto. The request button calls
 * RealizarPedidoACCC only once subioFoto is true; on success it clears imguri and hands a
 * CarnavalCredencialFragment to soatInterface.
 */
package com.renrarel.yaigo.fragments.Integraciones.Carnaval;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarnavalCarnetFragment extends Fragment {

    ImageView img_carnaval_carnet;
    BottomSheetDialog dialog_foto;

    /**
     * Holds the path returned by PerfilFragment.getAndReduceCalidadImage for the last order
     * attempt; an empty string means the order goes without a photo part.
     */
    String mCurrentPhotoPath;
    Button btn_carnaval_carnet, btn_carnaval_solicitar;
    SoatInterface soatInterface;

    /**
     * Stay empty, and IdComparsa stays 0, when there are no arguments or a key is absent;
     * RealizarPedidoACCC sends them exactly as they are.
     */
    String nombre = "", Ci ="";
    int IdComparsa = 0;

    SharedPreferences preferences;

    private ContentValues values;

    /**
     * Null until ObtenerProductos gets a successful, non-empty list, and RealizarPedidoACCC
     * refuses to send while it is still null.
     */
    ProductoCarrito productoCarrito;
    /**
     * One progress dialog is shared by both network calls; each callback dismisses it on its own
     * path.
     */
    SweetAlertDialog pDialog;

    /**
     * Set to true only in onActivityResult after the bitmap loads, and it gates the request
     * button.
     */
    boolean subioFoto = false;

    /**
     * Used when the caller passes the interface directly; the no-argument constructor serves
     * framework recreation, where onAttach looks the interface up instead.
     */
    public CarnavalCarnetFragment(SoatInterface soatInterface){
        this.soatInterface = soatInterface;
    }

    public CarnavalCarnetFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An interface given through the constructor is kept, so the host lookup runs only when
        // none was passed.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carnaval_carnet, container, false);
        Iniciar(view);

        return view;
    }

    private void Iniciar(View view){

        Bundle bundle = getArguments();

        if(bundle != null){
            nombre = bundle.getString("nombreCompleto", "");
            Ci = bundle.getString("Ci", "");
            IdComparsa = bundle.getInt("IdComparsa", 0);
        }


        // Built once per view so ObtenerProductos and RealizarPedidoACCC can show and dismiss the
        // same instance.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));

        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        soatInterface.changeColor("Carnet");

        img_carnaval_carnet = view.findViewById(R.id.img_carnaval_carnet);
        btn_carnaval_carnet = view.findViewById(R.id.btn_carnaval_carnet);
        btn_carnaval_solicitar = view.findViewById(R.id.btn_carnaval_solicitar);

        btn_carnaval_carnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When storage permission is missing this returns false after requesting it with
                // code 110, and the modal is opened from onRequestPermissionsResult instead.
                if (checkExternalStoragePermission()) {

                    ModalElegirAccionFoto();
                }
            }
        });

        btn_carnaval_solicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a photo no request is made and only the notice is shown.
                if(subioFoto) RealizarPedidoACCC();
                else ShowAlert("Sube una foto de tu carnet por favor");

            }
        });

        // Runs on every view creation, so productoCarrito is rebuilt each time the view is
        // recreated.
        ObtenerProductos();

    }

    /**
     * Sends the order as multipart. The optional photo part "Foto" is followed by plain form
     * fields that are positional and must keep the parameter order of RegistrarPedidoACC. Sucursal
     * and presentación come from productoCarrito, which ObtenerProductos fills; while it is unset
     * (the product did not load) nothing is sent and the user is told.
     */
    protected void RealizarPedidoACCC() {
        if (productoCarrito == null) {
            ShowAlert("La credencial no está disponible por ahora, intenta nuevamente más tarde por favor");
            return;
        }

        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        YaigoService apiService = Cliente.getClient();

        // Stays null when getAndReduceCalidadImage returns an empty string, and is then passed to
        // RegistrarPedidoACC as null.
        MultipartBody.Part vouchert = null;
        String path = null;

        // verificar la imagen de referencia
        if (!(mCurrentPhotoPath = PerfilFragment.getAndReduceCalidadImage(requireActivity().getApplicationContext(),PasoDeParametros.imguri)).equals("")) {
            path = mCurrentPhotoPath;
            File arch = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), arch);
            vouchert = MultipartBody.Part.createFormData("Foto", arch.getName(), requestBody);
        }


        // A new random UUID on each call, so each tap of the request button sends a different
        // identifier.
        UUID uuid = UUID.randomUUID();

        // Tipo Delivery, payment Efectivo and the trailing 0 are fixed; user id, phone, location,
        // address and reference come from the DatosUsuario preferences.
        Call<Respuesta<EPagoOnLineJSON>> respuestaCall = apiService.RegistrarPedidoACC(
                vouchert,
                RequestBody.create(MultipartBody.FORM, String.valueOf(Preferences.getidPersona  (preferences))),
                RequestBody.create(MultipartBody.FORM, Preferences.getcodigoMovil(preferences)),
                RequestBody.create(MultipartBody.FORM, nombre),
                RequestBody.create(MultipartBody.FORM, uuid.toString()),
                RequestBody.create(MultipartBody.FORM, Ci),
                RequestBody.create(MultipartBody.FORM, "Delivery"),
                RequestBody.create(MultipartBody.FORM, IdComparsa+""),
                RequestBody.create(MultipartBody.FORM, "Efectivo"),
                RequestBody.create(MultipartBody.FORM, Preferences.getmovil(preferences)),
                RequestBody.create(MultipartBody.FORM, productoCarrito.getIdSucursal() + ""),
                RequestBody.create(MultipartBody.FORM, Preferences.getLatitud(preferences)),
                RequestBody.create(MultipartBody.FORM, Preferences.getLontitud(preferences)),
                RequestBody.create(MultipartBody.FORM, Preferences.getDireccion(preferences)),
                RequestBody.create(MultipartBody.FORM, Preferences.getReferencia(preferences)),
                RequestBody.create(MultipartBody.FORM, productoCarrito.getIdPresentacion() + ""),
                RequestBody.create(MultipartBody.FORM, 0 + ""));

        respuestaCall.enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                // Once the fragment has left its activity the result is dropped, since the alert
                // and the navigation need requireActivity.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    pDialog.dismiss();

                    Respuesta<EPagoOnLineJSON> respuesta = response.body();
                    // respuestaExitosa decides success within an HTTP 2xx reply; any other outcome
                    // shows the server's own message.
                    if (respuesta.respuestaExitosa()) {

                        // Clearing the shared URI means a later order starts without this photo.
                        PasoDeParametros.imguri = null;
                        soatInterface.IdentificarFragment(new CarnavalCredencialFragment(soatInterface));

                    } else ShowAlert(respuesta.getMensaje());

                } else {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                // The dialog is dismissed whether or not the fragment is still added; only the
                // alert depends on isAdded.
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }

        });

    }

    // Listar el producto que se agregará al carrito
    public void ObtenerProductos() {

        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        // The query is scoped by the company, branch and category ids held in PasoDeParametros and
        // the user's id; the 0, empty string and true are passed as fixed values.
        ListarEmpresaProductoRetailPOJO listarProductosEmpresaRetail = new ListarEmpresaProductoRetailPOJO(
                PasoDeParametros.ID_EMPRESA,
                Preferences.getidPersona(preferences),
                PasoDeParametros.SUCURSALID,
                0,
                "",
                PasoDeParametros.IdCategoriaProductoLISTA,
                true,
                requireContext()

        );

        Cliente.getClient().listarProductosEmpresaRetail(listarProductosEmpresaRetail).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    // Any exception while reading the reply, such as a null body or a product with
                    // no presentations, becomes a generic alert; the dialog was already dismissed
                    // above.
                    try {

                        Respuesta<List<EEmpresaJSON>> body = response.body();

                        if (body.respuestaExitosa()) {

                            // An empty list leaves productoCarrito null, which RealizarPedidoACCC
                            // then reports to the user.
                            if(body.getData().size() > 0) {
                                // Only the first product is used; any others in the list are
                                // ignored.
                                EEmpresaJSON empresaJSON = body.getData().get(0);

                                List<ProductoCarrito.DiasDisponible> listDias = new ArrayList<>();
                                List<ProductoCarrito.Horario> listHorarios = new ArrayList<>();

                                // Built with empty day and schedule lists and the id of the first
                                // presentation, which RealizarPedidoACCC later sends as the
                                // presentation field.
                                productoCarrito = new ProductoCarrito(
                                        empresaJSON.getNombre(),
                                        empresaJSON.getProductoId() + "",
                                        0,
                                        1,
                                        "",
                                        empresaJSON.getEmpresaId() + "",
                                        empresaJSON.getEmpresaImagen(),
                                        empresaJSON.getEmpresaNombre(),
                                        listDias,
                                        listHorarios,
                                        empresaJSON.getPresentaciones().get(0).getPresentacionId()

                                );

                                // Cargarlo en el producto en carrito
                                productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                                productoCarrito.setTipoSolicitud("Delivery");
                                
                                // Copies the company's pickup and payment flags from
                                // PasoDeParametros into the cart item.
                                productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                                productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                                productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                                productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);

                                productoCarrito.setIdProducto(empresaJSON.getProductoId());
                            }

                        } else {
                            // Code 2 goes to FormatNumber.ShowAlertUpdateApp; any other failure
                            // code shows the plain message.
                            if (body.getCodigo().equals("2"))
                                FormatNumber.ShowAlertUpdateApp(body.getMensaje(), requireActivity());
                            else
                                ShowAlert(body.getMensaje());

                        }

                    } catch (Exception e) {
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                    }

                } else {
                    pDialog.dismiss();
                    ShowAlert("Ocurrio un problema inesperado, intenta nuevamente por favor");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Ocurrio un problema inesperado, intenta nuevamente por favor");
            }


        });

    }

    /**
     * Builds a new bottom sheet on each call and keeps it in dialog_foto so onActivityResult can
     * dismiss it once a photo arrives.
     */
    public void ModalElegirAccionFoto() {
        dialog_foto = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
        // The no-title feature must be requested before setContentView adds content, or the window
        // rejects it.
        dialog_foto.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog_foto.setContentView(R.layout.dialog_subir_foto);
        dialog_foto.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCamara = dialog_foto.findViewById(R.id.btn_dialog_foto_camara);
        Button btnGaleria = dialog_foto.findViewById(R.id.btn_dialog_subir_foto_galeria);
        Button btnCancelar = dialog_foto.findViewById(R.id.btn_dialog_subir_foto_cancelar);

        TextView tvTitle = dialog_foto.findViewById(R.id.tv_dialog_foto_title);
        TextView tvDescripcion = dialog_foto.findViewById(R.id.tv_dialog_foto_descripcion);
        ImageView imgFoto = dialog_foto.findViewById(R.id.img_dialog_foto_foto);

        tvTitle.setText("Sube una foto de tu carnet");
        imgFoto.setImageDrawable(getResources().getDrawable(R.drawable.icono_infosoat));
        tvDescripcion.setVisibility(View.GONE);

        btnCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without camera permission this asks with code 111 and returns false, and the
                // capture then starts from onRequestPermissionsResult.
                if (checkPermissionCamera()) {
                    Intent camara = new Intent();

                    values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Yaigo-carnet");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Yaigo-foto tomada en " + System.currentTimeMillis());

                    // Inserts an empty MediaStore entry so the camera writes the full image there;
                    // the URI is kept in the shared imguri for onActivityResult to read back.
                    PasoDeParametros.imguri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camara.putExtra(MediaStore.EXTRA_OUTPUT, PasoDeParametros.imguri);
                    camara.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    camara.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5491520L);
                    // Code 100 is shared with the gallery pick, so onActivityResult treats both
                    // sources the same way.
                    startActivityForResult(camara, 100);

                }

            }
        });

        btnGaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/");
                startActivityForResult(Intent.createChooser(intent, "Seleccione la Aplicación"), 100);
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_foto.dismiss();
            }
        });

        if (!dialog_foto.isShowing()) {
            dialog_foto.show();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code leaves imguri, the preview and subioFoto
        // unchanged.
        if (resultCode == requireActivity().RESULT_OK && requestCode == 100) {
            // BitMap is data structure of image file which store the image in memory
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try {

                // A gallery pick replaces imguri. With camera output the data is usually null or
                // holds no URI, so the URI set before launch is kept.
                if (data != null && data.getData() != null) {
                    // Obtenga el   localizador uniforme de recursos del archivo de imagen seleccionado
                    PasoDeParametros.imguri = data.getData();
                }

                // An unreadable URI throws IOException, which is only logged, so subioFoto stays
                // false and no preview is set.
                bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), PasoDeParametros.imguri);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                String ImageFile = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                // The null check is needed because dialog_foto is assigned only in
                // ModalElegirAccionFoto.
                if (dialog_foto != null) dialog_foto.dismiss();
                img_carnaval_carnet.setImageURI(PasoDeParametros.imguri);

                // Set last, after the decode succeeded, so the request button opens only for a
                // readable image.
                subioFoto = true;


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    // Function to check and request permission
    public boolean checkPermissionCamera() {

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    111);
        } else {
            Log.i("TAG", "You already have permission!");
            return true;
        }
        return false;
    }

    // Verificar y solicitar el permiso de almacenamiento
    private boolean checkExternalStoragePermission() {
        // Returns true only when storage permission is held; otherwise it requests it with code
        // 110 and returns false.
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            Log.i("TAG", "Permission not granted.");

            // Give first option to the user to grant permission


            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
        } else {
            Log.i("TAG", "You already have permission!");
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 110 comes from checkExternalStoragePermission; the modal opens here whatever
        // grantResults holds.
        if (requestCode == 110) {
            ModalElegirAccionFoto();
        }

        // La cámara solo se abre si el permiso fue concedido
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent camara = new Intent();

            values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Yaigo-carnet");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Yaigo-foto tomada en " + System.currentTimeMillis());

            // Same capture setup as the camera button in ModalElegirAccionFoto, so a change to one
            // has to be made in the other as well.
            PasoDeParametros.imguri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camara.putExtra(MediaStore.EXTRA_OUTPUT, PasoDeParametros.imguri);
            camara.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            camara.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5491520L);
            startActivityForResult(camara, 100);
        }

    }

    // Alerta con un solo botón (Informar aviso)
    public void ShowAlert(String mensaje) {

        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })

                .build();
    }
}
