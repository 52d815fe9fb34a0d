package elearning.qsxt.discover.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Pager whose height follows the current page's content rather than a fixed size. Pages are
 * recorded through setObjectForPosition and the current one is chosen through resetHeight.
 */
public class ScrollViewPager extends ViewPager{
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentHeight = 0;
    private int currentPosition;
    private boolean scrollEnabled = true;//是否开启滑动

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures only the current page with unbounded height. With fewer recorded pages, the
        // last height is reused, 0 at first.
        if(pageViews.size() > currentPosition) {
            View child = pageViews.get(currentPosition);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            currentHeight = child.getMeasuredHeight();

        }
        int heightSpec = MeasureSpec.makeMeasureSpec(currentHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children always get touches first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are consumed without paging.
        if(!scrollEnabled)
            return true;
        return super.onTouchEvent(ev);
    }

    //用来设置是否开启滑动
    public void setScrollble(boolean scroll) {
        scrollEnabled = scroll;
    }

    // Records a page's view; the adapter calls this from instantiateItem.
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    // Makes the page at position the current one and measures the pager again to its height;
    // called when a page is selected.
    public void resetHeight(int position) {
        currentPosition = position;
        requestLayout();
    }
}
