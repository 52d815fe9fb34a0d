/*
 * A LinearLayout that draws a rounded, shadowed rectangle beneath each child whose
 * ShadowLayoutParams give a blur radius and color. Parameters inflated from XML read the shadow
 * values; parameters supplied in code are converted, keeping size, margins, weight and gravity but
 * no shadow. The shadows are painted in onDraw, then the children draw on top of them.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import edu.zalteno.qsxt.R;

public class ShadowLinearLayout extends LinearLayout {

    RectF rect = new RectF();
    Paint shadowPaint;

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Needed so this ViewGroup's onDraw is called at all.
        setWillNotDraw(false);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        //硬件加速下shadow必须添加
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only ShadowLayoutParams pass, so any other params given to addView are converted by
        // generateLayoutParams below.
        return p instanceof ShadowLayoutParams;
    }

    @Override
    protected ShadowLayoutParams generateDefaultLayoutParams() {
        // Mirrors LinearLayout's own defaults: wrap both sizes when horizontal, match the width
        // when vertical.
        if (getOrientation() == HORIZONTAL) {
            return new ShadowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new ShadowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public ShadowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShadowLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The MarginLayoutParams copy keeps size and margins only, so weight and gravity are
        // copied by hand when the source is a LinearLayout.LayoutParams; plain
        // ViewGroup.LayoutParams fall through with zero margins.
        if (p instanceof ViewGroup.MarginLayoutParams) {
            ShadowLayoutParams lp = new ShadowLayoutParams((ViewGroup.MarginLayoutParams) p);
            if (p instanceof LayoutParams) {
                lp.weight = ((LayoutParams) p).weight;
                lp.gravity = ((LayoutParams) p).gravity;
            }
            return lp;
        }
        return new ShadowLayoutParams(p);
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
                // Children with zero blur or color 0 get no shadow; the rectangle follows the
                // child's untranslated bounds and is filled with the shadow color.
                if (layoutParams.shadowRadius > 0 && layoutParams.shadowColor != 0) {
                    rect.left = child.getLeft();
                    rect.right = child.getRight();
                    rect.top = child.getTop();
                    rect.bottom = child.getBottom();
                    shadowPaint.setShadowLayer(layoutParams.shadowRadius, layoutParams.shadowOffsetX, layoutParams.shadowOffsetY, layoutParams.shadowColor);
                    shadowPaint.setColor(layoutParams.shadowColor);
                    canvas.drawRoundRect(rect, layoutParams.cornerRadius, layoutParams.cornerRadius, shadowPaint);
                }
            }

        }
    }

    public static class ShadowLayoutParams extends LayoutParams {

        private float shadowRadius;
        private float shadowOffsetX;
        private float shadowOffsetY;
        private float cornerRadius;
        private int shadowColor;

        public ShadowLayoutParams(int width, int height) {
            super(width, height);
        }

        public ShadowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Read order matches the styleable indexes: 0 color, 1 blur, 2 corner radius, 3 x
            // offset, 4 y offset, all defaulting to 0.
            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout_Layout);
            shadowOffsetX = array.getDimension(3, 0);
            shadowOffsetY = array.getDimension(4, 0);
            shadowRadius = array.getDimension(1, 0);
            shadowColor = array.getColor(0, 0);

            cornerRadius = array.getDimension(2, 0);
            array.recycle();
        }

        public ShadowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Private, yet callable from the enclosing layout, which is its only user here.
         */
        private ShadowLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
