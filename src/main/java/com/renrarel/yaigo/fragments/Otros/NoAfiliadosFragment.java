/*
 * Shows the screen for a category with no affiliated businesses: a greeting with the user's name
 * and the category image loaded from the server. onCreateView inflates the layout and inicializar
 * fills both views from the login preferences and a global image path.
 */
package com.renrarel.yaigo.fragments.Otros;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

public class NoAfiliadosFragment extends Fragment {

    private ImageView iv_no_afiliados;
    private TextView tv_no_afiliados;

    public NoAfiliadosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_no_afiliados, container, false);


        inicializar(view);

        return view;
    }

    private void inicializar(View view) {
        // The name and the guest flag are read from the same DatosUsuario preferences the login
        // data is stored in.
        SharedPreferences prefsLogin = requireActivity().getSharedPreferences("DatosUsuario",
                Context.MODE_PRIVATE);
        iv_no_afiliados =view.findViewById(R.id.iv_no_afiliado);
        tv_no_afiliados=view.findViewById(R.id.tv_no_afiliados);

        String nombres="";
        // Guest users get an empty name, so the greeting shows no name.
        if (!Preferences.getInvitado(prefsLogin)) {
            nombres= Preferences.getnombres(prefsLogin);
        }

        // Html.fromHtml renders the name in bold and turns br into a line break.
        tv_no_afiliados.setText(Html.fromHtml("Hola <strong>"+nombres+"</strong>, aún no tenemos comercios afiliados en esta categoría.<br> Muy pronto tendremos  novedades."));

        Glide.with(this)
                .load(BaseUrl.URL_ARCHIVOS+ PasoDeParametros.RUTAIMAGENRUBRO) // image url
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.imagen_espera_yaigo)
                .into(iv_no_afiliados);
    }


}
