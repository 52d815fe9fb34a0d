/*
 * A ViewPager that paints a rounded, shadowed rectangle behind each page whose ShadowLayoutParams
 * set a blur radius and color. Only params inflated from XML carry shadow values; the default and
 * conversion paths both build fresh params with no shadow. onDraw runs before the pages draw, and
 * the rectangle follows each page's vertical translation.
 */
package elearning.qsxt.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import edu.zalteno.qsxt.R;

/**
 * 类描述:ViewPager 支持阴影自定义View(LayoutParams),配置和ShadowConstraintLayout, ShadowLinearLayout一样
 */
public class ShadowViewPager extends ViewPager {
    RectF rect = new RectF();
    Paint shadowPaint;

    public ShadowViewPager(@NonNull Context context) {
        super(context);

        initPaint();
    }

    public ShadowViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    /**
     * Shared by both constructors; without setWillNotDraw(false) onDraw is skipped and no shadow
     * appears.
     */
    private void initPaint() {
        setWillNotDraw(false);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ShadowLayoutParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ShadowLayoutParams layoutParams;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ShadowLayoutParams) {
                layoutParams = (ShadowLayoutParams) lp;
                if (layoutParams.shadowRadius > 0 && layoutParams.shadowColor != 0) {
                    rect.left = child.getLeft();
                    rect.right = child.getRight();
                    // Adding translationY keeps the shadow under a page moved vertically, for
                    // example by a page transformer; translationX is not added, so horizontal
                    // translation moves the page away from its shadow.
                    rect.top = child.getTop() + child.getTranslationY();
                    rect.bottom = child.getBottom() + child.getTranslationY();
                    shadowPaint.setShadowLayer(layoutParams.shadowRadius, layoutParams.shadowOffsetX, layoutParams.shadowOffsetY, layoutParams.shadowColor);
                    shadowPaint.setColor(layoutParams.shadowColor);
                    canvas.drawRoundRect(rect, layoutParams.cornerRadius, layoutParams.cornerRadius, shadowPaint);
                }
            }
        }
    }

    @Override
    protected ShadowLayoutParams generateDefaultLayoutParams() {
        return new ShadowLayoutParams();
    }

    @Override
    public ShadowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShadowLayoutParams(getContext(), attrs);
    }

    /**
     * The source params are discarded: the result is default ViewPager params with no shadow,
     * whatever was passed in.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ShadowLayoutParams();
    }

    public static class ShadowLayoutParams extends LayoutParams {

        private float shadowRadius;
        private float shadowOffsetX;
        private float shadowOffsetY;
        private float cornerRadius;
        private int shadowColor;

        /**
         * Relies on ViewPager.LayoutParams' no-argument constructor for its defaults; all shadow
         * fields stay 0.
         */
        public ShadowLayoutParams() {
        }

        public ShadowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Same index layout as the other shadow layouts: 0 color, 1 blur, 2 corner radius, 3 x
            // offset, 4 y offset, defaulting to 0.
            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.ShadowViewPager);
            shadowOffsetX = array.getDimension(3, 0);
            shadowOffsetY = array.getDimension(4, 0);
            shadowRadius = array.getDimension(1, 0);
            shadowColor = array.getColor(0, 0);

            cornerRadius = array.getDimension(2, 0);
            array.recycle();
        }
    }
}
