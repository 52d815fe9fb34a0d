/*
 * Fills the view with one color as a dome shape: a quadratic curve across the width that rises to
 * the top edge, above a rectangle from arcHeight down to the bottom. The height and color come
 * from the ArcView styleable attributes, with defaults of 0 and red.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

public class ArcView extends View {
    private final float arcHeight;
    private final int arcColor;
    private final Paint paint;
    private final Path path = new Path();
    private final Rect rect = new Rect();

    public ArcView(Context context) {
        this(context, null);
    }

    /**
     * The curve goes from (0, arcHeight) to (width, arcHeight) with its control point at the top
     * centre, and the fill closes it. For example, width 400 and arcHeight 40 give a peak at y=20
     * over x=200.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.reset();
        path.moveTo(0, arcHeight);
        path.quadTo(width / 2f, 0, width, arcHeight);
        canvas.drawPath(path, paint);
        rect.set(0, (int) arcHeight, width, height);
        canvas.drawRect(rect, paint);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 1 and 0 are positions within R.styleable.ArcView, so they follow the order of
        // attributes declared there.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        arcHeight = ta.getDimension(1, 0);
        arcColor = ta.getColor(0, Color.parseColor("#FF0000"));
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(arcColor);
        ta.recycle();
    }
}
