/*
 * Image view that clips its drawing to a circle. The circle's path is rebuilt in onSizeChanged
 * whenever the view's size changes and is applied in onDraw around the normal image drawing.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for avatars and logos: its content is drawn clipped to the largest circle that fits
 * the view's bounds.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across size changes so drawing allocates no new Path; it is empty until the first
     * onSizeChanged, which runs before the view draws with a size.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // addCircle appends to the path, so without this reset the old circle would stay in the
        // path next to the new one.
        clipPath.reset();
        // Example: a 200 by 100 view gets a circle centred at (100, 50) with radius 50; the
        // narrower side sets the radius, so the circle always fits inside the view.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to this count confines the clip to the image drawing, so whatever
        // the view draws on this canvas after onDraw is not cut to the circle.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
