/*
 * Extends the app bar so that a linked pull-to-refresh view and a load-more view only respond when
 * the app bar allows it, and reports expanded, collapsed or in-between states. TestBehavior is set
 * as the default CoordinatorLayout behavior. It disables both modes when a nested scroll starts,
 * then re-enables them from onNestedScroll or touch events, based on the bar's offset and the
 * unconsumed scroll. It also keeps a fling flag shared between onNestedPreFling and
 * onStopNestedScroll, and it casts its child to CustomAppBarLayout, so it works only on this
 * class.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

/**
 * 自定义AppBarLayout
 */
@CoordinatorLayout.DefaultBehavior(CustomAppBarLayout.TestBehavior.class)
public class CustomAppBarLayout extends AppBarLayout {

    private TwinklingRefreshLayout refreshView;

    public void setRefreshView(TwinklingRefreshLayout refreshView) {
        this.refreshView = refreshView;
    }

    public TwinklingRefreshLayout getRefreshView() {
        return refreshView;
    }

    private TwinklingRefreshLayout loadMoreView;

    public void setLoadMoreView(TwinklingRefreshLayout loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public TwinklingRefreshLayout getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * Does nothing until setRefreshView has been called; setLoadMoreEnabled likewise needs
     * setLoadMoreView.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        if (getRefreshView() != null) {
            getRefreshView().setEnableRefresh(refreshEnabled);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (getLoadMoreView() != null) {
            getLoadMoreView().setEnableLoadmore(loadMoreEnabled);
        }
    }

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another offset listener with its own state, and the listener hears only about
     * changes. With a total scroll range of 300, offsets 0, -150 and -300 give EXPANDED, IDLE and
     * COLLAPSED, and repeated offsets in the same band report nothing.
     */
    public void setOnStateChangListener(@NonNull final OnStateChangeListener listener) {
        if (listener != null) {
            addOnOffsetChangedListener(new OnOffsetChangedListener() {
                // Starts at IDLE, so a first offset in between reports nothing, while a first
                // offset of 0 or a full collapse does report.
                private AppBarState currentState = AppBarState.IDLE;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    if (offset == 0) {
                        if (currentState != AppBarState.EXPANDED) {
                            listener.onStateChanged(appBarLayout, AppBarState.EXPANDED);
                        }
                        currentState = AppBarState.EXPANDED;
                    } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                        if (currentState != AppBarState.COLLAPSED) {
                            listener.onStateChanged(appBarLayout, AppBarState.COLLAPSED);
                        }
                        currentState = AppBarState.COLLAPSED;
                    } else {
                        if (currentState != AppBarState.IDLE) {
                            listener.onStateChanged(appBarLayout, AppBarState.IDLE);
                        }
                        currentState = AppBarState.IDLE;
                    }
                }
            });
        }
    }

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    public interface OnStateChangeListener {
        void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
    }

    public static class TestBehavior extends Behavior {

        boolean flinging = false;

        @Override
        public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                        @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
            return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
            return handleTouchEvent(parent, child, ev);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            // Every nested scroll starts with refresh and load-more switched off, so a scroll that
            // moves the app bar cannot trigger them. Only vertical scrolls are accepted.
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
            ((CustomAppBarLayout) child).setRefreshEnabled(false);
            ((CustomAppBarLayout) child).setLoadMoreEnabled(false);

            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            // Refresh comes back only when the bar is fully expanded and the content is still
            // being pulled down (negative unconsumed dy) past its top.
            if (getTopAndBottomOffset() == 0 && dyUnconsumed < 0) {
                ((CustomAppBarLayout) child).setRefreshEnabled(true);
            }

            // Load-more comes back when the scrolling view consumed none of an upward scroll
            // (positive dy) and some is left over, meaning it is already at its end.
            if (dyConsumed == 0 && dyUnconsumed > 0) {
                ((CustomAppBarLayout) child).setLoadMoreEnabled(true);
            }
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
            // While a fling runs, touch-type stops are ignored. The fling's own non-touch stop is
            // passed on as TYPE_TOUCH and clears the flag, so the superclass ends the scroll once,
            // after the fling.
            if (flinging){
                if (type==ViewCompat.TYPE_NON_TOUCH){
                    super.onStopNestedScroll(coordinatorLayout, abl, target, ViewCompat.TYPE_TOUCH);
                    flinging = false;
                }
            }else {
                super.onStopNestedScroll(coordinatorLayout, abl, target, type);
            }
        }

        public boolean handleNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                            @NonNull AppBarLayout abl, @NonNull View target, float velocityX, float velocityY) {
            flinging = true;
            return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
        }

        public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
            // A direct touch on the app bar allows refresh only while the bar sits at offset 0.
            if (getTopAndBottomOffset() == 0) {
                ((CustomAppBarLayout) child).setRefreshEnabled(true);
            } else {
                ((CustomAppBarLayout) child).setRefreshEnabled(false);
            }
            return super.onTouchEvent(parent, child, ev);
        }
    }

}
