/*
 * Lays out banner items in a single horizontal row of equal-width slots and scales each child by
 * its distance from the container center. onLayoutChildren builds the first screen once: item 0 is
 * centered and, in infinite mode with at least three items, the last item is placed to its left.
 * scrollHorizontallyBy then uses fillRight or fillLeft to add views at the edge being scrolled
 * toward, shifts the children, recycles those off screen and rescales. itemWidth is measured from
 * item 0 during layout and used by layout, scaling and smoothScrollToPosition.
 * smoothScrollToPosition turns a target position into a pixel distance.
 */
package elearning.qsxt.discover.component.banner;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ScaleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Bound to this manager. Its getTotalSpace() is the width used as the right limit for filling,
     * recycling and getCurrentPosition.
     */
    private final OrientationHelper orientationHelper;
    //y轴缩放比率
    private float scaleYRatio = 0.9f;
    /**
     * Scale reached by a child whose center is one itemWidth from the container center. A value of
     * 1 or more on either axis turns scaling off for both.
     */
    private float scaleXRatio = 0.9f;
    //标记Item的width
    private int itemWidth;
    //第一次子view是否布局,为了防止重复绘制
    private boolean laidOut = false;
    //是否支持循环
    private boolean infinite = true;
    //滚动动画时间
    private int duration = 500;

    public ScaleLayoutManager() {
        orientationHelper = OrientationHelper.createHorizontalHelper(this);
    }

    private int getContentSpace() {
        // Vertical space inside the padding, used by getCenteredOffset.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 对子view进行缩放，居中的最大，两边的最小
     */
    private void scaleChildren() {
        // Skipping leaves whatever scale the children already have.
        if (scaleYRatio >= 1f || scaleXRatio >= 1f) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {

            final View child = getChildAt(i);

            final float childCenterX = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;

            // Measured from 0, not from the left padding.
            float parentCenterX = orientationHelper.getTotalSpace() / 2.f;

            final float offset = Math.abs(parentCenterX - childCenterX) * 1.0f;

            // Example: ratio 0.9, itemWidth 960 and an offset of 480 give 1 - 0.1 * 0.5 = 0.95. A
            // centered child gets 1.0, and there is no lower bound: at two item widths the scale
            // is 0.8.
            float scaleY = 1.0f - ((1.0f - scaleYRatio) * (offset / itemWidth));
            float scaleX = 1.0f - ((1.0f - scaleXRatio) * (offset / itemWidth));

            child.setScaleX(scaleX);
            child.setScaleY(scaleY);
        }
    }

    /**
     * 滑动时填充子view并缩放，限制过度滑动
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Starts as the full delta. The fill methods may shrink it where the row reaches the first
        // or last item.
        int consumed = delta;

        if (delta > 0) {
            consumed = fillRight(delta, recycler, consumed);

        }
        if (delta < 0) {
            consumed = fillLeft(delta, recycler, consumed);
        }
        scaleChildren();
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        // A single item never scrolls, so the fill code never runs for it.
        return getItemCount() > 1;
    }

    //从末尾移动view到头部第一个
    private void moveLastViewToStart(RecyclerView.Recycler recycler) {
        // Returns without moving anything when getChildAt(0) yields null.
        View lastView = getChildAt(0);
        if (lastView == null) {
            return;
        }
        // Puts the last adapter item directly left of the first child, so a wrapped neighbour
        // exists before any scroll.
        View lastAsFirst = recycler.getViewForPosition(getItemCount() - 1);
        addView(lastAsFirst, 0);
        measureChild(lastAsFirst, 0, 0);
        int top = getCenteredOffset(lastAsFirst);

        // Example: first child left edge 60 and itemWidth 960 place the last item from -900 to 60.
        int left = getDecoratedLeft(lastView) - itemWidth;
        int right = left + itemWidth;
        layoutDecoratedWithMargins(lastAsFirst, left, top, right, top + getDecoratedMeasuredHeight(lastAsFirst));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        layoutInitialChildren(recycler, state);
    }

    //初始化子view的布局并显示
    private void layoutInitialChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes and an empty adapter both end with no attached children.
        if (getItemCount() == 0 || state.isPreLayout()) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // laidOut is only ever set to true here, so only the first pass that reaches this point
        // lays out children. Later passes keep the existing views unless the adapter's items changed.
        if (laidOut && !state.didStructureChange()) {
            return;
        }

        // Every view is scrapped before rebuilding, so a rebuild starts again from position 0
        // whatever the current scroll.
        detachAndScrapAttachedViews(recycler);

        View start = recycler.getViewForPosition(0);
        measureChild(start, 0, 0);
        // Only item 0 is measured for this. Every slot laid out by layoutChild takes this width,
        // whatever the child's own width.
        itemWidth = getDecoratedMeasuredWidth(start);

        // Example: getTotalSpace() 1080 and getDecoratedMeasurement(start) 960 make the first item start at 60.
        int currentRight = (orientationHelper.getTotalSpace() - orientationHelper.getDecoratedMeasurement(start)) / 2;

        // Stops once the running edge passes orientationHelper.getTotalSpace() or the items run out.
        for (int i = 0; i < getItemCount() && currentRight <= orientationHelper.getTotalSpace(); i++) {
            final View scrap = recycler.getViewForPosition(i);
            addView(scrap);
            measureChild(scrap, 0, 0);
            currentRight += layoutChild(scrap, currentRight);
        }

        // With fewer than three items nothing is added on the left, even in infinite mode.
        if (getItemCount() >= 3 && infinite) {
            //将末尾的view移动到头部
            moveLastViewToStart(recycler);
        }

        scaleChildren();
        // Set only after a full build, so an empty adapter or a pre-layout pass never marks layout
        // as done.
        laidOut = true;
    }

    //获取居中的上下位置，如果比全部高度小则上下居中显示，上下距离为margin
    private int getCenteredOffset(View childView) {
        // Example: content space 400, child height 300, getPaddingTop() 20 gives a top of 70.
        return (getContentSpace() - getDecoratedMeasuredHeight(childView)) / 2 + getPaddingTop();
    }

    //从currentLeft开始布局View，返回Item的宽度
    private int layoutChild(View child, int currentLeft) {
        // The right edge uses itemWidth rather than the child's measured width.
        layoutDecoratedWithMargins(child, currentLeft, getCenteredOffset(child), currentLeft + itemWidth, getCenteredOffset(child) + getDecoratedMeasuredHeight(child));
        return itemWidth;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    /**
     * 填充左边布局
     *
     * @param delta    移动距离
     * @param recycler Recycler
     * @return 消耗
     */
    private int fillLeft(int delta, RecyclerView.Recycler recycler, int consumed) {
        // Keeps adding views at the left until the leftmost child's left edge, shifted by the
        // scroll distance, no longer reaches past the left padding.
        while (true) {
            final View anchorView = getChildAt(0);
            final int anchorLeft = getDecoratedLeft(anchorView);
            //可见布局左边抵达容器左边
            if (Math.abs(delta) + anchorLeft <= getPaddingLeft()) {
                break;
            }
            int position = getPosition(anchorView);
            //在固定模式中，如果position抵达首位，则不再处理
            if (!infinite && position == 0) {
                break;
            }
            // Adding getItemCount() before % keeps the result non-negative, because Java's % can be negative.
            // With 5 items, position 0 wraps to 4.
            int newAnchorPos = infinite ? (position - 1 + getItemCount()) % getItemCount() : position - 1;

            final View newAnchor = recycler.getViewForPosition(newAnchorPos);
            // Inserting at index 0 keeps child order the same as screen order, so getChildAt(0) is
            // always the next anchor.
            addView(newAnchor, 0);
            measureChild(newAnchor, 0, 0);
            //将view放到anchor之前
            layoutDecoratedWithMargins(newAnchor, anchorLeft - getDecoratedMeasuredWidth(newAnchor), getCenteredOffset(newAnchor), anchorLeft, getCenteredOffset(newAnchor) + getDecoratedMeasuredHeight(newAnchor));
        }

        final View firstView = getChildAt(0);
        int firstLeft = getDecoratedRight(firstView);
        // When the leftmost child is item 0 and |delta| plus its right edge exceeds the total
        // space, consumed becomes the negative of the space right of that edge.
        if (getPosition(firstView) == 0 && Math.abs(delta) + firstLeft > orientationHelper.getTotalSpace()) {
            consumed = -(orientationHelper.getTotalSpace() - firstLeft);
        }
        // consumed is negative here, so negating it moves the children right.
        offsetChildrenHorizontal(-consumed);
        for (int i = getChildCount() - 1; i >= 0; i--) {

            final View scrap = getChildAt(i);
            // Walks backward so removals don't shift the indices still to visit. Views whose left
            // edge lies past the total space are off screen on the right.
            if (getDecoratedLeft(scrap) > orientationHelper.getTotalSpace()) {
                removeAndRecycleView(scrap, recycler);
            }
        }
        return consumed;
    }

    /**
     * 填充右边布局
     *
     * @param delta    移动距离
     * @param recycler Recycler
     * @return 消耗
     */
    private int fillRight(int delta, RecyclerView.Recycler recycler, int consumed) {
        while (true) {
            // The rightmost child is the anchor, because fillRight appends in screen order.
            final View anchorView = getChildAt(getChildCount() - 1);
            final int anchorRight = getDecoratedRight(anchorView);
            //可见布局右边抵达容器右边
            if (anchorRight - delta >= orientationHelper.getTotalSpace()) {
                break;
            }
            int position = getPosition(anchorView);
            //在固定模式中，如果position抵达最后，则不再处理
            if (!infinite && position == getItemCount() - 1) {
                break;
            }
            //循环模式下对getItemCount()取余，使position回到开头
            int newAnchorPos = infinite ? (position + 1) % getItemCount() : position + 1;

            final View newAnchor = recycler.getViewForPosition(newAnchorPos);
            // Appending keeps the last child as the rightmost anchor for the next pass.
            addView(newAnchor);
            measureChild(newAnchor, 0, 0);
            //将view放到anchor之后
            layoutDecoratedWithMargins(newAnchor, anchorRight, getCenteredOffset(newAnchor), anchorRight + getDecoratedMeasuredWidth(newAnchor), getCenteredOffset(newAnchor) + getDecoratedMeasuredHeight(newAnchor));
        }

        final View lastView = getChildAt(getChildCount() - 1);
        int lastRight = getDecoratedLeft(lastView);
        // Example: the last item's left edge at 300 with delta 500 cuts consumed to 300, so that
        // item stops flush with the left side.
        if (getPosition(lastView) == getItemCount() - 1 && lastRight - delta < 0) {
            consumed = lastRight;
        }
        offsetChildrenHorizontal(-consumed);
        for (int i = getChildCount() - 1; i >= 0; i--) {

            final View scrap = getChildAt(i);
            // Recycled once the right edge has moved past 0.
            if (getDecoratedRight(scrap) < 0) {
                removeAndRecycleView(scrap, recycler);
            }
        }
        return consumed;
    }

    /**
     * 获取第一个完全显示的Item的position
     *
     * @return -1 获取失败
     */
    public int getCurrentPosition() {
        // Returns the first child, in child order, whose decorated bounds fit inside 0 to the
        // total space. Decorated bounds ignore the scale applied by scaleChildren.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (getDecoratedLeft(child) >= 0 && getDecoratedRight(child) <= orientationHelper.getTotalSpace()) {
                return getPosition(child);
            }
        }
        return -1;
    }

    /**
     * 根据position调用RecyclerView内部的smoothScrollBy移动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // With no items, or in fixed mode with targets outside 0..getItemCount()-1, nothing happens.
        if (getItemCount() == 0 || (!infinite && (position < 0 || position > getItemCount() - 1))) {
            return;
        }

        // Reached in fixed mode as well, where the target is already in range and this leaves it
        // unchanged.
        if (infinite || getItemCount() > 0) {
            // Folds any target into 0..getItemCount()-1. With 5 items, -1 becomes 4 and 7 becomes 2.
            position = (position % getItemCount() + getItemCount()) % getItemCount();
        }
        recyclerView.requestFocus();
        //当前第一个完全显示的item位置
        int currentPosition = getCurrentPosition();
        int move;
        //当滑动到最后一个位置时，因为infinite为true，继续向右滑动需要显示的是第一个
        if (currentPosition == getItemCount() - 1 && position == 0 && infinite) {
            move = itemWidth;
        } else if (currentPosition == 0 && position == getItemCount() - 1 && infinite && getItemCount() > 2) {
            // With two items the last one is also the next one, which autoplay reaches forward.
            move = -itemWidth;
        } else {
            // Example: current 1, target 3 and itemWidth 960 give 1920.
            int moveSize = position - currentPosition;
            //+ 向左滑动，- 向右滑动
            move = moveSize * itemWidth;
        }
        // Reads the "mViewFlinger" field by reflection and calls its smoothScrollBy(move, 0, duration). Any
        // failure is swallowed and no scroll happens.
        try {
            Field Lfield = RecyclerView.class.getDeclaredField("mViewFlinger");
            Lfield.setAccessible(true);
            Object L0 = Lfield.get(recyclerView);

            Method scroller = L0.getClass().getDeclaredMethod("smoothScrollBy", new Class[]{int.class, int.class, int.class});
            scroller.setAccessible(true);
            scroller.invoke(L0, new Object[]{move, 0, duration});
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Read on the next scaleChildren call, during a scroll or a layout build.
     */
    public void setScaleYRatio(float scaleYRatio) {
        this.scaleYRatio = scaleYRatio;
    }

    public void setScaleXRatio(float scaleXRatio) {
        this.scaleXRatio = scaleXRatio;
    }

    /**
     * 设置是否支持循环
     */
    public void setInfinite(boolean infinite) {
        // Read on every fill. A change after the first layout adds or drops the wrapped left view
        // only when layout is rebuilt after a structure change.
        this.infinite = infinite;
    }

    /**
     * 设置动画时间
     */
    public void setDuration(int duration) {
        // Passed as the third argument of the flinger's smoothScrollBy, the scroll time in
        // milliseconds.
        this.duration = duration;
    }
}
