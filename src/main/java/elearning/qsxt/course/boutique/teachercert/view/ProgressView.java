/*
 * Draws a horizontal progress bar as two rounded rectangles: the full-size background, then a
 * foreground whose width is progress divided by max times the view width. Colors, max, progress
 * and corner radius come from the ProgressView styleable attributes, with defaults red, black,
 * 100, 0 and 0, and setters can change them later.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

public class ProgressView extends View {
    /**
     * One paint is shared; each draw step sets its own color before drawing.
     */
    private final Paint paint = new Paint();

    private int foregroundColor = Color.RED;
    private int backgroundColor = Color.BLACK;
    private int max = 100;
    private int progress;
    private int radius;
    private final RectF rect = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    private void drawBackground(Canvas canvas) {
        paint.setColor(backgroundColor);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(foregroundColor);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The division is done in floats, so progress 30 of max 100 on a 200-pixel view gives a
        // 60-pixel bar. The value is not clamped, so progress is expected to stay within 0 to max.
        rect.set(0, 0, (float) progress / (float) max * width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * This overrides View's method without calling it, so it sets the bar's background color and
     * redraws instead of changing the view's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        invalidate();
    }

    /**
     * Unlike the color and progress setters, setMax and setRadius do not call invalidate, so the
     * change shows at the next redraw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // Indexes 0 to 4 are positions within R.styleable.ProgressView, and each default is the
        // field's initial value.
        foregroundColor = ta.getColor(1, foregroundColor);
        backgroundColor = ta.getColor(0, backgroundColor);
        max = ta.getInt(3, max);
        progress = ta.getInt(2, progress);
        radius = (int) ta.getDimension(4, radius);
        ta.recycle();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}
