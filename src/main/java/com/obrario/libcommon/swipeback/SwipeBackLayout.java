/*
 * Holds an Activity's content inside a FrameLayout and lets a ViewDragHelper move it right from a
 * left-edge touch. Until attachToActivity moves the decor's first child in as contentView, no drag
 * can start. The drag callback keeps contentLeft and scrollPercent current, onLayout places the
 * content at contentLeft, and drawChild shades the uncovered strip. On release the content settles
 * back to 0 or fully off screen, and reaching full width finishes the Activity.
 */
package com.obrario.libcommon.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑返回：从左边缘向右拖动页面，松手时超过三分之一宽度（或快速滑动）则关闭 Activity，否则回弹
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * The share of the width past which a release without velocity finishes the Activity.
     */
    private static final float FINISH_FRACTION = 1 / 3f;
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private float scrollPercent;
    /**
     * Kept so a layout pass doesn't snap dragged content back to 0.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // The fling threshold in pixels per second is 400 dp/s, for example 1200 px/s at density
        // 3.
        dragHelper.setMinVelocity(400 * density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * 把 Activity 的 DecorView 内容移入本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        // The helper makes the window background transparent, so content without its own
        // background gets the theme's windowBackground.
        if (background != 0 && decorChild.getBackground() == null) {
            decorChild.setBackgroundResource(background);
        }
        // The child is removed before addView because a view may have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Alpha is SCRIM_COLOR's alpha byte times 1 - scrollPercent, so it is half of that at
            // 50% and 0 at full width. The clip limits the shade to the strip left of the content.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Redraws every frame while the settle animation runs.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge && child == contentView && activity != null) {
                SwipeBackUtils.convertActivityToTranslucent(activity, null);
            }
            return edge && child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width: with a width of 1080, left -20 becomes 0
            // and 1200 becomes 1080.
            return Math.max(0, Math.min(child.getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // For example, left 540 of width 1080 gives 0.5.
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            // At full width the Activity finishes with no transition; isFinishing stops repeat
            // calls while settling goes on.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes and any leftward one returns. With no velocity, a
            // release at 400 of 1080 gives 0.37 > 1/3 and finishes.
            boolean finish = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_FRACTION);
            dragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Runs only when the content has settled back at 0, not after it slides off.
            if (state == ViewDragHelper.STATE_IDLE && contentLeft == 0 && activity != null) {
                SwipeBackUtils.convertActivityFromTranslucent(activity);
            }
        }
    }
}
