/*
 * A pager whose height follows a single page: onMeasure measures one child with unbounded height
 * and then forces the pager to exactly that height. The child used is the one at
 * currentItemPosition when a caller has set it, otherwise the child at getCurrentItem().
 * setCurrentItemPosition only stores the index, so the height changes at the next measure pass.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import elearning.qsxt.course.train.view.CustomViewPager;

public class WrapContentViewPager extends CustomViewPager {
    public WrapContentViewPager(Context context) {
        this(context, null);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    private int currentItemPosition = -1;

    /**
     * Sizes the pager to the height of the selected page (or 1px if there is none).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 means unset; both branches index the pager's child list, and getChildAt returns null
        // for an index out of range.
        View child = currentItemPosition != -1 ?
                getChildAt(currentItemPosition) :
                getChildAt(getCurrentItem());
        int height = 1;
        if (child != null && child.getVisibility() != GONE) {
            // UNSPECIFIED lets the child report its full content height regardless of the pager's
            // own height constraint.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // With no child or a GONE child, the height is forced to 1px rather than 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentItemPosition(int currentItemPosition) {
        this.currentItemPosition = currentItemPosition;
    }
}
