/*
 * Replacement span that draws its own text string as anti-aliased stroked outlines in its colour,
 * in place of the characters it covers. copy makes a separate span with the same text, size and
 * colour.
 */
package elearning.qsxt.utils.htmltextview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class StrokeTextSpan extends ReplacementSpan{

	private static float DEFAULT_TEXT_SIZE = 80;
	private static int DEFAULT_COLOR = Color.BLUE;

	protected String text = "";
	protected float textSize = DEFAULT_TEXT_SIZE;
	protected int color = DEFAULT_COLOR;

    public StrokeTextSpan copy() {
        StrokeTextSpan span = new StrokeTextSpan();
        span.setText(this.text);
        span.setTextSize(this.textSize);
        span.setColor(this.color);
        return span;
    }

	@Override
	public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
		// The width is that of the span's own text, and the paint's size is recorded so draw
		// outlines at the surrounding text size, while before getSize runs draw uses the default
		// of 80.
		int width = (int) paint.measureText(this.text, 0, this.text.length());
		this.textSize = paint.getTextSize();
		return width;
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, @NonNull Paint paint) {
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(this.color);
		tempPaint.setAntiAlias(true);
		tempPaint.setTextSize(this.textSize);
		canvas.drawText(this.text, v, i4, tempPaint);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
