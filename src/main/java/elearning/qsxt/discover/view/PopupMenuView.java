/*
 * Draws a dark rounded-rectangle popup background with a small upward arrow near the top-right
 * edge and a blurred shadow, sized from the view's measured width and height. Each constructor
 * builds the background once. onDraw rebuilds it whenever the measured size differs from the size
 * last used, so the shape follows layout changes. createBackgroundDrawable stacks a blurred shadow
 * layer under a solid fill layer, and both layers draw the same path.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.R;

public class PopupMenuView extends LinearLayout {
    /**
     * Starts at -1 so the first onDraw always rebuilds, even when the measured size is 0 by 0, as
     * it is during construction.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    public PopupMenuView(Context context) {
        super(context);
        refreshBackground();
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshBackground();
    }

    public PopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshBackground();
    }

    /**
     * Passes resource ids, not values. createBackgroundDrawable resolves the colors and dimensions
     * itself and reads the current measured size.
     */
    private void refreshBackground(){
        setBackground(
                createBackgroundDrawable(
                        R.color.color_3b3f45,
                        R.dimen.dp_value_4,
                        R.color.color_000000,
                        R.dimen.dp_value_8)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Rebuild only when the width or height changed. lastWidth and lastHeight are updated
        // before setBackground so the redraw it triggers does not rebuild again.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            refreshBackground();
        }
    }

    private Drawable createBackgroundDrawable(
            int backgroundColorId, int roundRadius, int arrowColorId, int shadowSize) {
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        // The arrow scales with width. For a width of 200 the arrow base is 20 wide and 12 tall
        // (200 / 16, integer division).
        int arrowWidth =  parentWidth / 10;
        int arrowHeight = parentWidth / 16;
        float angle = getContext().getResources().getDimension(roundRadius);

        int offset = (int) getContext().getResources().getDimension(shadowSize);
        int arrowColor = ContextCompat.getColor(getContext(), arrowColorId);
        int backgroundColor = ContextCompat.getColor(getContext(), backgroundColorId);

        float horizontalLength = parentWidth;
        float verticalLength = parentHeight;
        float[] outerR = new float[] {
                angle, angle, angle, angle, angle, angle, angle, angle };
        // Set as the fill layer's padding, so child content sits offset pixels inside each edge
        // and a further arrowHeight below the top, clear of the arrow.
        Rect rectInner = new Rect();
        rectInner.left = offset;
        rectInner.right = offset;
        rectInner.top = offset + arrowHeight;
        rectInner.bottom = offset;

        // The body starts at y = arrowHeight and leaves the band above it for the arrow. All four
        // corners use the same radius on both axes.
        Path rectPath = new Path();
        rectPath.addRoundRect(
                new RectF(0, arrowHeight, horizontalLength, verticalLength),
                outerR,
                Path.Direction.CW);

        // The triangle is added to the same path. For width 200 it runs from (160, 12) up to the
        // apex (170, 0) and down to (180, 12), so it sits on the body's top edge one arrow width
        // in from the right.
        rectPath.moveTo(parentWidth - arrowWidth - arrowWidth, arrowHeight);
        rectPath.lineTo(parentWidth - arrowWidth/2 - arrowWidth, 0);
        rectPath.lineTo(parentWidth - arrowWidth, arrowHeight);

        ShapeDrawable bgShadow = new ShapeDrawable();
        bgShadow.getPaint().setColor(arrowColor);
        // The SOLID blur spreads the shadow color outward by offset around the shape. setLayerType
        // switches the whole view to software rendering with this paint.
        bgShadow.getPaint().setMaskFilter(new BlurMaskFilter(offset, BlurMaskFilter.Blur.SOLID));
        setLayerType(LAYER_TYPE_SOFTWARE, bgShadow.getPaint());
        bgShadow.getPaint().setStyle(Paint.Style.FILL);
        bgShadow.setShape(
                new PathShape(rectPath, horizontalLength, verticalLength));
        bgShadow.getPaint().setStrokeWidth(0);

        ShapeDrawable bg = new ShapeDrawable();
        bg.setPadding(rectInner);
        bg.getPaint().setColor(backgroundColor);
        setLayerType(LAYER_TYPE_SOFTWARE, bg.getPaint());
        bg.getPaint().setStyle(Paint.Style.FILL);
        bg.setShape(
                new PathShape(rectPath, horizontalLength, verticalLength));
        bg.getPaint().setStrokeWidth(0);

        // The shadow layer comes first, so the fill covers it and only the blurred fringe shows.
        // Both layers are inset by offset on every side, because rectInner.top - arrowHeight
        // equals offset, which leaves room for the blur. PathShape scales the full-size path down
        // into the inset bounds.
        Drawable lingFullDrawable = new LayerDrawable(new Drawable[]{bgShadow, bg});
        ((LayerDrawable) lingFullDrawable).setLayerInset(0, rectInner.left, rectInner.top - arrowHeight, rectInner.right, rectInner.bottom);
        ((LayerDrawable) lingFullDrawable).setLayerInset(1, rectInner.left, rectInner.top - arrowHeight, rectInner.right, rectInner.bottom);
        return lingFullDrawable;
    }
}
