/*
 * Draws a tag-style text view with a rounded rectangle behind its text, either outlined or filled,
 * with the corner radius, border width and colour read from XML. onDraw paints the rectangle first
 * and the text on top. The setters only store a value, which is used the next time onDraw runs.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import edu.zalteno.qsxt.R;

public class TagView extends AppCompatTextView {

    private float borderWidth;
    private float radius;
    private int borderColor;
    private Paint paint;
    private RectF bounds;
    private Paint.Style drawStyle;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagView);
        borderWidth = typedArray.getDimension(2, 0f);
        radius = typedArray.getDimension(1, 0f);
        borderColor = typedArray.getColor(0, Color.WHITE);
        // Attribute 3 read as 1, including when it is absent, gives an outline. Any other value
        // gives a filled shape.
        int style = typedArray.getColor(3, 1);
        drawStyle = style == 1 ? Paint.Style.STROKE : Paint.Style.FILL;
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);

        bounds = new RectF();
    }

    /**
     * With an outline and a positive border width, the rectangle is inset by half the stroke so
     * the whole line stays inside the view. Example: a 100x40 view with a 4 px border gets the
     * rectangle 2,2 to 98,38. With an outline and a border width of 0 or less, bounds keep their
     * previous values, which are all zero before any other path has set them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //Note 在这里可以设置颜色

        //给画笔写入颜色
        paint.setColor(borderColor);

        //写入笔触类型
        paint.setStyle(drawStyle);

        //如果笔触类型是填充（全绘）
        if (drawStyle == Paint.Style.FILL) {
            //设置矩形位置
            bounds.left = 0;
            // A fill covers the whole measured area.
            bounds.top = 0;
            bounds.bottom = getMeasuredHeight();
            bounds.right = getMeasuredWidth();
        } else {
            //如果边框宽度大于0
            if (borderWidth > 0) {
                //将边框宽度写入
                paint.setStrokeWidth(borderWidth);

                //设置矩形位置
                bounds.left = borderWidth / 2;
                bounds.top = borderWidth / 2;
                bounds.bottom = getMeasuredHeight() - borderWidth / 2;
                bounds.right = getMeasuredWidth() - borderWidth / 2;
            }
        }

        //Note 在参2,参3 设置圆角
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // Calling super last paints the text over the rectangle.
        super.onDraw(canvas);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public Paint.Style getDrawStyle() {
        return drawStyle;
    }

    public void setDrawStyle(Paint.Style drawStyle) {
        this.drawStyle = drawStyle;
    }
}
