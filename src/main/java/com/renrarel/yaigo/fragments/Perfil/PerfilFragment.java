package com.renrarel.yaigo.fragments.Perfil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MisDireccionesActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.DeleteAccountActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.ReferidoActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.WrapedActivity;
import com.renrarel.yaigo.ACTIVITY.YaigoWallet.WalletActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Empresas.AfiliacionComercioFragment;
import com.renrarel.yaigo.fragments.Otros.AyudaFragment;
import com.renrarel.yaigo.fragments.Otros.CuponeraFragment;
import com.renrarel.yaigo.fragments.Otros.MisTarjetasFragment;
import com.renrarel.yaigo.interfaces.EditarInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.ETerminosJSON;
import com.renrarel.yaigo.pojo.EEditarJSON;
import com.renrarel.yaigo.pojo.EditarDatosPerfilPOJO;
import com.renrarel.yaigo.pojo.TerminosPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.CoordenadasLatLog;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.stfalcon.imageviewer.loader.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the one onClick switch serves every menu button that
 * iniciar registers with this.
 */
public class PerfilFragment extends Fragment implements View.OnClickListener {

  SharedPreferences preferences;
  /**
   * Static, so it holds the back button of whichever instance most recently ran iniciar, which
   * reassigns it on every view creation.
   */
  public static Button atras;
  Button opciones_lugares, opciones_info_facturacion, opciones_cerrar_sesion,
      bt_perfil_afiliar, bt_perfil_notificacion, bt_perfil_terminos,
      bt_perfil_lugares_favorios, bt_perfil_delete_account,
      opciones_login;
  CardView opciones_acerca_sugerencias, bt_perfil_info_mis_datos, bt_perfil_cupones,
      bt_perfil_documentos, bt_perfil_wallet, bt_perfil_tarjetas, bt_perfil_entradas,
      bt_perfil_regalo;
  CircleImageView imageView;
  TextView nombres;
  EditarInterface editarInterface;
  FragmentActivity context;
  /**
   * Static inner container (frameContainerPerfil) that goFragmentInformacion makes visible and
   * fills; goFragmentInformacion's parameter has the same name, so that method reaches this field
   * through the class name.
   */
  public static FrameLayout fragment;
  /**
   * Static list of profile options that goFragmentInformacion hides while an inner screen is shown
   * in the container.
   */
  public static LinearLayout ll_perfil_opciones;
  ImageView img_perfil_wraped;
  boolean lugaresFavoritos;
  /**
   * True after the no-argument and HomeInterface constructors; the boolean constructor leaves it
   * false.
   */
  Boolean fragmentPerfil = false;
  /**
   * Passed on to AyudaFragment; it stays null unless the HomeInterface constructor was used.
   */
  HomeInterface homeInterface;
  GoogleSignInClient mGoogleSignInClient;
  private FirebaseAuth mAuth;
  private Uri imguri;
  /**
   * imgPerfil holds either a path relative to BaseUrl.URL_ARCHIVOS or a full URL, depending on the
   * session type chosen in iniciar; TerminosCondiciones holds the plain text of the last fetched
   * legal document. version stays "" if the package lookup fails.
   */
  String version = "", mCurrentPhotoPath = "", imgPerfil = "", TerminosCondiciones = "";
  /**
   * Title and description for the MediaStore entry that the camera writes into; rebuilt on every
   * camera launch.
   */
  private ContentValues values;
  /**
   * Kept as a field so that onActivityResult can dismiss the photo sheet after the camera or
   * gallery returns; null until ModalElegirAccionFoto first runs.
   */
  BottomSheetDialog dialog_foto;
  // ANALITICAS
  AnalyticsFirebase firebase;
  AnalyticsFacebook analyticsFacebook;
  AnalyticsCleverTap analyticsCleverTap;
  // ABRIR TERMINOS Y CONDICONES
  boolean enviarConsentimiento = true;
  /**
   * Id of the first term in the last successful fetch, sent back by RegistrarAceptacionTerminos;
   * it is 0 until such a fetch.
   */
  int idTermino = 0;

  /**
   * Used when the caller has a HomeInterface to pass on to AyudaFragment.
   */
  public PerfilFragment(HomeInterface homeInterface) {
    this.homeInterface = homeInterface;
    this.fragmentPerfil = true;
  }

  public PerfilFragment() {
    this.fragmentPerfil = true;
  }


  /**
   * Leaves fragmentPerfil false and homeInterface null, so the help screen opened from this
   * instance gets null.
   */
  public PerfilFragment(boolean lugaresFavoritos) {
    this.lugaresFavoritos = lugaresFavoritos;
  }

