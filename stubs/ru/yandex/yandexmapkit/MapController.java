/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * The state of a MapView: layer, modes, centre, zoom and bearing, with a Web Mercator projection
 * of 256-pixel tiles. Each change is logged under the tag "YandexMap" and redraws the view.
 */
public class MapController {
    static final String TAG = "YandexMap";
    private final MapView view;
    private final OverlayManager overlayManager = new OverlayManager(this);
    private final List<MapLayer> layers = Arrays.asList(new MapLayer("map", 0xFFE8EAD3),
            new MapLayer("satellite", 0xFF3E5B3A), new MapLayer("hybrid", 0xFF6D7F5A));
    MapLayer layer = layers.get(0);
    boolean nightMode;
    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 10;

    MapController(MapView view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public List<MapLayer> getListMapLayer() {
        return layers;
    }

    public void setCurrentMapLayer(MapLayer layer) {
        this.layer = layer;
        Log.i(TAG, "layer " + layer.name);
        changed();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        Log.i(TAG, "nightMode " + nightMode);
        changed();
    }

    public void setHDMode(boolean hdMode) {
        Log.i(TAG, "hdMode " + hdMode);
        changed();
    }

    public float getZoomCurrent() {
        return zoom;
    }

    public void setZoomCurrent(float zoom) {
        this.zoom = zoom;
        Log.i(TAG, "zoom " + zoom);
        changed();
    }

    /** Moves the centre to the point (the stand-in does not animate). */
    public void setPositionAnimationTo(GeoPoint point) {
        setPositionNoAnimationTo(point, 0);
    }

    public void setPositionNoAnimationTo(GeoPoint point, float bearing) {
        center = point;
        Log.i(TAG, "position " + point + " bearing " + bearing);
        changed();
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    public ScreenPoint getScreenPoint(GeoPoint point) {
        double[] at = project(point), middle = project(center);
        return new ScreenPoint((float) (at[0] - middle[0] + view.getWidth() / 2f),
                (float) (at[1] - middle[1] + view.getHeight() / 2f));
    }

    public GeoPoint getGeoPoint(ScreenPoint point) {
        double[] middle = project(center);
        double x = middle[0] + point.getX() - view.getWidth() / 2f;
        double y = middle[1] + point.getY() - view.getHeight() / 2f;
        return new GeoPoint(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize())))),
                x / worldSize() * 360 - 180);
    }

    private double[] project(GeoPoint point) {
        double lat = Math.toRadians(point.getLat());
        return new double[]{(point.getLon() + 180) / 360 * worldSize(),
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize()};
    }

    /** Moves the centre by dx, dy pixels. */
    void scrollBy(float dx, float dy) {
        setPositionNoAnimationTo(getGeoPoint(new ScreenPoint(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy)), 0);
    }

    void changed() {
        view.invalidate();
    }
}
