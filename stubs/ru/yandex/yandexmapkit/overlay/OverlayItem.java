/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/** A drawable at a point of the map. */
public class OverlayItem implements Comparable {
    private final GeoPoint geoPoint;
    private final Drawable drawable;

    public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
        this.geoPoint = geoPoint;
        this.drawable = drawable;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isVisible() {
        return true;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
