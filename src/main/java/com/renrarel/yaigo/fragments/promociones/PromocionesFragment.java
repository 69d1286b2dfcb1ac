package com.renrarel.yaigo.fragments.promociones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Promociones.promoDeliveryAdapter;
import com.renrarel.yaigo.adapters.Promociones.promoProductoAdapter;
import com.renrarel.yaigo.adapters.TabView.TabViewPagerAdapter;
import com.renrarel.yaigo.interfaces.HomeInterface;

/**
 * MenuPrincipal's default page, with the promotions of the city: the same two tabs as
 * PromocionesActivity (product promotions, delivery promotions), each loading its own list.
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
        View vista = inflater.inflate(R.layout.fragment_promociones_menu, container, false);
        // This page has no search, and the tabs only keep a busquedaInterface, so they get none.
        ViewPager viewPager = vista.findViewById(R.id.vp_menu_promociones);
        viewPager.setAdapter(new TabViewPagerAdapter(getChildFragmentManager(), null,
                new promoProductoAdapter(requireContext(), null), new promoDeliveryAdapter(requireContext(), null)));
        ((TabLayout) vista.findViewById(R.id.tl_menu_promociones)).setupWithViewPager(viewPager);
        return vista;
    }
}
