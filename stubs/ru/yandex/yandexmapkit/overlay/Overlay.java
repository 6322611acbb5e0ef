/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * A layer of items on the map: c holds them, prepareDraw lists the ones to draw in d, and each is
 * drawn by the IRender, or else as its drawable centred on its point.
 */
public class Overlay {
    protected final List<OverlayItem> c = new ArrayList<>();
    protected final List<OverlayItem> d = new ArrayList<>();
    protected final MapController e;
    private IRender render;

    public Overlay(MapController controller) {
        e = controller;
    }

    public void setIRender(IRender render) {
        this.render = render;
    }

    public boolean isVisible() {
        return true;
    }

    public void addOverlayItem(OverlayItem item) {
        c.add(item);
    }

    public List getPrepareDrawList() {
        return d;
    }

    public List prepareDraw() {
        d.clear();
        for (OverlayItem item : c) {
            if (item.isVisible()) d.add(item);
        }
        return getPrepareDrawList();
    }

    /** A single tap on the map at x, y; true when this overlay took it. */
    public boolean onSingleTapUp(float x, float y) {
        return false;
    }

    /** Called by the MapView for each frame. */
    public void draw(Canvas canvas) {
        for (Object listed : prepareDraw()) {
            OverlayItem item = (OverlayItem) listed;
            Drawable drawable = item.getDrawable();
            if (render != null) {
                render.draw(canvas, item);
            } else if (drawable != null) {
                ScreenPoint at = e.getScreenPoint(item.getGeoPoint());
                int halfWidth = drawable.getIntrinsicWidth() / 2, halfHeight = drawable.getIntrinsicHeight() / 2;
                drawable.setBounds((int) at.getX() - halfWidth, (int) at.getY() - halfHeight,
                        (int) at.getX() + halfWidth, (int) at.getY() + halfHeight);
                drawable.draw(canvas);
            }
        }
    }
}
