/*
 * WebView that reports two gestures to one listener: an upward finger swipe once the page is
 * scrolled past a dimension threshold, and the page coming to rest at the top. A scroll change at
 * the top posts a message keyed by the current clock second. The handler only notifies when that
 * key is still the latest one and the scroll position is still zero.
 */
package elearning.qsxt.utils.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.obrario.libcommon.utils.WeakHandler;

import java.util.Calendar;

public class CustomWebView extends WebView {
    // Only the latest scheduled check is honoured; the listener is told once the view rests at the top.
    private final WeakHandler handler = new WeakHandler(msg -> {
        if (getScrollY() == 0 && msg.what == CustomWebView.this.pendingSecond
                && CustomWebView.this.scrollListener != null) {
            CustomWebView.this.scrollListener.onScrolledToTop();
        }
        return true;
    });
    /**
     * Key of the most recent top-of-page check; a message whose what differs from it is stale and
     * is ignored.
     */
    private int pendingSecond = 0;
    private int touchDownY, touchUpY;
    private OnScrollChangedListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == 0) {
            scheduleScrollCheck(Calendar.getInstance().get(Calendar.SECOND));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        invalidate();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpY = (int) event.getY();
            // An upward swipe means the finger lifted more than 10 px above where it went down,
            // e.g. down at y 500 and up at 480 gives 20.
            if (touchDownY - touchUpY > 10 && scrollListener != null &&
                getScrollY() > getResources().getDimensionPixelSize(2131166205)) {
                scrollListener.onSwipeUp();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    /**
     * The message is not delayed, so the check runs once the current event is handled; repeated
     * calls within one second share the same key.
     */
    private void scheduleScrollCheck(int second) {
        pendingSecond = second;
        handler.sendEmptyMessage(second);
    }

    public interface OnScrollChangedListener {
        void onSwipeUp();
        void onScrolledToTop();
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
