/*
 * Builds a Drawable of text inside a thin rounded-rectangle outline, sized to fit the text. The
 * constructor measures everything once: the stroke width, the intrinsic width and height, and the
 * text baseline. draw then only paints from those stored values, starting at the canvas origin.
 * Text and outline share one color resource.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.obrario.libcommon.R;

/**
 * 自定义颜色圆角边框文字Drawable
 */
public class RoundTextDrawable extends Drawable{

    private final CharSequence text;

    private final int width, height;
    private final float strokeWidth;
    private final int baselineY;

    private final Paint strokePaint, textPaint;

    public RoundTextDrawable(Resources res, CharSequence text) {

        this.text = text;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(res.getColor(2131099827));
        // stroke painter
        strokePaint.setStyle(Paint.Style.STROKE);
        double d = 0.5;
        // The stroke is 0.5 dp in pixels. For example, density 2 gives a 1 px stroke.
        this.strokeWidth = (float) (res.getDisplayMetrics().density * d );
        strokePaint.setStrokeWidth(this.strokeWidth);
        // text
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(res.getColor(2131099827));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.dp_value_10));
        // The width is the measured text width plus the dp_value_10 dimension as horizontal
        // padding.
        this.width = (int) (this.textPaint.measureText(this.text, 0, this.text.length())+res.getDimensionPixelSize(R.dimen.dp_value_10));
        this.height = this.textPaint.getFontMetricsInt(null) + res.getDimensionPixelSize(2131165673);

        // text y-position
        this.baselineY = (this.height >> 1) - ((int) (this.textPaint.getFontMetrics().ascent + this.textPaint.getFontMetrics().descent) >> 1);
    }

    @Override public void draw(Canvas canvas) {

        // The outline is inset by half the stroke so the whole line stays inside width by height.
        // A 1 px stroke gives a rect from 0.5 to width - 0.5.
        final float strokePadding = this.strokeWidth / 2f;

        final RectF rect = new RectF(strokePadding, strokePadding,
                this.width - strokePadding, this.height - strokePadding);
        // The corner radius is a sixth of the height. For example, height 30 gives radius 5.
        canvas.drawRoundRect(rect, this.height / 6f, this.height / 6f, this.strokePaint);

        canvas.drawText(this.text, 0, this.text.length(), rect.centerX(), this.baselineY, this.textPaint);
    }

    @Override public int getIntrinsicHeight() {
        return this.height;
    }

    @Override public int getIntrinsicWidth() {
        return this.width;
    }

    /**
     * Only the outline and the text are painted, and the rest stays transparent.
     */
    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
    }

    /**
     * The filter is applied to the text paint only, so the outline keeps its color.
     */
    @Override public void setColorFilter(ColorFilter cf) {
        this.textPaint.setColorFilter(cf);
    }

}
