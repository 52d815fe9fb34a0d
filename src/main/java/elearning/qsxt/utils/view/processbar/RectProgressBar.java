/*
 * Draws a filled rectangle from the left edge whose width follows the stored progress, over a
 * transparent background. setProgress clamps and stores the value and schedules a redraw; onDraw
 * then recomputes the rectangle from the view's current size on each pass.
 */
package elearning.qsxt.utils.view.processbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形背景进度条
 */

public class RectProgressBar extends View {
    /**
     * Kept within 0..maxProgress by setProgress.
     */
    private int progress;
    private int maxProgress = 100;
    private Paint paint;
    /**
     * Reused across draws; left and top stay at their initial zero, so only right and bottom are
     * set in onDraw.
     */
    private RectF progressRect;

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#993ccc54"));
        paint.setStyle(Paint.Style.FILL);
        // Integer arithmetic: with progress 40 and width 300, right is 12000 / 100 = 120.
        progressRect.right = (progress * getWidth()) / 100;
        progressRect.bottom = getHeight();
        canvas.drawRect(progressRect, paint);
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }
}
