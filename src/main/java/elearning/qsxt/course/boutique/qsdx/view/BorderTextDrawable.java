/*
 * Draws a piece of text inside a thin rounded outline, both in the same color. The constructor
 * measures the text once and fixes the width, height and baseline. The draw method reuses those
 * values, and the intrinsic size getters report them so a host can size the drawable to the text
 * plus padding.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;

import edu.zalteno.qsxt.R;

public class BorderTextDrawable extends Drawable {
    private int width, height, baseline;
    private CharSequence text;
    private Paint strokePaint, textPaint;
    private float strokeWidth;

    public BorderTextDrawable(Resources resources, CharSequence text) {
        this.text = text;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(resources.getColor(R.color.color_FFFFB112));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = (float) (.5 * resources.getDisplayMetrics().density);
        strokePaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(resources.getColor(R.color.color_FFFFB112));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.dp_value_10));
        // Width is the measured text width plus 10dp of padding, which falls evenly on both sides
        // because the text is drawn centered.
        width = (int) (textPaint.measureText(this.text, 0, this.text.length()) + resources.getDimensionPixelSize(R.dimen.dp_value_10));
        height = textPaint.getFontMetricsInt(null) + resources.getDimensionPixelSize(R.dimen.dp_value_6);
        // Ascent is negative, so this centers the glyphs vertically; e.g. height 30, ascent -20,
        // descent 6 gives 15 - (-14 >> 1) = 22.
        baseline = (height >> 1) - ((int) (textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) >> 1);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float halfStorke = strokeWidth / 2;
        // The stroke is centered on the path, so insetting by half its width keeps the outline
        // inside the intrinsic bounds.
        RectF rectF = new RectF(halfStorke, halfStorke, width - halfStorke, height - halfStorke);
        // The corner radius is a sixth of the height, computed with integer division.
        canvas.drawRoundRect(rectF, height / 6, height / 6, strokePaint);
        canvas.drawText(text, 0, text.length(), rectF.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is applied to the text paint only, so the outline keeps its color.
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
