/*
 * A NestedScrollView whose scrolling can be switched off while the app runs. While
 * scrollingEnabled is false, each touch, intercept and nested-scroll-start hook returns false
 * without calling the parent class. The view then neither scrolls from touches nor accepts nested
 * scrolling from its children.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 允许设置是否允许滚动的ScrollView
 */

public class BlockNestedScrollView extends NestedScrollView
{
    /**
     * Read on every event, so setScrollingEnabled takes effect from the next event.
     */
    private boolean scrollingEnabled = true;

    public BlockNestedScrollView(Context context)
    {
        super(context);
    }

    public BlockNestedScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both nested-scroll-start overloads are gated, which covers callers that pass a scroll type
     * and callers that do not.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type)
    {
        return scrollingEnabled && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes)
    {
        return scrollingEnabled && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        super.setNestedScrollingEnabled(enabled);
    }

    public void setScrollingEnabled(boolean scrollingEnabled)
    {
        this.scrollingEnabled = scrollingEnabled;
    }
}
