/*
 * Scroll view that can cap its height and reports scrolling to two optional listeners. Each scroll
 * change passes the new Y offset to ScrollListener. ScrollStatusListener gets onScrollStart on the
 * first change after a rest and onScrollEnd once changes stop, which a runnable detects by
 * checking lastScrollTime every 500 ms.
 */
package elearning.qsxt.course.degree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    public interface ScrollStatusListener {
        void onScrollStart();
        void onScrollEnd();
    }

    /**
     * -1 means at rest; any other value is the time of the latest scroll change, in milliseconds.
     */
    private long lastScrollTime = -1;
    private ScrollListener scrollListener;
    private ScrollStatusListener statusListener;

    /**
     * -1 leaves measuring to ScrollView; any other value caps the height.
     */
    private float maxHeight = -1;

    private final Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the scroll after more than 100 ms without a change. Example: a scroll starts at
            // 0 ms and changes keep coming, so the checks at 500 and 1000 ms reschedule; with the
            // last change at 1200 ms, the check at 1500 ms sees 300 ms of quiet and reports the
            // end.
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                lastScrollTime = -1;
                statusListener.onScrollEnd();
            } else {
                postDelayed(this, 500);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != -1){
            // Replaces the parent's height spec, rather than combining with it, by an AT_MOST
            // limit of maxHeight pixels cut to an int.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)maxHeight,MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
        if (statusListener != null) {
            // Only the first change of a scroll schedules the check, so one check is pending at a
            // time.
            if (lastScrollTime == -1) {
                statusListener.onScrollStart();
                lastScrollTime = System.currentTimeMillis();
                postDelayed(scrollCheckRunnable, 500);
            } else {
                lastScrollTime = System.currentTimeMillis();
            }
        }
    }

    public void setMaxScrollViewHeight(float maxHeight){
        this.maxHeight = maxHeight;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setStatusListener(ScrollStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
