/*
 * A ConstraintLayout that paints a shadowed, rounded rectangle behind each child whose layout
 * params carry a shadow. Inflated children get ShadowLayoutParams that read shadow color, blur,
 * offsets and corner size from XML; params set in code are converted but start with no shadow.
 * onDraw runs before the children are drawn, so each shadow rectangle sits under its child's
 * bounds. The shared rectangle and paint are reused for every child on every frame.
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import edu.zalteno.qsxt.R;

/**
 *
 * @描述：支持阴影的自定义布局组件
 */

public class ShadowConstraintLayout extends ConstraintLayout {

    RectF rect = new RectF();
    Paint shadowPaint;

    public ShadowConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ViewGroups skip onDraw by default; without this the shadows would never be painted.
        setWillNotDraw(false);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        //硬件加速下shadow必须添加
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ShadowConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowConstraintLayout(Context context) {
        this(context, null);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes addView pass them through
        // generateLayoutParams(ViewGroup.LayoutParams), so every child ends up with
        // ShadowLayoutParams.
        return p instanceof ShadowLayoutParams;
    }

    @Override
    protected ShadowLayoutParams generateDefaultLayoutParams() {
        return new ShadowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ShadowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShadowLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific source type is checked first so constraints, then margins, are kept;
        // the shadow fields are left at 0 in every branch.
        if (p instanceof ConstraintLayout.LayoutParams) {
            return new ShadowLayoutParams((ConstraintLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ShadowLayoutParams((ViewGroup.MarginLayoutParams) p);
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
                // A zero blur or a color of 0 means no shadow, which is the default for params not
                // inflated from XML.
                if (layoutParams.shadowRadius > 0 && layoutParams.shadowColor != 0) {
                    // Uses the child's laid-out bounds; translation or scale set on the child is
                    // not reflected.
                    rect.left = child.getLeft();
                    rect.right = child.getRight();
                    rect.top = child.getTop();
                    rect.bottom = child.getBottom();
                    shadowPaint.setShadowLayer(layoutParams.shadowRadius, layoutParams.shadowOffsetX, layoutParams.shadowOffsetY, layoutParams.shadowColor);
                    // The rectangle is filled with the shadow color too, so any transparent area
                    // of the child shows that color.
                    shadowPaint.setColor(layoutParams.shadowColor);
                    canvas.drawRoundRect(rect, layoutParams.cornerRadius, layoutParams.cornerRadius, shadowPaint);
                }
            }

        }
    }

    public static class ShadowLayoutParams extends ConstraintLayout.LayoutParams {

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
            // Indexes map to the styleable's entries: 0 color, 1 blur radius, 2 corner radius, 3 x
            // offset, 4 y offset; each missing value defaults to 0.
            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout_Layout);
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

        public ShadowLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public ShadowLayoutParams(ConstraintLayout.LayoutParams source) {
            super(source);
        }
    }
}
