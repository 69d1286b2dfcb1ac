package com.renrarel.yaigo.fragments.promociones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.HomeInterface;

/**
 * MenuPrincipal's default page, with the promotions of the city.
 */
public class PromocionesFragment extends Fragment {

    HomeInterface homeInterface;

    public PromocionesFragment() {
    }

    public PromocionesFragment(HomeInterface homeInterface) {
        this.homeInterface = homeInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promociones_menu, container, false);
    }
}
