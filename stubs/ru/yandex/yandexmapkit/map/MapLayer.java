/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit.map;

/** A kind of map tile; the stand-in paints each in its own colour. */
public class MapLayer {
    public final String name;
    public final int color;

    public MapLayer(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
