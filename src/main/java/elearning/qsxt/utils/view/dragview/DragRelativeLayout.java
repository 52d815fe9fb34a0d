/*
 * A RelativeLayout that lets the user drag one child up and down while a second child grows or
 * shrinks by the same amount. The constructor reads three required child ids and two pixel limits
 * from XML attributes, then builds a ViewDragHelper. onFinishInflate turns the ids into views, so
 * dragging works only after inflation has finished. Touch events pass through the helper:
 * onInterceptTouchEvent decides whether to take a gesture from the children, and onTouchEvent
 * feeds the gesture in. The callback then clamps the dragged child's top and adjusts bottomView's
 * height by the opposite of each move.
 */
package elearning.qsxt.utils.view.dragview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.obrario.libcommon.utils.Utiles;

import edu.zalteno.qsxt.R;

/**
 * 上下拖拽
 */

public class DragRelativeLayout extends RelativeLayout {

    /**
     * Created once in the constructor, and all touch handling goes through it.
     */
    private ViewDragHelper dragHelper;
    private View dragView;
    private View bottomView;
    /**
     * Resource ids read from XML. An id of 0 means the attribute is absent, and the constructor
     * then throws.
     */
    private int topId, dragId, bottomId;
    /**
     * Smallest top offset, in pixels, that the dragged child may reach.
     */
    private int minTop;
    private final int defaultMinTop = Utiles.dip2px(getContext(), 70);
    /**
     * Space, in pixels, kept between the dragged child's bottom and this layout's bottom.
     */
    private int bottomPadding;
    private final int defaultBottomPadding = Utiles.dip2px(getContext(), 50);

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs, as with the one-argument constructor, the ids, minTop and bottomPadding
        // all stay 0. The dp defaults are applied only through getDimensionPixelSize.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.DragRelativeLayout, 0, 0);
            // recycle sits in finally, so the array is released even when a missing id throws.
            try {
                topId = a.getResourceId(4, 0);
                if (topId == 0) {
                    throw new IllegalArgumentException("The topId attribute is required and must refer "
                            + "to a valid child.");
                }
                dragId = a.getResourceId(1, 0);
                if (dragId == 0) {
                    throw new IllegalArgumentException("The dragId attribute is required and must refer "
                            + "to a valid child.");
                }
                bottomId = a.getResourceId(0, 0);
                if (bottomId == 0) {
                    throw new IllegalArgumentException("The bottomId attribute is required and must refer "
                            + "to a valid child.");
                }
                // When an attribute is unset, the value falls back to 70dp or 50dp converted to
                // pixels.
                minTop = a.getDimensionPixelSize(3, defaultMinTop);
                bottomPadding = a.getDimensionPixelSize(2, defaultBottomPadding);
            } finally {
                a.recycle();
            }
        }
        // The helper must exist before the first touch event reaches onInterceptTouchEvent.
        initDragHelper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(topId);
        // Children exist only after inflation, so the lookups happen here and not in the
        // constructor.
        dragView = findViewById(dragId);
        bottomView = findViewById(bottomId);
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View view, int i) {
                // Only dragView can be captured, so touches on other children never start a drag.
                return view == dragView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: a height of 1000, a dragView of 200 and a bottomPadding of 50 give a
                // largest top of 750. With a minTop of 70, a proposed top of 900 becomes 750 and a
                // proposed top of 20 becomes 70.
                if (top > (getHeight() - dragView.getHeight() - bottomPadding)) {
                    top = getHeight() - dragView.getHeight() - bottomPadding;
                } else if (top < minTop) {
                    top = minTop;
                }
                return top;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A positive range lets the helper begin a vertical drag once the touch passes the
                // touch slop.
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                // Moving up by 30 (dy = -30) adds 30 to bottomView's height, and moving down
                // removes the same amount.
                layoutParams.height = layoutParams.height + dy * -1;
                bottomView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once the helper has captured a drag of dragView, which takes the gesture
        // away from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the final up event.
        return true;
    }

}
