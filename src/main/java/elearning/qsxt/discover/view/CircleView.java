/*
 * Paints a filled circle in its color, which comes from the CircleView attribute or from
 * setCircleColor.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

public class CircleView extends View {
    private Paint paint;
    private int circleColor;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        // Without the attribute the color is transparent, so nothing shows until setCircleColor is
        // called.
        circleColor = a.getColor(0, Color.TRANSPARENT);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(circleColor);
        // Center and radius come from the measured width: a 40 by 40 view draws a circle centered
        // at 20,20 with radius 20. In a view shorter than it is wide, the radius still follows the
        // width.
        canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredWidth() / 2F, paint);
    }

    /**
     * Stores the color and calls invalidate() to repaint.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
}
