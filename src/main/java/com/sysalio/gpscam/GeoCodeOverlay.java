/*
 * Turns a single tap into latitude and longitude, asks Geocoder for at most one address there, and
 * shows that address's first line as a long toast. The tap counts as handled only when an address
 * is shown; an empty result or an IOException from the lookup returns false, and the exception is
 * logged as a warning.
 */
package com.sysalio.gpscam;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * On a single tap on the Yandex map, finds the address of the tapped point with Geocoder and
 * shows it in a toast.
 */
public class GeoCodeOverlay extends Overlay {

    public GeoCodeOverlay(MapController controller) {
        super(controller);
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        GeoPoint point = e.getGeoPoint(new ScreenPoint(x, y));
        Context context = e.getContext();
        try {
            // The limit of 1 means only the first result can ever be shown.
            List<Address> addresses = new Geocoder(context).getFromLocation(point.getLat(), point.getLon(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Toast.makeText(context, addresses.get(0).getAddressLine(0), Toast.LENGTH_LONG).show();
                // True marks the tap as consumed; every other path falls through to false, so the
                // tap stays unhandled.
                return true;
            }
        } catch (IOException ex) {
            Log.w("GeoCodeOverlay", ex);
        }
        return false;
    }
}
