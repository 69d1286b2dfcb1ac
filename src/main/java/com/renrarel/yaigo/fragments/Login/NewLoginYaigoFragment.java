package com.renrarel.yaigo.fragments.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;

/**
 * Log-in with e-mail and password. Hosted in IngresoActivity's frame_registro (argument "nuevo"
 * = true) or in MenuPrincipal's main_fragment.
 */
public class NewLoginYaigoFragment extends Fragment {

    public NewLoginYaigoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_login_yaigo, container, false);
    }
}
