/* Stand-in for the Google Maps SDK, which renders through Google Play services (not on this host). */
package com.google.android.gms.maps.model;

import android.util.Log;

/** A marker on the map; remove() takes it off, which the map's log shows. */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void remove() {
        Log.i("GoogleMap", "marker removed " + options);
    }
}
