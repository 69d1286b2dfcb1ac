/*
 * Confirms the submitted credential request: on view creation it passes the step label to the
 * host, plays a bundled sound once and wires a button to a step-by-step instructions sheet. The
 * sheet's confirm button sets PasoDeParametros.FRAGMENT to Perfil and starts MenuPrincipal with
 * the extras documento true and TipoDoc 3.
 */
package com.renrarel.yaigo.fragments.Integraciones.Carnaval;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.Objects;

public class CarnavalCredencialFragment extends Fragment {

    Button btn_carnaval_credencial;

    SoatInterface soatInterface;

    /**
     * Used when the caller passes the interface; the no-argument constructor serves framework
     * recreation, and onAttach fills the field then.
     */
    public CarnavalCredencialFragment(SoatInterface soatInterface){
        this.soatInterface = soatInterface;
    }

    public CarnavalCredencialFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only looks the interface up from the host when no constructor argument supplied one.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carnaval_credencial, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view){

        soatInterface.changeColor("Credencial");

        btn_carnaval_credencial = view.findViewById(R.id.btn_carnaval_credencial);

        // A new player is made each time the view is created, and the completion listener releases
        // it after one playback.
        MediaPlayer mp = MediaPlayer.create(requireContext(), R.raw.abc);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

        btn_carnaval_credencial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarPasoaPaso();
            }
        });

    }

    public void MostrarPasoaPaso(){

        // A new sheet is built on every tap; requestWindowFeature has to come before
        // setContentView.
        BottomSheetDialog DialogInstruccion = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
        DialogInstruccion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogInstruccion.setContentView(R.layout.dialog_instruccion_qr);
        DialogInstruccion.setCancelable(true);
        DialogInstruccion.setCanceledOnTouchOutside(true);

        // transparencia al fondo de la ventana emergente
        DialogInstruccion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgCerrar =DialogInstruccion.findViewById(R.id.img_dialog_instruccion_cerrar);
        TextView tvName = DialogInstruccion.findViewById(R.id.tv_dialog_instruccion_name);
        TextView tvDesc = DialogInstruccion.findViewById(R.id.tv_dialog_instruccion_desc);
        TextView tvTitle = DialogInstruccion.findViewById(R.id.tv_dialog_instruccion_title);

        // requireNonNull throws at once if the layout has no close icon or button, instead of a
        // null listener call later.
        Objects.requireNonNull(imgCerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInstruccion.dismiss();
            }
        });

        Button btnOk = DialogInstruccion.findViewById(R.id.btn_dialog_instruccion_ok);

        Objects.requireNonNull(btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the activity starts, so it is already in place when MenuPrincipal
                // runs.
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(requireActivity(), MenuPrincipal.class).putExtra("documento", true).putExtra("TipoDoc", 3));
            }
        });

        tvTitle.setText("Pasos a seguir");
        tvName.setText("Una vez tu credencial sea verificado:");
        tvDesc.setText( "1. Ingresa a tu perfil en la app\n"+
                "2. Selecciona Mis Documentos\n"+
                "3. Escoge Credenciales \n" +
                "4. Descarga tu credencial\n"+
                "5. Si deseas tu carnet en físico costará 30bs y el envió será adicional. Contactarse al :+591 3000000 tiene WhatsApp" +"\n\n");

        btnOk.setText("Continuar");
        DialogInstruccion.show();

    }


}
