/*
 * Draws a fixed-width bar that slides along a track. onMeasure takes both sizes straight from the
 * measure specs, whatever their mode, and makes backgroundRect cover the whole view. setProgress
 * turns a fraction into the bar's left offset and redraws. onDraw passes the bar rectangle, the
 * track rectangle and the shared Paint to an IndicatorDrawStrategy, and draws nothing until one is
 * set.
 */
package elearning.qsxt.discover.component.entrancy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

/**
 * 直线形滚动Indicator
 *
 */
public class LinearIndicator extends View {

    private RectF indicatorRect = new RectF();

    private Paint paint;
    private int offset;
    private IndicatorDrawStrategy drawStrategy;

    private RectF backgroundRect = new RectF();

    private float indicatorWidth;

    public LinearIndicator(Context context) {
        this(context, null);
    }

    public LinearIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearIndicator);
        // Falls back to 48 pixels when the attribute is not set.
        indicatorWidth = a.getDimension(0, 48);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setProgress(float progress) {
        // Example: progress 0.5, measured width 300 and bar width 48 give (int) 126.0 = 126.
        // Progress 1 puts the bar flush with the right edge.
        this.offset = (int) (progress * (getMeasuredWidth() - indicatorWidth));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (drawStrategy != null) {
            // The bar spans the full view height from the current offset.
            indicatorRect.set(offset, 0, offset + indicatorWidth, getMeasuredHeight());
            drawStrategy.drawSegments(canvas, paint, indicatorRect, backgroundRect);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        backgroundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDrawStrategy(IndicatorDrawStrategy strategy) {
        this.drawStrategy = strategy;
    }
}
