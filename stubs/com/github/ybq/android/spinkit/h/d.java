/* Stand-in for Android-SpinKit's sprite (no registry serves the library). */
package com.github.ybq.android.spinkit.h;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** An arc that turns once a second while it runs. */
public class d extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator turn = ValueAnimator.ofFloat(0, 360);
    private float angle;

    public d() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        turn.setDuration(1000);
        turn.setRepeatCount(ValueAnimator.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        turn.addUpdateListener(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        bounds.inset(8, 8);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        angle = (float) animator.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void start() {
        turn.start();
    }

    @Override
    public void stop() {
        turn.cancel();
    }

    @Override
    public boolean isRunning() {
        return turn.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