  /**
   * Inflates the layout, adjusts the host window, then caches the activity and binds everything in
   * iniciar.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    View view = inflater.inflate(R.layout.fragment_perfil, container, false);
    // The flag is set on the hosting activity's window, not on this fragment's view, so it applies
    // to the whole activity.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      requireActivity().getWindow()
          .setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR);

    }

    // Has to be set before iniciar, because iniciar's argument branch already uses context to
    // reach the fragment manager.
    context = requireActivity();

    iniciar(view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Shows the uri still held in the shared slot. onActivityResult clears it after a successful
    // upload or a cancelled pick, so normally this only fires after a failed read.
    if (PasoDeParametros.imguri != null) {
      imageView.setImageURI(PasoDeParametros.imguri);
    }
  }

  /**
   * Binds the views, wires the listeners, loads the photo from the source that matches the session
   * type and, when the arguments ask for it, moves straight to the documents screen.
   */
  public void iniciar(View view) {
    // Records in the shared PasoDeParametros that the profile screen is the current one.
    PasoDeParametros.FRAGMENT = "perfil";

    // Clears a uri left over from an earlier pick, so that onResume does not show a stale image on
    // this new view.
    PasoDeParametros.imguri = null;

    editarInterface = new EditarInterface() {
      @Override
      public void actualizarPerfil() {

      }
    };
    //ANALITICA FIREBASE
    firebase = new AnalyticsFirebase(requireActivity());
    analyticsFacebook = new AnalyticsFacebook(requireActivity());
    analyticsCleverTap = new AnalyticsCleverTap(requireActivity());
    // Same preferences file that RemoveSharedPreferences clears on logout.
    preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

    imageView = view.findViewById(R.id.iv_perfil);
    img_perfil_wraped = view.findViewById(R.id.img_perfil_wraped);
    ImageView iv_perfil_camera = view.findViewById(R.id.iv_perfil_camera);
    atras = view.findViewById(R.id.bt_perfil_atras);
    opciones_lugares = view.findViewById(R.id.bt_perfil_lugares);
    opciones_info_facturacion = view.findViewById(R.id.bt_perfil_info_facturacion);
    opciones_cerrar_sesion = view.findViewById(R.id.bt_perfil_logout);
    bt_perfil_info_mis_datos = view.findViewById(R.id.bt_perfil_info_mis_datos);
    bt_perfil_documentos = view.findViewById(R.id.bt_perfil_documentos);
    opciones_acerca_sugerencias = view.findViewById(R.id.bt_perfil_acerca_sugerencias);
    bt_perfil_cupones = view.findViewById(R.id.bt_perfil_cupones);
    bt_perfil_tarjetas = view.findViewById(R.id.bt_perfil_tarjetas);
    bt_perfil_afiliar = view.findViewById(R.id.bt_perfil_afiliar);
    bt_perfil_terminos = view.findViewById(R.id.bt_perfil_terminos);
    bt_perfil_notificacion = view.findViewById(R.id.bt_perfil_notificacion);
    bt_perfil_entradas = view.findViewById(R.id.bt_perfil_entradas);
    bt_perfil_regalo = view.findViewById(R.id.bt_perfil_regalo);
    bt_perfil_wallet = view.findViewById(R.id.bt_perfil_wallet);
    bt_perfil_delete_account = view.findViewById(R.id.bt_perfil_delete_account);
    bt_perfil_lugares_favorios = view.findViewById(R.id.bt_perfil_lugares_favorios);
    fragment = view.findViewById(R.id.frameContainerPerfil);
    ll_perfil_opciones = view.findViewById(R.id.ll_perfil_opciones);

    // Guests cannot change the photo. Without the storage permission,
    // checkExternalStoragePermission asks for it with code 110 and returns false, and
    // onRequestPermissionsResult reopens the sheet later.
    iv_perfil_camera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (Preferences.getInvitado(preferences)) {
          return;
        }
        if (checkExternalStoragePermission()) {
          ModalElegirAccionFoto();
        }
      }
    });


    // The summary image shows only when MOSTRAR_RESUMEN_GESTION is on and the user is not a guest;
    // a guest with the flag on still gets GONE.
    if (PasoDeParametros.MOSTRAR_RESUMEN_GESTION) {
      if (Preferences.getInvitado(preferences)) {
        img_perfil_wraped.setVisibility(View.GONE);
      } else {
        img_perfil_wraped.setVisibility(View.VISIBLE);
      }
    } else {
      img_perfil_wraped.setVisibility(View.GONE);
    }

    // Opens WrapedActivity and sends the same event to the four analytics services, each with
    // today's date as two-digit day, two-digit month and four-digit year plus the stored e-mail.
    img_perfil_wraped.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        startActivity(new Intent(requireActivity(), WrapedActivity.class));
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        Calendar calendario = new GregorianCalendar();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        //ANALITICA
        firebase.EventWrappShow(simpleDateFormat.format(calendario.getTime()),
            Preferences.getmail(preferences));
        analyticsFacebook.EventWrappShow(simpleDateFormat.format(calendario.getTime()),
            Preferences.getmail(preferences));
        analyticsCleverTap.EventWrappShow(simpleDateFormat.format(calendario.getTime()),
            Preferences.getmail(preferences));
        AnalyticsAppsFlyer.getInstance(requireContext())
            .EventWrappShow(simpleDateFormat.format(calendario.getTime()),
                Preferences.getmail(preferences));
      }
    });

    // versionName of this package; on NameNotFoundException the field keeps its "" value.
    try {
      PackageInfo packageInfo = requireContext().getPackageManager()
          .getPackageInfo(requireContext().getPackageName(), 0);
      version = packageInfo.versionName;

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Without a Google or Facebook session the stored relative path rutafoto is loaded under
    // BaseUrl.URL_ARCHIVOS; with either session the full URL from getfoto is loaded as is. Both
    // loads resize to 400x400 and show the login icon until the image arrives.
    if (!Preferences.getSesionGoogle(preferences) && !Preferences.getSesionFacebook(preferences)) {
      imgPerfil = Preferences.getrutafoto(preferences);
      System.out.println(imgPerfil + "IMAGEN GUARDADA NORMAL");

      imageView.setVisibility(View.VISIBLE);

      // The signature is the current time, so each load gets a new cache key and a photo uploaded
      // under the same path is not served from Glide's cache.
      Glide.with(requireActivity()).load(BaseUrl.URL_ARCHIVOS + imgPerfil)
          .placeholder(R.drawable.ic_usuario_login)
          .override(400, 400).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
          .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
          .into(imageView);
    } else {
      imgPerfil = Preferences.getfoto(preferences);
      System.out.println(imgPerfil + "IMAGEN GUARDADA FACEBOOK O GOOGLE");

      // Social accounts store a complete URL, so no base URL is prefixed here; centerCrop fills
      // the circle and dontAnimate skips the fade.
      Glide.with(requireActivity()).load(imgPerfil).centerCrop().dontAnimate()
          // se usa urlstring
          .override(400, 400)// override para redimencionar la imagen a 400*400 pixeles
          .placeholder(R.drawable.ic_usuario_login)
          .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
          .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
          .into(imageView);

    }

    nombres = view.findViewById(R.id.et_perfil_nombres);


    // Guests get the bare greeting; other users get their stored name, capitalized.
    if (Preferences.getInvitado(preferences)) {
      nombres.setText("Hola");
    } else {
      nombres.setText("Hola " + Capitalize.capitalize(Preferences.getnombres(preferences)));
    }

    // All of these dispatch through this class's onClick switch; the complaints button is fetched
    // from the view without being kept in a field.
    opciones_acerca_sugerencias.setOnClickListener(this);
    opciones_lugares.setOnClickListener(this);
    opciones_info_facturacion.setOnClickListener(this);
    opciones_cerrar_sesion.setOnClickListener(this);
    bt_perfil_tarjetas.setOnClickListener(this);
    bt_perfil_cupones.setOnClickListener(this);
    bt_perfil_info_mis_datos.setOnClickListener(this);
    bt_perfil_afiliar.setOnClickListener(this);
    bt_perfil_wallet.setOnClickListener(this);
    bt_perfil_documentos.setOnClickListener(this);
    bt_perfil_terminos.setOnClickListener(this);
    bt_perfil_notificacion.setOnClickListener(this);
    bt_perfil_entradas.setOnClickListener(this);
    bt_perfil_regalo.setOnClickListener(this);
    bt_perfil_lugares_favorios.setOnClickListener(this);
    bt_perfil_delete_account.setOnClickListener(this);
    view.findViewById(R.id.bt_perfil_reclamos).setOnClickListener(this);

    // Hands the press to the activity, which pops the top back stack entry such as
    // "perfilinformacion" when one exists.
    atras.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requireActivity().onBackPressed();
      }
    });

    // An empty imgPerfil means no photo is stored, so the viewer opens only for a non-empty value.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!imgPerfil.equals("")) {
          Dialog_visor_Imagen("Foto de perfil", imgPerfil);
        }
      }
    });


    // With the argument "documento" set to true, the screen at once replaces main_fragment with
    // the documents screen and passes it the same bundle; the entry "mi perfil" lets back return
    // here.
    Bundle bundle = getArguments();
    if (bundle != null) {
      boolean isFromTerminos = bundle.getBoolean("documento", false);
      if (isFromTerminos) {
        MisDocumentosFragment misDocumentosFragment = new MisDocumentosFragment();
        misDocumentosFragment.setArguments(bundle);
        context.getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_fragment, misDocumentosFragment)
            .addToBackStack("mi perfil")
            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit();
      }
    }

  }

  /**
   * Opens a full-screen viewer with the single image, overlaid with the dialog_watch_image layout
   * for the title and a back button. A value starting with "http" is loaded as is; any other value
   * is loaded under BaseUrl.URL_ARCHIVOS, so "fotos/a.jpg" becomes URL_ARCHIVOS + "fotos/a.jpg".
   */
  public void Dialog_visor_Imagen(String title, String imgSeleccionada) {
    View eventoView = LayoutInflater.from(context).inflate(R.layout.dialog_watch_image, null);

    TextView tv_dialog_see_image = eventoView.findViewById(R.id.tv_dialog_see_image_titulo);
    Button bt_dialog_see_atras = eventoView.findViewById(R.id.bt_dialog_see_atras);
    ImageView img_dialog_see_imagen = eventoView.findViewById(R.id.img_dialog_see_imagen);

    tv_dialog_see_image.setText(title);

    List<String> images = new ArrayList<>();
    images.add(imgSeleccionada);

    StfalconImageViewer<String> viewer =
        new StfalconImageViewer.Builder<>(context, images, new ImageLoader<String>() {
          @Override
          public void loadImage(ImageView imageView, String image) {
            // The list holds only imgSeleccionada, so testing it instead of image gives the same
            // result.
            if (imgSeleccionada.startsWith("http")) {
              Glide.with(context).load(image).into(imageView);
            } else {
              Glide.with(context).load(BaseUrl.URL_ARCHIVOS + image).into(imageView);
            }

            // Caps each loaded view at the max_height dimension, pads it by margin on all four
            // sides, and calls requestLayout so that the changed height takes effect.
            imageView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.max_height));
            imageView.getLayoutParams().height =
                context.getResources().getDimensionPixelSize(R.dimen.max_height);
            imageView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin),
                context.getResources().getDimensionPixelSize(R.dimen.margin),
                context.getResources().getDimensionPixelSize(R.dimen.margin),
                context.getResources().getDimensionPixelSize(R.dimen.margin));
            imageView.requestLayout();
          }
        }).withStartPosition(0).withOverlayView(eventoView).allowZooming(true)
            .allowSwipeToDismiss(true).withTransitionFrom(img_dialog_see_imagen)
            .withHiddenStatusBar(false)

            .show(true);

    // viewer is effectively final, so this overlay button can close the viewer it belongs to.
    bt_dialog_see_atras.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewer.close();
      }
    });
  }

  /**
   * Builds a new bottom sheet on every call and stores it in dialog_foto, replacing the previous
   * reference; both the camera and the gallery launch with request code 100, so onActivityResult
   * handles them together.
   */
  public void ModalElegirAccionFoto() {

    dialog_foto = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
    // Android requires requestFeature before setContentView, so this line has to stay ahead of the
    // next.
    dialog_foto.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog_foto.setContentView(R.layout.dialog_subir_foto);
    dialog_foto.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    Button dialog_foto_camara = dialog_foto.findViewById(R.id.btn_dialog_foto_camara);
    Button btn_dialog_subir_foto_galeria = dialog_foto.findViewById(R.id.btn_dialog_subir_foto_galeria);
    Button btn_dialog_subir_foto_cancelar = dialog_foto.findViewById(R.id.btn_dialog_subir_foto_cancelar);

    // Without the camera permission, checkPermissionCamera requests it with code 111 and
    // onRequestPermissionsResult runs the same launch. An empty MediaStore entry is inserted
    // first, and its content uri goes out as EXTRA_OUTPUT, so the camera writes the full image
    // there; the uri is kept in the static slot for onActivityResult.
    dialog_foto_camara.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (checkPermissionCamera()) {
          Intent iCamara = new Intent();
          values = new ContentValues();
          values.put(MediaStore.Images.Media.TITLE, "Yaigo");
          values.put(MediaStore.Images.Media.DESCRIPTION,
              "Yaigo-foto tomada en " + System.currentTimeMillis());
          PasoDeParametros.imguri =
              requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  values);
          iCamara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          iCamara.putExtra(MediaStore.EXTRA_OUTPUT, PasoDeParametros.imguri);
          iCamara.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
          startActivityForResult(iCamara, 100);
        }
      }
    });

    // The chooser wraps an ACTION_PICK over external images; the picked uri comes back in the
    // result intent, and onActivityResult puts it into the shared slot.
    btn_dialog_subir_foto_galeria.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent =
            new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/");
        startActivityForResult(Intent.createChooser(intent, "Seleccione la Aplicación"), 100);
      }
    });

    btn_dialog_subir_foto_cancelar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog_foto.dismiss();
      }
    });
    // Guards against showing a sheet that is already displayed.
    if (!dialog_foto.isShowing()) {
      dialog_foto.show();
    }
  }

  /**
   * Uploads the photo as the multipart field "Foto" together with the person id and mobile code.
   * All other profile fields are sent as null. With an empty path no file part is sent; when no
   * path is found for the uri, the image read (img, Base64 JPEG) is sent as the file part.
   */
  private void editarFoto(String img) {
    System.out.println(" imagen " + img);
    YaigoService yaigoService = Cliente.getClient();
    Call<Respuesta<EEditarJSON>> call;
    EditarDatosPerfilPOJO editarDatosPerfilPOJO = new EditarDatosPerfilPOJO();
    MultipartBody.Part part;

    // Reads the shared uri, so it has to run before onActivityResult clears the slot, and it does,
    // since editarFoto is called first.
    mCurrentPhotoPath =
        getPath(requireActivity().getApplicationContext(), PasoDeParametros.imguri);

    if (mCurrentPhotoPath.equals("Not found")) {
      // No file path for the uri (no data column): the image already read is sent instead.
      RequestBody body = RequestBody.create(MediaType.parse("image/*"), Base64.decode(img, Base64.DEFAULT));
      part = MultipartBody.Part.createFormData("Foto", "Yaigo-" + System.currentTimeMillis() + ".jpg", body);
    } else if (!mCurrentPhotoPath.equals("")) {
      // When a real file path exists, the file itself is streamed and its own name is used as the
      // part's file name.
      File file = new File(mCurrentPhotoPath);
      RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
      part = MultipartBody.Part.createFormData("Foto", file.getName(), body);
    } else {
      // getPath gives "" only when the data column holds an empty string; then the request goes
      // out without a photo part.
      part = null;
    }

    // The person id is turned into text, and both ids go out as multipart form parts; the order of
    // the arguments follows editarDatosPerfil2's parameter list.
    call = yaigoService.editarDatosPerfil2(part,
        RequestBody.create(MultipartBody.FORM,
            String.valueOf(Preferences.getidPersona(preferences))),
        RequestBody.create(MultipartBody.FORM, Preferences.getcodigoMovil(preferences)), null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null);

    // On success the returned rutafoto is stored under "rutafoto", so the next iniciar without a
    // social session loads the new photo. A null body or a call to requireContext after the
    // fragment has detached ends in the catch and is only printed.
    call.enqueue(new Callback<Respuesta<EEditarJSON>>() {
      @Override
      public void onResponse(Call<Respuesta<EEditarJSON>> call,
          Response<Respuesta<EEditarJSON>> response) {
        if (response.isSuccessful()) {
          try {
            Respuesta<EEditarJSON> res = response.body();
            if (res.respuestaExitosa()) {
              SharedPreferences.Editor editor = preferences.edit();
              editor.putString("rutafoto", res.getData().getRutafoto());
              editor.apply();
              Toast.makeText(requireContext(), "Modificado con éxito", Toast.LENGTH_SHORT).show();
            } else {
              ShowAlert(res.getMensaje());
            }
          } catch (Exception e) {
            System.out.println("Error al cargar las preferencias del usuario " + e.toString());
          }
        } else {
          System.out.println("Error al cargar las preferencias del usuario");
          ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos");
        }
      }

      @Override
      public void onFailure(Call<Respuesta<EEditarJSON>> call, Throwable t) {
        // Network or conversion failure: nothing is stored and the user sees a retry message.
        System.out.println("Error al cargar las preferencias del usuario--" + t.getMessage());
        ShowAlert("Hubo un problema inesperado, intenta nuevamente más tarde");
      }
    });



  }

  /**
   * Handles request code 100 from both the camera and the gallery. It picks the uri, decodes the
   * full bitmap, encodes it as a quality-100 JPEG in Base64, dismisses the sheet, shows the image
   * locally, uploads it and only then clears the slot.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Activity activity = requireActivity();
    if (resultCode == activity.RESULT_OK && requestCode == 100) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        // La cámara puede devolver un intent sin datos; se conserva la uri ya creada
        if (data != null && data.getData() != null) {
          PasoDeParametros.imguri = data.getData();
        }
        Bitmap bitmap =
            MediaStore.Images.Media.getBitmap(context.getContentResolver(), PasoDeParametros.imguri);

        // The Base64 text is used by editarFoto only when getPath returns "Not found"; otherwise
        // the file is sent directly.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        if (dialog_foto != null) {
          dialog_foto.dismiss();
        }
        imageView.setImageURI(PasoDeParametros.imguri);
        editarFoto(encodedImage);
        Toast.makeText(requireActivity(), "Cargando...", Toast.LENGTH_SHORT).show();
        // Cleared after editarFoto has read it, so onResume does not show this image again over a
        // later load.
        PasoDeParametros.imguri = null;
      } catch (IOException e) {
        e.printStackTrace();
        if (dialog_foto != null) {
          dialog_foto.dismiss();
        }
        ShowAlert("No se pudo cargar la imagen, intenta nuevamente");
      }
    } else if (requestCode == 100) {
      PasoDeParametros.imguri = null;
    }
  }

  /**
   * Asks the content provider for the DATA column and returns the first row's value. A null
   * cursor, an empty result or a null value all become the literal "Not found", which callers
   * compare against.
   */
  public static String getPath(Context context, Uri uri) {
    String result = null;
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        result = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
      }
      cursor.close();
    }
    if (result == null) {
      result = "Not found";
    }
    return result;
  }

  /**
   * Decodes the image, scales it to exactly 800x800 whatever its aspect (a 4000x3000 photo becomes
   * 800x800), saves that as a new MediaStore image and deletes the original file found through
   * getPath. Returns the new image's path, or "Not found" on IOException.
   */
  public static String getAndReduceCalidadImage(Context context, Uri uri) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    try {
      // Lectura imagen bitmap
      Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

      //Cambio de tamaño
      int width = 800;
      int height = 800;
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

      String newPathImage = MediaStore.Images.Media.insertImage(context.getContentResolver(),
          scaledBitmap, "Yaigo-" + System.currentTimeMillis(), null);

      String path = getPath(context, uri);

      //borrar archivo antiguo
      File file = new File(path);
      // If getPath returned "Not found", the File usually does not exist, and the delete step is
      // skipped.
      if (file.exists()) {
        file.getCanonicalFile().delete();
        // If the file is still there after the canonical delete, the app-private file with the
        // same name is deleted as well.
        if (file.exists()) {
          context.deleteFile(file.getName());
        }
      }

      return getPath(context, Uri.parse(newPathImage));


    } catch (IOException e) {

      return "Not found";
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 110 comes from the storage check and reopens the photo sheet. Code 111 comes from the
    // camera check and launches the camera directly once the camera permission is granted. For
    // code 110 only the request code is tested; grantResults are not read.
    if (requestCode == 110) {
      ModalElegirAccionFoto();
    }

    if (requestCode == 111 && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Repeats the camera button's launch in ModalElegirAccionFoto step for step, so a change to
      // one launch has to be made in the other too.
      Intent iCamara = new Intent();
      values = new ContentValues();
      values.put(MediaStore.Images.Media.TITLE, "Yaigo");
      values.put(MediaStore.Images.Media.DESCRIPTION,
          "Yaigo-foto tomada en " + System.currentTimeMillis());
      PasoDeParametros.imguri =
          requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              values);
      iCamara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      iCamara.putExtra(MediaStore.EXTRA_OUTPUT, PasoDeParametros.imguri);
      iCamara.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
      startActivityForResult(iCamara, 100);
    }

  }

  /**
   * Returns true when the write permission is already granted; otherwise it requests it with code
   * 110 and returns false, so the caller stops, and the flow resumes in
   * onRequestPermissionsResult.
   */
  private boolean checkExternalStoragePermission() {

    if (ContextCompat.checkSelfPermission(requireActivity(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      Log.i("TAG", "Permission not granted.");
      requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
      return false;
    }

    Log.i("TAG", "You already have permission!");
    return true;
  }

  /**
   * Like the storage check, but for the camera with code 111, and the camera launch resumes in
   * onRequestPermissionsResult.
   */
  public boolean checkPermissionCamera() {

    if (ContextCompat.checkSelfPermission(requireActivity(),
        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      Log.i("TAG", "Permission not granted.");
      requestPermissions(new String[] {Manifest.permission.CAMERA}, 111);
      return false;
    }

    Log.i("TAG", "You already have permission!");
    return true;

  }

  /**
   * Notice dialog with one accept button, used for server messages and upload errors; the accept
   * listener is empty, so the button only closes the dialog.
   */
  public void ShowAlert(String mensaje) {
    new RonaldAlertDialog.Builder(requireActivity()).setTitle("Aviso").setMessage(mensaje)
        .setPositiveBtnText("Aceptar").setAnimation(Animacion.POP).isCancellable(true)
        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
        .OnPositiveClicked(new RonaldAlertDialogListener() {
          @Override
          public void OnClick() {

          }
        }).build();

  }

  /**
   * Shows the back button, hides the option list and shows the inner container, then puts the
   * screen into frameContainerPerfil instead of main_fragment, tagged "fragmento" on the back
   * stack entry "perfilinformacion".
   */
  private void goFragmentInformacion(Fragment fragment) {
    atras.setVisibility(View.VISIBLE);
    ll_perfil_opciones.setVisibility(View.GONE);
    PerfilFragment.fragment.setVisibility(View.VISIBLE);

    context.getSupportFragmentManager().beginTransaction()
        .replace(R.id.frameContainerPerfil, fragment, "fragmento")
        .addToBackStack("perfilinformacion")
        .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

    System.out.println("NUMERO DE LA PILA ACTUAL " + context.getSupportFragmentManager().getBackStackEntryCount());
  }

  /**
   * Gated cases (places, favourites, billing, coupons, affiliation, cards) open only with a
   * Facebook or Google session or with incognito off. With incognito on and no social session, the
   * user gets a registration prompt instead. Every other case opens without that check.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Opens the address list with the extra "perfil" set to true.
      case R.id.bt_perfil_lugares:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          Intent intent = new Intent(requireContext(), MisDireccionesActivity.class);
          intent.putExtra("perfil", true);
          startActivity(intent);
        } else {
          // The prompt cannot be dismissed by tapping outside it; "Cancelar" does nothing, and
          // "Registrarse" opens login. The same prompt is built again in each gated case.
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  // NEW_TASK together with CLEAR_TASK ends the current task, so login becomes the
                  // only activity and back cannot return to this screen.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;

      // Replaces the whole main_fragment with the favourites screen on the back stack entry
      // "favorito".
      case R.id.bt_perfil_lugares_favorios:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          FavoritosFragment fragmento = new FavoritosFragment();
          context.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
              fragmento).addToBackStack("favorito")
              .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;

      // Started through the host activity rather than through the fragment.
      case R.id.bt_perfil_info_facturacion:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          requireActivity().startActivity(
              new Intent(requireContext(), DatosFacturacionActivity.class));
        } else {
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;

      // Not gated; it passes homeInterface, which is null when this instance came from the
      // no-argument or boolean constructor.
      case R.id.bt_perfil_acerca_sugerencias:
        AyudaFragment ayudaFragment = new AyudaFragment(homeInterface);
        context.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
            ayudaFragment).addToBackStack("ayuda")
            .setTransitionStyle(FragmentTransaction.TRANSIT_ENTER_MASK).commit();
        break;

      case R.id.bt_perfil_cupones:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          CuponeraFragment cuponeraFragment = new CuponeraFragment();
          context.getSupportFragmentManager().beginTransaction()
              .replace(R.id.main_fragment, cuponeraFragment).addToBackStack("mi perfil")
              .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;

      // The affiliation screen replaces main_fragment on the back stack entry "afiliacion".
      case R.id.bt_perfil_afiliar:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          // ACTIVAR AFFILIACION COMERCIO
          context.getSupportFragmentManager().beginTransaction()
              .replace(R.id.main_fragment, new AfiliacionComercioFragment())
              .addToBackStack("afiliacion")
              .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;

      // The only case that uses the inner container; all the other fragment cases replace
      // main_fragment.
      case R.id.bt_perfil_reclamos:
        goFragmentInformacion(new Perfil_Fragment_Reclamos_Sugerencias());
        break;

      // Not gated, so guests reach the delete-account screen as well.
      case R.id.bt_perfil_delete_account:
        // PANTALLA PARA ELIMINAR LA CUENTA
        Intent intent = new Intent(requireContext(), DeleteAccountActivity.class);
        startActivity(intent);
        break;

      // Asks for confirmation before doing anything; see cerrarSesion.
      case R.id.bt_perfil_logout:
        cerrarSesion();
        break;

      case R.id.bt_perfil_info_mis_datos:
        Perfil_Fragment_Mi_Perfil_Editar fragment_mi_perfil_editar =
            new Perfil_Fragment_Mi_Perfil_Editar();
        context.getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_fragment, fragment_mi_perfil_editar)
            .addToBackStack("mi perfil")
            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        break;

      // Same target as the argument-driven jump in iniciar, but opened here without arguments.
      case R.id.bt_perfil_documentos:
        MisDocumentosFragment misDocumentosFragment = new MisDocumentosFragment();
        context.getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_fragment, misDocumentosFragment).addToBackStack("mi perfil")
            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        break;

      // The cards screen opens only after the key request answers; see GetConfigKeyCyberSource.
      case R.id.bt_perfil_tarjetas:
        if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)
            || !Preferences.getIncognito(preferences)) {
          GetConfigKeyCyberSource();
        } else {
          new RonaldAlertDialog.Builder(context).setTitle("Yaigo")
              .setMessage("Hola para obtener una cuenta debes registrarte.")
              .setNegativeBtnText("Cancelar").setPositiveBtnText("Registrarse")
              .setAnimation(Animacion.POP).isCancellable(false)
              .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
              .OnPositiveClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                  System.out.println(Preferences.getRegistro(preferences) + "valor");
                  Intent intent = new Intent(requireContext(), LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              }).OnNegativeClicked(new RonaldAlertDialogListener() {
                @Override
                public void OnClick() {
                }
              }).build();
        }
        break;
      case R.id.bt_perfil_wallet:
        intent = new Intent(requireContext(), WalletActivity.class);
        startActivity(intent);
        break;
      case R.id.bt_perfil_terminos:
        // BUSCAR TERMINOS
        ModalSelectTerminos();
        break;

      case R.id.bt_perfil_entradas:
        // SOLO IMPLEMENTAR UN TOAST -> MUY PRONTO
        Toast.makeText(requireContext(), "Muy pronto...", Toast.LENGTH_LONG).show();
        break;

      // A value of 0 or less for CAMPANHA_ACTIVA shows the no-campaign alert instead of opening
      // the referral screen.
      case R.id.bt_perfil_regalo:
        if (PasoDeParametros.CAMPANHA_ACTIVA > 0) {
          startActivity(new Intent(requireContext(), ReferidoActivity.class));
        } else {
          ShowAlert("Por el momento no hay ninguna campaña activa");
        }
        break;

    }
  }

  /**
   * tipo is 1 for the processing terms and 2 for the privacy policy, as wired in
   * ModalSelectTerminos. Only the first returned item is used: its id, its consent flag and its
   * text are stored in fields before the dialog opens. An empty list or a non-2xx status shows
   * nothing.
   */
  public void GetTerminosCondiciones(int tipo) {
    TerminosPOJO terminosPOJO = new TerminosPOJO(1, Preferences.getidPersona(preferences), tipo, 0);

    Call<Respuesta<List<ETerminosJSON>>> respuestaCall =
        Cliente.getClient().TerminosYCondiciones(terminosPOJO);
    respuestaCall.enqueue(new Callback<Respuesta<List<ETerminosJSON>>>() {
      @Override
      public void onResponse(Call<Respuesta<List<ETerminosJSON>>> call,
          Response<Respuesta<List<ETerminosJSON>>> response) {
        if (response.isSuccessful()) {
          Respuesta<List<ETerminosJSON>> res = response.body();
          if (res.respuestaExitosa()) {
            if (res.getData().size() > 0) {
              idTermino = res.getData().get(0).getIdTermino();
              enviarConsentimiento = res.getData().get(0).isEnviarConsentimiento();
              // Html.fromHtml turns the markup into styled text, and String.valueOf keeps only its
              // plain characters, so tags do not appear in the dialog.
              TerminosCondiciones = String.valueOf(Html.fromHtml(res.getData().get(0).getTerminos()));
              ModalTerminosYaigo(tipo);
            }
          } else {
            Toast.makeText(requireContext(), res.getMensaje(), Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override
      public void onFailure(Call<Respuesta<List<ETerminosJSON>>> call, Throwable t) {
        Toast.makeText(requireContext(), "Hubo un error inesperado al traer los términos y condiciones", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Choosing an option leaves this selection sheet open; the terms dialog opens over it once the
   * fetch answers.
   */
  public void ModalSelectTerminos() {
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_select_terminos);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    Button tratamiento = dialog.findViewById(R.id.btn_dialog_terminos_t);
    Button privacidad = dialog.findViewById(R.id.btn_dialog_terminos_p);

    tratamiento.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GetTerminosCondiciones(1);
      }
    });

    privacidad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GetTerminosCondiciones(2);
      }
    });
    dialog.show();
  }

  /**
   * Reads TerminosCondiciones and enviarConsentimiento, which GetTerminosCondiciones set just
   * before the call. The title changes only for tipo 2; tipo 1 keeps the layout's own title.
   */
  public void ModalTerminosYaigo(int tipo) {
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_terminos_yaigo);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    Button btn_terminos_yaigo_aceptar = dialog.findViewById(R.id.btn_terminos_yaigo_aceptar);
    TextView tv_dialog_terminos_texto = dialog.findViewById(R.id.tv_dialog_terminos_texto);
    TextView tv_title_dialog_terminos = dialog.findViewById(R.id.tv_title_dialog_terminos);
    if (tipo == 2) {
      tv_title_dialog_terminos.setText("Políticas de privacidad");
    }

    tv_dialog_terminos_texto.setText(TerminosCondiciones);

    btn_terminos_yaigo_aceptar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        RegistrarAceptacionTerminos(dialog);
      }
    });

    // When no consent is to be sent, the dialog only shows the text and has no way to record
    // acceptance.
    if (!enviarConsentimiento) {
      btn_terminos_yaigo_aceptar.setVisibility(View.GONE);
      // SOLO PINTAR LOS TEXTOS
    }

    dialog.show();
  }

  /**
   * Sends the idTermino from the last fetch; the dialog is dismissed only when the server accepts.
   * On a refusal it stays open behind the alert, and a non-2xx status does nothing.
   */
  public void RegistrarAceptacionTerminos(Dialog dialog) {
    TerminosPOJO terminosPOJO =
        new TerminosPOJO(0, Preferences.getidPersona(preferences), 0, idTermino);

    Call<Respuesta<String>> respuesta =
        Cliente.getClient().RegistrarAceptacionTerminos(terminosPOJO);
    respuesta.enqueue(new Callback<Respuesta<String>>() {
      @Override
      public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
        if (response.isSuccessful()) {
          Respuesta<String> res = response.body();
          if (res.respuestaExitosa()) {
            Toast.makeText(requireContext(), "Términos aceptados con éxito", Toast.LENGTH_SHORT)
                .show();
            dialog.dismiss();
          } else {
            ShowAlert(res.getMensaje());
          }
        }
      }

      @Override
      public void onFailure(Call<Respuesta<String>> call, Throwable t) {
        Toast.makeText(requireContext(), "Hubo un error inesperado al aceptar los términos y condiciones", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Fetches the payment keys and then opens the cards screen. On success it receives the five keys
   * as arguments plus "isFromCarrito" set to false; a refused response or an exception opens it
   * without arguments, and a non-2xx status or a network failure does not open it at all.
   */
  public void GetConfigKeyCyberSource() {
    Cliente.getClient().getConfigKeys().enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
      @Override
      public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call,
          Response<Respuesta<EPagoOnLineJSON>> response) {
        try {
          if (response.isSuccessful()) {
            Respuesta<EPagoOnLineJSON> res = response.body();
            if (res.respuestaExitosa()) {
              MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
              context.getSupportFragmentManager().beginTransaction()
                  .replace(R.id.main_fragment, misTarjetasFragment).addToBackStack("mi perfil")
                  .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

              // commit only schedules the transaction on the main thread, so arguments set right
              // after it, still inside this callback, are in place before the fragment is created.
              Bundle parametros = new Bundle();
              parametros.putString("merchandid", res.getData().getMerchanid());
              parametros.putString("orgid", res.getData().getOrgid());
              parametros.putString("signature", res.getData().getSignature());
              parametros.putString("fpserver", res.getData().getFpserver());
              parametros.putString("identificador", res.getData().getIdentificador());
              parametros.putBoolean("isFromCarrito", false);
              misTarjetasFragment.setArguments(parametros);
            } else {
              MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
              context.getSupportFragmentManager().beginTransaction()
                  .replace(R.id.main_fragment, misTarjetasFragment).addToBackStack("mi perfil")
                  .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }

          }
        } catch (Exception e) {
          System.out.println("MAAAL" + e.getMessage());
          MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
          context.getSupportFragmentManager().beginTransaction()
              .replace(R.id.main_fragment, misTarjetasFragment).addToBackStack("mi perfil")
              .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
      }

      @Override
      public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
        System.out.println("MAAAL" + t.getMessage());
      }
    });
  }


  /**
   * Confirmation dialog; "Sí" signs out of the active social provider and of Firebase, restarts at
   * the map screen, resets the preferences to guest, empties the cart when the main menu exists
   * and clears the stored coordinates.
   */
  private void cerrarSesion() {
    new RonaldAlertDialog.Builder(context).setTitle("Aviso").setMessage("¿Desea cerrar sesión?")
        .setNegativeBtnText("No").setPositiveBtnText("Sí").setAnimation(Animacion.POP)
        .isCancellable(true).setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
        .OnPositiveClicked(new RonaldAlertDialogListener() {
          @Override
          public void OnClick() {
            mAuth = FirebaseAuth.getInstance();
            // The Google client is built with the same kind of options used for sign-in and is
            // used only to sign out, next to the Firebase sign-out.
            if (Preferences.getSesionGoogle(preferences)) {
              GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                  GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
                  getString(R.string.google_app_id_cliente)).requestEmail().build();
              mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
              mAuth.signOut();
              //SE CIERRA SESIÓN EN GOOGLE
              mGoogleSignInClient.signOut();

            }
            if (Preferences.getSesionFacebook(preferences)) {
              LoginManager.getInstance()
                  .logInWithReadPermissions(PerfilFragment.this, Arrays.asList("public_profile, email"));
              mAuth.signOut();
              //SE CIERRA SESIÓN EN FACEBOOK
              LoginManager.getInstance().logOut();

            }

            LogOut();
            RemoveSharedPreferences();

            // The cart is emptied only when the main menu's static bottomNavigation has been set.
            if (MenuPrincipal.bottomNavigation != null) {
              VariablesCarrito.vaciarCarrito();
            }

            CoordenadasLatLog.cerrarSesion();

          }
        }).OnNegativeClicked(new RonaldAlertDialogListener() {
          @Override
          public void OnClick() {

          }
        }).build();
  }

  /**
   * Resets three shared navigation values to their defaults and restarts at MapaUbicacionActual as
   * a fresh task, so no profile screen remains behind it.
   */
  public void LogOut() {
    PasoDeParametros.fav = false;
    PasoDeParametros.ID_RUBRO = 1;
    PasoDeParametros.REALACIONADAS = true;
    Intent intent = new Intent(context, MapaUbicacionActual.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  /**
   * Clears all of "DatosUsuario" but keeps solicitarPermisos: it is read before the clear and
   * written back after, so true before the call stays true. Then the guest defaults are written.
   * "DatosPermiso" is only read for logging.
   */
  public void RemoveSharedPreferences() {
    SharedPreferences pref = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    System.out.println("INCOGNITO " + pref.getBoolean("incognito", false));
    boolean solicitarPermisos = Preferences.getSolicitarPermisos(pref);
    pref.edit().clear().apply();
    SharedPreferences prefPermiso = context.getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
    System.out.println("PERMISOS DE SOLICITAR " + prefPermiso.getBoolean("solicitarPermisos", false));
    // Written back to "DatosUsuario", not to "DatosPermiso"; the clear was applied first, so this
    // value survives.
    pref.edit().putBoolean("solicitarPermisos", solicitarPermisos).apply();

    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("invitado", true);
    editor.putBoolean("iniciarSesion", false);
    editor.putString("nombres", "INVITADO");
    editor.putBoolean("sesionGoogle", false);
    editor.putBoolean("sesionFacebook", false);
    // This local shadows the preferences field for the rest of the method; editor was taken from
    // the field earlier, so it still writes to "DatosUsuario".
    Preferences preferences = new Preferences(requireContext());
    preferences.setWrappedShow(false);
    // A null value given to putString removes the key, so "WrappedSave" ends up absent.
    editor.putString("WrappedSave", null);
    editor.apply();
    editor.apply();
  }
}
