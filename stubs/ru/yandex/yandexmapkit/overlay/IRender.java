/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

/** Draws an overlay's items in its place. */
public interface IRender {
    void draw(Canvas canvas, OverlayItem item);
}
