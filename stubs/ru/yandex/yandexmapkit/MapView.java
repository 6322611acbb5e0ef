/* Part of the stand-in for the Yandex map kit (a map renderer with its own servers, not served here). */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.yandex.ae;
import ru.yandex.ag;
import ru.yandex.yandexmapkit.overlay.Overlay;

/**
 * A map in the colour of its layer (dark in night mode), with its overlays drawn on top. Touches
 * go to the gesture reader ae: a drag pans the map, a pinch zooms it, a two-finger tap zooms out
 * and a single tap goes to the overlays, last added first.
 */
public class MapView extends FrameLayout implements ag {
    private final MapController controller = new MapController(this);
    private final ae gestures;
    private final LinearLayout buttons;
    private float zoomAtScaleBegin;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new ae(context, this);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(zoomButton("+", 1));
        buttons.addView(zoomButton("-", -1));
        buttons.setVisibility(GONE);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private Button zoomButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.setZoomCurrent(controller.getZoomCurrent() + step);
            }
        });
        return button;
    }

    public MapController getMapController() {
        return controller;
    }

    /** Shows the zoom buttons. */
    public void showBuiltInScreenButtons(boolean show) {
        buttons.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(controller.nightMode ? 0xFF263238 : controller.layer.color);
        for (Overlay overlay : new ArrayList<>(controller.getOverlayManager().overlays)) overlay.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.a(event);
        return true;
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onScroll(float dx, float dy, float x, float y) {
        controller.scrollBy(dx, dy);
    }

    @Override
    public void onScaleBegin(float x, float y) {
        zoomAtScaleBegin = controller.getZoomCurrent();
    }

    @Override
    public void onScale(float x, float y, float factor) {
        controller.setZoomCurrent(zoomAtScaleBegin + (float) (Math.log(factor) / Math.log(2)));
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        ArrayList<Overlay> overlays = new ArrayList<>(controller.getOverlayManager().overlays);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onSingleTapUp(x, y)) return;
        }
    }

    @Override
    public void onTwoFingersSingleTap(float x, float y) {
        controller.setZoomCurrent(controller.getZoomCurrent() - 1);
    }
}
