/*
 * Draws a route item as one stroked path through its screen points, using a blue, round-jointed
 * line with a thin black shadow.
 */
package com.sysalio.gpscam.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class RouteRenderer implements IRender {
    private Paint paint = null;

    public RouteRenderer(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(54, 124, 220));
        paint.setShadowLayer(1, 0, 0, Color.BLACK);
        paint.setAntiAlias(true);
    }
    /**
     * Straight-line pixel distance; for example, (0,0) to (3,4) is 5.0.
     */
    protected double distance (ScreenPoint p1, ScreenPoint p2){
        double dx = p2.getX() - p1.getX();
        double dy = p2.getY() - p1.getY();
        return Math.sqrt(dx * dx + dy * dy);
    }
    @Override
    public void draw(Canvas canvas, OverlayItem item) {
        Path path = null;
        ScreenPoint prePoint = null;
        // points closer than 5 px to the previous one are skipped
        for (RouteItem.RoutePoint rp : ((RouteItem) item).getPoints()){
            if (path == null) {
                path = new Path();
                prePoint = rp.screenPoint;
                path.moveTo((float) prePoint.getX(), (float) prePoint.getY());
            } else if (distance(rp.screenPoint, prePoint) > 5) {
                prePoint = rp.screenPoint;
                path.lineTo((float) prePoint.getX(), (float) prePoint.getY());
            }
        }
        // A route with no points yet has no path to draw.
        if (path != null) canvas.drawPath(path, paint);
    }
}
