/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

/** The overlays of a map, drawn in the order they were added. */
public class OverlayManager {
    private final MapController controller;
    final List<Overlay> overlays = new ArrayList<>();

    OverlayManager(MapController controller) {
        this.controller = controller;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        List<String> points = new ArrayList<>();
        for (Object item : overlay.prepareDraw()) points.add(((OverlayItem) item).getGeoPoint().toString());
        Log.i(MapController.TAG, "overlay " + overlay.getClass().getSimpleName() + " " + points);
        controller.changed();
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        controller.changed();
    }
}
