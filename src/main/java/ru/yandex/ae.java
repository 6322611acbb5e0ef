/*
 * Turns raw touch events into calls on l for scroll, pinch-scale, tap, up and two-finger-tap
 * gestures. It handles an event itself only when k.onTouchEvent does not consume it. The positions
 * of the first two pointers are cached on each event, and the largest pointer count seen since the
 * last up decides whether a later tap counts as a two-finger tap. Scaling starts when a second
 * pointer goes down, and each later move reports its span as a ratio to the span at that moment.
 */
package ru.yandex;

import android.content.Context;
import android.view.MotionEvent;

public class ae extends af {
    /**
     * True while two pointers are scaling; moves then feed onScale instead of scrolling.
     */
    protected boolean a = false;
    /**
     * Set when a second pointer goes down, and cleared by a scaling move arriving more than 250 ms
     * later; a two-finger tap needs it still set.
     */
    protected boolean b = false;
    /**
     * Largest pointer count seen since the last up, which resets it to 1.
     */
    protected int d;
    protected int e;
    /**
     * f, g, h and i are the x and y of pointers 0 and 1, taken from the latest event with exactly
     * two pointers.
     */
    protected float f;
    protected float g;
    protected float h;
    protected float i;
    /**
     * Span between the two pointers when scaling began, never zero.
     */
    protected float j;
    /**
     * Time in milliseconds when scaling began.
     */
    protected long c;

    public ae(Context context, ag listener) {
        super(context, listener);
    }

    @Override
    public void a(MotionEvent _event) {
        this.e = _event.getPointerCount();
        if (this.e > this.d) {
            this.d = this.e;
        }

        // Cached only when exactly two pointers are down, so moves with three fingers keep the
        // last two-finger positions.
        if (this.d >= 2 && this.e == 2) {
            this.f = _event.getX(0);
            this.g = _event.getY(0);
            this.h = _event.getX(1);
            this.i = _event.getY(1);
        }

        // With no l, only the pointer bookkeeping above is done.
        if (this.l == null) {
            return;
        }
        // When k consumes the event, only an up resets d; none of the cases below run.
        if (this.k.onTouchEvent(_event)) {
            if ((_event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                this.d = 1;
            }
        } else {
            switch (_event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Zeroing p and q makes the first move only record a start point instead of
                    // scrolling.
                    this.p = 0.0F;
                    this.q = 0.0F;
                    this.n = true;
                    this.a = false;
                    this.m = true;
                    break;
                case MotionEvent.ACTION_UP:
                    this.l.onUp(_event.getX(), _event.getY());
                    this.n = false;
                    this.d = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.a) {
                        float diffX = this.f - this.h;
                        float diffY = this.g - this.i;
                        float curSpan = (float)Math.sqrt(diffX * diffX + diffY * diffY);
                        float centerX = (this.f + this.h) / 2.0F;
                        float centerY = (this.g + this.i) / 2.0F;
                        // Ratio to the start span: fingers 100 px apart at the start and 150 px
                        // now give 1.5.
                        float factor = curSpan / this.j;
                        this.l.onScale(centerX, centerY, factor);
                        this.o = false;
                        if (System.currentTimeMillis() - this.c > 250L) {
                            this.b = false;
                        }
                    } else if (this.n) {
                        if (this.p == this.q && this.q == 0.0F) {
                            this.p = _event.getX();
                            this.q = _event.getY();
                        } else {
                            float x = _event.getX();
                            float y = _event.getY();
                            // Offsets are negated, so moving the finger 10 px right reports -10 in
                            // x.
                            this.l.onScroll(-(x - this.p), -(y - this.q), this.p, this.q);
                            this.p = x;
                            this.q = y;
                            this.o = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                default:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (this.e == 2) {
                        float diffX = this.f - this.h;
                        float diffY = this.g - this.i;
                        this.j = (float)Math.sqrt(diffX * diffX + diffY * diffY);
                        // Guards the division in later moves when both pointers share one point.
                        if (this.j == 0.0F) {
                            this.j = 1.0F;
                        }

                        float centerX = (this.f + this.h) / 2.0F;
                        float centerY = (this.g + this.i) / 2.0F;
                        this.l.onScaleBegin(centerX, centerY);
                        this.a = true;
                        this.n = false;
                        this.m = false;
                        this.c = System.currentTimeMillis();
                        this.b = true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Resets p and q, so scrolling with the remaining finger restarts from its
                    // next position instead of jumping.
                    if (this.e == 2) {
                        this.a = false;
                        this.n = true;
                        this.p = 0.0F;
                        this.q = 0.0F;
                        this.l.onScaleEnd();
                    }
            }
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is passed on only after a scroll move; otherwise it is swallowed.
        return this.o ? super.onFling(e1, e2, velocityX, velocityY) : true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.l != null) {
            // Counts as a two-finger tap only if two pointers were seen, e is 1 and b is still
            // set. The tap point is the midpoint of the cached two-finger positions.
            if (this.d == 2 && this.e == 1 && this.b) {
                this.d = 1;
                float centerX = (this.f + this.h) / 2.0F;
                float centerY = (this.g + this.i) / 2.0F;
                this.l.onTwoFingersSingleTap(centerX, centerY);
            } else if (this.d == 1) {
                float x = e.getX();
                float y = e.getY();
                this.l.onSingleTapUp(x, y);
            }
        }

        return true;
    }
}
