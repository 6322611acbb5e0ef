/* Stand-in for Android-SpinKit's view (no registry serves the library). */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.h.d;

/** A progress view that shows its sprite turning, in the colour that setColor gives. */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        Drawable sprite = getIndeterminateDrawable();
        if (sprite instanceof d) ((d) sprite).setColor(color);
    }
}
