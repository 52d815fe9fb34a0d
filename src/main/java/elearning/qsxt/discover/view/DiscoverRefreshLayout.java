/*
 * A pull-to-refresh layout that enables refresh only for a clear downward drag while the nearest
 * NestedScrollView ancestor is scrolled to its top. It also passes its own scroll changes on to an
 * optional listener.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

/**
 * 发现页TwinklingRefreshLayout，调整了对于滚动事件的拦截
 */
public class DiscoverRefreshLayout extends TwinklingRefreshLayout {
    /**
     * Y position of the last ACTION_DOWN, in this view's coordinates; later moves are measured
     * against it.
     */
    private int lastTouchY = 0;
    private OnScrollListener scrollListener;

    public DiscoverRefreshLayout(Context context) {
        this(context, null);
    }

    public DiscoverRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point, then runs the same check as a move. On the down event
                // itself the distance is zero, so refresh is switched off.
                lastTouchY = (int) ev.getY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                ViewParent parent = getParent();
                // Climbs to the first NestedScrollView ancestor; if there is none, refresh stays
                // disabled.
                while (parent != null && !(parent instanceof NestedScrollView)) {
                    parent = parent.getParent();
                }
                // For example, with the scroll view at scrollY 0, a move 250 px below the down
                // point enables refresh. A move of 150 px, or any drag while the scroll view is
                // scrolled, disables it.
                if (parent instanceof NestedScrollView
                        && ((NestedScrollView) parent).getScrollY() == 0
                        && ev.getY() - lastTouchY > 200) {
                    setEnableRefresh(true);
                } else {
                    setEnableRefresh(false);
                }
                break;
            default:
                break;
        }
        // The event is always passed on to the parent class; only the refresh flag changes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
