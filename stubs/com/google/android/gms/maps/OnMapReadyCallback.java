/* Stand-in for the Google Maps SDK, which renders through Google Play services (not on this host). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
