/*
 * Uses a view's width as the horizontal limit of a swipe menu. It reports whether a scroll value
 * has reached the end, starts OverScroller runs towards the end or the start, and clamps a scroll
 * value into [0, width] inside a reused ScrollPosition.
 */
package elearning.qsxt.utils.view.recyclerview;

import android.view.View;
import android.widget.OverScroller;

public class MenuSwipeHelper {

    private View view;
    protected ScrollPosition scrollPosition;

    public MenuSwipeHelper(View view) {
        this.view = view;
        scrollPosition = new ScrollPosition();
    }

    public int getViewWidth() {
        return view.getWidth();
    }

    public View getView() {
        return view;
    }

    public boolean isScrolledToEnd(int currentScroll) {
        int width = getViewWidth();
        // A width of 0, as before layout, never counts as scrolled to the end.
        return currentScroll >= width && width != 0;
    }

    public void scrollToEnd(OverScroller scroller, int velocityX, int duration) {
        // Runs from |velocityX| to the view width: width 200 and velocity 50 scroll from 50 by
        // 150.
        scroller.startScroll(Math.abs(velocityX), 0,
                getViewWidth() - Math.abs(velocityX), 0, duration);
    }

    public void scrollToStart(OverScroller scroller, int velocityX, int duration) {
        // Runs from -|velocityX| back to 0.
        scroller.startScroll(-Math.abs(velocityX), 0,
                Math.abs(velocityX), 0, duration);
    }

    /**
     * The same ScrollPosition object is returned and overwritten on every call. With width 200, a
     * scroll of 250 gives position 200 and a scroll of -10 gives 0.
     */
    public ScrollPosition updateScrollPosition(int currentScroll, int offset) {
        scrollPosition.position = currentScroll;
        scrollPosition.offset = offset;
        if (scrollPosition.position < 0) {
            scrollPosition.position = 0;
        }
        if (scrollPosition.position > getViewWidth()){
            scrollPosition.position = getViewWidth();
        }
        return scrollPosition;
    }

    public boolean isBeyondLimit(int deltaOffset, float percent) {
        // True when percent falls below the overshoot past the width: width 200, deltaOffset 260
        // and percent 50 give 50 < 60, which is true.
        return  percent < deltaOffset - getViewWidth();
    }

    public static class ScrollPosition{
        public int position;
        public int offset;
    }
}
