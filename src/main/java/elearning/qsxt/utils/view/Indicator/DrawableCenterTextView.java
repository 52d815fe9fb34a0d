/*
 * Centers the text and its left or right compound drawable as one block by shifting the canvas
 * before TextView draws. The block width is the measured text plus the drawable padding plus the
 * drawable's intrinsic width. When both drawables exist, only the left one is measured.
 */
package elearning.qsxt.utils.view.Indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableRight = drawables[2];
        if (drawableLeft != null || drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth;
            float bodyWidth;
            if (drawableLeft != null) {
                drawableWidth = drawableLeft.getIntrinsicWidth();
                bodyWidth = textWidth + drawablePadding + drawableWidth;
            } else {
                drawableWidth = drawableRight.getIntrinsicWidth();
                bodyWidth = textWidth + drawablePadding + drawableWidth;
                // With a right drawable, the right padding absorbs the unused width, so the
                // drawable sits just after the text before the shift.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            }
            // A 200 px view with a 120 px block shifts by 40, leaving 40 on each side.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

}
