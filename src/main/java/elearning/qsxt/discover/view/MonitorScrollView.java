/*
 * Reports vertical scroll changes of a NestedScrollView to one optional listener, passing the new
 * and the previous scroll offsets.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MonitorScrollView extends NestedScrollView {

    private OnScrollChangedListener scrollListener;

    public MonitorScrollView(Context context) {
        super(context);
    }

    public MonitorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical values reach the listener; with none set, scrolling behaves as in the
        // base class.
        if(scrollListener != null) {
            scrollListener.onScrolled(t, oldt);
        }
    }


    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int t, int oldt);
    }
}
