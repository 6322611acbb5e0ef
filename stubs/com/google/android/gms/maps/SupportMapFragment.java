/* Stand-in for the Google Maps SDK, which renders through Google Play services (not on this host). */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment that a layout's map tag inflates. Its view is a plain tile; its GoogleMap keeps and
 * logs what the app draws.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tile = new View(inflater.getContext());
        tile.setBackgroundColor(0xFFE8EAD3);
        return tile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (OnMapReadyCallback callback : waiting) post(callback);
        waiting.clear();
    }

    /** Calls onMapReady on the main thread once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) post(callback);
        else waiting.add(callback);
    }

    private void post(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
