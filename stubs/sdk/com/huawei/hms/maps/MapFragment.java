/*
 * Stand-in for Huawei HMS Map Kit (not served by any registry reachable here): only the members this app calls.
 * A platform fragment whose view is a blank map surface; getMapAsync answers on the main looper once the view exists.
 */
package com.huawei.hms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private HuaweiMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new HuaweiMap(view);
        for (OnMapReadyCallback callback : waiting) ready(callback);
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) ready(callback);
        else waiting.add(callback);
    }

    private void ready(OnMapReadyCallback callback) {
        final HuaweiMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
