/* Stand-in for the Google Maps SDK, which renders through Google Play services (not on this host). */
package com.google.android.gms.maps.model;

/**
 * Only position, title, icon, anchor and rotation; the SDK's MarkerOptions also takes snippet,
 * alpha and flat.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f;
    private float rotation;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public String toString() {
        return position + " title " + title + " rotation " + rotation + " icon " + icon
                + " anchor " + anchorU + "," + anchorV;
    }
}
