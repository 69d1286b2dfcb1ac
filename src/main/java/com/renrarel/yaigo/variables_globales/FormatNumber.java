/*
 * Static helpers used across the app: number formatting, navigation through a maps app or Waze, a
 * Google Play services check, and the app-update dialog. ShowAlertUpdateApp shows a blocking
 * progress dialog and asks the server for the update message for the current version description
 * and platform. It then hands the result, or an error text, to ShowAlertUpdate, which builds a
 * full-screen dialog whose cancelability, image and button come from that response.
 */
package com.renrarel.yaigo.variables_globales;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.VersionJSON;
import com.renrarel.yaigo.pojo.VersionAppPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormatNumber {
    /**
     * Formats with exactly two decimals, '.' as the decimal separator and ',' between groups of
     * three, using DecimalFormat's default half-even rounding. For example, 1234567.891 gives
     * "1,234,567.89", 2.5 gives "2.50" and -1234.5 gives "-1,234.50".
     */
    public static String FormatNumberMiles(double number){
        // The Spanish locale only seeds the symbols; both separators are overwritten just below.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale("es"));
        DecimalFormat df = new DecimalFormat();
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        df.setDecimalFormatSymbols(otherSymbols);
        df.setGroupingSize(3);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        return df.format(number);
    }

    public static void NavegarMapaUbicacion(double latitud,double longitud,Context c){
        // When the maps package is present, the google.navigation URI starts guidance at once. For
        // example, latitude -12.05 and longitude -77.04 give google.navigation:q=-12.05,-77.04,
        // and setPackage keeps other apps from answering it.
        boolean isInstalledGoogleMap = isAppInstalled("com.google.android.apps.maps",c);
        Intent intent;
        if (isInstalledGoogleMap) {
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+latitud+","+longitud));
            intent.setPackage("com.google.android.apps.maps");
        } else {
            // This can also launch Webview application installed in your mobile if its enabled.
             intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/Current+Location/"+latitud+","+longitud));
        }



        c.startActivity(intent);

    }
    public static void NavegarWazeUbicacion(double latitud,double longitud,Context c){
        // Any app registered for this https link may answer it. The store intent is tried only
        // when startActivity throws ActivityNotFoundException.
        try {
            String url = "https://waze.com/ul?ll="+latitud+","+longitud;
            Intent intent
                    = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            c.startActivity(intent);
        } // Waze not installed: open its store page
        catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.waze"));
            c.startActivity(intent);
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the next line means the package exists.
     */
    private static boolean isAppInstalled(String packageName,Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalledGoogleMap;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalledGoogleMap = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isInstalledGoogleMap = false;
        }
        return isInstalledGoogleMap;
    }
    public static boolean isGMSAvailable(Context context) {
        // Any result other than SUCCESS, such as missing, disabled or outdated Play services,
        // counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS;
    }

    public static void ShowAlertUpdateApp(String DescripcionActual,Context context){
        // The progress dialog cannot be cancelled, so the user waits until one of the two
        // callbacks dismisses it.
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        YaigoService vehiculoService = Cliente.getClient();
        // The platform sent is "android" when Play services are available and "huawei" otherwise.
        final VersionAppPOJO versionAppPOJO = new VersionAppPOJO(DescripcionActual,isGMSAvailable(context)?"android":"huawei");
        System.out.println("mensaje_update"+versionAppPOJO.getTipoSistemaOperativo());
        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, so they can show dialogs directly.
        vehiculoService.obtenerVersionApp(versionAppPOJO).enqueue(new Callback<Respuesta<VersionJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<VersionJSON>> call, Response<Respuesta<VersionJSON>> response) {
                pDialog.dismiss();
               if (response.isSuccessful()){
                   Respuesta<VersionJSON> respuesta =response.body();
                   if (respuesta.respuestaExitosa()){
                       System.out.println("mensaje_update"+respuesta.getData().getMensajeActualizacion());
                       FormatNumber.ShowAlertUpdate(respuesta.getData().getMensajeActualizacion(),context,respuesta.getData().getUrlActualizacion(),respuesta.getData().getImagen(),respuesta.getData().getNombreBoton(),respuesta.getData().isBotonCerrar());
                   }else {
                       // Error paths pass an empty url, image and button text with cerrar false.
                       // The dialog then cannot be cancelled and hides its back arrow, and the
                       // button, seeing the empty url, just dismisses it.
                       FormatNumber.ShowAlertUpdate(respuesta.getMensaje(),context,"","","",false);
                   }
               }else{
                   FormatNumber.ShowAlertUpdate(response.message(),context,"","","",false);
               }
            }

            @Override
            public void onFailure(Call<Respuesta<VersionJSON>> call, Throwable t) {
                pDialog.dismiss();
                FormatNumber.ShowAlertUpdate(t.getMessage(),context,"","","",false);
            }
        });
    }
    /**
     * cerrar decides whether back, an outside tap and the back arrow can close the dialog. When it
     * is false, only the button closes it, and only if url is null or empty.
     */
    public static void ShowAlertUpdate(String mensaje,Context context,final String url,String imagen,String textoBoton,boolean cerrar) {
        final Dialog dialog = new Dialog(context, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cerrar);
        dialog.setCanceledOnTouchOutside(cerrar);
        dialog.setContentView(R.layout.dialog_update_app);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView tvDescripcion= dialog.findViewById(R.id.tv_dialog_update_text);
        Button btnUpdate= dialog.findViewById(R.id.btn_dialog_update_app);
        ImageView imageAtras= dialog.findViewById(R.id.img_dialog_update_atras);
        ImageView imageFondo= dialog.findViewById(R.id.img_dialog_update_fondo);
        RelativeLayout rlt_dialog =dialog.findViewById(R.id.rlt_dialog_update);
        imageAtras.setVisibility(cerrar?View.VISIBLE:View.GONE);

        tvDescripcion.setText(mensaje);
        // A signature built from the current time gives every load a new cache key, so the image
        // is fetched again each time instead of coming from Glide's cache. The placeholder shows
        // until it arrives.
        Glide.with(context).load(BaseUrl.URL_ARCHIVOS+imagen).centerCrop().dontAnimate()
                .placeholder(R.drawable.ic_yaigo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))

                .into(imageFondo);
        btnUpdate.setText(textoBoton);
        imageAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty url is opened with ACTION_VIEW and the dialog stays open behind it,
                // so a dialog that cannot be closed is still there when the user returns.
                if (url!=null&&!url.equals("")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }else{
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
