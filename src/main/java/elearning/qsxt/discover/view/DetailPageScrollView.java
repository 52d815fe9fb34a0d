/*
 * A ScrollView that forwards every scroll change, with the new and old offsets, to a single
 * listener set through setOnScrollChangedListener.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DetailPageScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public DetailPageScrollView(Context context) {
        super(context);
    }

    public DetailPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // y坐标轴向下为正数 x坐标轴向右为正数

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first. The listener then gets this view as its first argument, so
        // one listener can tell several scroll views apart; with no listener set, only the default
        // scrolling happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollChangedListener {

        void onScrolled(View scrollView, int l, int t, int oldl, int oldt);
    }
}
