/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base of the gesture reader ae: the listener l that gets its calls, a GestureDetector k that sees
 * each touch first (taps and flings come back through this), and the state of a scroll.
 */
public abstract class af extends GestureDetector.SimpleOnGestureListener {
    protected final GestureDetector k;
    protected ag l;
    /** A first finger is down and no pinch has begun. */
    protected boolean m;
    /** One finger is down, so moves scroll the map. */
    protected boolean n;
    /** The last move scrolled, so a fling may follow. */
    protected boolean o;
    /** The last position of a scroll; 0, 0 when there is none yet. */
    protected float p;
    protected float q;

    public af(Context context, ag listener) {
        k = new GestureDetector(context, this) {
            // Second fingers are left to ae alone, so that the end of a two-finger tap still comes
            // back as a single tap up (ae tells the two apart by its pointer counts).
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                return action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP
                        && super.onTouchEvent(event);
            }
        };
        l = listener;
    }

    /** Reads one touch event. */
    public abstract void a(MotionEvent event);
}
