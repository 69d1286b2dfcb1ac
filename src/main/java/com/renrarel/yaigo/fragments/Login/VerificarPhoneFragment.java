package com.renrarel.yaigo.fragments.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;

/**
 * Verifies the user's phone number. Arguments: "nombre", "apellidos", "correo", "contraseña",
 * "tipo" from the registration, or "isEditPhone" = true for a signed-in user without a phone.
 */
public class VerificarPhoneFragment extends Fragment {

    public VerificarPhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verificar_phone, container, false);
    }
}
