/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex;

/** What the gesture reader ae makes of the touches on the map. */
public interface ag {
    void onUp(float x, float y);

    /** dx, dy: how far the map's centre should move, in pixels; x, y: where the finger was. */
    void onScroll(float dx, float dy, float x, float y);

    void onScaleBegin(float x, float y);

    /** factor: the finger span against the span when the second finger went down. */
    void onScale(float x, float y, float factor);

    void onScaleEnd();

    void onSingleTapUp(float x, float y);

    void onTwoFingersSingleTap(float x, float y);
}
