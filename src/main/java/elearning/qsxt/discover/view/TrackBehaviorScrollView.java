/*
 * Adds two kinds of scroll reporting to a NestedScrollView. A registered ScrollStatusListener
 * hears onScrollStarted on each scroll change and onScrollIdle once 200 ms pass with no further
 * change. A nested scroll that actually moved is logged as a "Slide" page action, but only when a
 * non-empty track name is set. The handler's pending message is the only idle timer, and it is
 * cancelled on detach.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.obrario.libcommon.utils.WeakHandler;

import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

public class TrackBehaviorScrollView extends NestedScrollView {

    /**
     * Only gates logging: an empty name disables it, and the logged page name does not use it.
     */
    private String trackName = "";
    /**
     * Set by onNestedScroll and read and reset in onStopNestedScroll, so one slide is logged per
     * nested gesture that moved.
     */
    private boolean hasScrolled = false;

    /**
     * Each message means the idle delay ran out without a new scroll change.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (scrollListener != null) {
                scrollListener.onScrollIdle();
            }
            return true;
        }
    });

    private ScrollStatusListener scrollListener;

    public interface ScrollStatusListener {
        void onScrollStarted();
        void onScrollIdle();
    }

    public TrackBehaviorScrollView(Context context) {
        super(context);
    }

    public TrackBehaviorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackBehaviorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending message stops onScrollIdle from firing after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        hasScrolled = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
            // Each change cancels the pending timer and starts a new one. Example: changes at 0,
            // 100 and 150 ms give one idle call at about 350 ms. Without a listener, no timer is
            // started.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (hasScrolled) {
            trackSlide();
        }
        // Cleared even when nothing was logged, so the next gesture starts fresh.
        hasScrolled = false;
    }

    public void setOnScrollStatusListener(ScrollStatusListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    /**
     * Builds a "PageAction"/"Slide" event whose page name is looked up for DiscoverFragment, and
     * passes it to CrashLogger.release.
     */
    private void trackSlide() {
        if (!TextUtils.isEmpty(trackName)) {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("PageAction");
            builder.setPageAction("Slide");
            builder.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
            CrashLogger.release(builder);
        }
    }
}
