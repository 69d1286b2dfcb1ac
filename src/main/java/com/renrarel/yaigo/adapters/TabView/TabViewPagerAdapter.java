/*
 * Supplies the promotions screen's two tabs. Both fragments receive the screen's search interface
 * and the adapter the screen holds for that tab, so results the screen pushes into an adapter
 * appear in its tab.
 */
package com.renrarel.yaigo.adapters.TabView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrarel.yaigo.adapters.Promociones.promoDeliveryAdapter;
import com.renrarel.yaigo.adapters.Promociones.promoProductoAdapter;
import com.renrarel.yaigo.fragments.promociones.PromoDeliveryFragment;
import com.renrarel.yaigo.fragments.promociones.PromoProductoFragment;
import com.renrarel.yaigo.interfaces.busquedaInterface;

/**
 * The two tabs of the promotions screen: page 0 lists product promotions, page 1 delivery
 * promotions. Each page gets the adapter the screen keeps, so search results land in it.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    busquedaInterface busquedaInterface;
    public promoProductoAdapter promoProductoAdapter;
    public promoDeliveryAdapter promoDeliveryAdapter;

    public TabViewPagerAdapter(FragmentManager fm, busquedaInterface busquedaInterface, promoProductoAdapter promoProductoAdapter, promoDeliveryAdapter promoDeliveryAdapter) {
        // Only the visible tab is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.busquedaInterface = busquedaInterface;
        this.promoProductoAdapter = promoProductoAdapter;
        this.promoDeliveryAdapter = promoDeliveryAdapter;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // A new fragment is built on each call, but FragmentPagerAdapter calls getItem only
            // when no fragment exists yet for the position. Both builds share the same adapter
            // instance.
            return new PromoProductoFragment(busquedaInterface, promoProductoAdapter);
        }
        return new PromoDeliveryFragment(busquedaInterface, promoDeliveryAdapter);
    }

    @Override
    public int getCount() {
        // The count is fixed at two and does not depend on either adapter's contents.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled "Delivery".
        return position == 0 ? "Productos" : "Delivery";
    }
}
