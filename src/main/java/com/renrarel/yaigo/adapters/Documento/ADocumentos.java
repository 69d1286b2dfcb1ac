/*
 * Shows a list of order documents as cards and lets the user fetch each card's receipt, invoice or
 * credential as a PDF from the server. AddAll fills the shared list and sets one display mode for
 * all rows; onBindViewHolder uses that mode to choose which labels and buttons appear and which
 * download each button starts. Each download method shows a progress dialog the user cannot cancel
 * and enqueues a Retrofit call through Cliente. On success it passes the base64 payload to
 * DescargarPdf; otherwise it shows the server's message or a generic error through ShowAlert.
 * DescargarPdf decodes the payload, writes it to shared storage by one of two routes depending on
 * the Android version, and opens it in a viewer.
 */
package com.renrarel.yaigo.adapters.Documento;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.json.FacturaJSON;
import com.renrarel.yaigo.pojo.FacturaPOJO;
import com.renrarel.yaigo.pojo.Pedido.IdPedido2POJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ADocumentos extends RecyclerView.Adapter<ADocumentos.ViewHolder> {

    /**
     * Backing list for the cards. AddAll appends to it rather than replacing it, so Clear has to
     * run before AddAll to swap the contents; otherwise new items follow the old ones.
     */
    List<EPedidosJSON> eDocumentList = new ArrayList<>();
    /**
     * Used for resources and for starting activities, and cast to Activity in DescargarPdf and
     * ShowAlert, so a context that is not an Activity makes those casts throw ClassCastException.
     */
    Context context;
    /**
     * Display mode shared by every row: 1, 2 and 3 pick explicit branches in onBindViewHolder, and
     * any other value uses the default branch. It stays 1 until the first AddAll.
     */
    int TipoDoc=1;

    public ADocumentos(Context context) {
        this.context = context;
    }

    /**
     * Appends the items and sets the mode for the whole list, including rows added earlier.
     * Example: AddAll of 2 items with mode 1, then AddAll of 4 items with mode 3, gives 6 rows all
     * drawn as credentials.
     */
    public void AddAll(List<EPedidosJSON> data, int pTipo) {
        this.eDocumentList.addAll(data);
        notifyDataSetChanged();
        // notifyDataSetChanged only requests a rebind that runs on a later layout pass, so the
        // rows bound after this call read the new mode.
        TipoDoc=pTipo;
    }

    /**
     * Empties the list and refreshes the view but keeps TipoDoc, so the mode stays as it was until
     * the next AddAll.
     */
    public void Clear() {
        this.eDocumentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode inflates the same card layout and onBindViewHolder hides or shows parts of
        // it. attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_documentos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // documento is captured by the anonymous click listeners below. Because the listeners are
        // replaced on every bind, a recycled holder's buttons act on the item now shown in it.
        EPedidosJSON documento = eDocumentList.get(position);
        switch (TipoDoc) {
            // Mode 1, receipts: the account and management lines are hidden, the first button
            // downloads a receipt or coverage certificate, and the second downloads an invoice.
            case 1:
                holder.tv_doc_nombre.setText(documento.getNombreEmpresa());
                // Types that contain this marker show the service description in place of the
                // policy text.
                if(!documento.getTipo().contains("herbalife"))
                {
                    holder.tv_doc_descripcion.setText(documento.getPoliza());
                }
                else
                {
                    holder.tv_doc_descripcion.setText(documento.getDescServicio());
                }
                holder.tv_doc_cuenta.setVisibility(View.GONE);
                holder.tv_doc_gestion.setVisibility(View.GONE);
                holder.btn_doc_desc_vineta.setVisibility(View.VISIBLE);
                holder.btn_doc_desc_vineta.setEnabled(true);
                // Re-enables the first button and restores its primary tint, since a holder last
                // bound in mode 3 may have it disabled and greyed.
                holder.btn_doc_desc_vineta.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimary));
                holder.btn_doc_desc_factura.setVisibility(View.VISIBLE);
                // Sets the default label before the override for types containing "nacional", so a
                // recycled holder does not keep the label from an earlier item.
                holder.btn_doc_desc_vineta.setText("Descargar comprobante");
                if(documento.getTipo().contains("nacional")) {
                    holder.btn_doc_desc_vineta.setText("Certificado de cobertura");
                }
                holder.tv_doc_verificado.setVisibility(View.GONE);


                //Eventos--------------------------------------------------------------------------

                holder.btn_doc_desc_vineta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Types that contain the marker fetch the receipt by department,
                            // operation number, operative date, account and service. All other
                            // types send the transaction id, which is parsed from a string; a
                            // non-numeric id throws NumberFormatException, and the catch turns it
                            // into an alert.
                            if (documento.getTipo().toLowerCase().contains("herbalife")) {
                                DescargarComprobanteHerbalife(documento.getIdDepartamento(), documento.getNroOperacion(),
                                        documento.getFechaOperativa(), documento.getCuenta(), documento.getServicio());
                            } else {
                                DescargarComprobante(Integer.parseInt(documento.getIdTransaccion()));
                            }
                        } catch (Exception ex) {
                            ShowAlert("Hubo un problema inesperado al descargar el comprobante, intenta nuevamente por favor");
                        }
                    }
                });
                holder.btn_doc_desc_factura.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The comprobante id also comes as a string; a failed parse falls
                            // through to the generic invoice error alert.
                            DescargarFacturaFromComprobante(Integer.parseInt(documento.getComprobanteId()));
                        } catch (Exception e) {
                            ShowAlert("Hubo un problema inesperado al descargar la factura, intenta nuevamente por favor");
                        }
                    }
                });
                // The invoice button was made visible earlier in this branch and is hidden again
                // only for rows with the marker, which do not offer an invoice.
                if(documento.getTipo().toLowerCase().contains("herbalife"))
                {
                    holder.btn_doc_desc_factura.setVisibility(View.GONE);
                }
                break;
            // Mode 2 shows company, name, service description and account. The first button opens
            // the digital vignette link and the second downloads an invoice by the five operation
            // fields.
            case 2:
                holder.tv_doc_nombre.setText(documento.getNombreEmpresa());
                holder.tv_doc_gestion.setText(documento.getNombre());
                holder.tv_doc_descripcion.setText(documento.getDescServicio());
                holder.tv_doc_cuenta.setText(documento.getCuenta());
                holder.btn_doc_desc_vineta.setEnabled(true);
                holder.btn_doc_desc_vineta.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimary));
                holder.tv_doc_verificado.setVisibility(View.GONE);

                // An empty vignette link hides the first button, since there is nothing to open.
                if(documento.getVinhetaDigital().equals("")){
                    holder.btn_doc_desc_vineta.setVisibility(View.GONE);
                }
                //Eventos--------------------------------------------------------------------------
                holder.btn_doc_desc_vineta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uri.parse does not check the text; the intent goes to whatever app
                        // handles ACTION_VIEW for the link's scheme, usually a browser.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(documento.getVinhetaDigital())));
                    }
                });
                holder.btn_doc_desc_factura.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The same five fields identify the operation on the server; an error
                            // thrown while setting up the call is turned into an alert.
                            DescargarFactura(documento.getIdDepartamento(),
                                    documento.getNroOperacion(),
                                    documento.getFechaOperativa(),
                                    documento.getCuenta(),
                                    documento.getServicio());
                        } catch (Exception e) {
                            ShowAlert("Hubo un problema inesperado al descargar la factura, intenta nuevamente por favor");
                        }
                    }
                });
                break;
            // Mode 3, credentials: the management and account lines and the invoice button are
            // hidden, the status badge is shown, and the first button downloads the credential.
            case 3:
                holder.tv_doc_nombre.setText(documento.getNombreEmpresa());
                holder.tv_doc_gestion.setVisibility(View.GONE);
                holder.tv_doc_descripcion.setText("Credencial de " + documento.getComparsa());
                holder.tv_doc_cuenta.setVisibility(View.GONE);
                holder.tv_doc_verificado.setVisibility(View.VISIBLE);

                // A case-insensitive match on "verifi" (for example "Verificado") enables the
                // button with the primary tint and shows a green badge on light green. Any other
                // status disables the button with a grey tint and shows primary-colored text on
                // dark amber. A disabled button does not fire its click listener, so only verified
                // credentials can be downloaded.
                if(documento.getsEstado().toLowerCase().contains("verifi")){
                    holder.btn_doc_desc_vineta.setEnabled(true);
                    holder.btn_doc_desc_vineta.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimary));
                    holder.tv_doc_verificado.setText(documento.getsEstado());
                    holder.tv_doc_verificado.setTextColor(context.getResources().getColor(R.color.colorVerde));
                    holder.tv_doc_verificado.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorVerdeClaro));

                }
                else
                {
                    holder.btn_doc_desc_vineta.setEnabled(false);
                    holder.tv_doc_verificado.setText(documento.getsEstado());
                    holder.btn_doc_desc_vineta.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPlomoMedio3));
                    holder.tv_doc_verificado.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tv_doc_verificado.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorAmarilloDark));
                }

                holder.btn_doc_desc_factura.setVisibility(View.GONE);
                holder.btn_doc_desc_vineta.setVisibility(View.VISIBLE);
                holder.btn_doc_desc_vineta.setText("Descargar credencial");

                //Eventos--------------------------------------------------------------------------
                holder.btn_doc_desc_vineta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Sends the order id; the catch only covers errors thrown while
                            // setting up the request, because the server reply is handled later in
                            // the callback.
                            DescargarCredencial(documento.getIdPedido());
                        }
                        catch (Exception ex)
                        {
                            ShowAlert("Hubo un problema inesperado al descargar el credecial, intenta nuevamente por favor");
                        }
                    }
                });
                break;
            // Any mode outside 1 to 3 is drawn like mode 2: the first button opens the vignette
            // link and the second downloads an invoice by the five operation fields.
            default:
                holder.tv_doc_nombre.setText(documento.getNombreEmpresa());
                holder.tv_doc_gestion.setText(documento.getNombre());
                holder.tv_doc_descripcion.setText(documento.getDescServicio());
                holder.tv_doc_cuenta.setText(documento.getCuenta());
                holder.tv_doc_verificado.setVisibility(View.GONE);

                // As in mode 2, an empty vignette link hides the first button.
                if(documento.getVinhetaDigital().equals("")){
                    holder.btn_doc_desc_vineta.setVisibility(View.GONE);
                }

                //Eventos--------------------------------------------------------------------------
                holder.btn_doc_desc_vineta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(documento.getVinhetaDigital())));
                    }
                });
                holder.btn_doc_desc_factura.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            DescargarFactura(
                                    documento.getIdDepartamento(),
                                    documento.getNroOperacion(),
                                    documento.getFechaOperativa(),
                                    documento.getCuenta(),
                                    documento.getServicio());
                        } catch (Exception e) {
                            ShowAlert("Hubo un problema inesperado al descargar la factura, intenta nuevamente por favor");
                        }
                    }
                });
                break;
        }

    }

    /**
     * The progress dialog cannot be cancelled, so the user cannot close it while the request is
     * running; the response and failure callbacks dismiss it. On Android, Retrofit delivers these
     * callbacks on the main thread, so they can touch the UI directly.
     */
    protected void DescargarComprobante(int idTransaccion) throws Exception {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pDialog.setTitle("Descargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        // The request body carries only the transaction id.
        IdPedido2POJO eIdTransaccion = new IdPedido2POJO();
        eIdTransaccion.setIdTransaccion(idTransaccion);
        Cliente.getClient().DescargarComprobante(eIdTransaccion).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // isSuccessful means an HTTP 2xx status. The body's own success flag then
                // separates application errors, whose message is shown as the server sent it.
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Empty data means the server has no document. Otherwise the data is the
                        // base64 PDF, saved under the transaction id; for example, id 42 is saved
                        // as Comprobante-42.pdf.
                        if(respuesta.getData().equals(""))
                        {
                            ShowAlert("No existe un comprobante para descargar");
                        }
                        else
                        {
                            DescargarPdf(respuesta.getData(), "Comprobante-"+idTransaccion+".pdf");
                        }
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Reached for network errors or an unreadable reply; the dialog is closed before
                // the alert so the two do not overlap.
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Fetches the receipt for rows whose type has the marker. It sends the same five operation
     * fields and literal "G" flag as DescargarFactura but calls a different endpoint, and the
     * reply wraps the PDF in FacturaJSON.
     */
    protected void DescargarComprobanteHerbalife(int idDepartamento, int nroOperacion, int fechaOperativa, String cuenta, int servicio) throws Exception {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pDialog.setTitle("Descargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        FacturaPOJO pFactura = new FacturaPOJO(idDepartamento, nroOperacion, fechaOperativa, cuenta, servicio, "G");
        Cliente.getClient().DescargarComprobanteHerbalife(pFactura).enqueue(new Callback<Respuesta<FacturaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<FacturaJSON>> call, Response<Respuesta<FacturaJSON>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<FacturaJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, respuesta.getData().getFacturaElectronica());
                        sendIntent.setType("text/plain");
                        // The electronic invoice field holds the base64 PDF; an empty value means
                        // there is no receipt.
                        if(respuesta.getData().getFacturaElectronica().equals(""))
                        {
                            ShowAlert("No existe un comprobante para descargar");
                        }
                        else
                        {
                            // The file name is built from the account, so two receipts for the
                            // same account get the same name.
                            DescargarPdf(respuesta.getData().getFacturaElectronica(), "Comprobante-Herbalife-" + cuenta + ".pdf");
                        }
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<FacturaJSON>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Fetches the invoice linked to a comprobante id through a request body that sets only that
     * id.
     */
    protected void DescargarFacturaFromComprobante(int idComprobante) throws Exception {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pDialog.setTitle("Descargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        IdPedido2POJO eComprobante = new IdPedido2POJO();
        eComprobante.setComprobanteId(idComprobante);
        Cliente.getClient().DescargarFacturaNacionalSeguro(eComprobante).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        if(respuesta.getData().equals(""))
                        {
                            ShowAlert("No existe una factura para descargar");
                        }
                        else
                        {
                            // This name has no extension, unlike the other downloads: id 7 is
                            // saved as Factura-7. The Android 10+ route still records the MIME
                            // type as application/pdf.
                            DescargarPdf(respuesta.getData(), "Factura-"+idComprobante);
                        }
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Fetches a credential by order id, using the constructor of IdPedido2POJO that takes the id
     * directly.
     */
    protected void DescargarCredencial(int idPedido) throws Exception {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pDialog.setTitle("Descargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        IdPedido2POJO pIdPedido = new IdPedido2POJO(idPedido);
        Cliente.getClient().DescargarCredencial(pIdPedido).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        if (respuesta.getData().equals("")) {
                            ShowAlert("No existe una credencial para descargar");
                        } else {
                            // The file name embeds the order id, so each order's credential gets
                            // its own file.
                            DescargarPdf(respuesta.getData(), "Credencial-ACCC-"+idPedido+".pdf");
                        }
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Fetches an invoice by department, operation number, operative date, account and service,
     * with the same "G" flag as the receipt request.
     */
    protected void DescargarFactura(int idDepartamento, int nroOperacion, int fechaOperativa, String cuenta, int servicio) throws Exception {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pDialog.setTitle("Descargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        FacturaPOJO pFactura = new FacturaPOJO(idDepartamento, nroOperacion, fechaOperativa, cuenta, servicio, "G");
        Cliente.getClient().DescargarFacturaSoat(pFactura).enqueue(new Callback<Respuesta<FacturaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<FacturaJSON>> call, Response<Respuesta<FacturaJSON>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<FacturaJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        if(respuesta.getData().getFacturaElectronica().equals(""))
                        {
                            ShowAlert("No existe una factura para descargar");
                        }
                        else
                        {
                            // The file name embeds only fechaOperativa, so invoices with the same
                            // operative date share a name and the later one replaces the earlier
                            // on the pre-Android 10 route.
                            DescargarPdf(respuesta.getData().getFacturaElectronica(), "Factura-soat-"+fechaOperativa+".pdf");
                        }
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<FacturaJSON>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * If either storage permission is missing, it only requests both with request code 100 and
     * returns. The payload is not kept, so this call saves nothing, and the user has to start the
     * download again after granting.
     */
    public void DescargarPdf(String pdfBase64, String filename) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // On Android 10 (Q) and later the file goes into the Documents collection through
            // MediaStore; older versions write straight to a folder on external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                    values.put(MediaStore.MediaColumns.TITLE, "Yaigo-pdf");
                    // MediaStore stores DATE_ADDED in seconds, hence the division by 1000, while
                    // DATE_TAKEN is in milliseconds.
                    values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                    // insert creates the entry on the primary external volume and returns its
                    // content URI, which is then opened for writing.
                    Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), values);

                    // Base64.DEFAULT accepts input that contains line breaks, so wrapped payloads
                    // decode the same as single-line ones.
                    byte[] decodedString = Base64.decode(pdfBase64, Base64.DEFAULT);

                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    outputStream.write(decodedString);
                    outputStream.close();
                    Toast.makeText(context, "¡Documento guardado con éxito, en tu carpeta de documentos!.", Toast.LENGTH_SHORT).show();
                    // A content URI can be handed to the viewer directly, so this route needs no
                    // StrictMode change.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (IOException e) {
                    Toast.makeText(context, "¡No se ha podido descargar el pdf, intenta nuevamente por favor :(!", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {

                    // Resets the VM policy so the file:// Uri can be handed to the viewer
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    // Older route: a fixed app folder at the root of external storage. mkdirs also
                    // creates any missing parents; if the folder still cannot be created, opening
                    // the file throws FileNotFoundException, which the IOException handler below
                    // catches.
                    String folderMain = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Yaigo";

                    File f = new File(folderMain);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File file = new File(f, filename);
                    byte[] pdfAsBytes = Base64.decode(pdfBase64, Base64.DEFAULT);
                    // append is false, so an existing file with the same name is overwritten, not
                    // added to.
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(pdfAsBytes);
                    os.flush();
                    os.close();

                    Toast.makeText(context, "¡Documento guardado con éxito, en tu carpeta de Yaigo!.", Toast.LENGTH_SHORT).show();

                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
                } catch (IOException e) {
                    Toast.makeText(context, "¡No se ha podido descargar el pdf, intenta nuevamente por favor :(!", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One card per list entry; after Clear the count is zero and no rows are bound.
        return this.eDocumentList.size();
    }

    /**
     * Builds a dialog titled "Aviso" with an error icon, a pop animation and a single "Aceptar"
     * button whose listener is empty. The context is cast to Activity, so this works only from an
     * Activity context.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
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

    /**
     * Looks up the card's views once per inflated layout, so each later bind reuses them without
     * calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_doc_nombre;
        TextView tv_doc_gestion;
        TextView tv_doc_descripcion;
        TextView tv_doc_cuenta;
        Button btn_doc_desc_factura;
        Button btn_doc_desc_vineta;
        TextView tv_doc_verificado;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_doc_nombre = itemView.findViewById(R.id.tv_doc_nombre);
            tv_doc_gestion = itemView.findViewById(R.id.tv_doc_gestion);
            tv_doc_descripcion = itemView.findViewById(R.id.tv_doc_descripcion);
            tv_doc_cuenta = itemView.findViewById(R.id.tv_doc_cuenta);
            btn_doc_desc_factura = itemView.findViewById(R.id.btn_doc_desc_factura);
            btn_doc_desc_vineta = itemView.findViewById(R.id.btn_doc_desc_vineta);
            tv_doc_verificado = itemView.findViewById(R.id.tv_doc_verificado);
        }
    }
}
