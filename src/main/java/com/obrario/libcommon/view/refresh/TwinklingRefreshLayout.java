/*
 * Hosts the content in a vertical LinearLayout below a container of fixed extra headers, with
 * header and footer containers layered over it whose heights track the pull distance. Touch
 * handling decides when a vertical move becomes a pull, turns finger travel into a clamped offset,
 * and on release either animates to the header or footer height and starts a refresh or load, or
 * animates back to zero. Every offset change goes through setOffset, and every animated one
 * through animateTo, which cancels any running animation first. While refreshing or loading,
 * touches go to the normal FrameLayout handling, so no new pull can start.
 */
package com.obrario.libcommon.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrario.libcommon.view.refresh.footer.LoadingView;
import com.obrario.libcommon.view.refresh.footer.RefreshEndBottomView;
import com.obrario.libcommon.view.refresh.header.QSLoadingView;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

/**
 * Pull-to-refresh container for one content child. Pulling down past the header height and
 * releasing starts a refresh (onRefresh); pulling up at the end of the content starts a load
 * (onLoadMore). The caller ends either with finishRefreshing / finishLoadmore. Views added with
 * addFixedExHeader stay above the content and do not move with it.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * Finger travel is halved: moving 200px gives an offset of 100px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every offset animation.
     */
    private static final long ANIM_DURATION = 250L;

    /**
     * Pull distance that triggers a refresh (60dp) and the height the header rests at while
     * refreshing; maxHeadHeight (150dp) caps how far it can be pulled.
     */
    private final float headHeight;
    private final float maxHeadHeight;
    /**
     * Footer counterparts: 60dp to trigger and rest, capped at 120dp.
     */
    private final float bottomHeight;
    private final float maxBottomHeight;
    /**
     * Platform minimum finger movement before a move counts as a drag.
     */
    private final int touchSlop;

    private final FrameLayout headContainer;
    private final FrameLayout bottomContainer;
    /**
     * Vertical column holding exHeadContainer on top and the content below; this is what moves
     * when pulled.
     */
    private final LinearLayout contentWrapper;
    /**
     * Holds the fixed extra headers; setOffset translates it opposite to the wrapper so it appears
     * not to move.
     */
    private final FrameLayout exHeadContainer;
    private View content;
    private View targetView;

    private IHeaderView headerView;
    private IBottomView bottomView;
    /**
     * loadingBottomView is the default footer and endBottomView is created on first use by
     * setEndBottomView(true); bottomView is whichever one is shown now.
     */
    private IBottomView loadingBottomView;
    private IBottomView endBottomView;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Empty default so callbacks can be invoked without null checks; setOnRefreshListener ignores
     * null for the same reason.
     */
    private PullListener pullListener = new RefreshListenerAdapter() {
    };

    /** >0: header pulled out, <0: footer pulled out */
    private float offset;
    private float downY;
    private float downX;
    private int dragMode; // 0 none, 1 pull down, -1 pull up
    /**
     * The single offset animation, kept so the next animateTo can cancel it.
     */
    private ValueAnimator animator;
    /**
     * One instance per layout, handed out by getCoContext; its getters read this layout's fields
     * at call time, so they report the current state.
     */
    private final CoContext coContext = new CoContext();

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted once here, so they follow the density at construction.
        headHeight = DensityUtil.dp2px(context, 60);
        maxHeadHeight = DensityUtil.dp2px(context, 150);
        bottomHeight = DensityUtil.dp2px(context, 60);
        maxBottomHeight = DensityUtil.dp2px(context, 120);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        contentWrapper = new LinearLayout(context);
        contentWrapper.setOrientation(LinearLayout.VERTICAL);
        exHeadContainer = new FrameLayout(context);
        // The ex-header container is the wrapper's first child, so the content added in
        // onFinishInflate sits below it.
        contentWrapper.addView(exHeadContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);

        // Default header and footer; both can be replaced later through setHeaderView and
        // setBottomView.
        QSLoadingView header = new QSLoadingView(context, DensityUtil.dp2px(context, 6), DensityUtil.dp2px(context, 5));
        setHeaderView(header);
        loadingBottomView = new LoadingView(context);
        setBottomView(loadingBottomView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child from XML is taken as content; any further children stay direct
        // children of this layout.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            removeView(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
            // Height 0 with weight 1 makes the content fill whatever height the ex headers leave;
            // its own width is kept, defaulting to MATCH_PARENT when it has no params.
            contentWrapper.addView(content, new LinearLayout.LayoutParams(width, 0, 1f));
        }
        // Index 0 puts the wrapper beneath the header and footer containers added next, which
        // therefore draw over it.
        addView(contentWrapper, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both containers start 0 high and grow with the pull through setOffset; gravity pins them
        // to the top and bottom edges.
        addView(headContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        // Only one header is shown at a time, so the previous view is removed first; a null header
        // keeps the current one.
        headContainer.removeAllViews();
        headerView = header;
        headContainer.addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomView = bottom;
        ViewGroup.LayoutParams lp = bottom.getView().getLayoutParams();
        // Existing FrameLayout params of the footer view are reused with their gravity
        // overwritten; otherwise wrap-content params are made.
        LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        bottomContainer.addView(bottom.getView(), params);
    }

    /**
     * true: the footer shows the "no more" view; false: the loading footer
     */
    public void setEndBottomView(boolean end) {
        if (end) {
            if (endBottomView == null) {
                endBottomView = new RefreshEndBottomView(getContext());
            }
            setBottomView(endBottomView);
        } else {
            setBottomView(loadingBottomView);
        }
    }

    public void addFixedExHeader(View view) {
        if (view == null) {
            return;
        }
        // A view that already has a parent is detached first, since a view can only have one
        // parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        exHeadContainer.addView(view);
    }

    /**
     * The view whose scroll position decides whether a pull may start; defaults to the content.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnRefreshListener(PullListener listener) {
        if (listener != null) {
            this.pullListener = listener;
        }
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setOverScrollRefreshShow(boolean show) {
        this.overScrollRefreshShow = show;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public CoContext getCoContext() {
        return coContext;
    }

    /**
     * Shows the header and calls onRefresh, as if the user had pulled.
     */
    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        // The flag is set at once, which blocks touches and a second call; post defers the
        // animation to the message queue, so it runs after pending layout work.
        post(() -> animateTo(headHeight, this::onRefreshStarted));
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        // The header's onFinish receives the slide-back as its callback, so the header can show
        // its end state before the offset returns to 0; reset and onFinishRefresh run only if that
        // animation is not cancelled.
        headerView.onFinish(() -> animateTo(0, () -> {
            headerView.reset();
            pullListener.onFinishRefresh();
        }));
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        // Unlike refresh, the footer's onFinish takes no callback and the slide-back starts at
        // once.
        bottomView.onFinish();
        animateTo(0, () -> {
            bottomView.reset();
            pullListener.onFinishLoadMore();
        });
    }

    private void onRefreshStarted() {
        // The header gets the maximum and resting heights before the listener's onRefresh runs.
        headerView.startAnim(maxHeadHeight, headHeight);
        pullListener.onRefresh(this);
    }

    private void onLoadMoreStarted() {
        bottomView.startAnim(maxBottomHeight, bottomHeight);
        pullListener.onLoadMore(this);
    }

    private View scrollTarget() {
        return targetView != null ? targetView : content;
    }

    private boolean canChildScrollUp() {
        View target = scrollTarget();
        // canScrollVertically(-1) is true while the target can still scroll toward its top, in
        // which case a downward move scrolls it instead of pulling.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh or load no pull is intercepted, so the content keeps scrolling
        // normally.
        if (refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        // The down point is recorded here as well, because when a child handles the touch this
        // layout's onTouchEvent never sees the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev)) {
            // Returning true takes the rest of the gesture from the child; later moves arrive in
            // onTouchEvent with dragMode already set.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Starts a pull once the finger has moved vertically past the touch slop in a direction the
     * content cannot scroll any further.
     */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // The move must exceed the touch slop and be more vertical than horizontal: 30px down with
        // 40px sideways never starts a pull.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return false;
        }
        // A downward pull needs refresh enabled and the target at its top; an upward one needs
        // load more enabled and the target at its end. Otherwise dragMode stays 0.
        if (dy > 0 && enableRefresh && !canChildScrollUp()) {
            dragMode = 1;
        } else if (dy < 0 && enableLoadmore && !canChildScrollDown()) {
            dragMode = -1;
        }
        if (dragMode != 0) {
            // The start point moves to where the drag began, so the offset grows from 0 instead of
            // jumping by the slop distance.
            downY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = 0;
                // Consuming the down when either pull is enabled makes later moves reach this
                // method even if no child took the touch.
                return enableRefresh || enableLoadmore || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Until a pull starts, moves are consumed with no effect.
                if (dragMode == 0 && !startDrag(ev)) {
                    return true;
                }
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dragMode == 1) {
                    // Clamped to 0..maxHeadHeight, so moving back above the start point cannot
                    // pull the footer. At density 3 a 600px downward move gives 300px, under the
                    // 450px cap, and a fraction of 300 / 180 = 1.67.
                    setOffset(Math.max(0, Math.min(dy, maxHeadHeight)));
                    headerView.onPullingDown(offset / headHeight, offset, headHeight);
                    pullListener.onPullingDown(this, offset / headHeight);
                } else {
                    // Mirror case for the footer: the offset is negative, clamped to
                    // -maxBottomHeight..0, and callbacks receive the positive distance.
                    setOffset(Math.min(0, Math.max(dy, -maxBottomHeight)));
                    bottomView.onPullingUp(-offset / bottomHeight, -offset, bottomHeight);
                    pullListener.onPullingUp(this, -offset / bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragMode is cleared before the callbacks run, so the next gesture starts fresh.
                int mode = dragMode;
                dragMode = 0;
                if (mode == 1) {
                    headerView.onPullReleasing(offset / headHeight, offset, headHeight);
                    pullListener.onPullDownReleasing(this, offset / headHeight);
                    // Releasing at or past the header height starts a refresh: at density 3, where
                    // headHeight is 180px, an offset of 180px triggers it and 179px slides back
                    // and reports onRefreshCanceled.
                    if (offset >= headHeight) {
                        // Set before the animation so touches are ignored while the header
                        // settles.
                        refreshing = true;
                        animateTo(headHeight, this::onRefreshStarted);
                    } else {
                        animateTo(0, pullListener::onRefreshCanceled);
                    }
                } else if (mode == -1) {
                    bottomView.onPullReleasing(-offset / bottomHeight, -offset, bottomHeight);
                    pullListener.onPullUpReleasing(this, -offset / bottomHeight);
                    // Same rule for the footer, comparing the pulled distance -offset with
                    // bottomHeight.
                    if (-offset >= bottomHeight) {
                        loadingMore = true;
                        animateTo(-bottomHeight, this::onLoadMoreStarted);
                    } else {
                        animateTo(0, pullListener::onLoadmoreCanceled);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The wrapper moves by the offset and the ex headers move back by the same amount, so they
     * stay where they were while the content slides.
     */
    private void setOffset(float value) {
        offset = value;
        contentWrapper.setTranslationY(value);
        exHeadContainer.setTranslationY(-value);
        // Pushes the header container down by the ex-header height so it appears under the fixed
        // headers instead of over them.
        headContainer.setTranslationY(exHeadContainer.getHeight());
        // Only the side being pulled gets height: a negative offset gives the header 0 and the
        // footer -offset, truncated to whole pixels.
        setContainerHeight(headContainer, (int) Math.max(value, 0));
        setContainerHeight(bottomContainer, (int) Math.max(-value, 0));
    }

    private static void setContainerHeight(View container, int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Skipping an unchanged height avoids a layout request on each move that leaves it the
        // same.
        if (lp != null && lp.height != height) {
            lp.height = height;
            container.setLayoutParams(lp);
        }
    }

    private void animateTo(float target, final Runnable end) {
        // Cancelling the old animation first means the new one starts from the current offset and
        // two animators never write the offset at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag: cancel() also fires onAnimationEnd, so without it a replaced
            // animation would still run its end action, such as calling onRefresh.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /**
     * State shared with the touch decorators of the processor package.
     */
    public class CoContext {
        public TwinklingRefreshLayout getRefreshLayout() {
            return TwinklingRefreshLayout.this;
        }

        /**
         * Returns the scroll target, which is targetView when one is set, not necessarily the
         * inflated content.
         */
        public View getContent() {
            return scrollTarget();
        }

        public boolean enableRefresh() {
            return enableRefresh;
        }

        public boolean enableLoadmore() {
            return enableLoadmore;
        }

        public boolean enableOverScroll() {
            return enableOverScroll;
        }

        public boolean showRefreshingWhenOverScroll() {
            return overScrollRefreshShow;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public boolean isLoadingMore() {
            return loadingMore;
        }

        public float getHeadHeight() {
            return headHeight;
        }

        public float getBottomHeight() {
            return bottomHeight;
        }
    }
}
