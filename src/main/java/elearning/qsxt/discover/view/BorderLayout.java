/*
 * Draws a rounded rectangle behind its children, either as an outline or as a solid fill, using
 * the color, stroke width and corner radius read from BorderLayout attributes. The setters only
 * store values; onDraw applies style and color on every pass, so changes show at the next redraw.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import edu.zalteno.qsxt.R;

public class BorderLayout extends FrameLayout {
    private float borderWidth;
    private float radius;
    private int borderColor;
    private Paint.Style drawStyle;
    private Paint paint;

    private RectF rect;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw unless this flag is cleared, so without it no border would be
        // drawn.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLayout);
        borderWidth = a.getDimension(2, 0);
        radius = a.getDimension(1, 0);
        // The color defaults to opaque white when the attribute is absent.
        borderColor = a.getColor(0, 0xffffffff);
        // Attribute index 3 is read as an integer. The value 1, which is also the default, means
        // an outline; any other value means a solid fill.
        drawStyle = a.getColor(3, 1) == 1 ? Paint.Style.STROKE : Paint.Style.FILL;
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(drawStyle);
        paint.setColor(borderColor);

        rect = new RectF();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public Paint.Style getDrawStyle() {
        return drawStyle;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(drawStyle);
        paint.setColor(borderColor);
        // A fill covers the whole measured area, for example 0,0 to 100,50 for a 100 by 50 view.
        if (drawStyle == Paint.Style.FILL) {
            rect.left = 0;
            rect.top = 0;
            rect.bottom = getMeasuredHeight();
            rect.right = getMeasuredWidth();
        } else if (borderWidth > 0) {
            // For example, borderWidth 4 on a 100 by 50 view gives a rect from 2,2 to 98,48, and
            // the 4-pixel stroke centered on that edge reaches exactly 0 and 100.
            paint.setStrokeWidth(borderWidth);
            // inset by half the stroke so the whole border stays inside the view
            rect.left = borderWidth / 2F;
            rect.top = borderWidth / 2F;
            rect.bottom = getMeasuredHeight() - borderWidth / 2F;
            rect.right = getMeasuredWidth() - borderWidth / 2F;
        }
        // With outline style and no width, rect keeps its last bounds, which are all zero until an
        // earlier draw has set them.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setDrawStyle(Paint.Style drawStyle) {
        this.drawStyle = drawStyle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
