/*
 * Cuts the drawn picture to a circle: each draw builds the largest circle that fits inside the
 * padding, clips the canvas to it, and lets ImageView draw inside that clip.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is cut to the largest circle that fits its content area. */
public class CircleImageView extends ImageView {
    /**
     * One Path object reused across draws, reset before each use so no allocation happens during
     * drawing.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 100x60 view and padding 10 all round, the content area is 80x40, so the circle
        // has centre (50, 30) and radius 20.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        circle.reset();
        circle.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching whatever the
        // canvas draws next.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
