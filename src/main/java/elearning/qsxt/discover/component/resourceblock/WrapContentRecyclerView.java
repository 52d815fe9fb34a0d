/*
 * Sizes its own height to its tallest child and forces every child to that height. It also keeps
 * its parent from intercepting touches while the finger moves more sideways than up or down.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WrapContentRecyclerView extends RecyclerView {
    //孩子的最大高度
    int maxChildHeight = 0;

    private float downX;
    private float downY;
    public WrapContentRecyclerView(Context context) {
        super(context);
    }

    public WrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN : {
                //不允许父容器拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //记录X,Y
                downX = ev.getX();
                downY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE : {
                float moveX = ev.getX();
                float moveY = ev.getY();

                // Distance from the down point decides. Moving from (10,10) to (40,20) covers 30
                // across and 10 down, so the parent is kept out; an equal split goes to the
                // parent.
                if(Math.abs(downX - moveX) > Math.abs(downY - moveY)) {

                    //横向滑动，不允许父容器拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {

                    //允许父容器拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Reset on every pass so that a shorter set of children can shrink the height again.
        maxChildHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int wSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets each child report its natural height at its current
            // width; only children attached at this point are counted.
            int hSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            view.measure(wSpec, hSpec);
            //选取最高的高度
            maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight());
        }
        // Width keeps the value from super. Height is the tallest child plus padding, so children
        // of 120, 150 and 90 px with 8 px padding on each side give 166.
        setMeasuredDimension(getMeasuredWidth(),
                maxChildHeight + getPaddingBottom() + getPaddingTop());

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // The second pass measures every child at exactly the tallest height, 150 in that
            // example, so shorter items stretch to match.
            int wSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
                    MeasureSpec.EXACTLY);
            view.measure(wSpec, hSpec);
        }
    }
}
