/* Stand-in for the Google Maps SDK, which renders through Google Play services (not on this host). */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Keeps the camera and logs each change of the map under the tag "GoogleMap", with its values,
 * so that a run shows what the app drew.
 */
public class GoogleMap {
    public static final String TAG = "GoogleMap";
    private LatLng target;
    private float zoom;

    public void setMapType(int type) {
        Log.i(TAG, "mapType " + type);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        Log.i(TAG, "camera " + target + " zoom " + zoom);
    }

    public void addPolyline(PolylineOptions options) {
        Log.i(TAG, "polyline " + options);
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
        return new Marker(options);
    }
}
