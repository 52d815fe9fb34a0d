/*
 * Draws a single row of equal dots, colors the dot at the selected index with one color and the
 * others with a lighter one, and sizes itself only from the dot count. setCount just stores the
 * value, while setSelectIndex also invalidates so that the new selection is redrawn.
 */
package elearning.qsxt.utils.view.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class CommonIndicator extends View {
    private static final int DOT_RADIUS = DensityUtil.dp2px(3.0F);
    private static final int DOT_SPACING = DensityUtil.dp2px(4.0F);

    private Paint paint;

    private int count;
    private int selectIndex;

    public CommonIndicator(Context context) {
        super(context);
        init();
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();

        // Defaults to a single dot with the first one selected.
        count = 1;
        selectIndex = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            if (i == selectIndex) {
                paint.setColor(0xFF00CEAA);
            } else {
                paint.setColor(0xFFE7E7E7);
            }
            // Each dot takes two radii plus one gap. With a 3 px radius and a 4 px gap, dot 2 is
            // centered at x 2*10+3 = 23, and every center sits at y equal to the radius.
            canvas.drawCircle(i * (2 * DOT_RADIUS + DOT_SPACING) + DOT_RADIUS, DOT_RADIUS, DOT_RADIUS, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gaps are counted only between dots, so three dots of radius 3 with gap 4 give 18+8 = 26.
        // The measure specs are not consulted.
        int width = 2 * DOT_RADIUS * count + DOT_SPACING * (count - 1);
        int height = 2 * DOT_RADIUS;
        setMeasuredDimension(width, height);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }
}
