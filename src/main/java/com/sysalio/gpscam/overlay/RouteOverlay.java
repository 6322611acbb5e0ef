/*
 * Prepares route items for drawing by projecting each visible item's route points to screen
 * coordinates. The RouteRenderer set in the constructor then draws them.
 */
package com.sysalio.gpscam.overlay;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class RouteOverlay extends Overlay {

    private RouteRenderer renderer = new RouteRenderer();

    public RouteOverlay(MapController controller) {
        super(controller);
        setIRender(renderer);
    }

    @Override
    public List  prepareDraw() {
        // d is cleared on every pass, so an invisible overlay yields an empty list.
        d.clear();

        if(!isVisible()){
            return d;
        }

        OverlayItem overlayItem;

        for(Object item : c){
            overlayItem = (OverlayItem)item;
            // If projection throws, for instance on an item that is not a RouteItem, the exception
            // is dropped and the item is still added with its earlier screen points.
            try {
                if (!overlayItem.isVisible()) {
                    continue;
                }
                // project every route point to screen coordinates
                for (RouteItem.RoutePoint rp : ((RouteItem) overlayItem).getPoints()) {
                    rp.screenPoint = e.getScreenPoint(rp.geoPoint);
                }
            }
            catch (Exception ex)
            {

            }
            d.add(overlayItem);
        }

        return getPrepareDrawList();
    }
}
