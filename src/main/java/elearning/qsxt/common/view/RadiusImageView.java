/*
 * Clips an image view's drawing to a rounded rectangle whose corner size comes from a layout
 * attribute. onLayout records the current width and height, and onDraw builds the outline from
 * them and clips the canvas before the image is drawn.
 */
package elearning.qsxt.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import edu.zalteno.qsxt.R;

public class RadiusImageView extends AppCompatImageView {

    private Path clipPath = new Path();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Set in onLayout; both stay 0 until the first layout, so no clip is applied before then.
     */
    private float viewWidth, viewHeight;
    private int radius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView);
        // Index 0 of the styleable is the corner size; it defaults to 0 and is truncated to whole
        // pixels.
        radius = (int) array.getDimension(0, 0);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Example: radius 20 on a 200x100 view passes the check, and each corner becomes a
        // quadratic curve from 20px along one edge, through the corner point, to 20px along the
        // next edge.
        if (viewWidth >= radius && viewHeight > radius) {
            // 每次绘制前清空路径，避免轮廓不断累积
            clipPath.reset();
            clipPath.moveTo(radius, 0);
            clipPath.lineTo(viewWidth - radius, 0);
            clipPath.quadTo(viewWidth, 0, viewWidth, radius);
            clipPath.lineTo(viewWidth, viewHeight - radius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            clipPath.lineTo(radius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - radius);
            clipPath.lineTo(0, radius);
            clipPath.quadTo(0, 0, radius, 0);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
