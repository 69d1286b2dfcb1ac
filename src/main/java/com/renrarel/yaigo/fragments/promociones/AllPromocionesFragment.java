/*
 * Shows a vertical list of promotions passed in through the fragment's arguments under the key
 * "PromocionesList". It also has a search field that opens a recent-searches screen, a close
 * button that acts like Back, and a cart button that swaps in a cart fragment through the hosting
 * RubrosActivity. onCreateView inflates the layout and hands it to Iniciar, which reads the
 * arguments, binds the views, wires the listeners and attaches the adapter, in that order.
 */
package com.renrarel.yaigo.fragments.promociones;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Promociones.AAllPromos;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.ListEmpresFiltro;

import java.util.ArrayList;
import java.util.List;

public class AllPromocionesFragment extends Fragment {
    Button bt_promo_cerrar, bt_promo_carrito;
    EditText et_promo_buscar;
    RecyclerView rcv_promo_comercios;
    /**
     * Starts empty, so when the fragment has no arguments the adapter still gets a list rather
     * than null.
     */
    List<ListEmpresFiltro.sugerencias> sugerenciasList=new ArrayList<>();
    AAllPromos aAllPromos;
    /**
     * Not used here except to be handed on to NewCarritoFragment.
     */
    HomeInterface homeInterface;

    public AllPromocionesFragment(HomeInterface homeInterface){
        this.homeInterface=homeInterface;
    }

    /**
     * The constructor the system uses when it recreates the fragment; homeInterface then stays
     * null and is passed on as null.
     */
    public AllPromocionesFragment(){
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.activity_promociones_all, container, false);
        Iniciar(vista);
        return vista;
    }
    public void Iniciar(View vista ){

        Bundle bundle=getArguments();
        if (bundle!=null){
            try {
                // The cast only checks that the value is a List; any other type throws
                // ClassCastException, which the catch below reports with a toast, leaving the list
                // as it was.
                sugerenciasList = (List<ListEmpresFiltro.sugerencias>) bundle.getSerializable("PromocionesList");
            } catch (Exception e) {
                Toast.makeText(requireContext(), "Hubo un problema con las promociones, intentelo de nuevo más tarde por favor", Toast.LENGTH_SHORT).show();
            }
        }
        bt_promo_cerrar=vista.findViewById(R.id.bt_promo_cerrar);
        bt_promo_carrito=vista.findViewById(R.id.bt_promo_carrito);
        et_promo_buscar=vista.findViewById(R.id.et_promo_buscar);
        rcv_promo_comercios=vista.findViewById(R.id.rcv_promo_comercios);



        // The search field works as a button: a tap starts BusquedaRecientesActivity, and no
        // search is run in this fragment.
        et_promo_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), BusquedaRecientesActivity.class));
            }
        });

        bt_promo_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });
        // The cast requires the host to be RubrosActivity; any other host makes the click throw
        // ClassCastException.
        bt_promo_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RubrosActivity)requireActivity()).goFragment(new NewCarritoFragment(homeInterface),"");
            }
        });

        // Built after the arguments are read, so it receives the list from the bundle rather than
        // the initial empty one.
        aAllPromos=new AAllPromos(sugerenciasList, requireContext());
        rcv_promo_comercios.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        rcv_promo_comercios.setHasFixedSize(true);
        rcv_promo_comercios.setAdapter(aAllPromos);
    }
}
